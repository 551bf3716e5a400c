/*
 * Shows the terminal code from the "ytjCode" extra under a back title bar. initView must run
 * before initData, because initData writes into the text view that initView finds.
 */
package com.neusoft.gopayxz.ytj;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;

/**
 * Shows the self-service terminal code that was scanned (extra "ytjCode").
 */
public class YtjLoginActivity extends SiActivity {

    private TextView textViewCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ytj_login);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        textViewCode = (TextView) findViewById(R.id.textViewCode);
    }

    @Override
    protected void initData() {
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getString(R.string.ytj_login_title));
        // If the extra is missing, getStringExtra returns null, and TextView shows null as empty
        // text.
        textViewCode.setText(getIntent().getStringExtra("ytjCode"));
    }

    @Override
    protected void initEvent() {
    }
}
