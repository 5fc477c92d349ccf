/*
 * Declares private string constants equal to the type values used by ActivityType entries. Being
 * private, they are visible only inside this file, whose JVM class name is set explicitly.
 */
@file:JvmName("ActivityDomainDataKt")

package com.nordevio.activity.domain.models

private const val customerType = "CUSTOMER"
private const val staffType = "Staff"
private const val serviceType = "Service"
private const val classType = "Class"
private const val sessionType = "ClassSession"
private const val appointmentType = "Appointment"
private const val eventType = "Event"
private const val integrationType = "INTEGRATION"
private const val paymentSettingType = "Payment"
private const val paymentChargeType = "Charge"
private const val refundType = "Refund"
