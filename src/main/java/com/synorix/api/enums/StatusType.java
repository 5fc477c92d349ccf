/*
 * Two-state active or inactive flag.
 */
package com.synorix.api.enums;

public enum StatusType {
    ACTIVE, INACTIVE
}
