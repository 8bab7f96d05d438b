package br.com.cyteno.model.ws.tam.request.configurations;

import br.com.cyteno.util.AzulApplication;

import com.google.gson.annotations.SerializedName;

public class GetNotificationPreferencesInfoRequest {

    /**
     * The device token is read once, when the request is built.
     */
    @SerializedName("DeviceToken")
    private String deviceToken = AzulApplication.getDeviceToken();

}
