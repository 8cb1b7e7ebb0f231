/*
 * Callback pair through which ServerRequest delivers a request's result or error text.
 */
package com.ralrotor.service;

public interface ServerListener
{
    public void onSuccess(Object result, RequestID requestID);
    public void onFailure(String error, RequestID requestID);
}
