/*
 * An immutable cart line built from ten server strings, with getters for the five values
 * CartProduct shows.
 */
package com.seltaro.fitness.model;

/**
 * One product row of the cart.
 */
public class CartModel {

    /**
     * Fields keep the server's capitalized names, and numbers stay as text, so any arithmetic
     * needs parsing first.
     */
    private final String Error, Image, Id, Description, Quantity, LowStockMessage, OutOfStockMessage, UnitPrice, DiscountTotal, ItemTotal;

    /**
     * Error comes first, and the image and stock messages sit between the identifiers and the
     * prices.
     */
    public CartModel(String Error, String Image, String Id, String Description, String Quantity, String LowStockMessage, String OutOfStockMessage, String UnitPrice, String DiscountTotal, String ItemTotal) {
        this.Error = Error;
        this.Image = Image;
        this.Id = Id;
        this.Description = Description;
        this.Quantity = Quantity;
        this.LowStockMessage = LowStockMessage;
        this.OutOfStockMessage = OutOfStockMessage;
        this.UnitPrice = UnitPrice;
        this.DiscountTotal = DiscountTotal;
        this.ItemTotal = ItemTotal;
    }

    public String getDescription() {
        return Description;
    }

    public String getQuantity() {
        return Quantity;
    }

    public String getUnitPrice() {
        return UnitPrice;
    }

    public String getDiscountTotal() {
        return DiscountTotal;
    }

    public String getItemTotal() {
        return ItemTotal;
    }
}
