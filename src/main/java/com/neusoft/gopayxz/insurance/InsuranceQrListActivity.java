package com.neusoft.gopayxz.insurance;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiPlainActivity;

/**
 * Insurance card QR codes: a plain screen with a back title bar.
 */
public class InsuranceQrListActivity extends SiPlainActivity {

    @Override
    protected String getPlainTitle() {
        return getString(R.string.home_title_insurance_qr);
    }
}
