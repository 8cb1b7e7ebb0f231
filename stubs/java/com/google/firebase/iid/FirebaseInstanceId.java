/*
 * Stand-in for the cloud messaging library's FirebaseInstanceId, which is not served here and needs
 * the messaging service. It makes its own device token: one random id for this process.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
