package lanrovio.umeng.updata;

public final class R {
    public static final class color {
        public static final int cover_color=0x7f060000;
        public static final int tb_munion_item_force=0x7f060001;
    }
    public static final class drawable {
        public static final int app_press_selector=0x7f02004a;
        public static final int tb_munion_icon=0x7f0200b7;
        public static final int tb_munion_item_selector=0x7f0200b8;
        public static final int umeng_common_gradient_green=0x7f0200ba;
        public static final int umeng_common_gradient_orange=0x7f0200bb;
        public static final int umeng_common_gradient_red=0x7f0200bc;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0200bd;
        public static final int umeng_update_btn_check_off_holo_light=0x7f0200be;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0200bf;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0200c0;
        public static final int umeng_update_btn_check_on_holo_light=0x7f0200c1;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0200c2;
        public static final int umeng_update_button_cancel_bg_focused=0x7f0200c3;
        public static final int umeng_update_button_cancel_bg_normal=0x7f0200c4;
        public static final int umeng_update_button_cancel_bg_selector=0x7f0200c5;
        public static final int umeng_update_button_cancel_bg_tap=0x7f0200c6;
        public static final int umeng_update_button_check_selector=0x7f0200c7;
        public static final int umeng_update_button_close_bg_selector=0x7f0200c8;
        public static final int umeng_update_button_ok_bg_focused=0x7f0200c9;
        public static final int umeng_update_button_ok_bg_normal=0x7f0200ca;
        public static final int umeng_update_button_ok_bg_selector=0x7f0200cb;
        public static final int umeng_update_button_ok_bg_tap=0x7f0200cc;
        public static final int umeng_update_close_bg_normal=0x7f0200cd;
        public static final int umeng_update_close_bg_tap=0x7f0200ce;
        public static final int umeng_update_dialog_bg=0x7f0200cf;
        public static final int umeng_update_title_bg=0x7f0200d0;
        public static final int umeng_update_wifi_disable=0x7f0200d1;
    }
    public static final class id {
        public static final int ad_image=0x7f0c010d;
        public static final int btn_center_line=0x7f0c00a2;
        public static final int umeng_common_icon_view=0x7f0c0110;
        public static final int umeng_common_notification=0x7f0c0114;
        public static final int umeng_common_notification_controller=0x7f0c0111;
        public static final int umeng_common_progress_bar=0x7f0c0117;
        public static final int umeng_common_progress_text=0x7f0c0116;
        public static final int umeng_common_rich_notification_cancel=0x7f0c0113;
        public static final int umeng_common_rich_notification_continue=0x7f0c0112;
        public static final int umeng_common_title=0x7f0c0115;
        public static final int umeng_update_content=0x7f0c011b;
        public static final int umeng_update_frame=0x7f0c0118;
        public static final int umeng_update_id_cancel=0x7f0c011d;
        public static final int umeng_update_id_check=0x7f0c011c;
        public static final int umeng_update_id_close=0x7f0c011a;
        public static final int umeng_update_id_ignore=0x7f0c011f;
        public static final int umeng_update_id_ok=0x7f0c011e;
        public static final int umeng_update_wifi_indicator=0x7f0c0119;
    }
    public static final class layout {
        public static final int tb_munion_aditem=0x7f03004b;
        public static final int umeng_common_download_notification=0x7f03004e;
        public static final int umeng_update_dialog=0x7f03004f;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f070018;
        public static final int UMBreak_Network=0x7f070010;
        public static final int UMDialog_InstallAPK=0x7f07001c;
        public static final int UMGprsCondition=0x7f070016;
        public static final int UMIgnore=0x7f07001a;
        public static final int UMNewVersion=0x7f070012;
        public static final int UMNotNow=0x7f070019;
        public static final int UMTargetSize=0x7f070015;
        public static final int UMToast_IsUpdating=0x7f07001b;
        public static final int UMUpdateCheck=0x7f07001d;
        public static final int UMUpdateContent=0x7f070013;
        public static final int UMUpdateNow=0x7f070017;
        public static final int UMUpdateSize=0x7f070014;
        public static final int UMUpdateTitle=0x7f070011;
        public static final int tb_munion_tip_download_prefix=0x7f070000;
        public static final int umeng_common_action_cancel=0x7f070005;
        public static final int umeng_common_action_continue=0x7f070004;
        public static final int umeng_common_action_info_exist=0x7f070001;
        public static final int umeng_common_action_pause=0x7f070003;
        public static final int umeng_common_download_failed=0x7f07000b;
        public static final int umeng_common_download_finish=0x7f07000c;
        public static final int umeng_common_download_notification_prefix=0x7f070006;
        public static final int umeng_common_icon=0x7f07000f;
        public static final int umeng_common_info_interrupt=0x7f070002;
        public static final int umeng_common_network_break_alert=0x7f07000a;
        public static final int umeng_common_patch_finish=0x7f07000d;
        public static final int umeng_common_pause_notification_prefix=0x7f070007;
        public static final int umeng_common_silent_download_finish=0x7f07000e;
        public static final int umeng_common_start_download_notification=0x7f070008;
        public static final int umeng_common_start_patch_notification=0x7f070009;
    }
}
