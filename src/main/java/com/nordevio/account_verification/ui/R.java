package com.nordevio.account_verification.ui;

public final class R {
    private R() {}

    public static final class id {
        public static int accountVerificationDeeplink = 2131361847;
        public static int accountVerificationFragment = 2131361848;
        public static int accountVerificationModalDialogDeeplink = 2131361849;
        public static int account_verification_nav_graph = 2131361853;
        public static int avReminderModalDialog = 2131362060;

        private id() {
        }
    }

    public static final class string {
        public static int account_verification_account_already_verified = 2132017179;
        public static int account_verification_account_verified = 2132017180;
        public static int account_verification_desc_text = 2132017181;
        public static int account_verification_error_icon_description = 2132017182;
        public static int account_verification_got_it = 2132017183;
        public static int account_verification_header = 2132017184;
        public static int account_verification_header_reminder = 2132017185;
        public static int account_verification_header_staff = 2132017186;
        public static int account_verification_header_staff_restricted = 2132017187;
        public static int account_verification_invalid_code = 2132017188;
        public static int account_verification_invalid_otp_length = 2132017189;
        public static int account_verification_invalid_phone_number = 2132017190;
        public static int account_verification_logout = 2132017191;
        public static int account_verification_otp_req_unsuccessful = 2132017192;
        public static int account_verification_otp_screen_desc_text = 2132017193;
        public static int account_verification_otp_successful = 2132017194;
        public static int account_verification_otp_successful_sent_to = 2132017195;
        public static int account_verification_otp_unsuccessful = 2132017196;
        public static int account_verification_prompt_desc = 2132017197;
        public static int account_verification_prompt_desc_staff = 2132017198;
        public static int account_verification_prompt_desc_staff_restricted = 2132017199;
        public static int account_verification_prompt_reminder_desc = 2132017200;
        public static int account_verification_resend_code = 2132017201;
        public static int account_verification_resend_code_in_sec = 2132017202;
        public static int account_verification_sec = 2132017203;
        public static int account_verification_send_code = 2132017204;
        public static int account_verification_skip = 2132017205;
        public static int account_verification_skip_for_now = 2132017206;
        public static int account_verification_verify = 2132017207;
        public static int account_verification_verify_now = 2132017208;

        private string() {
        }
    }

    public static final class navigation {
        public static int account_verification_nav_graph = 2131820544;

        private navigation() {
        }
    }
}
