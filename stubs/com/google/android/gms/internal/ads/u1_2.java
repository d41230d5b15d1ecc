package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for the Mobile Ads SDK's settable future (not served).
 */
public class u1_2<T> extends CompletableFuture<T> {
    public void e(T value) {
        complete(value);
    }

    public void f(Throwable throwable) {
        completeExceptionally(throwable);
    }
}
