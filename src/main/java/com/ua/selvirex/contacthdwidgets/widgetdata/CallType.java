/*
 * Maps an Android call-log type code to the drawable that marks the call's direction, as a single
 * stateless lookup.
 */
package com.ua.selvirex.contacthdwidgets.widgetdata;

import android.provider.CallLog;

import com.ua.selvirex.contacthdwidgetspaid.R;

public class CallType {

    public static int getCallTypeResId(int callType) {
        // Incoming is also the fallback, so any other code, such as one not listed below, gets the
        // incoming icon.
        int resId = R.drawable.call_type_icon_incoming;
        switch (callType) {
            case CallLog.Calls.INCOMING_TYPE:
                resId = R.drawable.call_type_icon_incoming;
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                resId = R.drawable.call_type_icon_outgoing;
                break;
            case CallLog.Calls.MISSED_TYPE:
                resId = R.drawable.call_type_icon_missed;
                break;
        }
        return resId;
    }

}
