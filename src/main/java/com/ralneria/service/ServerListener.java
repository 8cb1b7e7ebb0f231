/*
 * Callback pair reporting a request's result or failure message, tagged with its RequestID.
 */
package com.ralneria.service;

public interface ServerListener {
    void onSuccess(Object response, RequestID reqType);
    void onFailure(String response, RequestID reqType);

}
