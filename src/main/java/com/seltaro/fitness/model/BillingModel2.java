/*
 * An immutable bank-account row whose getters cover exactly what BillingAdapter shows.
 */
package com.seltaro.fitness.model;

/**
 * The saved bank account.
 */
public class BillingModel2 {

    private final String bankName, ABACode, acctType, acctName, acctFirstName, acctLastName, acctNum, lastUpdate;

    /**
     * All eight arguments are strings, so position decides meaning: the ABA code is second and the
     * account number is seventh.
     */
    public BillingModel2(String bankName, String ABACode, String acctType, String acctName, String acctFirstName, String acctLastName, String acctNum, String lastUpdate) {
        this.bankName = bankName;
        this.ABACode = ABACode;
        this.acctType = acctType;
        this.acctName = acctName;
        this.acctFirstName = acctFirstName;
        this.acctLastName = acctLastName;
        this.acctNum = acctNum;
        this.lastUpdate = lastUpdate;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAcctType() {
        return acctType;
    }

    public String getAcctName() {
        return acctName;
    }

    public String getAcctNum() {
        return acctNum;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }
}
