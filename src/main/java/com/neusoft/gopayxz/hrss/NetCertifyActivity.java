/*
 * Shows four actions on one screen. Three buttons open InfoInputActivity, each with its own
 * integer type under InfoInputActivity.INTENT_KEY_TYPE, and the notice text opens
 * HrssNoticeActivity. onCreate runs setContentView, then initView, initData and initEvent, because
 * the later steps use the views that initView finds.
 */
package com.neusoft.gopayxz.hrss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;

/**
 * Entry screen for online certification: elderly subsidy and work-injury certification, the
 * benefit query, and the notice.
 */
public class NetCertifyActivity extends SiActivity {

    private Button buttonOld;
    private Button buttonInjury;
    private Button buttonQuery;
    private TextView textViewNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_certify);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        // The casts are needed only where findViewById returns a plain View; the view ids must
        // exist in activity_net_certify or the listeners throw NullPointerException.
        buttonOld = (Button) findViewById(R.id.buttonOld);
        buttonInjury = (Button) findViewById(R.id.buttonInjury);
        buttonQuery = (Button) findViewById(R.id.buttonQuery);
        textViewNotice = (TextView) findViewById(R.id.textViewNotice);
    }

    @Override
    protected void initData() {
        // The title bar's back action calls onBackPressed, so it behaves the same as the system
        // back key.
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getString(R.string.net_certify_title));
    }

    @Override
    protected void initEvent() {
        buttonOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type codes used here are 1 for buttonOld, 2 for buttonInjury and 5 for
                // buttonQuery; InfoInputActivity tells the flows apart only by this number.
                startInfoInput(1);
            }
        });
        buttonInjury.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInfoInput(2);
            }
        });
        buttonQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInfoInput(5);
            }
        });
        textViewNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NetCertifyActivity.this, HrssNoticeActivity.class));
            }
        });
    }

    /**
     * Starts the screen with plain startActivity, so no result comes back to this activity.
     */
    private void startInfoInput(int type) {
        Intent intent = new Intent(this, InfoInputActivity.class);
        intent.putExtra(InfoInputActivity.INTENT_KEY_TYPE, type);
        startActivity(intent);
    }
}
