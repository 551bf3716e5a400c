package com.neusoft.gopayxz.getoffer;

import android.os.Bundle;
import android.view.View;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiActivity;
import com.neusoft.gopayxz.function.actionbar.SiActionBar;

/**
 * Queue numbers: a plain screen with a back title bar.
 */
public class GetOfferListActivity extends SiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_plain);

        initView();
        initData();
        initEvent();
    }

    @Override
    protected void initView() {
        SiActionBar.getTitleAndBackActionBar(getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, getString(R.string.home_title_get_offer));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }
}
