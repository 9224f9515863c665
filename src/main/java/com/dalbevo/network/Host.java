/*
 * Base URLs kept as mutable statics; each ends with '/', as Retrofit's baseUrl requires.
 */
package com.dalbevo.network;

public class Host {
    public static String HOST_URL = "http://www.host.example/wms-api/";
    public static String CONFIG_URL = "http://www.host.example/wms-api/";
    public static String FANYI_URL = "https://fanyi-api.baidu.com/";
}
