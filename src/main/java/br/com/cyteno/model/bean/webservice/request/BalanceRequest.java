/*
 * Carries one customer number. The only constructor requires it as an argument, so no instance
 * exists without a value being passed, though null is accepted.
 */
package br.com.cyteno.model.bean.webservice.request;

public class BalanceRequest {

    private String CustomerNumber;

    public BalanceRequest(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
    }
}
