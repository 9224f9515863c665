/*
 * Global mutable settings for robot type, serial number and user credentials, shared by any code
 * that reads them.
 */
package com.dalbevo.network;

public class SettingManager {
    public static String ROBOT_TYPE = "HX20";
    public static String ROBOT_SN = "";
    public static String USER_ACCESSTOKEN = "";
    public static String USER_USERHASH = "";
}
