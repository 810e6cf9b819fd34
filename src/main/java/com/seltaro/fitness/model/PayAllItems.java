/*
 * Holds one line of an outstanding balance as eight strings, fixed at construction and read back
 * through getters. Quantity, cost, discount and amount due are text, so totals or comparisons need
 * parsing by the caller.
 */
package com.seltaro.fitness.model;

/**
 * One item of the balance to pay.
 */
public class PayAllItems {

    private final String Item, ImageURL, PackageId, Description, Quantity, Cost, DiscountTotal, AmountDueToday;

    /**
     * Arguments are kept unchanged, and a null or non-numeric amount is not rejected. Only the
     * order of the eight String parameters ties each value to its field.
     */
    public PayAllItems(String Item, String ImageURL, String PackageId, String Description, String Quantity, String Cost, String DiscountTotal, String AmountDueToday) {
        this.Item = Item;
        this.ImageURL = ImageURL;
        this.PackageId = PackageId;
        this.Description = Description;
        this.Quantity = Quantity;
        this.Cost = Cost;
        this.DiscountTotal = DiscountTotal;
        this.AmountDueToday = AmountDueToday;
    }

    public String getItem() {
        return Item;
    }

    public String getDescription() {
        return Description;
    }

    public String getQuantity() {
        return Quantity;
    }

    public String getCost() {
        return Cost;
    }

    public String getDiscountTotal() {
        return DiscountTotal;
    }

    public String getAmountDueToday() {
        return AmountDueToday;
    }
}
