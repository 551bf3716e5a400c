/*
 * Shows a face-check fragment for the person handed in by the caller, then submits the face result
 * through one of two backend calls: one with a card and an encrypted password, one without. Both
 * calls share AuthCallback. On an "OK" answer it sets the person's flags and refreshes the stored
 * selected person; for the account holder it also refreshes the user level and self record, then
 * returns the person with RESULT_OK. The person must be in the intent before initData runs,
 * because the fragment arguments read it. Any other answer, or a failure, leaves the screen open.
 */
package com.neusoft.gopayxz.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.ui.DrugLoadingDialog;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.PasswordUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.account.LoginModel;
import com.neusoft.gopayxz.function.account.data.AuthExtra;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;
import com.neusoft.gopayxz.insurance.data.PersonRelation;
import com.neusoft.gopayxz.insurance.data.SiCardInfo;
import com.neusoft.gopayxz.insurance.fragment.InsuranceAuth320400001FragmentFace;
import com.neusoft.gopayxz.insurance.net.InsuranceNetOperate;
import com.neusoft.gopayxz.insurance.utils.InsuranceUtils;

import java.util.List;

import retrofit.client.Header;

/**
 * 医保认证: hosts the face-authentication fragment for the person passed as "personInfoEntity" and
 * submits its result. On success it returns RESULT_OK with the updated "personInfoEntity".
 */
public class InsuranceAuthInfoActivity extends SiActivity {

    /**
     * Only ever hidden, through hideSaveButton; this class attaches no click handler to it.
     */
    private Button buttonSave;
    private DrugLoadingDialog loadingDialog;
    /**
     * Read once from the "personInfoEntity" extra; showFragment dereferences it, so callers must
     * supply it.
     */
    private PersonInfoEntity personInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to run first, because findViewById in initView and the layoutFragment
        // container used by showFragment both need the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_auth_info);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        buttonSave = (Button) findViewById(R.id.buttonSave);
        loadingDialog = DrugLoadingDialog.createProgrssDialog(this);
    }

    @Override
    protected void initData() {
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getString(R.string.ins_auth_info_title));

        personInfo = (PersonInfoEntity) getIntent().getSerializableExtra("personInfoEntity");
        showFragment();
    }

    @Override
    protected void initEvent() {
    }

    /**
     * An authenticated person is shown read-only: the card only, no face check.
     */
    private void showFragment() {
        InsuranceAuth320400001FragmentFace fragment = new InsuranceAuth320400001FragmentFace();
        Bundle args = new Bundle();
        args.putSerializable("personInfoEntity", personInfo);
        args.putBoolean("isReadOnly", personInfo.isAuth());
        fragment.setArguments(args);
        // replace drops any fragment already in layoutFragment; commit is asynchronous, so the
        // fragment attaches after this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.layoutFragment, fragment).commit();
    }

    public void hideSaveButton() {
        buttonSave.setVisibility(View.GONE);
    }

    /**
     * 人脸认证并设置医保密码 (plain password, encrypted here) with the chosen card.
     */
    public void authByFace(final PersonInfoEntity person, String token, String password, final SiCardInfo card) {
        // A new proxy is built per call, and the persistent cookie store sends the saved cookies
        // with the request; a null proxy ends the call before the dialog shows.
        InsuranceNetOperate operate = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this),
                InsuranceNetOperate.class).setCookie(new PersistentCookieStore(this)).create();
        if (operate == null) {
            return;
        }
        // The isShow check keeps a repeated call from showing the progress dialog twice.
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }
        // Passing sitype true makes a success also mark the person's insurance type as confirmed;
        // the card lets the callback store its person number.
        operate.authByFace(person.getId(), token, PasswordUtil.encryptByRSA(password), card.getSicardNo(),
                new AuthCallback(person, card, true));
    }

    /**
     * 人脸认证，不设置医保密码.
     */
    public void authByFaceOwn(final PersonInfoEntity person, String token) {
        InsuranceNetOperate operate = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this),
                InsuranceNetOperate.class).setCookie(new PersistentCookieStore(this)).create();
        if (operate == null) {
            return;
        }
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }
        // No card and sitype false: on success the person's sitype flag stays as it was, and no
        // selected person number is stored.
        operate.authByFaceOwn(person.getId(), token, new AuthCallback(person, null, false));
    }

    /**
     * "OK" marks the person authenticated (and insured when a card was used), updates the stored
     * selected person and self, and returns the person.
     */
    private class AuthCallback extends NCallback<String> {

        private PersonInfoEntity person;
        private SiCardInfo card;
        /**
         * True only on the card path; tells the callback whether success also sets the person's
         * sitype flag.
         */
        private boolean sitype;

        AuthCallback(PersonInfoEntity person, SiCardInfo card, boolean sitype) {
            super(InsuranceAuthInfoActivity.this, String.class);
            this.person = person;
            this.card = card;
            this.sitype = sitype;
        }

        @Override
        public void onSuccess(int statusCode, List<Header> headers, String result) {
            // Hidden first, so the dialog closes on both the OK and the rejected branch.
            if (loadingDialog != null && loadingDialog.isShow()) {
                loadingDialog.hideLoading();
            }
            // Any other body, null included, counts as rejected: a toast is shown and the screen
            // stays open for another try.
            if (!"OK".equals(result)) {
                Toast.makeText(InsuranceAuthInfoActivity.this, getString(R.string.ins_auth_fail), Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(InsuranceAuthInfoActivity.this, getString(R.string.ins_auth_success), Toast.LENGTH_LONG).show();
            person.setAuth(true);
            if (sitype) {
                person.setSitype(true);
            }
            // The stored selected person is rewritten only when it is this same person by id, so
            // the stored copy carries the new flags.
            if (InsuranceUtils.hasSelectedInsurance(InsuranceAuthInfoActivity.this)
                    && person.getId().equals(InsuranceUtils.getInsurance(InsuranceAuthInfoActivity.this).getId())) {
                InsuranceUtils.saveInsurance(InsuranceAuthInfoActivity.this, person);
            }
            // relation holds the PersonRelation ordinal as text, so the account holder is the
            // person whose relation equals the string form of self's ordinal.
            if (String.valueOf(PersonRelation.self.ordinal()).equals(person.getRelation())) {
                // When the account holder passes, the account level becomes "l2" and the fixed
                // authentication extra is recorded.
                LoginModel.Instance(InsuranceAuthInfoActivity.this).saveUserLevel("l2");
                LoginModel.Instance(InsuranceAuthInfoActivity.this).saveAuthExtra(new AuthExtra("540000001", "西藏自治区医保"));
                InsuranceUtils.saveSelf(InsuranceAuthInfoActivity.this, person);
                if (card != null) {
                    // Stored as personNo|person_type, for example "12345|1" from person number
                    // 12345 and type 1.
                    LoginModel.Instance(InsuranceAuthInfoActivity.this).saveSelectPnum(card.getPersonNo() + "|" + card.getPerson_type());
                }
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Returned under the same key the person arrived under, so the caller reads the
            // updated copy the same way it sent the old one.
            bundle.putSerializable("personInfoEntity", person);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFailure(int statusCode, List<Header> headers, int errorCode, String message, Throwable throwable) {
            // Only codes -9 to 9 with a non-empty message reach a toast; every failure is logged,
            // and the dialog is closed last.
            if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(message)) {
                Toast.makeText(InsuranceAuthInfoActivity.this, message, Toast.LENGTH_LONG).show();
            }
            LogUtil.e(InsuranceAuthInfoActivity.class, message);
            if (loadingDialog != null && loadingDialog.isShow()) {
                loadingDialog.hideLoading();
            }
        }
    }
}
