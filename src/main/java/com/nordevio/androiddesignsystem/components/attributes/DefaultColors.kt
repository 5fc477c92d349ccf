package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.graphics.Color

/**
 * Holds the module's built-in color set as one shared instance. Because this is an object, the
 * palette is built once, the first time either property is read, and every caller gets that same
 * instance. The object is internal, so code outside this module cannot reach these values
 * directly. darkColor refers to the same ColorPalette object as lightColor, not a copy, so any
 * edit to a value below changes both themes. A separate dark theme needs its own ColorPalette
 * built here.
 */
internal object DefaultColors {

    val lightColor = ColorPalette(
        text = TextColors(
            Color(0xFF111111),
            Color(0xFF111111),
            Color(0xFF111111),
            Color(0xFF111111),
            Color(0xFF676767),
            Color(0xFF6F6F71),
            Color(0xFF9C9C9C),
            Color(0xFFB2B2B2),
            Color(0xFFFFFFFF),
            Color(0xFF9C9C9C),
            Color(0xFF57A57A),
            Color(0xFF0D442E),
            Color(0xFFE27E27),
            Color(0xFFCC7C00),
            Color(0xFFFFFFFF),
            Color(0xFFDDDDDD),
            Color(0xFFE27E27),
            Color(0xFF57A57A),
            Color(0xFFC44C44),
            Color(0xFF111111),
            Color(0xFF1D90F5),
            Color(0xFF096CC3),
            Color(0xFF075192),
            Color(0xFFC44C44),
            Color(0xFFFFFFFF),
            Color(0xFF470B0B),
        ),
        icon = IconColors(
            iconDefault = Color(0xFF111111),
            alertWhite = Color(0xFFC44C44),
            default = Color(0xFFFFFFFF),
            primaryBody = Color(0xFFEEEEEE),
            btnIconDefault = Color(0xFF111111),
            iconDefault1 = Color(0xFF676767),
            btnIconResting = Color(0xFF9C9C9C),
            alertWhite1 = Color(0xFF57A57A),
            destructiveIconAlert = Color(0xFF198057),
            primaryTitle = Color(0xFFE27E27),
            splash = Color(0xFFEEEEEE),
            primaryPureWhite = Color(0xFFCE82D7),
        ),
        background = BackgroundColors(
            Color(0xFFFFFFFF),
            Color(0xFFFAFAFA),
            Color(0xFFF2F2F2),
            Color(0xFFFFFFFF),
            Color(0xFFFFFFFF),
            Color(0xFFE5E5E5),
            Color(0xFFC7C7C7),
            Color(0xFFE5E5E5),
            Color(0xFFF0F0F0),
            Color(0xFFF4F4F4),
            Color(0xFFF0F0F0),
            Color(0xFFDBDBDB),
            Color(0xFFDBDBDB),
            Color(0xFFC7C7C7),
            Color(0xFF111111),
            Color(0xFF4D4D4D),
            Color(0xFF707070),
            Color(0xFF323232),
            Color(0xFF676767),
            Color(0xFF5A5A5A),
            Color(0xFF4D4D4D),
            Color(0xFFC44C44),
            Color(0xFFB01C1C),
            Color(0xFF841515),
            Color(0xFFFFECE5),
            Color(0xFFFCEDED),
            Color(0xFFF8D3D3),
            Color(0xFF111111),
            Color(0xFF707070),
            Color(0xFF999999),
            Color(0xFFF4F4F4),
            Color(0xFFF0F0F0),
            Color(0xFFDBDBDB),
            Color(0xFFF4F4F4),
            Color(0xFFF0F0F0),
            Color(0xFFDBDBDB),
            Color(0xFF57A57A),
            Color(0xFF198057),
            Color(0xFF156B48),
            Color(0xFFD4F7E9),
            Color(0xFFD4F7E9),
            Color(0xFFBBF2DC),
            Color(0xFFE27E27),
            Color(0xFFCC7C00),
            Color(0xFF995D00),
            Color(0xFFFDF6ED),
            Color(0xFFE7E7E7),
            Color(0xFFDDDDDD),
            Color(0xFFFFFFFF),
            Color(0xFFF0F0F0),
            Color(0x60111111),
            Color(0xFFE2F3ED),
        ),
        border = BorderColors(
            Color(0xFFDBDBDB),
            Color(0xFFF0F0F0),
            Color(0xFFC7C7C7),
            Color(0xFFDBDBDB),
            Color(0xFF949494),
            Color(0xFF111111),
            Color(0xFF424242),
            Color(0xFF545454),
            Color(0xFFDBDBDB),
            Color(0xFFC44C44),
            Color(0xFFB01C1C),
            Color(0xFF841515),
            Color(0xFF111111),
            Color(0xFF111111),
            Color(0xFF111111),
            Color(0xFFE4E4E4),
        ),
        status = StatusColors(
            success = Color(0xFF57A57A),
            danger = Color(0xFFE27E27),
            masterCard = Color(0xFFC44C44),
            visaDebit = Color(0xFFC7C7C7),
            stealth = Color(0xFFFFFFFF),
            elementVisible = Color(0xFFFFFFFF),
        ),
        decoration = DecorationColors(
            Color(0xFFFFFFFF),
            Color(0xFF1877F2),
            Color(0xFFE4405F),
            Color(0xFF6285FF),
            Color(0xFF1D9BF0),
            Color(0xFF25D366),
            Color(0xFFFF0000),
        ),
        general = GeneralColors(
            white = Color(0xFFFFFFFF),
            black = Color(0xFF111111),
        ),
        pressed = PressStateColors(
            primary = Color(0xFF8596A3),
        ),
        palette = Palette(
            Palette.PaletteTypes(
                primary = Color(0xFFF6F6F6),
                surface = Color(0xFFEFEFEF),
                secondary = Color(0xFFC0C0C0),
                tertiary = Color(0xFFC0C0C0),
                tertiaryDarkest = Color(0xFF202020),
                tertiaryInduction = Color(0xFFFFFFFF),
                primaryInversed = Color(0xFF404040),

                ),
            Palette.PaletteTypes(
                primary = Color(0xFFF6F6F6),
                surface = Color(0xFFE7EBED),
                secondary = Color(0xFF9DAEB6),
                tertiary = Color(0xFF9DAEB6),
                tertiaryDarkest = Color(0xFF202020),
                tertiaryInduction = Color(0xFFFFFFFF),
                primaryInversed = Color(0xFF404040),

                ),
            Palette.PaletteTypes(
                primary = Color(0xFFFEF6F8),
                surface = Color(0xFFFCE6E9),
                secondary = Color(0xFFEA556C),
                tertiary = Color(0xFFEA556C),
                tertiaryDarkest = Color(0xFF421C21),
                tertiaryInduction = Color(0xFFFFFFFF),
                primaryInversed = Color(0xFF68494D),

                ),
            Palette.PaletteTypes(
                primary = Color(0xFFF8E2EF),
                surface = Color(0xFFF3CEE4),
                secondary = Color(0xFFCE3B93),
                tertiary = Color(0xFFCE3B93),
                tertiaryDarkest = Color(0xFF451231),
                tertiaryInduction = Color(0xFFFFFFFF),
                primaryInversed = Color(0xFF6A415A),

                ),
            Palette.PaletteTypes(
                primary = Color(0xFFF9E1D9),
                surface = Color(0xFFF6CEBF),
                secondary = Color(0xFFDA3A00),
                tertiary = Color(0xFFDA3A00),
                tertiaryDarkest = Color(0xFF2D0C00),
                tertiaryInduction = Color(0xFFFFFFFF),
                primaryInversed = Color(0xFF573C33),

                ),
            Palette.PaletteTypes(
                primary = Color(0xFFEEE4DD),
                surface = Color(0xFFE3D2C6),
                secondary = Color(0xFF8E4C1B),
                tertiary = Color(0xFF8E4C1B),
                tertiaryDarkest = Color(0xFF271407),
                tertiaryInduction = Color(0xFFFFFFFF),
                primaryInversed = Color(0xFF524339),

                ),
            Palette.PaletteTypes(
                primary = Color(0xFFFFEDE1),
                surface = Color(0xFFFFE2CC),
                secondary = Color(0xFFFF8A35),
                tertiary = Color(0xFFFF8A35),
                tertiaryDarkest = Color(0xFF351600),
                tertiaryInduction = Color(0xFFFFFFFF),
                primaryInversed = Color(0xFF5D4533),

                ),
            Palette.PaletteTypes(
                primary = Color(0xFFE5E0F3),
                surface = Color(0xFFD3CBEB),
                secondary = Color(0xFF512FB1),
                tertiary = Color(0xFF512FB1),
                tertiaryDarkest = Color(0xFF110837),
                tertiaryInduction = Color(0xFFFFFFFF),
                primaryInversed = Color(0xFF3F375E),

                ),
            Palette.PaletteTypes(
                primary = Color(0xFFFFF7D9),
                surface = Color(0xFFFFF1BF),
                secondary = Color(0xFFFFC700),
                tertiary = Color(0xFFFFC700),
                tertiaryDarkest = Color(0xFF2C2200),
                tertiaryInduction = Color(0xFF111111),
                primaryInversed = Color(0xFF564E33),

                ),
            Palette.PaletteTypes(
                primary = Color(0xFFE2F3ED),
                surface = Color(0xFFCFEBE1),
                secondary = Color(0xFF3EAD85),
                tertiary = Color(0xFF3EAD85),
                tertiaryDarkest = Color(0xFF3B594E),
                tertiaryInduction = Color(0xFFFFFFFF),
                primaryInversed = Color(0xFF3B594E),

                ),
            Palette.PaletteTypes(
                primary = Color(0xFFD9EAEB),
                surface = Color(0xFFBFDBDD),
                secondary = Color(0xFF007178),
                tertiary = Color(0xFF007178),
                tertiaryDarkest = Color(0xFF002022),
                tertiaryInduction = Color(0xFFFFFFFF),
                primaryInversed = Color(0xFF334D4E),

                ),
            Palette.PaletteTypes(
                primary = Color(0xFFE7F3F3),
                surface = Color(0xFFD7EBFD),
                secondary = Color(0xFF5EB0F8),
                tertiary = Color(0xFF5EB0F8),
                tertiaryDarkest = Color(0xFF001D36),
                tertiaryInduction = Color(0xFF111111),
                primaryInversed = Color(0xFF31485C),

                ),
            Palette.PaletteTypes(
                primary = Color(0xFFD9EBFC),
                surface = Color(0xFFBFDEFA),
                secondary = Color(0xFF007CEA),
                tertiary = Color(0xFF1C8BEC),
                tertiaryDarkest = Color(0xFF001F3A),
                tertiaryInduction = Color(0xFFFFFFFF),
                primaryInversed = Color(0xFF334C62),

                )

        ),
        eventColorSet = EventColorSet(
            color1 = EventColors(
                light = Color(0xFFE7F3FE),
                dark = Color(0xFF5EB0F8)
            ),
            color2 = EventColors(
                light = Color(0xFFF9E1D9),
                dark = Color(0xFFDA3A00)
            ),
            color3 = EventColors(
                light = Color(0xFFFFEDE1),
                dark = Color(0xFFFF8A35)
            ),
            color4 = EventColors(
                light = Color(0xFFFFF7D9),
                dark = Color(0xFFFFC700)
            ),
            color5 = EventColors(
                light = Color(0xFFE5E0F3),
                dark = Color(0xFF512FB1)
            ),
            color6 = EventColors(
                light = Color(0xFFD9EBFC),
                dark = Color(0xFF007CEA)
            ),
            color7 = EventColors(
                light = Color(0xFFEEE4DD),
                dark = Color(0xFF8E4C1B)
            ),
            color8 = EventColors(
                light = Color(0xFFF6F6F6),
                dark = Color(0xFFC0C0C0)
            ),
            color9 = EventColors(
                light = Color(0xFFD9EAEB),
                dark = Color(0xFF007178)
            ),
            color10 = EventColors(
                light = Color(0xFFE2F3ED),
                dark = Color(0xFF3EAD85)
            ),
        ),
    )

    // The dark theme currently reuses the light palette.
    val darkColor = lightColor
}
