package com.nordevio.androiddesignsystem.components.attributes

/**
 * A data class that represents the complete color palette for the design system.
 *
 * This class aggregates all color sets used in the design system, providing access to
 * colors organized by their functional purpose (text, icons, backgrounds, borders, etc.).
 *
 * @property text Colors for text elements
 * @property icon Colors for icons
 * @property background Colors for backgrounds and surfaces
 * @property border Colors for borders
 * @property status Colors for status indicators
 * @property decoration Colors for decorative elements
 * @property general General purpose colors
 * @property pressState Colors for press states of interactive elements
 * @property paletteColors Colors from the base palette
 * @property eventColorSet Colors for event styling
 */
data class ColorPalette(
    val text: TextColors,
    val icon: IconColors,
    val background: BackgroundColors,
    val border: BorderColors,
    val status: StatusColors,
    val decoration: DecorationColors,
    val general: GeneralColors,
    val pressState: PressStateColors,
    val paletteColors: Palette,
    val eventColorSet: EventColorSet
)
