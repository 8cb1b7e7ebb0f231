/*
 * Tags each server request so a ServerListener callback can tell which call a result or error
 * belongs to.
 */
package com.ralrotor.service;

public enum RequestID
{
    REQ_NEW_ORDERS,
    REQ_PROCESSING_ORDERS,
    REQ_DELIVERED_ORDERS,
    REQ_ORDER_DETAILS,
    REQ_GET_COUNT,
    REQ_ORDER_STATUS_CHANGE,
    REQ_ACCEPT_ORDER,
    REQ_COMPLETED_ORDER_LIST,
    REQ_LOGIN,
    REQ_FORGOT_PASSWORD,
    REQ_LOGOUT,
    REQUEST_DRIVER_LIST,
    REQUEST_DRIVER_ASSIGN,
    REQ_CHANGE_PASSWORD,
    REQ_GET_PROFILE,
    REQ_UPDATE_PROFILE,
    REQ_REGISTER_GCM
}
