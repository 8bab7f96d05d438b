/*
 * Request body for a customer's notification settings: customer number, device code, coordinates,
 * device token and three notification switches. Two fields get values when the object is built,
 * and the rest start null.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.util.AzulApplication;

import com.google.gson.annotations.SerializedName;

public class ChangeNotificationInfoRequest {

    @SerializedName("CustomerNumber")
    private String CustomerNumber;
    /**
     * Starts at 3 for every new instance unless setDevice changes it. Being an int, it is always
     * written and never null.
     */
    @SerializedName("Device")
    private int Device = 3;
    /**
     * Latitude and longitude are strings, so no numeric range is checked here.
     */
    @SerializedName("Latitude")
    private String Latitude;
    @SerializedName("Longitude")
    private String Longitude;
    /**
     * Read from AzulApplication.getDeviceToken() once, when the object is constructed. An existing
     * instance does not pick up a token that changes later, so build a fresh request or call
     * setDeviceToken.
     */
    @SerializedName("DeviceToken")
    private String DeviceToken = AzulApplication.getDeviceToken();
    /**
     * These Boolean wrappers can be null, unlike primitive flags, so each switch has three states:
     * true, false or unset.
     */
    @SerializedName("PromotionNotification")
    private Boolean PromotionNotification;
    @SerializedName("PushNotification")
    private Boolean PushNotification;
    @SerializedName("PushNotificationFare")
    private Boolean PushNotificationFare;

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        CustomerNumber = customerNumber;
    }

    public int getDevice() {
        return Device;
    }

    public void setDevice(int device) {
        Device = device;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public Boolean getPromotionNotification() {
        return PromotionNotification;
    }

    public void setPromotionNotification(Boolean promotionNotification) {
        PromotionNotification = promotionNotification;
    }

    public Boolean getPushNotification() {
        return PushNotification;
    }

    public void setPushNotification(Boolean pushNotification) {
        PushNotification = pushNotification;
    }

    public Boolean getPushNotificationFare() {
        return PushNotificationFare;
    }

    public void setPushNotificationFare(Boolean pushNotificationFare) {
        PushNotificationFare = pushNotificationFare;
    }
}
