package com.neusoft.gopayxz.paycost.clinic.data;

/**
 * A clinic payment record; its members are not read by the app.
 */
public class HisBalanceInfoEntity {
}
