/*
 * Holds one fare's data: a price for each of adult, child and infant passengers, plus the sell
 * key, basis code, class of service, rule number, product class and the adult and child price
 * points. Every field is an object reference that starts as null. The getters and setters only
 * read and write the fields, with no checks or conversion.
 */
package br.com.cyteno.model.bean.dto;

import java.math.BigDecimal;

public class PaxFareDTO {
    /**
     * Prices are BigDecimal, so compare them with compareTo rather than equals. equals also weighs
     * scale, so 10.0 and 10.00 are not equal under it.
     */
    private BigDecimal farePriceAdult;
    private BigDecimal farePriceChildren;
    private BigDecimal farePriceInfant;
    private String fareSellKey;
    private String fareBasisCode;
    private String classOfService;
    private String ruleNumber;
    private String productClass;
    /**
     * Price points are kept only for adults and children, with no infant counterpart. As Integer
     * either may be null when unset, and unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer farePricePointAdult;
    private Integer farePricePointChildren;

    public BigDecimal getFarePriceAdult() {
        return farePriceAdult;
    }

    public void setFarePriceAdult(BigDecimal farePriceAdult) {
        this.farePriceAdult = farePriceAdult;
    }

    public BigDecimal getFarePriceChildren() {
        return farePriceChildren;
    }

    public void setFarePriceChildren(BigDecimal farePriceChildren) {
        this.farePriceChildren = farePriceChildren;
    }

    public BigDecimal getFarePriceInfant() {
        return farePriceInfant;
    }

    public void setFarePriceInfant(BigDecimal farePriceInfant) {
        this.farePriceInfant = farePriceInfant;
    }

    public String getFareSellKey() {
        return fareSellKey;
    }

    public void setFareSellKey(String fareSellKey) {
        this.fareSellKey = fareSellKey;
    }

    public String getFareBasisCode() {
        return fareBasisCode;
    }

    public void setFareBasisCode(String fareBasisCode) {
        this.fareBasisCode = fareBasisCode;
    }

    public String getClassOfService() {
        return classOfService;
    }

    public void setClassOfService(String classOfService) {
        this.classOfService = classOfService;
    }

    public String getRuleNumber() {
        return ruleNumber;
    }

    public void setRuleNumber(String ruleNumber) {
        this.ruleNumber = ruleNumber;
    }

    public String getProductClass() {
        return productClass;
    }

    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }

    public Integer getFarePricePointAdult() {
        return farePricePointAdult;
    }

    public void setFarePricePointAdult(Integer farePricePointAdult) {
        this.farePricePointAdult = farePricePointAdult;
    }

    public Integer getFarePricePointChildren() {
        return farePricePointChildren;
    }

    public void setFarePricePointChildren(Integer farePricePointChildren) {
        this.farePricePointChildren = farePricePointChildren;
    }
}
