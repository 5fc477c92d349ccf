package com.synorix.api.enums;

/**
 * Whether the consent screen is shown again ("force") or only when needed ("auto"); sent as
 * approval_prompt and social_prompt of the authorization URL.
 */
public enum OauthApprovalPrompt {
    AUTO("auto"), FORCE("force");

    private final String value;

    OauthApprovalPrompt(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
