/*
 * Holds the result of a voucher redemption as a Serializable data object: the voucher id, whether
 * it was redeemed, the redemption id, the email and the voucher image id. It has a full
 * constructor and a getter and setter for each field.
 */
package com.velnono.core.network;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written with Java object serialization.
 */
public class VoucherRedeemResponse implements Serializable {
    /**
     * Identifies the voucher the redemption refers to.
     */
    private String voucherId;
    /**
     * cupón redimido
     */
    private boolean redeemed;

    /**
     * Representa la id del canje.
     */
    private String redeemId;

    /**
     * email del canje
     */
    private String email;

    /**
     * Sets all five fields.
     */
    public VoucherRedeemResponse(String voucherId, boolean redeemed, String redeemId, String email,
                                 String voucherImageId) {
        this.voucherId = voucherId;
        this.redeemed = redeemed;
        this.redeemId = redeemId;
        this.email = email;
        // This assignment is valid even though voucherImageId is declared below the constructor,
        // because where a field is declared in a class does not affect whether it can be assigned.
        this.voucherImageId = voucherImageId;
    }

    /**
     * id de la imagen del cupón
     */
    private String voucherImageId;

    public boolean isRedeemed() {
        return redeemed;
    }

    public void setRedeemed(boolean redeemed) {
        this.redeemed = redeemed;
    }

    public String getRedeemId() {
        return redeemId;
    }

    public void setRedeemId(String redeemId) {
        this.redeemId = redeemId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    /**
     * Only redeemed and redeemId appear in the output; voucherId, email and voucherImageId are
     * left out.
     */
    @Override
    public String toString() {
        return "VoucherRedeemResponse{" +
                "redeemed=" + redeemed +
                ", redeemId='" + redeemId + '\'' +
                '}';
    }

    public String getVoucherImageId() {
        return voucherImageId;
    }

    public void setVoucherImageId(String voucherImageId) {
        this.voucherImageId = voucherImageId;
    }
}
