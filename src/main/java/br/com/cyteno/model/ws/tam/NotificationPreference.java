/*
 * Describes one notification setting as Gson reads it: an id, a type and a priority as integers, a
 * title and an icon as strings, and an active flag. The setter parameters have capitalised names,
 * but each setter assigns through this, so it writes its own field.
 */
package br.com.cyteno.model.ws.tam;

import com.google.gson.annotations.SerializedName;

public class NotificationPreference {

	/**
	 * False when the key is missing, so an absent flag reads as inactive.
	 */
	@SerializedName("NotificationActive")
	private boolean notificationActive;

	@SerializedName("NotificationIcon")
	private String notificationIcon;

	/**
	 * The three int fields default to 0 when their keys are absent from the JSON.
	 */
	@SerializedName("NotificationId")
	private int notificationId;

	@SerializedName("NotificationPriority")
	private int notificationPriority;

	@SerializedName("NotificationTitle")
	private String notificationTitle;

	@SerializedName("NotificationType")
	private int notificationType;

	public boolean isNotificationActive() {
		return notificationActive;
	}

	public void setNotificationActive(boolean NotificationActive) {
		this.notificationActive = NotificationActive;
	}

	public String getNotificationIcon() {
		return notificationIcon;
	}

	public void setNotificationIcon(String NotificationIcon) {
		this.notificationIcon = NotificationIcon;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int NotificationId) {
		this.notificationId = NotificationId;
	}

	public int getNotificationPriority() {
		return notificationPriority;
	}

	public void setNotificationPriority(int NotificationPriority) {
		this.notificationPriority = NotificationPriority;
	}

	public String getNotificationTitle() {
		return notificationTitle;
	}

	public void setNotificationTitle(String NotificationTitle) {
		this.notificationTitle = NotificationTitle;
	}

	public int getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(int NotificationType) {
		this.notificationType = NotificationType;
	}
}
