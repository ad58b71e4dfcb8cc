/*
 * Static, non-final strings: the tracker server base address, a relative image path and the Google
 * geocoding API base.
 */
package com.veltetra.seif.controller.APP;

public class AppConfig {

    public static String SERVER_CONF                = "https://www.app-server.example/tracker/";
    public static String URL_IMG                    = "/_lib/file/img/";
    public static String URL_RETROFIT_MAPS          = "https://maps.googleapis.com/maps/api/geocode/";

}
