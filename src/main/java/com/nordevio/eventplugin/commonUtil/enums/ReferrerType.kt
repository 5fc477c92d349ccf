/*
 * Whether the referrer is a provider or a consumer.
 */
package com.nordevio.eventplugin.commonUtil.enums

internal enum class ReferrerType { PROVIDER, CONSUMER }
