// Stand-in for Firebase's FirebaseMessaging (a push service, not rebuilt): getToken() completes a
// Task, on a background thread through the first commit's DispatchRunnable kind 7, with this
// installation's registration token (a random one made on first use, as a fresh install gets).
package com.google.firebase.messaging;

import app.dispatch.DispatchRunnable;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.Task;
import tasks.TaskCompletionSource;

import x4.DebugLog;

public final class FirebaseMessaging {
    public static DebugLog m;
    private static FirebaseMessaging instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public final Task getToken() {
        TaskCompletionSource source = new TaskCompletionSource();
        executor.execute(new DispatchRunnable(this, 7, source));
        return source.task;
    }

    /** The registration token, made on first use. */
    public final synchronized String a() {
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        }
        return token;
    }
}
