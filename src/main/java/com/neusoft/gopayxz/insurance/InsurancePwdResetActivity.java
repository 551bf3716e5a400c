/*
 * Collects a new six-digit password twice and hands it back to the caller in the result intent;
 * nothing is sent to the server here. The checks run in order on each tap: format first, then
 * match.
 */
package com.neusoft.gopayxz.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;

/**
 * 设置医保密码: the new six-digit password typed twice, returned in plain text as "pwd" (the caller
 * encrypts it when it submits).
 */
public class InsurancePwdResetActivity extends SiActivity {

    private EditText editTextPwd;
    private EditText editTextPwdConfirm;
    private Button buttonSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_pwd_reset);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        editTextPwd = (EditText) findViewById(R.id.editTextPwd);
        editTextPwdConfirm = (EditText) findViewById(R.id.editTextPwdConfirm);
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
    }

    @Override
    protected void initData() {
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getString(R.string.ins_pwd_reset_page_title));
    }

    @Override
    protected void initEvent() {
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = editTextPwd.getText().toString();
                // Exactly six digits 0-9; for example "12345" or "1234567" fail here, before the
                // match check.
                if (!pwd.matches("\\d{6}")) {
                    Toast.makeText(InsurancePwdResetActivity.this, getString(R.string.ins_pwd_rule), Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the first field's format is checked; the confirmation must equal it
                // character for character, so "123456" against "123457" shows the mismatch toast.
                if (!pwd.equals(editTextPwdConfirm.getText().toString())) {
                    Toast.makeText(InsurancePwdResetActivity.this, getString(R.string.ins_pwd_diff), Toast.LENGTH_LONG).show();
                    return;
                }
                hideInputMethod();
                Intent intent = new Intent();
                // Returned as plain text under "pwd" with RESULT_OK; a back press leaves the
                // default canceled result.
                intent.putExtra("pwd", pwd);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
