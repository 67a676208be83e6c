/*
 * Describes one purchase requested by the game; it is filled through Builder and cannot be changed
 * once built. The channel layer reads it and passes getAmount on to order creation. Every value is
 * stored exactly as given, with no validation, and amount is kept as a string.
 */
package com.orange.core.bean;

public class PayParameterInfo {

    private String productCode;

    private String amount;

    private String productName;

    private String productDesc;

    private boolean buyGameCurrency;

    private String gameOrderId;

    private String gameExt;

    /**
     * Private, so outside code creates instances only through the constructor that takes a
     * Builder.
     */
    private PayParameterInfo() {

    }

    /**
     * Public, so new PayParameterInfo(builder) gives the same result as builder.build(). Values
     * are read from the builder once here, so later builder changes do not reach this object.
     */
    public PayParameterInfo(Builder build) {
        this.gameOrderId = build.gameOrderId;
        this.productCode = build.productCode;
        this.productName = build.productName;
        this.productDesc = build.productDesc;
        this.buyGameCurrency = build.buyGameCurrency;
        this.amount = build.amount;
        this.gameExt = build.gameExt;
    }

    public String getAmount() {
        return amount;
    }

    public String getGameExt() {
        return gameExt;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public boolean isBuyGameCurrency() {
        return buyGameCurrency;
    }


    public static final class Builder {

        private String productCode;

        private String amount;

        private String productName;

        private String productDesc;

        /**
         * Defaults to false when its setter is not called; every other builder field defaults to
         * null.
         */
        private boolean buyGameCurrency = false;

        private String gameOrderId;

        private String gameExt;

        public Builder() {

        }

        public Builder productCode(String productCode) {
            this.productCode = productCode;
            return this;
        }

        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder productName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder productDesc(String productDesc) {
            this.productDesc = productDesc;
            return this;
        }

        public Builder buyGameCurrency(boolean buyGameCurrency) {
            this.buyGameCurrency = buyGameCurrency;
            return this;
        }

        public Builder gameOrderId(String gameOrderId) {
            this.gameOrderId = gameOrderId;
            return this;
        }

        public Builder gameExt(String gameExt) {
            this.gameExt = gameExt;
            return this;
        }


        /**
         * Each call returns a new object holding the builder's current values.
         */
        public PayParameterInfo build() {
            return new PayParameterInfo(this);
        }
    }
}
