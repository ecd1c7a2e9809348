package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's registrar: a registration is answered as GCM answers it,
 * with a REGISTRATION intent carrying a new registration id.
 */
public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(GCMBaseIntentService.REGISTRATION);
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		// Answers at once with a random id, where the library asks GCM.
		intent.putExtra("registration_id", "APA91b" + UUID.randomUUID().toString().replace("-", ""));
		context.sendBroadcast(intent);
	}
}
