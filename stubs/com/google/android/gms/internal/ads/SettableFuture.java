package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for the Mobile Ads SDK's settable future (not served).
 */
public class SettableFuture<T> extends CompletableFuture<T> {
    public void set(T value) {
        complete(value);
    }

    public void setException(Throwable throwable) {
        completeExceptionally(throwable);
    }
}
