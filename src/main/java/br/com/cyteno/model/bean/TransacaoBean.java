/*
 * Read-only statement line that Gson fills from the @SerializedName keys, with no setters.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One statement line of GetAccountTransactions ("TransactionData").
 */
public class TransacaoBean {

    /**
     * The date is kept as text, and nothing here parses it.
     */
    @SerializedName("TransactionDateToString")
    private String transactionDateToString;
    /**
     * This is a primitive int, so a missing key reads as 0, and a value beyond int range makes
     * Gson reject the reply.
     */
    @SerializedName("TransactionPoints")
    private int transactionPoints;
    @SerializedName("Type")
    private String type;
    @SerializedName("Description")
    private String description;

    /** ######################## GETTER'S & SETTER'S ###########################  */
    public String getTransactionDateToString() {
        return transactionDateToString;
    }

    public int getTransactionPoints() {
        return transactionPoints;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
