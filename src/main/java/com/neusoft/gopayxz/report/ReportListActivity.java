package com.neusoft.gopayxz.report;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiPlainActivity;

/**
 * Medical reports: a plain screen with a back title bar.
 */
public class ReportListActivity extends SiPlainActivity {

    @Override
    protected String getPlainTitle() {
        return getString(R.string.home_title_report);
    }
}
