/*
 * Entry screen for claiming unemployment-insurance benefits. The apply button first asks for one
 * location fix, and CurLocationListener opens InfoInputActivity with type 4 only when the reported
 * province contains "西藏"; otherwise it shows a dialog that closes the screen. The second button
 * and the underlined text open pages under the cmcl base URL in AppSiWebViewActivity. The
 * locationClient field is shared by the apply click handler, the listener and onDestroy.
 */
package com.neusoft.gopayxz.hrss;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.http.HttpHelper;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.jtcweb.subs.activity.AppSiWebViewActivity;

public class UnemployDealActivity extends SiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unemploy_deal);
        initView();
        initData();
        initEvent();
    }

    private TextView textViewBack;
    private TextView textViewTitle;
    private TextView textViewSub;
    private Button button1;
    private Button button2;
    private TextView textViewOthers;
    /**
     * Null until the first tap on the apply button, and replaced on every tap after that;
     * onDestroy stops whichever client is current.
     */
    private LocationClient locationClient;

    @Override
    protected void initView() {
        this.textViewBack = (TextView) this.findViewById(R.id.textViewBack);
        this.textViewTitle = (TextView) this.findViewById(R.id.textViewTitle);
        this.textViewSub = (TextView) this.findViewById(R.id.textViewSub);
        this.button1 = (Button) this.findViewById(R.id.button1);
        this.button2 = (Button) this.findViewById(R.id.button2);
        this.textViewOthers = (TextView) this.findViewById(R.id.textViewOthers);
    }

    @Override
    protected void initData() {
        this.textViewTitle.setText("西藏掌上社保失业保险待遇申领");
        this.textViewSub.setText("采用公安部人脸识别与电子认证技术的资格认证平台");
        // Paint.setFlags replaces the paint's flags instead of adding to them, so afterwards only
        // the underline flag is set on this text's paint.
        this.textViewOthers.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initEvent() {
        this.textViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnemployDealActivity.this.finish();
            }
        });
        this.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applying goes through a location fix first, and CurLocationListener decides
                // whether the form opens. A new tap replaces the request still waiting for its fix.
                UnemployDealActivity.CurLocationListener listener = new UnemployDealActivity.CurLocationListener();
                // Stopping the old client keeps its listener from delivering a late fix that would
                // open a second form.
                if (locationClient != null) {
                    locationClient.stop();
                }
                locationClient = new LocationClient(UnemployDealActivity.this);
                LocationClientOption option = new LocationClientOption();
                // The listener checks the province, which needs address data in the fix, so the
                // option asks for the full address.
                option.setIsNeedAddress(true);
                option.setAddrType("all");
                locationClient.setLocOption(option);
                locationClient.registerLocationListener(listener);
                locationClient.start();
            }
        });
        this.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(UnemployDealActivity.this, AppSiWebViewActivity.class);
                // The page URL is the cmcl base URL plus a fixed path, and the title is "." with
                // an empty id; the other link differs only in path and title.
                intent.putExtra(
                        "INTENT_PARAM_URL",
                        HttpHelper.loadCmclHttpUrl(UnemployDealActivity.this)
                                + "/shiyeView/denglu.html");
                intent.putExtra("INTENT_PARAM_TITLE", ".");
                intent.putExtra("INTENT_PARAM_ID", "");
                UnemployDealActivity.this.startActivity(intent);
            }
        });
        this.textViewOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(UnemployDealActivity.this, AppSiWebViewActivity.class);
                intent.putExtra(
                        "INTENT_PARAM_URL",
                        HttpHelper.loadCmclHttpUrl(UnemployDealActivity.this)
                                + "/shiyeView/qddz.html");
                intent.putExtra("INTENT_PARAM_TITLE", "签到点电话及地址");
                intent.putExtra("INTENT_PARAM_ID", "");
                UnemployDealActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping the client here keeps a fix that arrives after the screen is gone from starting
        // the form or showing a dialog.
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    // Applying is only allowed when the current location is inside Tibet.
    private class CurLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // One fix is enough, so the client is stopped.
            locationClient.stop();
            // A null province takes the refusal branch, just as a province outside the region
            // does.
            String province = bdLocation.getProvince();
            if (province != null && province.contains("西藏")) {
                Intent intent = new Intent();
                intent.setClass(UnemployDealActivity.this, InfoInputActivity.class);
                // Type 4 selects the unemployment-benefit form in InfoInputActivity.
                intent.putExtra(InfoInputActivity.INTENT_KEY_TYPE, 4);
                UnemployDealActivity.this.startActivity(intent);
            } else {
                // Because the dialog cannot be cancelled, its confirm button is the only way out,
                // and it closes this screen as well as the dialog.
                new MaterialDialog.Builder(UnemployDealActivity.this)
                        .title(R.string.prompt_alert)
                        .content("只有在西藏辖区（含东盟开发区）内，才可进行失业保险待遇申领")
                        .positiveText(UnemployDealActivity.this.getString(R.string.action_confirm))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                UnemployDealActivity.this.finish();
                            }
                        }).cancelable(false).show();
            }
        }
    }
}
