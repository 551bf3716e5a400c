/*
 * Collects a hospital id and an admission number, then opens one of two screens with both values.
 * onCreate inflates the layout, finds the views, sets the title bar and attaches listeners, in
 * that order. Both buttons share open(), so the two target screens always receive the same extras
 * under the same keys and pass the same checks.
 */
package com.neusoft.gopayxz.inhospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.utils.StrUtil;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;

/**
 * Entry screen for in-hospital fees: the user gives the hospital and the admission number, then
 * opens the daily fee details or the prepayment history of that stay.
 */
public class InHosMainActivity extends SiActivity {

    private EditText editTextHosId;
    private EditText editTextInHosNo;
    private Button buttonDetail;
    private Button buttonHistory;

    /**
     * initView must follow setContentView, and initEvent must follow initView, since each uses
     * what the step before it set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inhos_main);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        editTextHosId = (EditText) findViewById(R.id.editTextHosId);
        editTextInHosNo = (EditText) findViewById(R.id.editTextInHosNo);
        buttonDetail = (Button) findViewById(R.id.buttonDetail);
        buttonHistory = (Button) findViewById(R.id.buttonHistory);
    }

    @Override
    protected void initData() {
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getString(R.string.inhos_main_title));
    }

    @Override
    protected void initEvent() {
        buttonDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(InHosPayDetailActivity.class);
            }
        });
        buttonHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(InHosPayHistoryActivity.class);
            }
        });
    }

    /**
     * Takes the target activity class, so one validation path serves both buttons.
     */
    private void open(Class<?> screen) {
        // Trimming means input that is only spaces counts as empty; for example, "  12 " is sent
        // as "12".
        String hosid = editTextHosId.getText().toString().trim();
        String inHosNo = editTextInHosNo.getText().toString().trim();
        // The hospital id is checked first, so when both fields are empty only the hospital hint
        // appears.
        if (StrUtil.isEmpty(hosid)) {
            Toast.makeText(this, R.string.inhos_main_hosid_hint, Toast.LENGTH_LONG).show();
            return;
        }
        if (StrUtil.isEmpty(inHosNo)) {
            Toast.makeText(this, R.string.inhos_main_no_hint, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, screen);
        // The target screens must read the same keys, "hosid" in lower case and "inHosNo"; a
        // mismatch yields null there.
        intent.putExtra("hosid", hosid);
        intent.putExtra("inHosNo", inHosNo);
        startActivity(intent);
    }
}
