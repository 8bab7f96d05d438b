/*
 * Setter-only log record written under capitalized keys: agent name, details, device, error
 * message, local time, method and source. Every field but device is a string, the local time
 * included, so the caller formats that time before setting it. device is an int with no default
 * from Constantes, so it stays 0 unless setDevice is called.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class SaveLogRequest {

    @SerializedName("AgentName")
    private String agentName;

    @SerializedName("Details")
    private String details;

    @SerializedName("Device")
    private int device;

    @SerializedName("ErrorMessage")
    private String errorMessage;

    @SerializedName("LocalTimeString")
    private String localTimeString;

    @SerializedName("Method")
    private String method;

    @SerializedName("Source")
    private String source;

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setLocalTimeString(String localTimeString) {
        this.localTimeString = localTimeString;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
