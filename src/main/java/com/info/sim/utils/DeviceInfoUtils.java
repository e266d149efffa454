package com.info.sim.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Class to have methods related to the device's network
 */

public class DeviceInfoUtils {
    /**
     * The country ISO that the network reports, which can differ from the SIM's own.
     */
    public static String getCountry(Context context) {
        //getting the manager instance
        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Appending "" turns a null ISO into the text "null"; otherwise the code comes as
        // reported, e.g. "fr".
        return m.getNetworkCountryIso() + "";
    }

    /**
     * Maps the network type to a label; an unlisted type gives an empty string.
     */
    public static String getNetworkType(Context context) {
        //getting the manager instance
        TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Kept when no case matches, so NETWORK_TYPE_UNKNOWN and any type not listed give "".
        String result = "";
        switch (m.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                result = "2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                result = "3G";
                break;
            // IWLAN, calls carried over Wi-Fi, is counted as 4G.
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                result = "4G";
                break;
            // 5G non-standalone is reported as LTE, so it shows as "4G"; only standalone NR gives
            // "5G".
            case TelephonyManager.NETWORK_TYPE_NR:
                result = "5G";
                break;
        }
        return result;
    }
}
