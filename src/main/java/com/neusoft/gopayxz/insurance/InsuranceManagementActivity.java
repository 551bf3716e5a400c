/*
 * Loads the persons bound to the account once on start and shows each as a text row with name,
 * masked ID number and auth state. The tapped person is returned with RESULT_OK. The persons field
 * is both the source order of the rows and the lookup for a tap, and only a non-null server answer
 * replaces it. When the intent carries REQUEST_CODE, the same result is also posted on the bus as
 * an AgentEvent before the screen finishes.
 */
package com.neusoft.gopayxz.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.base.net.NCallback;
import com.neusoft.gopayxz.base.net.NRestAdapter;
import com.neusoft.gopayxz.base.ui.DrugLoadingDialog;
import com.neusoft.gopayxz.base.utils.BusProvider;
import com.neusoft.gopayxz.base.utils.LogUtil;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.base.utils.StringUtil;
import com.neusoft.gopayxz.core.net.cookie.PersistentCookieStore;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;
import com.neusoft.gopayxz.insurance.data.AgentEvent;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;
import com.neusoft.gopayxz.insurance.net.InsuranceNetOperate;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;

/**
 * 参保人管理: lists the persons bound to the account; a tap returns the person as
 * "PersonInfoEntity". A caller that passes "REQUEST_CODE" also gets the result as an AgentEvent on
 * the bus.
 */
public class InsuranceManagementActivity extends SiActivity {

    private ListView listView;
    private DrugLoadingDialog loadingDialog;
    /**
     * Starts empty rather than null, so the row loop still runs when the first answer is null.
     */
    private List<PersonInfoEntity> persons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_list);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.textViewEmpty));
        loadingDialog = DrugLoadingDialog.createProgrssDialog(this);
    }

    @Override
    protected void initData() {
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getString(R.string.ins_management_title));
        // Fetched from initData, after initView has created the dialog and list that the callback
        // uses.
        getPersons();
    }

    @Override
    protected void initEvent() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("PersonInfoEntity", persons.get(position));
                setResult(RESULT_OK, intent);
                // The event carries the same intent that was set as the result; 0 is used only if
                // the extra is not an int.
                if (getIntent().hasExtra("REQUEST_CODE")) {
                    BusProvider.getInstance().post(new AgentEvent(getIntent().getIntExtra("REQUEST_CODE", 0), RESULT_OK, intent));
                }
                finish();
            }
        });
    }

    private void getPersons() {
        // The persistent cookie store attaches the saved cookies to this request; a null proxy
        // ends the load silently.
        InsuranceNetOperate operate = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this),
                InsuranceNetOperate.class).setCookie(new PersistentCookieStore(this)).create();
        if (operate == null) {
            return;
        }
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }
        // An anonymous TypeReference subclass keeps the List<PersonInfoEntity> element type at
        // runtime for the parser, which a plain class literal cannot express.
        operate.getList(new NCallback<List<PersonInfoEntity>>(this, new TypeReference<List<PersonInfoEntity>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, List<Header> headers, List<PersonInfoEntity> response) {
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
                // A null answer keeps the previous list; an empty one replaces it and shows the
                // empty view.
                if (response != null) {
                    persons = response;
                }
                List<String> labels = new ArrayList<>();
                for (PersonInfoEntity person : persons) {
                    // Row text fills ins_person_item with the name, the ID number masked by
                    // StringUtil, and the yes or no auth string.
                    labels.add(getString(R.string.ins_person_item, person.getName(), StringUtil.getMaskedIdNo(person.getIdCardNo()),
                            getString(person.isAuth() ? R.string.ins_auth_state_yes : R.string.ins_auth_state_no)));
                }
                // A new adapter is built for each answer from labels in persons order, so a tap
                // position maps back to the same person.
                listView.setAdapter(new ArrayAdapter<>(InsuranceManagementActivity.this, android.R.layout.simple_list_item_1, labels));
            }

            @Override
            public void onFailure(int statusCode, List<Header> headers, int errorCode, String message, Throwable throwable) {
                // Only codes -9 to 9 with text reach a toast; every failure is logged and the
                // dialog closed.
                if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(message)) {
                    Toast.makeText(InsuranceManagementActivity.this, message, Toast.LENGTH_LONG).show();
                }
                LogUtil.e(InsuranceManagementActivity.class, message);
                if (loadingDialog != null && loadingDialog.isShow()) {
                    loadingDialog.hideLoading();
                }
            }
        });
    }
}
