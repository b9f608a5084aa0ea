package com.galroren.layout;

public final class R {
    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int facebook_app_id = 2131492915;
        public static final int facebook_client_token = 2131492916;
        public static final int fb_login_protocol_scheme = 2131492917;

        public static final int tw_login_btn_txt = 2131492922;
        public static final int twitter_key = 2131492923;
        public static final int twitter_secret = 2131492924;
        public static final int web_client_id = 2131492925;

        public static final int instagram_id = 2131492918;
        public static final int instagram_oauth_sucess_callbackurl = 2131492919;

    }

    public static final class color {

        private color() {
        }

        public static final int tw__blue_default = 2131034225;
        public static final int tw__blue_pressed = 2131034226;
        public static final int tw__light_gray = 2131034227;
        public static final int tw__solid_white = 2131034228;

    }

    public static final class dimen {

        private dimen() {
        }

        public static final int tw__login_btn_drawable_padding = 2131099793;
        public static final int tw__login_btn_height = 2131099794;
        public static final int tw__login_btn_left_padding = 2131099795;
        public static final int tw__login_btn_radius = 2131099796;
        public static final int tw__login_btn_right_padding = 2131099797;
        public static final int tw__login_btn_text_size = 2131099798;

    }

    public static final class drawable {

        private drawable() {
        }

        public static final int com_facebook_button_like_icon_selected = 2131165277;
        public static final int com_facebook_close = 2131165281;
        public static final int com_instagram_close = 2131165290;

    }

    public static final class id {

        private id() {
        }

        public static final int com_facebook_fragment_container = 2131230810;
        public static final int com_facebook_login_fragment_progress_bar = 2131230811;

        public static final int tw__spinner = 2131230931;
        public static final int tw__web_view = 2131230932;

    }

    public static final class layout {
        private layout() {
        }

        public static final int com_facebook_activity_layout = 2131427358;
        public static final int com_facebook_login_fragment = 2131427360;

        public static final int tw__activity_oauth = 2131427390;

    }

    public static final class style {

        private style() {
        }

        public static final int com_facebook_activity_theme = 2131558761;
        public static final int com_instagram_oauth_activity_theme = 2131558767;

    }

    public static final class xml {

        private xml() {
        }

        public static final int galroren_file_paths = 2131689473;

    }
}
