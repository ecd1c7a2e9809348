/*
 * Handles push messages from the cloud messaging service and registration callbacks. When a
 * message arrives, onMessage hands its text to two paths: a package-restricted broadcast that an
 * open HomeActivity shows as a popup, and a system notification that opens HomeActivity when
 * tapped. On registration, the id goes to ServerUtilities and RegisterIntentService is started.
 * The error and unregistration callbacks do nothing.
 */
package ch.smaps.slowapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import ch.smaps.slowapp.tools.ISlowApp;
import ch.smaps.slowapp.tools.ServerUtilities;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Extra key for the message text, used in the incoming push, the local broadcast and
	 * HomeActivity's receiver.
	 */
	static final String EXTRA_MESSAGE = "message";
	static final String DISPLAY_MESSAGE_ACTION = "ch.smaps.slowapp.DISPLAY_MESSAGE";

	public GCMIntentService() {
		// Registers only for the sender id fixed in ISlowApp.
		super(ISlowApp.SENDER_ID);
	}

	public GCMIntentService(String... senderIds) {
		super(senderIds);
	}

	@Override
	protected void onError(Context context, String errorId) {

	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra(EXTRA_MESSAGE);

		// The broadcast only reaches a receiver that is registered, which means HomeActivity
		// exists; the notification below is posted whether or not it does.
		displayMessage(context, message);
		// notifies user
		generateNotification(context, message);
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		ServerUtilities.register(context, regId);
		Intent itServiceReg = new Intent(this, RegisterIntentService.class);
		startService(itServiceReg);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
	}

	private void displayMessage(Context context, String message) {
		Log.i("GCMBaseIntentService", "displayMessage");
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.setPackage(context.getPackageName());
		// setPackage keeps the broadcast inside this app, and the permission argument limits
		// delivery to receivers holding C2D_MESSAGE.
		context.sendBroadcast(intent, Manifest.permission.C2D_MESSAGE);
	}

	private void generateNotification(Context context, String message) {
		Log.i("GCMBaseIntentService", "generateNotification");
		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(context, HomeActivity.class);
		notificationIntent.putExtra("pushmsg", message);
		// CLEAR_TOP with SINGLE_TOP reuses a running HomeActivity instead of stacking a new one
		// above it.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		// Set the sound
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// setLights takes the LED colour, then the on time and off time in milliseconds.
		Notification pushNotification = new NotificationCompat.Builder(context).setContentText(message)
				.setContentIntent(contentIntent).setSmallIcon(R.drawable.su_pm).setLights(Color.YELLOW, 1, 2)
				.setAutoCancel(true).setSound(alarmSound).build();

		// The id comes from the PendingIntent object's identity hash, so it varies between
		// messages and a new notification usually does not replace an earlier one.
		mNotifyMgr.notify(System.identityHashCode(contentIntent), pushNotification);

	}

}
