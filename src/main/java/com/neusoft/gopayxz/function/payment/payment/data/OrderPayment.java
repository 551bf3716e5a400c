package com.neusoft.gopayxz.function.payment.payment.data;

import java.io.Serializable;

/**
 * Answer of EcardNetOperate.paymentInsBu. No caller reads a member of it.
 */
public class OrderPayment implements Serializable {

    private static final long serialVersionUID = 1826340977810561329L;
}
