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
         * The same hex here recurs as separate literals in Text.Primary, Icon.Primary,
         * Border.Tertiary and Background.Accent, so editing one leaves the others unchanged.
         */
        val Black = Color(0xFF111111)
        val White = Color(0xFFFFFFFF)
    }

    /**
     * Background colors for various UI surfaces and containers
     */
    object Background {
        val Canvas = Color(0xFFFFFFFF)
        val CanvasSecondary = Color(0xFFFAFAFA)
        val CanvasTertiary = Color(0xFFF2F2F2)
        val Avatar = Color(0xFFE7E7E7)
        /**
         * Holds the same value as Avatar, but each is its own literal and must be changed
         * separately.
         */
        val AvatarSecondary = Color(0xFFE7E7E7)
        val PositiveSecondary = Color(0xFFEEFCF6)
        val Accent = Color(0xFF111111)
        val AccentSecondary = Color(0xFFF4F4F4)
        val AccentTertiary = Color(0xFFF4F4F4)
        val Inverse = Color(0xFF111111)
        val OnPrimary = Color(0xFFFFFFFF)
        val Primary = Color(0xFFD6DCE0)
        val Neutral = Color(0xFFFFFFFF)
        val NeutralSecondary = Color(0xFFF4F4F4)
        val NeutralTertiary = Color(0xFFDBDBDB)
        val InverseTertiary = Color(0xFF676767)
        val RippleColor = Color(0xFFFAFAFA)
        /**
         * Uses the same value as Text.Critical.
         */
        val Critical = Color(0xFFC44C44)
        val Calendar = Color(0xFFFFFFFF)
        val CalendarDisabled = Color(0xFFF0F0F0)
    }

    /**
     * Border colors for outlining elements and creating visual separation
     */
    object Border {
        val Primary = Color(0xFFF0F0F0)
        val Secondary = Color(0xFFDBDBDB)
        val Tertiary = Color(0xFF111111)
        val Accent = Color(0xFF111111)
    }
    
    /**
     * Miscellaneous color constants
     */
    object Other {
        /**
         * Alpha byte 0xBA is 186 of 255, about 73% opacity, so content behind this color shows
         * through despite the name.
         */
        val Opaque = Color(0xBAFDFDFD)
    }
    
    /**
     * Color definitions for press and interaction states
     */
    object PressState {
        val Primary = Color(0xFF8596A3)
        val Secondary = Color(0xFF666666)
        val Positive = Color(0xFF198057)
    }
    
    /**
     * Text color tokens for different text hierarchy levels and states
     */
    object Text {
        val Primary = Color(0xFF111111)
        val Secondary = Color(0xFF676767)
        val Accent = Color(0xFF111111)
        val Critical = Color(0xFFC44C44)
        val Positive = Color(0xFF0D442E)
        val Tertiary = Color(0xFF9C9C9C)
        /**
         * The uppercase 0X prefix gives the same value as 0xFFFFFFFF.
         */
        val OnPrimary = Color(0XFFFFFFFF)
        val Disabled = Color(0xFFB2B2B2)
        val Inverse = Color(0xFFF0F0F0)
        val InverseSecondary = Color(0xFF586874)
        val Link = Color(0xFF1D90F5)
        val LinkPressed = Color(0xFF075192)
        val TextColor1 = Color(0xFF181818)
        val DeleteRed = Color(0xFFDD2727)
    }
    
    /**
     * Icon color tokens for icon hierarchy and states
     */
    object Icon {
        val Primary = Color(0xFF111111)
        val Secondary = Color(0xFF676767)
    }
    
}
