/*
 * Stand-in for Intercom's Android SDK (see ../Intercom.java): the user an app identifies to the
 * messenger.
 */
package io.intercom.android.sdk.identity;

public class Registration {

    private String userId;

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    private io.intercom.android.sdk.UserAttributes userAttributes;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserAttributes(io.intercom.android.sdk.UserAttributes userAttributes) {
        this.userAttributes = userAttributes;
        return this;
    }
}
