package com.nordevio.twofactorenforcement;

/**
 * Resource ids for the two factor enforcement module.
 */
public final class R {
    /**
     * Private constructor for R class.
     */
    private R() {}

    /**
     * Drawable resources.
     */
    public static final class drawable {
        /**
         * Resource Id for the banner.
         */
        public static int banner = 2131230889;
        /**
         * Resource Id for the banner tablet.
         */
        public static int banner_tablet = 2131230890;

        /**
         * Private constructor for resources.
         */
        private drawable() {}
    }

    /**
     * R class for IDs.
     */
    public static final class id {
        /**
         * Resource id for two factor enforcement bottom sheet fragment.
         */
        public static int twoFactorEnforcementBottomSheetFragment = 2131363365;
        /**
         * Destination id for deeplink to two factor enforcement bottom sheet fragment.
         */
        public static int twoFactorEnforcementBottomSheetFragment_deeplink = 2131363366;
        /**
         * Resource id for dialog fragment.
         */
        public static int twoFactorEnforcementDialogFragment = 2131363367;
        /**
         * Destination id for deeplink to dialog fragment.
         */
        public static int twoFactorEnforcementDialogFragment_deeplink = 2131363368;
        /**
         * Destination id for deeplink to two factor enforcement nav graph.
         */
        public static int twoFactorEnforcementNav_deeplink = 2131363369;
        /**
         * Resource id for two factor enforcement navigation graph.
         */
        public static int two_factor_enforcement_navigation = 2131363370;

        /**
         * Private constructor for IDs.
         */
        private id() {}
    }

    /**
     * R class for navigation.
     */
    public static final class navigation {
        /**
         * The resource id for two factor enforcement navigation graph.
         */
        public static int two_factor_enforcement_navigation = 2131820570;

        /**
         * Private constructor for resources.
         */
        private navigation() {}
    }

    /**
     * R class for string resources.
     */
    public static final class string {
        /**
         * Resource id for the two factor enforcement bottom description.
         */
        public static int two_factor_enforcement_bottom_description = 2132020835;
        /**
         * Resource id for the two factor enforcement got it message.
         */
        public static int two_factor_enforcement_got_it = 2132020836;
        /**
         * Resource id for the two factor enforcement learn more message.
         */
        public static int two_factor_enforcement_learn_more = 2132020837;
        /**
         * Resource id for the two factor enforcement middle description, part one.
         */
        public static int two_factor_enforcement_middle_description_part_1 = 2132020838;
        /**
         * Resource id for the two factor enforcement middle description, part two.
         */
        public static int two_factor_enforcement_middle_description_part_2 = 2132020839;
        /**
         * Resource id for the two factor enforcement title.
         */
        public static int two_factor_enforcement_title = 2132020840;
        /**
         * Resource id for the two factor enforcement top description.
         */
        public static int two_factor_enforcement_top_description = 2132020841;

        /**
         * Private constructor for string resources.
         */
        private string() {}
    }

    /**
     * R class for styles.
     */
    public static final class style {
        /**
         * The style id for the dialog shape appearance overlay.
         */
        public static int ShapeAppearanceOverlay_Dialog = 2132083190;
        /**
         * The style id for the bottom sheet dialog theme overlay.
         */
        public static int ThemeOverlay_BottomSheetDialog = 2132083541;
        /**
         * The style id for bottom sheet.
         */
        public static int Widget_BottomSheet = 2132083733;

        /**
         * Private constructor for styles.
         */
        private style() {}
    }
}
