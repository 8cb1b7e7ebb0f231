package com.ralrotor.common;

public class Contants {
	// The JVM system property server.url, when set, points the app at another server.
	public static final String BASE_URL = System.getProperty("server.url", "https://restaurant-server.example/");

	public static final String API = "v1/StoreMobileApi/requests";

	/**
	 * BASE_URL ends with a slash and API has none, so they join with one separator.
	 */
	public static final String SERVER_URL = BASE_URL + API;
}
