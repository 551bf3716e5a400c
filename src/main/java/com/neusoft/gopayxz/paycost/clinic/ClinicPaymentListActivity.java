package com.neusoft.gopayxz.paycost.clinic;

import com.neusoft.gopayxz.R;
import com.neusoft.gopayxz.core.ui.activity.SiPlainActivity;

/**
 * Clinic payments: a plain screen with a back title bar.
 */
public class ClinicPaymentListActivity extends SiPlainActivity {

    @Override
    protected String getPlainTitle() {
        return getString(R.string.home_title_clinic_payment);
    }
}
