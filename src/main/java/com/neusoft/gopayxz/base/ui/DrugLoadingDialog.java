package com.neusoft.gopayxz.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.base.utils.StrUtil;

/**
 * The loading dialog shown while a request runs: a spinner with an optional message.
 */
public class DrugLoadingDialog extends Dialog {

    private TextView textViewMessage;

    public DrugLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_drug_loading);
        setCanceledOnTouchOutside(false);
        textViewMessage = (TextView) findViewById(R.id.textViewLoadingMsg);
    }

    public static DrugLoadingDialog createProgrssDialog(Context context) {
        return new DrugLoadingDialog(context);
    }

    /**
     * Shows the dialog; the message line appears only when a title is given.
     */
    public void showLoading(String title) {
        if (StrUtil.isEmpty(title)) {
            textViewMessage.setVisibility(View.GONE);
        } else {
            textViewMessage.setText(title);
            textViewMessage.setVisibility(View.VISIBLE);
        }
        show();
    }

    public void hideLoading() {
        dismiss();
    }

    public boolean isShow() {
        return isShowing();
    }
}
