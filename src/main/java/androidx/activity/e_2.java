/*
 * Runs one of two deferred actions on an activity as a Kotlin no-argument function. Kind 0 reports
 * that the activity is fully drawn and returns null. Any other kind treats the activity as
 * MainActivity: it may request notification permission and makes the web view visible. On its
 * first run only, it loads the start page chosen from the launch intent, saved state or the
 * default address, and then returns Unit.
 */
package androidx.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import ir.galdavex.professional.MainActivity;
import app.booking.PushBridge;

public final class e_2 implements Function0 {
  /**
   * 0 selects reportFullyDrawn; every other value runs the MainActivity branch, so the activity
   * must then be a MainActivity.
   */
  public final int g_2;
  public final f.h h;

  public e_2(f.h activity, int kind) {
    this.g_2 = kind;
    this.h = activity;
  }

  @Override
  public final Object invoke() {
    switch (this.g_2) {
      default: {
        MainActivity mainActivity = (MainActivity)this.h;
        PushBridge pushBridge = mainActivity.pushBridge;
        // Kotlin lateinit checks: throwUninitializedPropertyAccessException throws, so the throw
        // null is never reached; the same pattern recurs for webView below.
        if (pushBridge == null) {
          Intrinsics.throwUninitializedPropertyAccessException("pushBridge");
          throw null;
        }
        // Asks once for the notification permission on Android 13 and later.
        if (Build.VERSION.SDK_INT >= 33 && !pushBridge.permissionState().equals("granted")) {
          SharedPreferences sharedPreferences = pushBridge.activity.getSharedPreferences("ozia-native-push", Context.MODE_PRIVATE);
          // The asked flag is stored before launching, so this code prompts at most once; nothing
          // is launched while pushBridge.pendingCallback is set.
          if (!sharedPreferences.getBoolean("permissionAsked", false) && pushBridge.pendingCallback == null) {
            sharedPreferences.edit().putBoolean("permissionAsked", true).apply();
            pushBridge.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
          }
        }
        WebView webView = mainActivity.webView;
        if (webView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("webView");
          throw null;
        }
        webView.setVisibility(View.VISIBLE);
        // pageReady limits the page load to once per activity instance, even if this function runs
        // again.
        if (!mainActivity.pageReady) {
          mainActivity.pageReady = true;
          Bundle savedState = mainActivity.initialState;
          Intent intent = mainActivity.getIntent();
          Intrinsics.checkNotNullExpressionValue(intent, "getIntent(...)");
          // A destination resolved from the intent takes priority over saved state and is appended
          // to the base address.
          String destination = mainActivity.resolveDestination(intent);
          if (destination != null) {
            webView = mainActivity.webView;
            if (webView == null) {
              Intrinsics.throwUninitializedPropertyAccessException("webView");
              throw null;
            }
            webView.loadUrl("https://portal.example".concat(destination));
          } else {
            boolean hasState = savedState != null;
            if (hasState) {
              webView = mainActivity.webView;
              if (webView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
              }
              // restoreState returns null when nothing could be restored, and the default address
              // is then loaded instead.
              if (webView.restoreState(savedState) == null) {
                webView = mainActivity.webView;
                if (webView == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("webView");
                  throw null;
                }
                webView.loadUrl("https://portal.example");
              }
            } else {
              webView = mainActivity.webView;
              if (webView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
              }
              webView.loadUrl("https://portal.example");
            }
          }
          // The saved state is dropped once used, so it is not applied again.
          mainActivity.initialState = null;
        }
        return Unit.INSTANCE;
      }
      case 0: 
    }
    this.h.reportFullyDrawn();
    return null;
  }
}
