/*
 * Builds one ColorPalette for the SETMORE brand from literal Compose colors, and each Long is
 * passed to Color as a packed ARGB value. The palette is created once, when SetmoreColors is first
 * accessed, and that same instance is shared by every caller. Each group constructor takes its
 * colors by position, so inserting, removing or reordering a literal shifts the role of every
 * later argument in that group. The Palette group holds 13 PaletteTypes of seven colors each. Each
 * of the 10 EventColors repeats the first and third colors of one PaletteTypes entry; for example,
 * the first EventColors equals the first and third values of the twelfth entry. These repeats are
 * separate literals, so changing a palette color leaves its event pair unchanged.
 */
package com.nordevio.androiddesignsystem.brand

import androidx.compose.ui.graphics.Color
import com.nordevio.androiddesignsystem.components.attributes.BackgroundColors
import com.nordevio.androiddesignsystem.components.attributes.BorderColors
import com.nordevio.androiddesignsystem.components.attributes.ColorPalette
import com.nordevio.androiddesignsystem.components.attributes.DecorationColors
import com.nordevio.androiddesignsystem.components.attributes.EventColorSet
import com.nordevio.androiddesignsystem.components.attributes.EventColors
import com.nordevio.androiddesignsystem.components.attributes.GeneralColors
import com.nordevio.androiddesignsystem.components.attributes.IconColors
import com.nordevio.androiddesignsystem.components.attributes.Palette
import com.nordevio.androiddesignsystem.components.attributes.PressStateColors
import com.nordevio.androiddesignsystem.components.attributes.StatusColors
import com.nordevio.androiddesignsystem.components.attributes.TextColors

/**
 * Color configuration for the [Brand.SETMORE] brand.
 *
 * Color Categories:
 * - Text Colors
 * - Icon Colors
 * - Background Colors
 * - Border Colors
 * - Status Colors
 * - Decoration Colors
 * - General Colors
 * - Press State Colors
 * - Palette: 13 palette configurations
 * - Event Color Set
 *
 * Usage:
 * ```
 * SetmoreColors.lightColor // For light theme
 * SetmoreColors.darkColor  // For dark theme (currently same as light)
 * ```
 *
 * @see ColorPalette
 */
object SetmoreColors {
    /**
     * Light theme color palette for this brand.
     */
    val lightColor = ColorPalette(
        TextColors(
            Color(4279308561),
            Color(4279308561),
            Color(4279308561),
            Color(4279308561),
            Color(4284966759),
            Color(4285493105),
            Color(4288453788),
            Color(4289901234),
            Color(4294967295),
            Color(4288453788),
            Color(4283934074),
            Color(4279059502),
            Color(4293033511),
            Color(4291591168),
            Color(4294967295),
            Color(4292730333),
            Color(4293033511),
            Color(4283934074),
            Color(4291054660),
            Color(4279308561),
            Color(4280127733),
            Color(4278807747),
            Color(4278669714),
            Color(4291054660),
            Color(4294967295),
            Color(4282845963),
        ),
        IconColors(
            Color(4279308561),
            Color(4291054660),
            Color(4294967295),
            Color(4293848814),
            Color(4279308561),
            Color(4284966759),
            Color(4288453788),
            Color(4283934074),
            Color(4279861335),
            Color(4293033511),
            Color(4293848814),
            Color(4291723991),
        ),
        BackgroundColors(
            Color(4294967295),
            Color(4294638330),
            Color(4294111986),
            Color(4294967295),
            Color(4294967295),
            Color(4293256677),
            Color(4291282887),
            Color(4293256677),
            Color(4293980400),
            Color(4294243572),
            Color(4293980400),
            Color(4292598747),
            Color(4292598747),
            Color(4291282887),
            Color(4279308561),
            Color(4283256141),
            Color(4285558896),
            Color(4281479730),
            Color(4284966759),
            Color(4284111450),
            Color(4283256141),
            Color(4291054660),
            Color(4289731612),
            Color(4286846229),
            Color(4294962405),
            Color(4294766061),
            Color(4294497235),
            Color(4279308561),
            Color(4285558896),
            Color(4288256409),
            Color(4294243572),
            Color(4293980400),
            Color(4292598747),
            Color(4294243572),
            Color(4293980400),
            Color(4292598747),
            Color(4283934074),
            Color(4279861335),
            Color(4279593800),
            Color(4292147177),
            Color(4292147177),
            Color(4290507484),
            Color(4293033511),
            Color(4291591168),
            Color(4288240896),
            Color(4294833901),
            Color(4293388263),
            Color(4292730333),
            Color(4294967295),
            Color(4293980400),
            Color(1611731217),
            Color(4293063661),
        ),
        BorderColors(
            Color(4292598747),
            Color(4293980400),
            Color(4291282887),
            Color(4292598747),
            Color(4287927444),
            Color(4279308561),
            Color(4282532418),
            Color(4283716692),
            Color(4292598747),
            Color(4291054660),
            Color(4289731612),
            Color(4286846229),
            Color(4279308561),
            Color(4279308561),
            Color(4279308561),
            Color(4293190884),
        ),
        StatusColors(
            Color(4283934074),
            Color(4293033511),
            Color(4291054660),
            Color(4291282887),
            Color(4294967295),
            Color(4294967295),
        ),
        DecorationColors(
            Color(4294967295),
            Color(4279793650),
            Color(4293148767),
            Color(4284646911),
            Color(4280130544),
            Color(4280669030),
            Color(4294901760),
        ),
        GeneralColors(
            Color(4294967295),
            Color(4279308561),
        ),
        PressStateColors(
            Color(4286944931),
        ),
        Palette(
            Palette.PaletteTypes(
                Color(4294375158),
                Color(4293914607),
                Color(4290822336),
                Color(4290822336),
                Color(4280295456),
                Color(4294967295),
                Color(4282400832),
            ),
            Palette.PaletteTypes(
                Color(4294375158),
                Color(4293389293),
                Color(4288523958),
                Color(4288523958),
                Color(4280295456),
                Color(4294967295),
                Color(4282400832),
            ),
            Palette.PaletteTypes(
                Color(4294899448),
                Color(4294764265),
                Color(4293547372),
                Color(4293547372),
                Color(4282522657),
                Color(4294967295),
                Color(4285024589),
            ),
            Palette.PaletteTypes(
                Color(4294501103),
                Color(4294168292),
                Color(4291705747),
                Color(4291705747),
                Color(4282716721),
                Color(4294967295),
                Color(4285153626),
            ),
            Palette.PaletteTypes(
                Color(4294566361),
                Color(4294364863),
                Color(4292491776),
                Color(4292491776),
                Color(4281142272),
                Color(4294967295),
                Color(4283907123),
            ),
            Palette.PaletteTypes(
                Color(4293846237),
                Color(4293120710),
                Color(4287515675),
                Color(4287515675),
                Color(4280751111),
                Color(4294967295),
                Color(4283581241),
            ),
            Palette.PaletteTypes(
                Color(4294962657),
                Color(4294959820),
                Color(4294937141),
                Color(4294937141),
                Color(4281669120),
                Color(4294967295),
                Color(4284302643),
            ),
            Palette.PaletteTypes(
                Color(4293255411),
                Color(4292070379),
                Color(4283510705),
                Color(4283510705),
                Color(4279306295),
                Color(4294967295),
                Color(4282333022),
            ),
            Palette.PaletteTypes(
                Color(4294965209),
                Color(4294963647),
                Color(4294952704),
                Color(4294952704),
                Color(4281082368),
                Color(4279308561),
                Color(4283846195),
            ),
            Palette.PaletteTypes(
                Color(4293063661),
                Color(4291816417),
                Color(4282297733),
                Color(4282297733),
                Color(4282079566),
                Color(4294967295),
                Color(4282079566),
            ),
            Palette.PaletteTypes(
                Color(4292471531),
                Color(4290763741),
                Color(4278219128),
                Color(4278219128),
                Color(4278198306),
                Color(4294967295),
                Color(4281552206),
            ),
            Palette.PaletteTypes(
                Color(4293391358),
                Color(4292340733),
                Color(4284395768),
                Color(4284395768),
                Color(4278197558),
                Color(4279308561),
                Color(4281419868),
            ),
            Palette.PaletteTypes(
                Color(4292471804),
                Color(4290764538),
                Color(4278222058),
                Color(4280060908),
                Color(4278198074),
                Color(4294967295),
                Color(4281551970),
            ),
        ),
        EventColorSet(
            EventColors(
                Color(4293391358),
                Color(4284395768),
            ),
            EventColors(
                Color(4294566361),
                Color(4292491776),
            ),
            EventColors(
                Color(4294962657),
                Color(4294937141),
            ),
            EventColors(
                Color(4294965209),
                Color(4294952704),
            ),
            EventColors(
                Color(4293255411),
                Color(4283510705),
            ),
            EventColors(
                Color(4292471804),
                Color(4278222058),
            ),
            EventColors(
                Color(4293846237),
                Color(4287515675),
            ),
            EventColors(
                Color(4294375158),
                Color(4290822336),
            ),
            EventColors(
                Color(4292471531),
                Color(4278219128),
            ),
            EventColors(
                Color(4293063661),
                Color(4282297733),
            ),
        ),
    )
    /**
     * darkColor refers to the very same ColorPalette object as lightColor, not a copy, so
     * darkColor === lightColor holds and any theme that reads darkColor renders the light values.
     * A distinct dark scheme would need its own ColorPalette built in this place. The property
     * must stay below lightColor because object properties are initialized from top to bottom, and
     * lightColor has to hold its value when this initializer reads it.
     */
    val darkColor = lightColor
}
