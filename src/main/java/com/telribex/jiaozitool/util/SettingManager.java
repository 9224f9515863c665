package com.telribex.jiaozitool.util;

public class SettingManager {
    // OCR service key pair and translation id and key: the user's own, empty until set.
    public static String CLIENT_ID = "";
    public static String CLIENT_SECRET = "";
    public static String FANYI_APPID = "";
    public static String FANYI_SECURITY_KEY = "";
    // The privacy page that the app ships in its assets.
    public static String POLICY_URL = "file:///android_asset/privacy.html";
}
