/*
 * Gson target holding the list read from JSON key NotificationPreferences, on top of the inherited
 * TAMResponse members.
 */
package br.com.cyteno.model.ws.tam.response.configurations;

import br.com.cyteno.model.ws.tam.NotificationPreference;
import br.com.cyteno.model.ws.tam.response.TAMResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetNotificationPreferencesInfoResponse extends TAMResponse {

    /**
     * The JSON key differs from the field and accessor names, so the annotation value must stay as
     * it is even if the field is renamed; null if the key is absent.
     */
    @SerializedName("NotificationPreferences")
    private List<NotificationPreference> notificationPreferenceList;

    public List<NotificationPreference> getNotificationPreferenceList() {
        return notificationPreferenceList;
    }

    public void setNotificationPreferenceList(List<NotificationPreference> notificationPreferenceList) {
        this.notificationPreferenceList = notificationPreferenceList;
    }
}
