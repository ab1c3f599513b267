// Stand-in for Firebase's FirebaseMessagingService (a push service, not rebuilt): a plain Service that
// hands a MESSAGING_EVENT intent's extras to onMessageReceived and a NEW_TOKEN intent's token to
// onNewToken, the way the push service's client delivers them.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import v4.x_2;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(x_2 remoteMessage) {
    }

    public void onNewToken(String token) throws Exception {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                onMessageReceived(new x_2(extras == null ? new Bundle() : extras));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
