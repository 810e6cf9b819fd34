/*
 * Has the same fields as BillingModel but is a separate type, so BillingAdapter tells primary
 * cards from secondary cards by class alone.
 */
package com.seltaro.fitness.model;

/**
 * The secondary saved card.
 */
public class BillingModel1 {

    private final String firstName, lastName, cardType, address, address2, cardNumber, city, cardExpDate, state, zipCode, country, lastUpdate;

    /**
     * The order differs from BillingModel: expiry comes before state, and zip code before country;
     * callers must follow it, since every argument is a String.
     */
    public BillingModel1(String firstName, String lastName, String cardType, String address, String address2, String cardNumber, String city, String cardExpDate, String state, String zipCode, String country, String lastUpdate) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.cardType = cardType;
        this.address = address;
        this.address2 = address2;
        this.cardNumber = cardNumber;
        this.city = city;
        this.cardExpDate = cardExpDate;
        this.state = state;
        this.zipCode = zipCode;
        this.country = country;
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
