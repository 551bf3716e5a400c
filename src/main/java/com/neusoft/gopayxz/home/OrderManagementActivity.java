package com.neusoft.gopayxz.home;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiPlainActivity;

/**
 * Order management: a plain screen with a back title bar.
 */
public class OrderManagementActivity extends SiPlainActivity {

    @Override
    protected String getPlainTitle() {
        return getString(R.string.home_title_order);
    }
}
