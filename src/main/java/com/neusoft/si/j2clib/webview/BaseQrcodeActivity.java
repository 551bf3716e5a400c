/*
 * Shows a title-less screen with a code field. Back and close finish without setting a result. The
 * OK button trims the text and refuses it with a toast when it is blank; otherwise it returns the
 * text with the custom result code and finishes. onCreate must inflate the layout before initView
 * looks up views, and initView must run before initEvent attaches listeners to them.
 */
package com.neusoft.si.j2clib.webview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.si.j2clib.R;

/**
 * The code scanner of pages: the person types the code, which returns with result code 12138
 * in the extra "result".
 */
public class BaseQrcodeActivity extends AppCompatActivity {

    public static final int RESULT_CODE_QRCODE = 12138;

    private EditText editTextCode;
    private Button buttonOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call has to come
        // before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j2clib_activity_qrcode);
        initView();
        initEvent();
    }

    private void initView() {
        ((TextView) findViewById(R.id.textViewTitle)).setText(R.string.j2clib_qrcode_title);
        editTextCode = findViewById(R.id.j2clib_edit_qrcode);
        buttonOk = findViewById(R.id.j2clib_button_qrcode_ok);
    }

    private void initEvent() {
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.imageViewBack).setOnClickListener(close);
        findViewById(R.id.imageViewClose).setOnClickListener(close);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editTextCode.getText().toString().trim();
                if (code.isEmpty()) {
                    Toast.makeText(BaseQrcodeActivity.this, R.string.j2clib_qrcode_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The result code is 12138 rather than RESULT_OK, so callers must test for this
                // constant to read the extra.
                setResult(RESULT_CODE_QRCODE, new Intent().putExtra("result", code));
                finish();
            }
        });
    }
}
