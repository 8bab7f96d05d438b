/*
 * Stand-in for the GCM client's GoogleCloudMessaging, not the real library. register answers a
 * registration id made from the package name and sender ids, the same for the whole process;
 * getMessageType reads the intent's "message_type" extra and defaults to a plain message.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static GoogleCloudMessaging instance;
	private static final String PROCESS_TAG = UUID.randomUUID().toString();

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("INVALID_SENDER");
		}
		StringBuilder seed = new StringBuilder(context.getPackageName()).append(':').append(PROCESS_TAG);
		for (String senderId : senderIds) {
			seed.append(':').append(senderId);
		}
		return UUID.nameUUIDFromBytes(seed.toString().getBytes("UTF-8")).toString().replace("-", "");
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
