/*
 * Stand-in for Intercom's Android SDK (see Intercom.java): what the app tells the messenger about
 * its user.
 */
package io.intercom.android.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Every attribute, custom ones included, goes into one unchecked map here, so a custom "email" key
 * replaces withEmail's value; Intercom's builder keeps custom attributes apart and checks their
 * types.
 */
public class UserAttributes {

    private final Map<String, Object> attributes;

    private UserAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public static class Builder {
        private final Map<String, Object> attributes = new HashMap<>();

        public Builder withUserId(String userId) {
            attributes.put("user_id", userId);
            return this;
        }

        public Builder withEmail(String email) {
            attributes.put("email", email);
            return this;
        }

        public Builder withCompany(Company company) {
            attributes.put("company", company);
            return this;
        }

        public Builder withCustomAttribute(String key, Object value) {
            attributes.put(key, value);
            return this;
        }

        public Builder withCustomAttributes(Map<String, ?> customAttributes) {
            attributes.putAll(customAttributes);
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes(attributes);
        }
    }
}
