package com.huawei.esimsubscriptionsdk.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner weakly: messages that arrive after the owner is gone
 * are dropped.
 */
public abstract class WeakReferenceHandler<T> extends Handler {
    private final WeakReference<T> reference;

    public WeakReferenceHandler(T ref) {
        // The handler always uses the main looper, whatever thread creates it.
        super(Looper.getMainLooper());
        reference = new WeakReference<>(ref);
    }

    @Override
    public void handleMessage(Message msg) {
        // A subclass that also keeps the owner in a strong field keeps it alive. Reach it only
        // through ref.
        T ref = reference.get();
        if (ref != null) {
            handleMessageWhenReferenceNotNull(ref, msg);
        }
    }

    protected abstract void handleMessageWhenReferenceNotNull(T ref, Message msg);
}
