package com.nordevio.datepicker;

public final class R {

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 0x7f030003;
        public static int com_google_android_gms_fonts_certs_dev = 0x7f030004;
        public static int com_google_android_gms_fonts_certs_prod = 0x7f030005;

        private array() {
        }
    }

    public static final class attr {
        public static int columnGap = 0x7f04015c;
        public static int compactCalendarBackgroundColor = 0x7f04016c;
        public static int compactCalendarCurrentDayBackgroundColor = 0x7f04016d;
        public static int compactCalendarCurrentDayIndicatorStyle = 0x7f04016e;
        public static int compactCalendarCurrentDayTextColor = 0x7f04016f;
        public static int compactCalendarCurrentSelectedDayBackgroundColor = 0x7f040170;
        public static int compactCalendarCurrentSelectedDayIndicatorStyle = 0x7f040171;
        public static int compactCalendarCurrentSelectedDayTextColor = 0x7f040172;
        public static int compactCalendarDisplayOtherMonthDays = 0x7f040173;
        public static int compactCalendarEventIndicatorStyle = 0x7f040174;
        public static int compactCalendarMultiEventIndicatorColor = 0x7f040175;
        public static int compactCalendarOtherMonthDaysTextColor = 0x7f040176;
        public static int compactCalendarShouldSelectFirstDayOfMonthOnScroll = 0x7f040177;
        public static int compactCalendarTargetHeight = 0x7f040178;
        public static int compactCalendarTextColor = 0x7f040179;
        public static int compactCalendarTextSize = 0x7f04017a;
        public static int currentDayBackgroundColor = 0x7f0401ae;
        public static int currentDayTextColor = 0x7f0401b0;
        public static int currentdayTextColor = 0x7f0401b3;
        public static int dateFontStyle = 0x7f0401c4;
        public static int dateLineSpacing = 0x7f0401c6;
        public static int dateTextColor = 0x7f0401c7;
        public static int dateTextSize = 0x7f0401c8;
        public static int dayBackgroundColor = 0x7f0401c9;
        public static int dayFontStyle = 0x7f0401ca;
        public static int dayLineSpacing = 0x7f0401cd;
        public static int dayNameLength = 0x7f0401ce;
        public static int dayTextColor = 0x7f0401d1;
        public static int dayTextColorWeek = 0x7f0401d2;
        public static int dayTextSize = 0x7f0401d3;
        public static int day_textSize = 0x7f0401d5;
        public static int defaultBoldFont = 0x7f0401d6;
        public static int defaultRegularFont = 0x7f0401db;
        public static int eventCornerRadius = 0x7f040224;
        public static int eventMarginVertical = 0x7f040227;
        public static int eventPadding = 0x7f040228;
        public static int eventPaddingleft = 0x7f040229;
        public static int eventPaddingtop = 0x7f04022a;
        public static int eventTextColor = 0x7f04022d;
        public static int eventTextSize = 0x7f04022f;
        public static int event_right_padding = 0x7f040230;
        public static int futureBackgroundColor = 0x7f04028e;
        public static int futureWeekendBackgroundColor = 0x7f04028f;
        public static int headerColumnBackground = 0x7f0402a2;
        public static int headerColumnPadding = 0x7f0402a3;
        public static int headerColumnTextColor = 0x7f0402a4;
        public static int headerHeight = 0x7f0402a5;
        public static int headerRowBackgroundColor = 0x7f0402a7;
        public static int headerRowPadding = 0x7f0402a8;
        public static int headerTextsize = 0x7f0402aa;
        public static int headerdaytextsize = 0x7f0402ab;
        public static int headernumbertextsize = 0x7f0402ac;
        public static int headerpadding = 0x7f0402ad;
        public static int headertextmargin = 0x7f0402ae;
        public static int horizontalFlingEnabled = 0x7f0402c1;
        public static int hourHeight = 0x7f0402c4;
        public static int hourSeparatorColor = 0x7f0402c5;
        public static int hourSeparatorColordotted = 0x7f0402c6;
        public static int hourSeparatorHeight = 0x7f0402c7;
        public static int hourTextSize = 0x7f0402c8;
        public static int hoursepartorheight = 0x7f0402ca;
        public static int indicatorColor = 0x7f0402e2;
        public static int maxHourHeight = 0x7f0403d5;
        public static int minHourHeight = 0x7f0403e4;
        public static int noOfVisibleDays = 0x7f040429;
        public static int nonWorkingDayColor = 0x7f04042a;
        public static int nowLineColor = 0x7f04042b;
        public static int nowLineThickness = 0x7f04042c;
        public static int otherMonthDateTextColor = 0x7f040438;
        public static int overlappingEventGap = 0x7f04043a;
        public static int pastBackgroundColor = 0x7f04044d;
        public static int pastWeekendBackgroundColor = 0x7f04044e;
        public static int pinchToIncreaseday = 0x7f04045b;
        public static int pressDayBackgroundColor = 0x7f040475;
        public static int selectFirstDayOfWeekOnScroll = 0x7f0404b0;
        public static int selectedDayBackgroundColor = 0x7f0404b3;
        public static int selectedDayTextColor = 0x7f0404b4;
        public static int showDistinctPastFutureColor = 0x7f0404e1;
        public static int showDistinctWeekendColor = 0x7f0404e2;
        public static int showNowLine = 0x7f0404e6;
        public static int showOtherMonthDates = 0x7f0404e7;
        public static int startday = 0x7f040522;
        public static int textBigSize = 0x7f0405b4;
        public static int textColor = 0x7f0405b5;
        public static int textSize = 0x7f0405c7;
        public static int todayBackgroundColor = 0x7f0405fc;
        public static int todayCircleColor = 0x7f0405fd;
        public static int todayHeaderTextColor = 0x7f0405fe;
        public static int todayIndicatiorHeight = 0x7f0405ff;
        public static int todayTextColor = 0x7f040600;
        public static int totalheight = 0x7f04060d;
        public static int verticalFlingEnabled = 0x7f04063c;
        public static int visibleMonthDateTextColor = 0x7f040645;
        public static int wdp_dividerSize = 0x7f04064f;
        public static int wdp_labelPadding = 0x7f040650;
        public static int wdp_labelTextSize = 0x7f040651;
        public static int weekDatePickerStyle = 0x7f040652;
        public static int workingDayColor = 0x7f040663;
        public static int workingHoursTimeTextSize = 0x7f040664;
        public static int xScrollingSpeed = 0x7f040665;

        private attr() {
        }
    }

    public static final class color {
        public static int app_default_green = 0x7f060023;
        public static int bg_color = 0x7f06006b;
        public static int blue_color = 0x7f060074;
        public static int class_name_background = 0x7f0600a1;
        public static int colorAccent = 0x7f0600a2;
        public static int column_separator_color = 0x7f0600b2;
        public static int currentMonthColor = 0x7f0600e1;
        public static int currentday_indicator_color = 0x7f0600e3;
        public static int currenttime_indicator_color = 0x7f0600e5;
        public static int darker_gray = 0x7f0600e6;
        public static int day_text_color = 0x7f0600e7;
        public static int day_text_color_dark = 0x7f0600e8;
        public static int grey_600 = 0x7f06014b;
        public static int grey_premium = 0x7f06014d;
        public static int header1 = 0x7f06014e;
        public static int header2 = 0x7f06014f;
        public static int header2_alpha50 = 0x7f060150;
        public static int header3 = 0x7f060151;
        public static int header4 = 0x7f060152;
        public static int header5 = 0x7f060153;
        public static int header_text_color = 0x7f060155;
        public static int hour_separator_color = 0x7f06015a;
        public static int hour_text_color = 0x7f06015b;
        public static int icon_color = 0x7f060169;
        public static int lightest_gray = 0x7f06019e;
        public static int minute_separator_color = 0x7f0603f9;
        public static int off_day = 0x7f060438;
        public static int otherMonthColor = 0x7f06043a;
        public static int press_color = 0x7f060447;
        public static int text_color1 = 0x7f06050c;
        public static int text_color4 = 0x7f060514;
        public static int timeoff_bg = 0x7f06051f;
        public static int timeoff_text_color = 0x7f060521;
        public static int transparent = 0x7f060524;
        public static int white = 0x7f06053d;
        public static int workinghour_text_color = 0x7f060540;

        private color() {
        }
    }

    public static final class drawable {
        public static int circular_button_green = 0x7f0800cc;
        public static int date_picker_day_bg = 0x7f0800fb;

        private drawable() {
        }
    }

    public static final class id {
        public static int bold = 0x7f0a011f;
        public static int fill_large_indicator = 0x7f0a02d5;
        public static int friday = 0x7f0a02f2;
        public static int length_long = 0x7f0a039f;
        public static int length_short = 0x7f0a03a0;
        public static int monday = 0x7f0a03e4;
        public static int no_fill_large_indicator = 0x7f0a044f;
        public static int normal = 0x7f0a0452;
        public static int saturday = 0x7f0a0509;
        public static int small_indicator = 0x7f0a0566;
        public static int sunday = 0x7f0a059d;
        public static int thursday = 0x7f0a05e1;
        public static int tuesday = 0x7f0a0615;
        public static int wednesday = 0x7f0a066a;

        private id() {
        }
    }

    public static final class styleable {
        public static int[] CompactCalendarView = {2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954};
        public static int CompactCalendarView_compactCalendarBackgroundColor = 0x00000000;
        public static int CompactCalendarView_compactCalendarCurrentDayBackgroundColor = 0x00000001;
        public static int CompactCalendarView_compactCalendarCurrentDayIndicatorStyle = 0x00000002;
        public static int CompactCalendarView_compactCalendarCurrentDayTextColor = 0x00000003;
        public static int CompactCalendarView_compactCalendarCurrentSelectedDayBackgroundColor = 0x00000004;
        public static int CompactCalendarView_compactCalendarCurrentSelectedDayIndicatorStyle = 0x00000005;
        public static int CompactCalendarView_compactCalendarCurrentSelectedDayTextColor = 0x00000006;
        public static int CompactCalendarView_compactCalendarDisplayOtherMonthDays = 0x00000007;
        public static int CompactCalendarView_compactCalendarEventIndicatorStyle = 0x00000008;
        public static int CompactCalendarView_compactCalendarMultiEventIndicatorColor = 0x00000009;
        public static int CompactCalendarView_compactCalendarOtherMonthDaysTextColor = 0x0000000a;
        public static int CompactCalendarView_compactCalendarShouldSelectFirstDayOfMonthOnScroll = 0x0000000b;
        public static int CompactCalendarView_compactCalendarTargetHeight = 0x0000000c;
        public static int CompactCalendarView_compactCalendarTextColor = 0x0000000d;
        public static int CompactCalendarView_compactCalendarTextSize = 0x0000000e;
        public static int[] MonthCalendarView = {2130969028, 2130969030, 2130969032, 2130969034, 2130969037, 2130969041, 2130969043, 2130969046, 2130969051, 2130969314, 2130969642, 2130969656, 2130969776, 2130969831, 2130969890, 2130970109, 2130970112, 2130970181, 2130970211};
        public static int MonthCalendarView_dateFontStyle = 0x00000000;
        public static int MonthCalendarView_dateLineSpacing = 0x00000001;
        public static int MonthCalendarView_dateTextSize = 0x00000002;
        public static int MonthCalendarView_dayFontStyle = 0x00000003;
        public static int MonthCalendarView_dayLineSpacing = 0x00000004;
        public static int MonthCalendarView_dayTextColor = 0x00000005;
        public static int MonthCalendarView_dayTextSize = 0x00000006;
        public static int MonthCalendarView_defaultBoldFont = 0x00000007;
        public static int MonthCalendarView_defaultRegularFont = 0x00000008;
        public static int MonthCalendarView_indicatorColor = 0x00000009;
        public static int MonthCalendarView_nonWorkingDayColor = 0x0000000a;
        public static int MonthCalendarView_otherMonthDateTextColor = 0x0000000b;
        public static int MonthCalendarView_selectFirstDayOfWeekOnScroll = 0x0000000c;
        public static int MonthCalendarView_showOtherMonthDates = 0x0000000d;
        public static int MonthCalendarView_startday = 0x0000000e;
        public static int MonthCalendarView_todayCircleColor = 0x0000000f;
        public static int MonthCalendarView_todayTextColor = 0x00000010;
        public static int MonthCalendarView_visibleMonthDateTextColor = 0x00000011;
        public static int MonthCalendarView_workingDayColor = 0x00000012;
        public static int[] WeekCalendar = {2130969011, 2130969028, 2130969031, 2130969032, 2130969034, 2130969043, 2130969642, 2130969890, 2130970211};
        public static int WeekCalendar_currentdayTextColor = 0x00000000;
        public static int WeekCalendar_dateFontStyle = 0x00000001;
        public static int WeekCalendar_dateTextColor = 0x00000002;
        public static int WeekCalendar_dateTextSize = 0x00000003;
        public static int WeekCalendar_dayFontStyle = 0x00000004;
        public static int WeekCalendar_dayTextSize = 0x00000005;
        public static int WeekCalendar_nonWorkingDayColor = 0x00000006;
        public static int WeekCalendar_startday = 0x00000007;
        public static int WeekCalendar_workingDayColor = 0x00000008;
        public static int[] WeekDatePicker = {16842901, 16842904, 16842923, 2130969006, 2130969008, 2130969042, 2130969045, 2130969717, 2130969779, 2130969780, 2130970037, 2130970191, 2130970192, 2130970193};
        public static int WeekDatePicker_android_ellipsize = 0x00000002;
        public static int WeekDatePicker_android_textColor = 0x00000001;
        public static int WeekDatePicker_android_textSize = 0x00000000;
        public static int WeekDatePicker_currentDayBackgroundColor = 0x00000003;
        public static int WeekDatePicker_currentDayTextColor = 0x00000004;
        public static int WeekDatePicker_dayTextColorWeek = 0x00000005;
        public static int WeekDatePicker_day_textSize = 0x00000006;
        public static int WeekDatePicker_pressDayBackgroundColor = 0x00000007;
        public static int WeekDatePicker_selectedDayBackgroundColor = 0x00000008;
        public static int WeekDatePicker_selectedDayTextColor = 0x00000009;
        public static int WeekDatePicker_textColor = 0x0000000a;
        public static int WeekDatePicker_wdp_dividerSize = 0x0000000b;
        public static int WeekDatePicker_wdp_labelPadding = 0x0000000c;
        public static int WeekDatePicker_wdp_labelTextSize = 0x0000000d;

        private styleable() {
        }
    }

    private R() {
    }
}
