/*
 * Defines named colors for the onboarding and search screens as extension properties on Material
 * Colors. Each getter ignores its receiver and returns a fixed constant from the palette file. The
 * result is the same whichever scheme OnboardingTheme installs, dark included.
 */
package com.nordevio.android_container_signupplugin.onboarding.presentation.compose.theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

val Colors.screenBackground: Color
    get() = White
val Colors.onboardingOutlinedTextFieldText: Color
    get() = PrimaryGray800

/**
 * Both input error roles resolve to the same Red500, so they only differ if one is remapped here.
 */
val Colors.onboardingInvalidPhoneNumberInputError: Color
    get() = Red500
val Colors.onboardingInvalidBusinessNameInputError: Color
    get() = Red500
val Colors.onboardingOutlinedTextFieldHint: Color
    get() = PrimaryGray600
/**
 * PrimaryBlue500 backs several roles: focused hint, focused border, step button background, chip
 * selected border and cursor. Changing it in the palette moves all of them together.
 */
val Colors.onboardingOutlinedTextFieldFocusedHint: Color
    get() = PrimaryBlue500
val Colors.onboardingOutlinedTextFieldBorder: Color
    get() = PrimaryGray300
val Colors.onboardingOutlinedTextFieldFocusedBorder: Color
    get() = PrimaryBlue500
val Colors.onboardingStepButtonBackground: Color
    get() = PrimaryBlue500
/**
 * The disabled step button pairs a PrimaryGray100 background with PrimaryGray500 text and arrow.
 * The enabled state uses PrimaryBlue500, White and PrimaryBlue200.
 */
val Colors.onboardingStepButtonBackgroundDisabled: Color
    get() = PrimaryGray100
val Colors.onboardingStepButtonText: Color
    get() = White
val Colors.onboardingStepButtonDisabledText: Color
    get() = PrimaryGray500
val Colors.onboardingStepButtonArrow: Color
    get() = PrimaryBlue200
val Colors.onboardingStepButtonDisabledArrow: Color
    get() = PrimaryGray500
val Colors.onboardingOutlinedTextFieldTrailingIcon: Color
    get() = PrimaryGray600
val Colors.onboardingStepTitleArrow: Color
    get() = PrimaryGray500
val Colors.onboardingChipText: Color
    get() = PrimaryGray800
val Colors.onboardingChipBorder: Color
    get() = PrimaryGray300
val Colors.onboardingChipSelectedBorder: Color
    get() = PrimaryBlue500
val Colors.onboardingChipBackground: Color
    get() = White
val Colors.onboardingChipSelectedBackground: Color
    get() = PrimaryBlue100
/**
 * The search roles draw on two palette entries used nowhere else in these files, DividerLightGray
 * and BackArrowBlack.
 */
val Colors.searchDivider: Color
    get() = DividerLightGray
val Colors.searchBarBackground: Color
    get() = PrimaryGray100
val Colors.searchBarTextFieldCursor: Color
    get() = PrimaryBlue500
val Colors.searchBarBackArrow: Color
    get() = BackArrowBlack
