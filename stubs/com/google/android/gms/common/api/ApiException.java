package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ApiException: a failed call, its message led by the
 * service's status code.
 */
public class ApiException extends Exception {
    public ApiException(int statusCode, String statusMessage) {
        super(statusCode + ": " + statusMessage);
    }
}
