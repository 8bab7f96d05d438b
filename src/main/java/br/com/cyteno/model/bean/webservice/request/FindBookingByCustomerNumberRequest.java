/*
 * Wraps a single ObjectMileageProgram, written under the key mileageProgram. The Java accessors
 * use the longer name objectMileageProgram, but the JSON key stays fixed.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class FindBookingByCustomerNumberRequest {

    @SerializedName("mileageProgram")
    private ObjectMileageProgram objectMileageProgram;

    public ObjectMileageProgram getObjectMileageProgram() {
        return objectMileageProgram;
    }

    public void setObjectMileageProgram(ObjectMileageProgram objectMileageProgram) {
        this.objectMileageProgram = objectMileageProgram;
    }
}
