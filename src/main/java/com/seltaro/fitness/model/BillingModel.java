/*
 * An immutable holder built once from twelve strings, with getters only for the name, card type,
 * number, expiry and last update.
 */
package com.seltaro.fitness.model;

/**
 * The primary saved card.
 */
public class BillingModel {

    private final String firstName, lastName, cardType, address, address2, cardNumber, city, state, cardExpDate, country, zipCode, lastUpdate;

    /**
     * Every argument is a String, so order decides meaning: here state comes before expiry, while
     * BillingModel1 puts expiry before state, and a swapped call still compiles.
     */
    public BillingModel(String firstName, String lastName, String cardType, String address, String address2, String cardNumber, String city, String state, String cardExpDate, String country, String zipCode, String lastUpdate) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.cardType = cardType;
        this.address = address;
        this.address2 = address2;
        this.cardNumber = cardNumber;
        this.city = city;
        this.state = state;
        this.cardExpDate = cardExpDate;
        this.country = country;
        this.zipCode = zipCode;
        this.lastUpdate = lastUpdate;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardExpDate() {
        return cardExpDate;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }
}
