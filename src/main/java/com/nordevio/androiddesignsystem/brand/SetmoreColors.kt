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
        textColors = TextColors(
            primaryText = Color(4279308561),
            multicolorPrimary = Color(4279308561),
            defaultPrimaryText = Color(4279308561),
            whiteFixedText = Color(4279308561),
            secondaryText = Color(4284966759),
            secondaryText2 = Color(4285493105),
            tertiaryText = Color(4288453788),
            tertiaryText2 = Color(4289901234),
            selectedPrimaryText = Color(4294967295),
            disabledText = Color(4288453788),
            multicolorSecondary = Color(4283934074),
            multicolorTertiary = Color(4279059502),
            primaryLink = Color(4293033511),
            errorText = Color(4291591168),
            pinkFixed = Color(4294967295),
            defaultBlue = Color(4292730333),
            secondaryLink = Color(4293033511),
            secondaryLink2 = Color(4283934074),
            disableLightPink = Color(4291054660),
            disableLightPink2 = Color(4279308561),
            deepPurple = Color(4280127733),
            deepPurple2 = Color(4278807747),
            deepBlue = Color(4278669714),
            blueBold = Color(4291054660),
            whiteHighContrast = Color(4294967295),
            softCyan = Color(4282845963),
        ),
        iconColors = IconColors(
            primaryIcon = Color(4279308561),
            primaryIcon2 = Color(4291054660),
            selectedIcon = Color(4294967295),
            darkIcon = Color(4293848814),
            tertiaryIcon = Color(4279308561),
            inActive = Color(4284966759),
            disabledIcon = Color(4288453788),
            secondaryIcon = Color(4283934074),
            multicolorSecondary = Color(4279861335),
            defaultBlue = Color(4293033511),
            customIcon = Color(4293848814),
            alternateIcon = Color(4291723991),
        ),
        backgroundColors = BackgroundColors(
            appBg = Color(4294967295),
            backgroundLightPink = Color(4294638330),
            containerSecondary = Color(4294111986),
            containerPrimary = Color(4294967295),
            tertiaryContainerBg = Color(4294967295),
            info = Color(4293256677),
            success = Color(4291282887),
            error = Color(4293256677),
            highlightFreeSlot = Color(4293980400),
            highlightBreaks = Color(4294243572),
            highlightFullySelected = Color(4293980400),
            highlightFullySelectedHover = Color(4292598747),
            highlightFullySelectedPressed = Color(4292598747),
            highlightPartiallySelected = Color(4291282887),
            multicolorPrimary = Color(4279308561),
            multicolorSecondary = Color(4283256141),
            multicolorTertiary = Color(4285558896),
            specialPrimary = Color(4281479730),
            specialSecondary = Color(4284966759),
            specialTertiary = Color(4284111450),
            specialQuaternary = Color(4283256141),
            success2 = Color(4291054660),
            selectedSuccessText = Color(4289731612),
            selectedSecondaryWarning = Color(4286846229),
            service = Color(4294962405),
            serviceHighlight = Color(4294766061),
            blog = Color(4294497235),
            headerColor = Color(4279308561),
            monthColor1 = Color(4285558896),
            monthColor2 = Color(4288256409),
            monthColor3 = Color(4294243572),
            monthColor4 = Color(4293980400),
            monthColor5 = Color(4292598747),
            monthColor6 = Color(4294243572),
            monthColor7 = Color(4293980400),
            monthColor8 = Color(4292598747),
            performanceDarkPrimary = Color(4283934074),
            performanceDarkSecondary = Color(4279861335),
            performanceDarkTertiary = Color(4279593800),
            calendarDarkPrimary1 = Color(4292147177),
            calendarDarkPrimary2 = Color(4292147177),
            calendarDarkSecondary = Color(4290507484),
            calendarDarkTertiary = Color(4293033511),
            calendarDarkQuaternary = Color(4291591168),
            calendarDarkQuinary = Color(4288240896),
            calendarTransparent = Color(4294833901),
            teamMemberOthersInitialBg = Color(4293388263),
            formBorder = Color(4292730333),
            cardShadow = Color(4294967295),
            hoverWave = Color(4293980400),
            formDivider = Color(1611731217),
            swipThumbDisabled = Color(4293063661),
        ),
        borderColors = BorderColors(
            moreBg = Color(4292598747),
            micBtnRecord = Color(4293980400),
            searchTileBorder = Color(4291282887),
            holidayTile = Color(4292598747),
            information = Color(4287927444),
            borderColor1 = Color(4279308561),
            borderColor2 = Color(4282532418),
            borderColor3 = Color(4283716692),
            teamColor3 = Color(4292598747),
            inboxSchedulerBorder = Color(4291054660),
            selectedSuccessStrongText = Color(4289731612),
            selectedSecondaryStrongWarning = Color(4286846229),
            specialColor1 = Color(4279308561),
            specialColor2 = Color(4279308561),
            specialColor3 = Color(4279308561),
            itemBorder = Color(4293190884),
        ),
        statusColors = StatusColors(
            success = Color(4283934074),
            information = Color(4293033511),
            warning = Color(4291054660),
            error = Color(4291282887),
            textHighContrast = Color(4294967295),
            scheduler = Color(4294967295),
        ),
        decorationColors = DecorationColors(
            decoration = Color(4294967295),
            month = Color(4279793650),
            service = Color(4293148767),
            apc = Color(4284646911),
            apcSelected = Color(4280130544),
            form = Color(4280669030),
            formSelected = Color(4294901760),
        ),
        generalColors = GeneralColors(
            white = Color(4294967295),
            defaultBlue = Color(4279308561),
        ),
        pressStateColors = PressStateColors(
            defaultBlue = Color(4286944931),
        ),
        palette = Palette(
            none = Palette.PaletteTypes(
                primary = Color(4294375158),
                primaryHoverState = Color(4293914607),
                primaryPressedState = Color(4290822336),
                primaryDefaultColor = Color(4290822336),
                secondaryBackground = Color(4280295456),
                secondaryText = Color(4294967295),
                tertiaryBackground = Color(4282400832),
            ),
            dayWeek = Palette.PaletteTypes(
                primary = Color(4294375158),
                primaryHoverState = Color(4293389293),
                primaryPressedState = Color(4288523958),
                primaryDefaultColor = Color(4288523958),
                secondaryBackground = Color(4280295456),
                secondaryText = Color(4294967295),
                tertiaryBackground = Color(4282400832),
            ),
            materialColors = Palette.PaletteTypes(
                primary = Color(4294899448),
                primaryHoverState = Color(4294764265),
                primaryPressedState = Color(4293547372),
                primaryDefaultColor = Color(4293547372),
                secondaryBackground = Color(4282522657),
                secondaryText = Color(4294967295),
                tertiaryBackground = Color(4285024589),
            ),
            googleCalendar = Palette.PaletteTypes(
                primary = Color(4294501103),
                primaryHoverState = Color(4294168292),
                primaryPressedState = Color(4291705747),
                primaryDefaultColor = Color(4291705747),
                secondaryBackground = Color(4282716721),
                secondaryText = Color(4294967295),
                tertiaryBackground = Color(4285153626),
            ),
            litePink = Palette.PaletteTypes(
                primary = Color(4294566361),
                primaryHoverState = Color(4294364863),
                primaryPressedState = Color(4292491776),
                primaryDefaultColor = Color(4292491776),
                secondaryBackground = Color(4281142272),
                secondaryText = Color(4294967295),
                tertiaryBackground = Color(4283907123),
            ),
            liteOrange = Palette.PaletteTypes(
                primary = Color(4293846237),
                primaryHoverState = Color(4293120710),
                primaryPressedState = Color(4287515675),
                primaryDefaultColor = Color(4287515675),
                secondaryBackground = Color(4280751111),
                secondaryText = Color(4294967295),
                tertiaryBackground = Color(4283581241),
            ),
            litePurple = Palette.PaletteTypes(
                primary = Color(4294962657),
                primaryHoverState = Color(4294959820),
                primaryPressedState = Color(4294937141),
                primaryDefaultColor = Color(4294937141),
                secondaryBackground = Color(4281669120),
                secondaryText = Color(4294967295),
                tertiaryBackground = Color(4284302643),
            ),
            liteBlue = Palette.PaletteTypes(
                primary = Color(4293255411),
                primaryHoverState = Color(4292070379),
                primaryPressedState = Color(4283510705),
                primaryDefaultColor = Color(4283510705),
                secondaryBackground = Color(4279306295),
                secondaryText = Color(4294967295),
                tertiaryBackground = Color(4282333022),
            ),
            liteGreen = Palette.PaletteTypes(
                primary = Color(4294965209),
                primaryHoverState = Color(4294963647),
                primaryPressedState = Color(4294952704),
                primaryDefaultColor = Color(4294952704),
                secondaryBackground = Color(4281082368),
                secondaryText = Color(4279308561),
                tertiaryBackground = Color(4283846195),
            ),
            liteTeal = Palette.PaletteTypes(
                primary = Color(4293063661),
                primaryHoverState = Color(4291816417),
                primaryPressedState = Color(4282297733),
                primaryDefaultColor = Color(4282297733),
                secondaryBackground = Color(4282079566),
                secondaryText = Color(4294967295),
                tertiaryBackground = Color(4282079566),
            ),
            liteIndigo = Palette.PaletteTypes(
                primary = Color(4292471531),
                primaryHoverState = Color(4290763741),
                primaryPressedState = Color(4278219128),
                primaryDefaultColor = Color(4278219128),
                secondaryBackground = Color(4278198306),
                secondaryText = Color(4294967295),
                tertiaryBackground = Color(4281552206),
            ),
            liteLime = Palette.PaletteTypes(
                primary = Color(4293391347),
                primaryHoverState = Color(4292340733),
                primaryPressedState = Color(4284395768),
                primaryDefaultColor = Color(4284395768),
                secondaryBackground = Color(4278197558),
                secondaryText = Color(4279308561),
                tertiaryBackground = Color(4281419868),
            ),
            liteDefault = Palette.PaletteTypes(
                primary = Color(4292471804),
                primaryHoverState = Color(4290764538),
                primaryPressedState = Color(4278222058),
                primaryDefaultColor = Color(4280060908),
                secondaryBackground = Color(4278198074),
                secondaryText = Color(4294967295),
                tertiaryBackground = Color(4281551970),
            ),
        ),
        eventColorSet = EventColorSet(
            squareColor1 = EventColors(
                primaryText = Color(4293391358),
                cardColor = Color(4284395768),
            ),
            squareColor2 = EventColors(
                primaryText = Color(4294566361),
                cardColor = Color(4292491776),
            ),
            squareColor3 = EventColors(
                primaryText = Color(4294962657),
                cardColor = Color(4294937141),
            ),
            squareColor4 = EventColors(
                primaryText = Color(4294965209),
                cardColor = Color(4294952704),
            ),
            squareColor5 = EventColors(
                primaryText = Color(4293255411),
                cardColor = Color(4283510705),
            ),
            squareColor6 = EventColors(
                primaryText = Color(4292471804),
                cardColor = Color(4278222058),
            ),
            squareColor7 = EventColors(
                primaryText = Color(4293846237),
                cardColor = Color(4287515675),
            ),
            squareColor8 = EventColors(
                primaryText = Color(4294375158),
                cardColor = Color(4290822336),
            ),
            squareColor9 = EventColors(
                primaryText = Color(4292471531),
                cardColor = Color(4278219128),
            ),
            squareColor10 = EventColors(
                primaryText = Color(4293063661),
                cardColor = Color(4282297733),
            ),
        ),
    )
    /**
     * This points at the same ColorPalette instance as lightColor rather than a copy, so the dark
     * theme shows exactly the light theme's values and darkColor === lightColor holds. Any edit to
     * the arguments passed into lightColor above also changes what dark theme users see. Giving
     * dark mode its own colors needs a separate ColorPalette built here.
     */
    val darkColor = lightColor
}
