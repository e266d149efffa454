package com.info.sim.utils;

/**
 * Class to hold constants used in application
 */
public class Constants {
    /**
     * SIM_INFO and SIM_CONTACTS are distinct indexes, 0 and 1.
     */
    public static final int SIM_INFO = 0;
    public static final int SIM_CONTACTS = 1;
    public static String SIM_CONTACTS_URI = "content://icc/adn";
    public static String DISPLAY_NAME = "NAME";
}
