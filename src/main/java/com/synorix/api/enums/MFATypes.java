/*
 * Lists multi-factor methods; email is the only one defined.
 */
package com.synorix.api.enums;

public enum MFATypes {
    EMAIL
}
