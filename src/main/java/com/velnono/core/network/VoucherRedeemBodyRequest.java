package com.velnono.core.network;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Body of a voucher redemption, sent as JSON by Gson: the voucher's id and promo code, and the
 * redeem form's answers keyed by each field's label, in the form's order.
 */
public class VoucherRedeemBodyRequest implements Serializable {
    private String voucherId;

    private String promoCode;

    /**
     * Label of each form field to its answer; a checkbox answers "true" or "false".
     */
    private LinkedHashMap<String, String> form;

    public VoucherRedeemBodyRequest(String voucherId, String promoCode, LinkedHashMap<String, String> form) {
        this.voucherId = voucherId;
        this.promoCode = promoCode;
        this.form = form;
    }
}
