/*
 * Holds one product of the online shop catalog as seven strings, fixed at construction and read
 * through getters. Price and id are text, so formatting, sorting or arithmetic is left to the
 * caller.
 */
package com.seltaro.fitness.model;

/**
 * One catalog item of GetProductCatalogItemList.
 */
public class ShopOnlineModel {

    private final String LongDescription, ShortDescription, Price, UpcCode, Id, CategoryDescription, ImageURL;

    /**
     * Values are stored as passed; an empty or null image address is neither replaced nor rejected
     * here.
     */
    public ShopOnlineModel(String LongDescription, String ShortDescription, String Price, String UpcCode, String Id, String CategoryDescription, String ImageURL) {
        this.LongDescription = LongDescription;
        this.ShortDescription = ShortDescription;
        this.Price = Price;
        this.UpcCode = UpcCode;
        this.Id = Id;
        this.CategoryDescription = CategoryDescription;
        this.ImageURL = ImageURL;
    }

    public String getLongDescription() {
        return LongDescription;
    }

    public String getShortDescription() {
        return ShortDescription;
    }

    public String getPrice() {
        return Price;
    }

    public String getId() {
        return Id;
    }

    public String getCategoryDescription() {
        return CategoryDescription;
    }

    public String getImageURL() {
        return ImageURL;
    }
}
