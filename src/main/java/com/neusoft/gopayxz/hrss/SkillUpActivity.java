/*
 * Entry screen for applying for a skill-upgrade subsidy. It sets the two heading texts, and then
 * its two buttons lead either to the application form or to the result lookup. The form is
 * InfoInputActivity with type 3. The lookup is SkillResultActivity, which is given the logged-in
 * user's name and account.
 */
package com.neusoft.gopayxz.hrss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.account.LoginModel;

public class SkillUpActivity extends SiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_up);
        initView();
        initData();
        initEvent();
    }

    /**
     * These fields are declared after onCreate but are assigned in initView, which runs before
     * initData and initEvent use them.
     */
    private TextView textViewBack;
    private TextView textViewTitle;
    private TextView textViewSub;
    private Button button1;
    private Button button2;

    @Override
    protected void initView() {
        this.textViewBack = (TextView) this.findViewById(R.id.textViewBack);
        this.textViewTitle = (TextView) this.findViewById(R.id.textViewTitle);
        this.textViewSub = (TextView) this.findViewById(R.id.textViewSub);
        this.button1 = (Button) this.findViewById(R.id.button1);
        this.button2 = (Button) this.findViewById(R.id.button2);
    }

    @Override
    protected void initData() {
        this.textViewTitle.setText("提升技能补贴申请");
        this.textViewSub.setText("采用公安部人脸识别与电子认证技术的资格认证平台");
    }

    @Override
    protected void initEvent() {
        this.textViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text view serves as this screen's back button and simply closes it.
                SkillUpActivity.this.finish();
            }
        });
        this.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SkillUpActivity.this, InfoInputActivity.class);
                // InfoInputActivity reads this number under INTENT_KEY_TYPE to choose its form;
                // UnemployDealActivity passes 4 for the unemployment claim.
                intent.putExtra(InfoInputActivity.INTENT_KEY_TYPE, 3);
                SkillUpActivity.this.startActivity(intent);
            }
        });
        this.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SkillUpActivity.this, SkillResultActivity.class);
                // The login account is sent as "idNo", and SkillResultActivity closes itself at
                // once if either extra is null or empty.
                intent.putExtra("name", LoginModel.getLoginName());
                intent.putExtra("idNo", LoginModel.getLoginAccount());
                SkillUpActivity.this.startActivity(intent);
            }
        });
    }
}
