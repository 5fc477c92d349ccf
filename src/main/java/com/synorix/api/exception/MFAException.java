/*
 * Checked exception signalling that a login needs multi-factor completion, optionally carrying the
 * session to continue it.
 */
package com.synorix.api.exception;

import com.synorix.api.model.mfa.MFASession;

public class MFAException extends Exception {
    private MFASession mfaSession;

    public MFAException(String message) {
        super(message);
    }

    public MFAException(MFASession mfaSession){
        super("MFA Required!");
        this.mfaSession = mfaSession;
    }

    /**
     * Null when the exception was built from a message alone.
     */
    public MFASession getMfaSession() {
        return mfaSession;
    }
}
