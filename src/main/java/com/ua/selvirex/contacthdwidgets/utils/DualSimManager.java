/*
 * Reads per-slot SIM details (operator name, phone number, device id, readiness) and Telecom
 * phone-account handles from Android system services. On API 22 and later, operator names and
 * numbers come from SubscriptionManager by slot index. Below that, and on every version for device
 * id and SIM state, it tries a list of TelephonyManager method names through ReflectionManager,
 * passing the slot as one int argument, and uses the first non-null result. The sim1/sim2 methods
 * fix the slot at 0 or 1. The services are fetched once in the constructor and shared by every
 * call.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ua.selvirex.contacthdwidgets.App;
import com.ua.selvirex.contacthdwidgets.utils.reflection.Parameter;
import com.ua.selvirex.contacthdwidgets.utils.reflection.ReflectionManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DualSimManager {

    private static final String TAG = "DualSimManager";

    private static DualSimManager instance;
    /**
     * Creates the shared instance on the first call and returns the same object afterwards; the
     * constructor is public, so callers can still build separate instances.
     */
    public static DualSimManager getInstance() {
        if (instance == null) {
            instance = new DualSimManager();
        }
        return instance;
    }

    private ReflectionManager mReflectionManager = ReflectionManager.getInstance();
    /**
     * Candidate TelephonyManager method names, tried in array order with the slot as their only
     * argument; the first non-null result wins, so the order of each array sets precedence.
     */
    private String[] mSimOperatorNameMethodArray = {
            "getSimOperatorName",
            "getSimOperatorNameForPhone",
            "getSimOperatorNameGemini",
            "getSimOperatorNameDs",
            "getIccOperatorName"
    };
    private String[] mSimPhoneNumberMethodArray = {
            "getLine1Number",
            "getLine1NumberGemini",
            "getLine1NumberForSubscriber"
    };
    private String[] mDeviceIdMethodArray = {
            "getDeviceId",
            "getDeviceIdGemini",
            "getDeviceIdDs",
            "getDeviceIdExt",
            "getSubscriberIdGemini"
    };
    private String[] mSimStateMethodArray = {
            "getSimState",
            "getSimStateGemini",
            "getSimStateDs",
            "getIccState"
    };
    private String[] mSimOperatorMethodArray = {
            "getSimOperator",
            "getSimOperatorGemini",
            "getSimOperatorDs",
            "getIccOperator",
            "getSimOperatorNumericForPhone"
    };
    private String[] mNetworkOperatorNameMethodArray = {
            "getNetworkOperatorName",
            "getNetworkOperatorNameGemini"
    };
    private String[] mNetworkOperatorMethodArray = {
            "getNetworkOperator"
    };

    private TelephonyManager mTelephonyManager;
    private SubscriptionManager mSubscribtionManager;
    private TelecomManager mTelecomManager;

    /**
     * SubscriptionManager is set only on API 22+ and TelecomManager only on API 21+; otherwise
     * they stay null, and the SubscriptionManager branches below are guarded by the same API 22
     * check.
     */
    public DualSimManager() {
        mTelephonyManager = (TelephonyManager) App.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mSubscribtionManager = SubscriptionManager.from(App.getInstance());
        }
        if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
            mTelecomManager  = (TelecomManager)App.getInstance().getSystemService(Context.TELECOM_SERVICE);
        }
    }

    /**
     * Below API 22 this walks the reflective name list and returns null when every candidate gives
     * null; from API 22 on it uses the active subscription in that slot, or null if the slot has
     * none.
     */
    private String getOperatorNameBySlot(int slot) {
        if (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.LOLLIPOP_MR1) {

            for (String methodName : mSimOperatorNameMethodArray) {
                Parameter slotParameter = new Parameter(int.class, slot);
                Parameter[] parameters = {slotParameter};
                Object operatorObject = mReflectionManager.invokeMethod(mTelephonyManager, methodName, parameters);
                if (operatorObject != null) {
                    return String.valueOf(operatorObject);
                }
            }
            return null;

        } else {

            SubscriptionInfo subscriptionInfo = mSubscribtionManager
                    .getActiveSubscriptionInfoForSimSlotIndex(slot);
            // getDisplayName is a CharSequence, so it is turned into a String here.
            return subscriptionInfo != null ? subscriptionInfo.getDisplayName().toString() : null;

        }
    }

    /**
     * Same version split as getOperatorNameBySlot, but for the line number; from API 22 on, the
     * subscription's number is returned as reported, which may itself be empty.
     */
    private String getSimPhoneNumberBySlot(int slot) {
        if (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.LOLLIPOP_MR1) {

            for (String methodName : mSimPhoneNumberMethodArray) {
                Parameter slotParameter = new Parameter(int.class, slot);
                Parameter[] parameters = {slotParameter};
                Object phoneNumberObject = mReflectionManager.invokeMethod(mTelephonyManager, methodName, parameters);
                if (phoneNumberObject != null) {
                    return String.valueOf(phoneNumberObject);
                }
            }
            return null;

        } else {

            SubscriptionInfo subscriptionInfo = mSubscribtionManager
                    .getActiveSubscriptionInfoForSimSlotIndex(slot);
            return subscriptionInfo != null ? subscriptionInfo.getNumber() : null;

        }
    }

    /**
     * Has no version branch: it always goes through reflection and returns null if no candidate
     * yields a value.
     */
    private String getDeviceIdBySlot(int slot) {
        for (String methodName : mDeviceIdMethodArray) {
            Parameter slotParameter = new Parameter(int.class, slot);
            Parameter[] parameters = {slotParameter};
            Object deviceIdObject = mReflectionManager.invokeMethod(mTelephonyManager, methodName, parameters);
            if (deviceIdObject != null) {
                return String.valueOf(deviceIdObject);
            }
        }
        return null;
    }

    /**
     * Only the first candidate that returns non-null decides the result; the loop stops there even
     * if that state is not ready. If no candidate answers, the slot counts as not ready.
     */
    private boolean getSimStateBySlot(int slot) {
        boolean isSimAvalible = false;

        for (String methodName : mSimStateMethodArray) {
            Parameter slotParameter = new Parameter(int.class, slot);
            Parameter[] parameters = {slotParameter};
            Object simStateObject = mReflectionManager.invokeMethod(mTelephonyManager, methodName, parameters);
            if (simStateObject != null) {
                // The boxed result is parsed from its text form, so an Integer return value comes
                // back as the same int.
                int simState = Integer.parseInt(String.valueOf(simStateObject));
                if (simState == TelephonyManager.SIM_STATE_READY) {
                    isSimAvalible = true;
                } else {
                    isSimAvalible = false;
                }
                break;
            }
        }

        return isSimAvalible;
    }

    /**
     * Looks for a declared TelecomManager field whose name contains EXTRA_PHONE_ACCOUNT_HANDLE and
     * uses its value; the built-in string is kept when no such field exists, its value is empty,
     * or any exception is thrown. Below API 21 mTelecomManager is null, so the exception path
     * returns the default.
     */
    public String getPhoneAccountHandleName() {
        String phoneAccountHandleName = "android.telecom.extra.PHONE_ACCOUNT_HANDLE";

        try {
            for (Field field : mTelecomManager.getClass().getDeclaredFields()) {
                if (field.getName().contains("EXTRA_PHONE_ACCOUNT_HANDLE")) {
                    // For a static field the instance passed to get is ignored.
                    String phoneHandleInfo = field.get(mTelecomManager).toString();
                    if (phoneHandleInfo != null && !phoneHandleInfo.isEmpty()) {
                        phoneAccountHandleName = phoneHandleInfo;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return phoneAccountHandleName;
    }

    /**
     * Finds the no-argument getCallCapablePhoneAccounts method by reflection and picks the entry
     * at the slot index. With two accounts, slot 1 returns the second; with one or none the result
     * is null. Before API 22, or on any exception, it is also null.
     */
    public Object getPhoneAccountHandleObjectBySlot(int slot) {
        Object phoneAccountHandleObject = null;

        if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            try {
                List<Object> objectList = null;
                for (Method method : mTelecomManager.getClass().getMethods()) {
                    if (method.getName().contains("getCallCapablePhoneAccounts") && method.getParameterTypes().length == 0) {
                        objectList = (List<Object>) method.invoke(mTelecomManager);
                        break;
                    }
                }

                if (objectList != null && objectList.size() > 1) {
                    // A slot past the end of the list throws here, and the catch below leaves the
                    // result null.
                    phoneAccountHandleObject = objectList.get(slot);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return phoneAccountHandleObject;
    }

    /** Get phone 1 simcard number */
    public String getPhoneNumberSim1() {
        return getSimPhoneNumberBySlot(0);
    }

    /** Get phone 2 simcard number */
    public String getPhoneNumberSim2() {
        return getSimPhoneNumberBySlot(1);
    }

    /** Get device sim1 IMEI */
    public String getDeviceIdSim1() {
        return getDeviceIdBySlot(0);
    }

    /** Get device sim2 IMEI */
    public String getDeviceIdSim2() {
        return getDeviceIdBySlot(1);
    }

    public String getOperatorNameSim1() {
        return getOperatorNameBySlot(0);
    }

    public String getOperatorNameSim2() {
        return getOperatorNameBySlot(1);
    }

    public boolean isSim1Ready() {
        return getSimStateBySlot(0);
    }

    public boolean isSim2Ready() {
        return getSimStateBySlot(1);
    }

    /**
     * Never returns null: on API 22+ it takes one name per active subscription, in list order;
     * below that it tries slots 0 and 1. In both paths empty or null names are skipped, so the
     * array can be shorter than the number of SIMs or empty.
     */
    public String[] getOperatorArray() {
        List<String> list = new ArrayList<>();

        if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            List<SubscriptionInfo> subscriptionInfoList = mSubscribtionManager.getActiveSubscriptionInfoList();
            if (subscriptionInfoList != null) {
                for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                    // The subscription's slot index is looked up again through
                    // getOperatorNameBySlot, which on this API level returns that subscription's
                    // display name.
                    String operatorName = getOperatorNameBySlot(subscriptionInfo.getSimSlotIndex());
                    if (!TextUtils.isEmpty(operatorName)) {
                        list.add(operatorName);
                    }
                }
            }

        } else {
            String operatorNameSim1 = getOperatorNameSim1();
            if (!TextUtils.isEmpty(operatorNameSim1)) {
                list.add(operatorNameSim1);
            }
            String operatorNameSim2 = getOperatorNameSim2();
            if (!TextUtils.isEmpty(operatorNameSim2)) {
                list.add(operatorNameSim2);
            }
        }

        return list.toArray(new String[0]);
    }

    /**
     * Reports only whether slot 1 is in the ready state, so a phone with two slots but no ready
     * second SIM returns false.
     */
    public boolean isDualSIM() {
        return getSimStateBySlot(1);
    }
}
