/*
 * Lets the user type a code and hands it back to the screen that started this one for a result.
 * Only the OK button sets a result. Leaving by the back arrow sets none, so the caller gets
 * Activity's default cancelled result with no data.
 */
package com.neusoft.gopayxz.orderscan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;

/**
 * The scanner's plain stand-in for the camera: the user types the code, and the screen returns it
 * as the result extra "value".
 */
public class ScannerActivity extends SiActivity {

    private EditText editTextCode;
    private Button buttonOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        editTextCode = (EditText) findViewById(R.id.editTextCode);
        buttonOk = (Button) findViewById(R.id.buttonOk);
    }

    @Override
    protected void initData() {
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getString(R.string.scanner_title));
    }

    @Override
    protected void initEvent() {
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Spaces before and after the code are cut off. An empty field still returns
                // RESULT_OK with "" as the value, so the caller has to handle an empty code.
                data.putExtra("value", editTextCode.getText().toString().trim());
                setResult(RESULT_OK, data);
                // Calling finish right after setResult is what delivers the result to the waiting
                // caller.
                finish();
            }
        });
    }
}
