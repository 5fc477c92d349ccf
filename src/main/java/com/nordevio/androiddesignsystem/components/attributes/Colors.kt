package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

/**
 * Core color definitions for the design system.
 * 
 * This object contains all color tokens organized by semantic categories,
 * providing consistent color values across the entire application.
 */
object Colors {
    
    /**
     * General purpose colors used throughout the design system
     */
    object General {
        /**
         * Each value is a 0xAARRGGBB literal, and a leading FF byte makes the color fully opaque.
         * The same hex here recurs as separate literals in Text.primary, Icon.primary,
         * Border.tertiary and Background.accent, so editing one leaves the others unchanged.
         */
        val black = Color(0xFF111111)
        val white = Color(0xFFFFFFFF)
    }

    /**
     * Background colors for various UI surfaces and containers
     */
    object Background {
        val canvas = Color(0xFFFFFFFF)
        val canvasSecondary = Color(0xFFFAFAFA)
        val canvasTertiary = Color(0xFFF2F2F2)
        val avatar = Color(0xFFE7E7E7)
        /**
         * Holds the same value as avatar, but each is its own literal and must be changed
         * separately.
         */
        val avatarSecondary = Color(0xFFE7E7E7)
        val positiveSecondary = Color(0xFFEEFCF6)
        val accent = Color(0xFF111111)
        val accentSecondary = Color(0xFFF4F4F4)
        val accentTertiary = Color(0xFFF4F4F4)
        val inverse = Color(0xFF111111)
        val onPrimary = Color(0xFFFFFFFF)
        val primary = Color(0xFFD6DCE0)
        val neutral = Color(0xFFFFFFFF)
        val neutralSecondary = Color(0xFFF4F4F4)
        val neutralTertiary = Color(0xFFDBDBDB)
        val inverseTertiary = Color(0xFF676767)
        val rippleColor = Color(0xFFFAFAFA)
        /**
         * Uses the same value as Text.critical.
         */
        val critical = Color(0xFFC44C44)
        val calendar = Color(0xFFFFFFFF)
        val calendarDisabled = Color(0xFFF0F0F0)
    }

    /**
     * Border colors for outlining elements and creating visual separation
     */
    object Border {
        val primary = Color(0xFFF0F0F0)
        val secondary = Color(0xFFDBDBDB)
        val tertiary = Color(0xFF111111)
        val accent = Color(0xFF111111)
    }
    
    /**
     * Miscellaneous color constants
     */
    object Other {
        /**
         * Alpha byte 0xBA is 186 of 255, about 73% opacity, so content behind this color shows
         * through despite the name.
         */
        val opaque = Color(0xBAFDFDFD)
    }
    
    /**
     * Color definitions for press and interaction states
     */
    object PressState {
        val primary = Color(0xFF8596A3)
        val secondary = Color(0xFF666666)
        val positive = Color(0xFF198057)
    }
    
    /**
     * Text color tokens for different text hierarchy levels and states
     */
    object Text {
        val primary = Color(0xFF111111)
        val secondary = Color(0xFF676767)
        val accent = Color(0xFF111111)
        val critical = Color(0xFFC44C44)
        val positive = Color(0xFF0D442E)
        val tertiary = Color(0xFF9C9C9C)
        /**
         * The uppercase 0X prefix gives the same value as 0xFFFFFFFF.
         */
        val onPrimary = Color(0XFFFFFFFF)
        val disabled = Color(0xFFB2B2B2)
        val inverse = Color(0xFFF0F0F0)
        val inverseSecondary = Color(0xFF586874)
        val link = Color(0xFF1D90F5)
        val linkPressed = Color(0xFF075192)
        val textColor1 = Color(0xFF181818)
        val deleteRed = Color(0xFFDD2727)
    }
    
    /**
     * Icon color tokens for icon hierarchy and states
     */
    object Icon {
        val primary = Color(0xFF111111)
        val secondary = Color(0xFF676767)
    }
    
}
