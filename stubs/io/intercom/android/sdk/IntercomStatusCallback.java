/*
 * Stand-in for Intercom's Android SDK (see Intercom.java): the result of a messenger login.
 */
package io.intercom.android.sdk;

public interface IntercomStatusCallback {
    void onSuccess();

    void onFailure(IntercomError intercomError);
}
