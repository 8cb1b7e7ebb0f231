package com.ralrotor.common;

public class Contants {
	public static final String BASE_URL = "https://restaurant-server.example/";

	public static final String API = "v1/StoreMobileApi/requests";

	/**
	 * BASE_URL ends with a slash and API has none, so they join with one separator.
	 */
	public static final String SERVER_URL = BASE_URL + API;
}
