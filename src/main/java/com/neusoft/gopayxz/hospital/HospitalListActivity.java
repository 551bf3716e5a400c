package com.neusoft.gopayxz.hospital;

import com.neusoft.gopayxz.core.ui.activity.SiPlainActivity;

/**
 * Hospital list, titled by the "title" extra: a plain screen with a back title bar.
 */
public class HospitalListActivity extends SiPlainActivity {

    @Override
    protected String getPlainTitle() {
        return getIntent().getStringExtra("title");
    }
}
