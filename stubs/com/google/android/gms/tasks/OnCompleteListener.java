package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' task listener, which needs the Play services on a device.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
