package com.ralneria.common;

public class Constants {

    /**
     * The JVM system property server.url, when set, points the app at another server.
     */
    public static final String BASE_URL = System.getProperty("server.url", "https://orders-backend.example/");
    public static final String API = "v1/StoreMobileApi/requests";
    /**
     * Full request endpoint; BASE_URL must keep its trailing slash for this join.
     */
    public static final String SERVER_URL = BASE_URL + API;
}
