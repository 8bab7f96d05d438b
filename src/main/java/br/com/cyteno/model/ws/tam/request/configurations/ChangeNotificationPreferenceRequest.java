/*
 * Request body that pairs the device token with a notification id under the keys DeviceToken and
 * NotificationId.
 */
package br.com.cyteno.model.ws.tam.request.configurations;

import br.com.cyteno.util.AzulApplication;

import com.google.gson.annotations.SerializedName;

public class ChangeNotificationPreferenceRequest {

    @SerializedName(value = "DeviceToken")
    private String deviceToken;

    @SerializedName("NotificationId")
    private int notificationId;


    public ChangeNotificationPreferenceRequest() {
        super();
        // The token is read from AzulApplication once, at construction. A token obtained later is
        // not picked up unless setDeviceToken is called.
        this.deviceToken = AzulApplication.getDeviceToken();
    }


    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
