package com.velrotro.zhitongyundotitle;

public final class R {
    public static final class array {
        public static final int draw_type_array = 2131427328;
    }

    public static final class drawable {
        public static final int zuoti_btn_draw_add = 2130837787;
        public static final int zuoti_btn_draw_add_hover = 2130837788;
        public static final int zuoti_btn_draw_add_selector = 2130837789;
        public static final int zuoti_btn_draw_minu = 2130837790;
        public static final int zuoti_btn_draw_minu_hover = 2130837791;
        public static final int zuoti_btn_draw_minu_selector = 2130837792;
        public static final int zuoti_btn_write_bg = 2130837793;
        public static final int zuoti_btn_write_bg_hover = 2130837794;
        public static final int zuoti_btn_write_selector = 2130837795;
        public static final int zuoti_handwriting_bg = 2130837796;
        public static final int zuoti_handwriting_repeat_bg = 2130837797;
        public static final int zuoti_ic_blue = 2130837798;
        public static final int zuoti_ic_delete = 2130837799;
        public static final int zuoti_ic_img_add = 2130837800;
        public static final int zuoti_ic_img_remove = 2130837801;
        public static final int zuoti_ic_pause = 2130837802;
        public static final int zuoti_ic_play = 2130837803;
        public static final int zuoti_ic_replay = 2130837804;
        public static final int zuoti_ic_rubber = 2130837805;
        public static final int zuoti_ioc_move = 2130837806;
        public static final int zuoti_ioc_move_hover = 2130837807;
        public static final int zuoti_ioc_move_selector = 2130837808;
        public static final int zuoti_playback_seekbar_style = 2130837809;
        public static final int zuoti_playback_seekbar_thumb = 2130837810;
        public static final int zuoti_progress_dot_default = 2130837811;
        public static final int zuoti_progress_dot_pressed = 2130837812;
        public static final int zuoti_progressbar_first = 2130837813;
        public static final int zuoti_progressbar_outline = 2130837814;
        public static final int zuoti_progressbar_second = 2130837815;
    }

    public static final class id {
        public static final int img_lay = 2131558821;
        public static final int tl_delete = 2131558822;
        public static final int tl_play = 2131558824;
        public static final int tl_replay = 2131558823;
        public static final int tl_seekBar = 2131558826;
        public static final int tl_time = 2131558825;
    }

    public static final class layout {
        public static final int custom_simple_spinner_dropdown_item = 2130903090;
        public static final int zuoti_mp3_view = 2130903157;
    }
}
