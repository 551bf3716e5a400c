/*
 * Plain bean for one fee item, with all values held as strings so they can be displayed as sent.
 * No arithmetic is done here, so totCost is not checked against price times amount.
 */
package com.neusoft.gopayxz.inhospital.data;

/**
 * One in-hospital fee item: what was charged, its unit price, quantity and total cost (yuan).
 */
public class InFeeDetail {

    private String itemName;
    private String price;
    private String amount;
    /**
     * Taken from the server as is; it is not derived from price and amount.
     */
    private String totCost;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTotCost() {
        return totCost;
    }

    public void setTotCost(String totCost) {
        this.totCost = totCost;
    }
}
