/*
 * Calls PaymentInputValidator's checks directly with boundary strings.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules an amount typed for a quick payment or a charge must meet. */
class PaymentInputValidatorTest {

    @Test
    fun amountTakesAtMostEightDigitsAndOneDot() {
        // At most eight characters in all, digits with at most one dot. "1234567." fits,
        // "12345678." is one character too many, and a leading dot is rejected.
        assertTrue(PaymentInputValidator.isValidAmount("12345678"))
        assertTrue(PaymentInputValidator.isValidAmount("1234567."))
        assertFalse(PaymentInputValidator.isValidAmount("12345678."))
        assertFalse(PaymentInputValidator.isValidAmount("123456789"))
        assertFalse(PaymentInputValidator.isValidAmount("1.2.3"))
        assertFalse(PaymentInputValidator.isValidAmount(".5"))
    }

    @Test
    fun zeroIsNotAnAmountToCharge() {
        // Empty text counts as zero.
        assertFalse(PaymentInputValidator.isNonZeroAmount(""))
        assertFalse(PaymentInputValidator.isNonZeroAmount("0.00"))
        assertTrue(PaymentInputValidator.isNonZeroAmount("0.01"))
    }

    @Test
    fun valueHasFiveIntegerDigitsTwoDecimalsAndNoLeadingZero() {
        // Empty text passes. A value allows up to five integer digits and two decimals, and a
        // leading zero only before a dot.
        assertTrue(PaymentInputValidator.isValidNumber(""))
        assertTrue(PaymentInputValidator.isValidNumber("99999.99"))
        assertTrue(PaymentInputValidator.isValidNumber("0.5"))
        assertFalse(PaymentInputValidator.isValidNumber("05"))
        assertFalse(PaymentInputValidator.isValidNumber("100000"))
        assertFalse(PaymentInputValidator.isValidNumber("1.234"))
    }

    @Test
    fun percentageAboveHundredIsInvalid() {
        // Only values above 100 are flagged; text that is not a number is not flagged.
        assertTrue(PaymentInputValidator.isPercentageInvalid("100.5"))
        assertFalse(PaymentInputValidator.isPercentageInvalid("100"))
        assertFalse(PaymentInputValidator.isPercentageInvalid("abc"))
    }
}
