package com.neusoft.gopayxz.getoffer;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiPlainActivity;

/**
 * Queue numbers: a plain screen with a back title bar.
 */
public class GetOfferListActivity extends SiPlainActivity {

    @Override
    protected String getPlainTitle() {
        return getString(R.string.home_title_get_offer);
    }
}
