package com.neusoft.gopayxz.function.payment.payment.data;

import java.io.Serializable;

/**
 * Request body of EcardNetOperate.paymentInsBu. No caller sets a member of it.
 */
public class WalletPayReqData implements Serializable {

    private static final long serialVersionUID = -3902513570631497015L;
}
