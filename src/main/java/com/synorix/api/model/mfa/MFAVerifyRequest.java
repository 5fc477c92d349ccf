package com.synorix.api.model.mfa;

/**
 * Carries a single saveTrustedDevice flag through a plain setter and getter; it defaults to false.
 */
public class MFAVerifyRequest {
    private boolean saveTrustedDevice;

    public void setSaveTrustedDevice(boolean saveTrustedDevice) {
        this.saveTrustedDevice = saveTrustedDevice;
    }

    public boolean isSaveTrustedDevice() {
        return saveTrustedDevice;
    }

}
