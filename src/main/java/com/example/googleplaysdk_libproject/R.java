package com.example.googleplaysdk_libproject;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int unisdk_common_isTablet = 2131361792;
    }
    public static final class color {
        public static final int unisdk_protocol_color_dark_green = 2131034124;
        public static final int unisdk_protocol_color_dark_red = 2131034126;
        public static final int unisdk_protocol_color_light_green = 2131034123;
        public static final int unisdk_protocol_color_light_red = 2131034125;
        public static final int unisdk_protocol_color_white = 2131034122;
    }
    public static final class dimen {
        public static final int unisdk_protocol_view_bottom_height = 2131099658;
        public static final int unisdk_protocol_view_btn_width = 2131099659;
        public static final int unisdk_protocol_view_top_height = 2131099657;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837539;
        public static final int unisdk_protocol_green_btn_selector = 2130837572;
        public static final int unisdk_protocol_left = 2130837573;
        public static final int unisdk_protocol_left_white = 2130837574;
        public static final int unisdk_protocol_line = 2130837575;
        public static final int unisdk_protocol_logo = 2130837576;
        public static final int unisdk_protocol_red_btn_selector = 2130837580;
        public static final int unisdk_protocol_right = 2130837581;
        public static final int unisdk_protocol_right_white = 2130837582;
    }
    public static final class id {
        public static final int progressBar1 = 2131427414;
        public static final int protocol_center_layout = 2131427410;
        public static final int unisdk_protocol_accept_btn = 2131427408;
        public static final int unisdk_protocol_botttom_layout = 2131427402;
        public static final int unisdk_protocol_confirm_btn = 2131427404;
        public static final int unisdk_protocol_left_btn = 2131427411;
        public static final int unisdk_protocol_page_tv = 2131427401;
        public static final int unisdk_protocol_reject_btn = 2131427406;
        public static final int unisdk_protocol_right_btn = 2131427412;
        public static final int unisdk_protocol_top_layout = 2131427398;
        public static final int unisdk_protocol_tv = 2131427413;
    }
    public static final class layout {
        public static final int unisdk_protocol_view = 2130903065;
        public static final int unisdk_webview_progressdialog = 2130903066;
    }
    public static final class string {
        public static final int not_support_google_iap = 2131165550;
        public static final int unisdk_protocol_accept = 2131165292;
        public static final int unisdk_protocol_confirm = 2131165291;
        public static final int unisdk_protocol_reject = 2131165293;
        public static final int unisdk_protocol_title = 2131165290;
    }
    public static final class style {
        public static final int unisdk_protocol_dialog = 2131230736;
        public static final int unisdk_webview_dialog = 2131230737;
    }
}
