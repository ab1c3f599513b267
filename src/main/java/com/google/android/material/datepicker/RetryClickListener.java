package com.google.android.material.datepicker;

import android.view.View;

import ir.galdavex.professional.MainActivity;

/**
 * Kind 4 is the error screen's retry: the WebView reloads, and the page start clears the error.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RetryClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) this.target).webView.reload();
    }
}
