/*
 * Reply that adds customer and plans objects to the inherited "Result". Both fields are private
 * with no setters, so only Gson sets them.
 */
package br.com.cyteno.model.ws.tam.response.tudoazulclub;

import br.com.cyteno.model.ws.tam.response.TAMResponse;
import br.com.cyteno.model.ws.tam.tudoazulclub.Customer;
import br.com.cyteno.model.ws.tam.tudoazulclub.Plans;

import com.google.gson.annotations.SerializedName;

public class GetTudoAzulClubPlansResult extends TAMResponse {

    /**
     * Either object is null when its key is absent from the reply.
     */
    @SerializedName("Customer")
    private Customer customer;

    @SerializedName("Plans")
    private Plans plans;

    public Customer getCustomer() {
        return customer;
    }

    public Plans getPlans() {
        return plans;
    }
}
