/*
 * Mutable record of one trusted device with plain accessors and a Lombok toString covering every
 * field. No equals or hashCode is defined, so two instances are equal only when they are the same
 * object.
 */
package com.synorix.api.model;

import com.synorix.api.enums.DeviceType;

import lombok.ToString;

@ToString
public class TrustedDeviceResponse {
    private String id;
    private String userId;
    private String deviceName;
    /**
     * Null until set, since no default is assigned.
     */
    private DeviceType deviceType;
    private String clientId;
    /**
     * lastUsedAt and expiresAt are raw long values whose unit the class does not fix. Both read 0
     * when never set.
     */
    private long lastUsedAt;
    private long expiresAt;
    /**
     * Read through isActive rather than a get-prefixed accessor, and false by default.
     */
    private boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastUsedAt(long lastUsedAt) {
        this.lastUsedAt = lastUsedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public String getClientId() {
        return clientId;
    }

    public long getLastUsedAt() {
        return lastUsedAt;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public boolean isActive() {
        return active;
    }
}
