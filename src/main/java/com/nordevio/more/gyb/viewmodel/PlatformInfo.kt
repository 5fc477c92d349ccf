/*
 * Immutable platform name and version pair, held by ConfigPayload as its os field.
 */
package com.nordevio.more.gyb.viewmodel

data class PlatformInfo(val platform: String, val version: String)
