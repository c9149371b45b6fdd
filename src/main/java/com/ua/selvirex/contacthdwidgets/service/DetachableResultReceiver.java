package com.ua.selvirex.contacthdwidgets.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * A ResultReceiver that hands results to a listener which can be set and replaced, so the service
 * holds no screen directly.
 */
public class DetachableResultReceiver extends ResultReceiver {

    private Receiver receiver;

    public DetachableResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Results that arrive while no listener is set are dropped.
     */
    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
