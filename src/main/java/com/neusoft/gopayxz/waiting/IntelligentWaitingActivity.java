package com.neusoft.gopayxz.waiting;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiPlainActivity;

/**
 * Intelligent waiting: a plain screen with a back title bar.
 */
public class IntelligentWaitingActivity extends SiPlainActivity {

    @Override
    protected String getPlainTitle() {
        return getString(R.string.home_title_waiting);
    }
}
