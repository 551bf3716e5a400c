/*
 * Loads the bound persons once per getData call and reduces the list to two picks: the first
 * person marked default and the first whose relation is "0". Both picks are written to
 * InsuranceUtils, which overwrites or removes what was stored before. Only then is the subclass
 * told the result, so onGetDataSuccess can read the new cache at once. A failed request changes
 * nothing in the cache, shows a toast for some errors, and hands every argument on to
 * onGetDataError.
 */
package com.neusoft.gopayxz.insurance.utils;

import android.content.Context;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;
import com.neusoft.gopayxz.insurance.data.PersonRelation;
import com.neusoft.gopayxz.insurance.net.InsuranceNetOperate;

import java.util.List;

import retrofit.client.Header;

/**
 * Fetches the persons bound to the account, stores the default one as the selected insurance and
 * the account holder's own one as self (InsuranceUtils), then reports the default person (null
 * when there is none).
 */
public abstract class DefaultInsuranceAgent {

    private Context context;

    public DefaultInsuranceAgent(Context context) {
        this.context = context;
    }

    /**
     * When no interface can be built, the method returns early and neither onGetDataSuccess nor
     * onGetDataError is called, so a caller waiting on them gets no answer.
     */
    public void getData() {
        InsuranceNetOperate operate = new NRestAdapter<>(context, HttpHelper.loadBaseHttpUrl(context),
                InsuranceNetOperate.class).setCookie(new PersistentCookieStore(context)).create();
        if (operate == null) {
            return;
        }

        operate.getList(new NCallback<List<PersonInfoEntity>>(context, new TypeReference<List<PersonInfoEntity>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, List<PersonInfoEntity> response) {
                // Both stay null for a null or empty list, and then both stored entries are
                // removed.
                PersonInfoEntity selected = null;
                PersonInfoEntity self = null;
                if (response != null) {
                    String selfRelation = String.valueOf(PersonRelation.self.ordinal());
                    for (PersonInfoEntity person : response) {
                        // The null check keeps the first match, so if two persons are marked
                        // default, the earlier one in the list wins.
                        if (person.isDefaultPerson() && selected == null) {
                            selected = person;
                        }
                        if (selfRelation.equals(person.getRelation()) && self == null) {
                            self = person;
                        }
                    }
                }
                // A null pick removes the stored entry, so a list with no default person also
                // clears any earlier selection.
                InsuranceUtils.saveInsurance(context, selected);
                InsuranceUtils.saveSelf(context, self);
                onGetDataSuccess(selected);
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String message, Throwable throwable) {
                // Only codes from -9 to 9 with a message show a toast: errorCode 3 with "timeout"
                // shows it, while errorCode 10 or an empty message only logs.
                if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(message)) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
                LogUtil.e(DefaultInsuranceAgent.class, message);
                onGetDataError(statusCode, headers, errorCode, message, throwable);
            }
        });
    }

    protected abstract void onGetDataSuccess(PersonInfoEntity person);

    protected abstract void onGetDataError(int statusCode, List<Header> headers, int errorCode, String msg, Throwable t);
}
