/*
 * Checks two six-digit entries, then sends the person's old and new passwords, each RSA-encrypted,
 * in one call, and closes with RESULT_OK when the answer is exactly "OK". The person comes from
 * the intent in initData, and only its id is used, at submit time. Validation runs on the click,
 * before the loading dialog or any request.
 */
package com.neusoft.gopayxz.insurance;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.neusoft.gopayxz.function.actionbar.SiActionBar;
import com.neusoft.gopayxz.insurance.data.PersonInfoEntity;
import com.neusoft.gopayxz.insurance.net.InsuranceNetOperate;

import java.util.List;

import retrofit.client.Header;

/**
 * 修改医保密码 of the person passed as "personInfo": the old and the new password, both sent
 * RSA-encrypted; RESULT_OK once the backend answers "OK".
 */
public class InsurancePwdChangeActivity extends SiActivity {

    private EditText editTextOldPwd;
    private EditText editTextPwd;
    private Button buttonSubmit;
    private DrugLoadingDialog loadingDialog;
    /**
     * Read from the "personInfo" extra; changePwd reads its id, so the screen needs this extra to
     * submit.
     */
    private PersonInfoEntity personInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_pwd_change);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        editTextOldPwd = (EditText) findViewById(R.id.editTextOldPwd);
        editTextPwd = (EditText) findViewById(R.id.editTextPwd);
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        loadingDialog = DrugLoadingDialog.createProgrssDialog(this);
    }

    @Override
    protected void initData() {
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getString(R.string.ins_pwd_change_title));
        personInfo = (PersonInfoEntity) getIntent().getSerializableExtra("personInfo");
    }

    @Override
    protected void initEvent() {
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = editTextOldPwd.getText().toString();
                String newPwd = editTextPwd.getText().toString();
                // Both must be exactly six digits 0-9: "123456" passes, while "12345" and "12a456"
                // fail; a failure in either field shows the rule toast and stops the submit.
                if (!oldPwd.matches("\\d{6}") || !newPwd.matches("\\d{6}")) {
                    Toast.makeText(InsurancePwdChangeActivity.this, getString(R.string.ins_pwd_rule), Toast.LENGTH_LONG).show();
                    return;
                }
                hideInputMethod();
                changePwd(oldPwd, newPwd);
            }
        });
    }

    private void changePwd(String oldPwd, String newPwd) {
        // Proxy built per submit with the saved cookies; if it cannot be created, the click does
        // nothing visible.
        InsuranceNetOperate operate = new NRestAdapter<>(this, HttpHelper.loadBaseHttpUrl(this),
                InsuranceNetOperate.class).setCookie(new PersistentCookieStore(this)).create();
        if (operate == null) {
            return;
        }
        if (loadingDialog != null && !loadingDialog.isShow()) {
            loadingDialog.showLoading(null);
        }
        // The id is the person's record id; each password is encrypted separately with
        // PasswordUtil.encryptByRSA.
        operate.pwdChange(personInfo.getId(), PasswordUtil.encryptByRSA(oldPwd), PasswordUtil.encryptByRSA(newPwd),
                new NCallback<String>(this, String.class) {
                    @Override
                    public void onSuccess(int statusCode, List<Header> headers, String result) {
                        if (loadingDialog != null && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                        // Only the exact text "OK" is success; any other body, null included,
                        // shows the failure toast and keeps the entered values for a retry.
                        if ("OK".equals(result)) {
                            Toast.makeText(InsurancePwdChangeActivity.this, getString(R.string.ins_pwd_change_success), Toast.LENGTH_LONG).show();
                            // No result intent is attached: the caller learns only that the change
                            // went through.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(InsurancePwdChangeActivity.this, getString(R.string.ins_pwd_change_fail), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, List<Header> headers, int errorCode, String message, Throwable throwable) {
                        // Only codes -9 to 9 with text reach a toast; the message is always logged
                        // and the dialog closed.
                        if (errorCode > -10 && errorCode < 10 && StrUtil.isNotEmpty(message)) {
                            Toast.makeText(InsurancePwdChangeActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                        LogUtil.e(InsurancePwdChangeActivity.class, message);
                        if (loadingDialog != null && loadingDialog.isShow()) {
                            loadingDialog.hideLoading();
                        }
                    }
                });
    }
}
