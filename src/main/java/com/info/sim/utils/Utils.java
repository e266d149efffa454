/*
 * Reads SIM, operator, voicemail and device details from the system TelephonyManager and turns
 * each into display text. Each getter fetches the manager from the given context on every call, so
 * the calls share no state. Getters that concatenate with "" turn a null result into the text
 * "null". The two switch-based getters map known codes to labels and fall back to an empty string.
 */
package com.info.sim.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Class to have common methods
 */

public class Utils {
    /**
     * Maps the SIM state code to a label. Any code not listed below leaves the result empty, so a
     * state this switch does not name returns "".
     */
    public static String getState(Context context) {
        //getting the manager instance
        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Starting empty is what makes an unlisted state come back as "" rather than null.
        String result = "";
        switch (m.getSimState()) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = "UNKNOWN STATE";
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                result = "ABSENT";
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                result = "PIN REQUIRED";
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                result = "PUK REQUIRED";
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                result = "NETWORK LOCKED";
                break;
            case TelephonyManager.SIM_STATE_READY:
                result = "READY";
                break;
        }
        return result;
    }

    /**
     * Release string of the running OS, read from build constants, so no context is needed.
     */
    public static String getDeviceOSVersion() {
        return Build.VERSION.RELEASE;
    }


    public static String getSimSerialNumber(Context context) {
        //getting the manager instance
        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Concatenating with "" never returns null: a null serial becomes the four-letter text
        // "null", so a caller can put the value straight into a view.
        return m.getSimSerialNumber() + "";
    }

    public static String getCountryIso(Context context) {
        //getting the manager instance
        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return m.getSimCountryIso() + "";
    }

    public static String getOperatorCode(Context context) {
        //getting the manager instance
        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reads the operator of the network the phone is registered on, not the SIM's issuer. On
        // GSM this is the MCC and MNC joined into one string.
        return m.getNetworkOperator() + "";
    }

    public static String getOperatorName(Context context) {
        //getting the manager instance
        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike getOperatorCode, this reads the provider name stored for the SIM rather than the
        // current network's code.
        return m.getSimOperatorName() + "";
    }

    public static String getImsi(Context context) {
        //getting the manager instance
        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Subscriber ID, which is the IMSI on GSM. A null becomes "null" here as in the other
        // getters.
        return m.getSubscriberId() + "";
    }

    public static String getVoiceMailId(Context context) {
        //getting the manager instance
        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Alpha tag linked to the voicemail number, not the number itself.
        return m.getVoiceMailAlphaTag() + "";
    }

    public static String getVoiceMailNumber(Context context) {
        //getting the manager instance
        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return m.getVoiceMailNumber() + "";
    }

    /**
     * Maps the radio type to a label. A type not listed below returns "" because of this initial
     * value.
     */
    public static String getPhoneType(Context context) {
        //getting the manager instance
        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String result = "";
        switch (m.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_NONE:
                result = "NONE";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                result = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                result = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                result = "SIP";
                break;
        }
        return result;
    }

    public static String getDeviceIMEI(Context context) {
        //getting the manager instance
        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Device identifier, which is the IMEI on GSM phones.
        return m.getDeviceId() + "";
    }

    /**
     * Treats null and "" alike. The telephony getters above never return null, so in this document
     * it checks number columns read from the SIM cursor.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
