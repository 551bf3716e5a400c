package com.neusoft.gopayxz.paycost.clinic.data;

import java.io.Serializable;

/**
 * A clinic payment record; its members are not read by the app.
 */
public class HisBalanceInfoEntity implements Serializable {
}
