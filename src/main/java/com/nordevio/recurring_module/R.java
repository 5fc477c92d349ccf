package com.nordevio.recurring_module;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int zoom_in = 2130772054;
        public static int zoom_out = 2130772055;

        private anim() {
        }
    }

    public static final class id {
        public static int appointmentEndOfRepeat = 2131362030;
        public static int appointmentEndOfRepeatFragment = 2131362031;
        public static int appointmentRecurring = 2131362036;
        public static int appointmentRecurringFragment = 2131362037;
        public static int customRepeat = 2131362280;
        public static int customRepeatFragment = 2131362281;
        public static int numPicker = 2131362910;
        public static int recurring_nav_graph = 2131363054;

        private id() {
        }
    }

    public static final class layout {
        public static int custom_numberpicker = 2131558491;

        private layout() {
        }
    }

    public static final class navigation {
        public static int recurring_nav_graph = 2131820567;

        private navigation() {
        }
    }

    public static final class string {
        public static int recurring_alert_okay = 2132020195;
        public static int recurring_appointment_end_of_repeat_fr_title = 2132020196;
        public static int recurring_appointment_recurring_fr_title = 2132020197;
        public static int recurring_billing_admin_alert = 2132020198;
        public static int recurring_caps_choose_days = 2132020199;
        public static int recurring_caps_choose_interval = 2132020200;
        public static int recurring_caps_end_repeat = 2132020201;
        public static int recurring_caps_repeat_on = 2132020202;
        public static int recurring_custom_repeat_fr_title = 2132020203;
        public static int recurring_day = 2132020204;
        public static int recurring_display_end_repeat_after_times = 2132020205;
        public static int recurring_display_end_repeat_custom_rule_day = 2132020206;
        public static int recurring_display_end_repeat_custom_rule_days = 2132020207;
        public static int recurring_display_end_repeat_custom_rule_on = 2132020208;
        public static int recurring_display_end_repeat_ends_on_date = 2132020209;
        public static int recurring_display_end_repeat_for_times = 2132020210;
        public static int recurring_display_end_repeat_never = 2132020211;
        public static int recurring_display_end_repeat_until = 2132020212;
        public static int recurring_display_from_custom_repeat_after_times = 2132020213;
        public static int recurring_display_from_custom_repeat_ends_on_date = 2132020214;
        public static int recurring_display_repeat_info_annually_on = 2132020215;
        public static int recurring_display_repeat_info_daily = 2132020216;
        public static int recurring_display_repeat_info_does_not_repeat = 2132020217;
        public static int recurring_display_repeat_info_every_working_day = 2132020218;
        public static int recurring_display_repeat_info_monthly_on_the = 2132020219;
        public static int recurring_display_repeat_info_weekly_on = 2132020220;
        public static int recurring_display_rule_info_custom_every = 2132020221;
        public static int recurring_display_rule_info_does_not_repeat = 2132020222;
        public static int recurring_display_rule_info_every = 2132020223;
        public static int recurring_display_rule_info_every_day = 2132020224;
        public static int recurring_display_rule_info_every_month_on = 2132020225;
        public static int recurring_display_rule_info_every_week_on = 2132020226;
        public static int recurring_display_rule_info_every_year_on = 2132020227;
        public static int recurring_done = 2132020228;
        public static int recurring_end_of_repeat_after = 2132020229;
        public static int recurring_end_of_repeat_end_after = 2132020230;
        public static int recurring_end_of_repeat_never = 2132020231;
        public static int recurring_end_of_repeat_on_date = 2132020232;
        public static int recurring_end_of_repeat_on_time = 2132020233;
        public static int recurring_end_of_repeat_on_times = 2132020234;
        public static int recurring_end_of_repeat_on_times_with_number = 2132020235;
        public static int recurring_events = 2132020236;
        public static int recurring_first = 2132020237;
        public static int recurring_fourth = 2132020238;
        public static int recurring_friday = 2132020239;
        public static int recurring_last = 2132020240;
        public static int recurring_monday = 2132020241;
        public static int recurring_month = 2132020242;
        public static int recurring_month_day_from_custom_on_the = 2132020243;
        public static int recurring_monthly_interval_on = 2132020244;
        public static int recurring_monthly_string_with_args = 2132020245;
        public static int recurring_months_april = 2132020246;
        public static int recurring_months_august = 2132020247;
        public static int recurring_months_december = 2132020248;
        public static int recurring_months_february = 2132020249;
        public static int recurring_months_january = 2132020250;
        public static int recurring_months_july = 2132020251;
        public static int recurring_months_june = 2132020252;
        public static int recurring_months_march = 2132020253;
        public static int recurring_months_may = 2132020254;
        public static int recurring_months_november = 2132020255;
        public static int recurring_months_october = 2132020256;
        public static int recurring_months_september = 2132020257;
        public static int recurring_one_time = 2132020258;
        public static int recurring_option_annually = 2132020259;
        public static int recurring_option_custom = 2132020260;
        public static int recurring_option_daily = 2132020261;
        public static int recurring_option_does_not = 2132020262;
        public static int recurring_option_every_working_day = 2132020263;
        public static int recurring_option_monthly = 2132020264;
        public static int recurring_option_weekly = 2132020265;
        public static int recurring_saturday = 2132020266;
        public static int recurring_second = 2132020267;
        public static int recurring_sunday = 2132020268;
        public static int recurring_third = 2132020269;
        public static int recurring_thursday = 2132020270;
        public static int recurring_tuesday = 2132020271;
        public static int recurring_wednesday = 2132020272;
        public static int recurring_week = 2132020273;
        public static int recurring_year = 2132020274;

        private string() {
        }
    }

    public static final class style {
        public static int MyDatePickerStyle = 2132083097;
        public static int NumberPickerTheme = 2132083104;
        public static int PauseDialogAnimation = 2132083106;

        private style() {
        }
    }
}
