package com.apps.sreeni.linkswipe;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int action_bar_background=0x7f050000;
        public static final int action_bar_text_color=0x7f050001;
        public static final int default_back=0x7f050002;
        public static final int default_back_light=0x7f050003;
        public static final int light_gray=0x7f050004;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_action_accept=0x7f020000;
        public static final int ic_action_copy=0x7f020001;
        public static final int ic_action_important=0x7f020002;
        public static final int ic_action_location_found=0x7f020003;
        public static final int ic_action_location_found_light=0x7f020004;
        public static final int ic_action_remove=0x7f020005;
        public static final int ic_action_remove_dark=0x7f020006;
        public static final int ic_action_settings=0x7f020007;
        public static final int ic_action_share=0x7f020008;
        public static final int ic_launcher=0x7f020009;
    }
    public static final class id {
        public static final int action_calibrate=0x7f0a001c;
        public static final int action_help=0x7f0a001f;
        public static final int action_rate=0x7f0a001b;
        public static final int action_settings=0x7f0a001e;
        public static final int action_upgrade=0x7f0a001d;
        public static final int appicon=0x7f0a0017;
        public static final int appslist=0x7f0a0019;
        public static final int apptitle=0x7f0a0018;
        public static final int calibrationLinkTextView=0x7f0a000a;
        public static final int defaultLinkerTextView=0x7f0a0003;
        public static final int delayText=0x7f0a000c;
        public static final int doneButton=0x7f0a000d;
        public static final int promptText=0x7f0a001a;
        public static final int step1Layout=0x7f0a0000;
        public static final int step1completionText=0x7f0a0004;
        public static final int step2Layout=0x7f0a0007;
        public static final int step2completionText=0x7f0a000b;
        public static final int testLink=0x7f0a0016;
        public static final int textView=0x7f0a0001;
        public static final int textView11=0x7f0a0008;
        public static final int textView12=0x7f0a0009;
        public static final int textView2=0x7f0a0002;
        public static final int textView3=0x7f0a0012;
        public static final int textView4=0x7f0a0014;
        public static final int textView5=0x7f0a000e;
        public static final int text_action_default=0x7f0a000f;
        public static final int text_action_down=0x7f0a0015;
        public static final int text_action_left=0x7f0a0010;
        public static final int text_action_right=0x7f0a0011;
        public static final int text_action_up=0x7f0a0013;
        public static final int text_current_playback_title=0x7f0a0006;
        public static final int view2=0x7f0a0005;
    }
    public static final class layout {
        public static final int activity_calibration=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int app_picker_list_item=0x7f030002;
        public static final int app_picker_main=0x7f030003;
        public static final int prompt=0x7f030004;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f070000;
        public static final int app_name=0x7f070001;
        public static final int email_address=0x7f070002;
        public static final int help_licenses=0x7f070003;
        public static final int help_main=0x7f070004;
        public static final int package_play_store_link=0x7f070005;
        public static final int pro_features=0x7f070006;
        public static final int pro_package=0x7f070007;
        public static final int pro_package_play_store_link=0x7f070008;
        public static final int rate_dialog_cancel=0x7f070009;
        public static final int rate_dialog_message=0x7f07000a;
        public static final int rate_dialog_no=0x7f07000b;
        public static final int rate_dialog_ok=0x7f07000c;
        public static final int rate_dialog_title=0x7f07000d;
        public static final int thanks_pro=0x7f07000e;
        public static final int thanks_pro_summary=0x7f07000f;
        public static final int title_activity_calibration=0x7f070010;
        public static final int title_activity_link_handler=0x7f070011;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
        public static final int MyActionBar=0x7f080001;
        public static final int MyTheme_ActionBar_TitleTextStyle=0x7f080002;
        public static final int noAnimTheme=0x7f080003;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
