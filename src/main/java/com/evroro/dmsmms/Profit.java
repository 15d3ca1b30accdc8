/*
 * Holds a discount description paired with a double amount, both set by the constructor and
 * replaceable through setters; no validation or derived value is applied.
 */
package com.evroro.dmsmms;

public class Profit {

    private String discDesc;
    private double amount;

    public Profit(String discDesc, double amount) {
        this.discDesc = discDesc;
        this.amount = amount;
    }

    public String getDiscDesc() {
        return discDesc;
    }

    public void setDiscDesc(String discDesc) {
        this.discDesc = discDesc;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
