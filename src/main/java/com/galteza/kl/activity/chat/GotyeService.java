/*
 * Exists only to be started and kept running; it does no work of its own and cannot be bound.
 */
package com.galteza.kl.activity.chat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service that keeps the app's process, and with it the Gotye IM session set up in
 * KL_Application, running while the app is in the background. appStart starts it.
 */
public class GotyeService extends Service {

	public static void appStart(Context context) {
		context.startService(new Intent(context, GotyeService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY makes the system recreate the service after killing it, possibly with a
		// null intent.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
