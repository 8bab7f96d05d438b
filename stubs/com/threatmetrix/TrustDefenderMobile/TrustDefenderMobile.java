/*
 * Stand-in for the ThreatMetrix TrustDefenderMobile profiling client, not the real library. It
 * contacts nothing: doProfileRequest answers THM_OK and keeps the session id set by the caller,
 * or makes one from a random UUID when none was set.
 */
package com.threatmetrix.TrustDefenderMobile;

import android.content.Context;

import java.util.UUID;

public class TrustDefenderMobile {

	public enum THMStatusCode {
		THM_OK
	}

	private String sessionID;

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getSessionID() {
		return sessionID;
	}

	public THMStatusCode doProfileRequest(Context context, String orgId, String fingerprintServer) {
		if (sessionID == null || sessionID.isEmpty()) {
			sessionID = UUID.randomUUID().toString().replace("-", "");
		}
		return THMStatusCode.THM_OK;
	}
}
