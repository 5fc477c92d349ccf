/*
 * Declares an empty class with no fields or methods.
 */
package com.obmelin.setmore.util;

public class AppointmentReminder {
}
