/*
 * Enumerates the client device kinds the code distinguishes, four in all.
 */
package com.synorix.api.enums;

public enum DeviceType {
    BROWSER,
    DESKTOP,
    ANDROID,
    IOS;
}
