/*
 * Shows one drug store order passed in by whoever starts it. initView finds the five text views,
 * and initData fills them from the "MedStoreOrderEntity" extra, so initView must run first. Every
 * value is shown exactly as received, with no formatting.
 */
package com.neusoft.gopayxz.orderscan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;
import com.neusoft.gopayxz.orderscan.data.MedStoreOrderEntity;

/**
 * Shows the drug store order found for a scanned code (extra "MedStoreOrderEntity"). It closes
 * when the extra is missing.
 */
public class OrderScanActivity extends SiActivity {

    private TextView textViewOrderNo;
    private TextView textViewStore;
    private TextView textViewAmount;
    private TextView textViewCreateTime;
    private TextView textViewStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_scan);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        textViewOrderNo = (TextView) findViewById(R.id.textViewOrderNo);
        textViewStore = (TextView) findViewById(R.id.textViewStore);
        textViewAmount = (TextView) findViewById(R.id.textViewAmount);
        textViewCreateTime = (TextView) findViewById(R.id.textViewCreateTime);
        textViewStatus = (TextView) findViewById(R.id.textViewStatus);
    }

    @Override
    protected void initData() {
        // The title bar is set up before the extra is checked, so it is in place even when the
        // screen closes at once.
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getString(R.string.order_scan_title));

        // getSerializableExtra gives back an Object; the cast holds as long as the sender put a
        // MedStoreOrderEntity under this key.
        MedStoreOrderEntity order = (MedStoreOrderEntity) getIntent().getSerializableExtra("MedStoreOrderEntity");
        if (order == null) {
            finish();
            // finish() does not stop this method, so the return is what keeps the setText calls
            // below from reading a null order.
            return;
        }
        textViewOrderNo.setText(order.getOrderNo());
        textViewStore.setText(order.getStoreName());
        // The amount is a String, so it appears exactly as received, with no currency formatting.
        textViewAmount.setText(order.getAmount());
        textViewCreateTime.setText(order.getCreateTime());
        textViewStatus.setText(order.getStatus());
    }

    @Override
    protected void initEvent() {
    }
}
