package com.tellera.lib.umeng;

public final class R {
    private R() {}

    public static final class style{
        public static final int Theme_UMDefault=2131886581;
        public static final int umeng_socialize_popup_dialog=2131886833;

        private style() {}
    }

    public static final class string{
        public static final int app_name=2131820576;
        public static final int umeng_socialize_sharetodouban=2131820962;
        public static final int umeng_socialize_sharetolinkin=2131820963;
        public static final int umeng_socialize_sharetorenren=2131820964;
        public static final int umeng_socialize_sharetosina=2131820965;
        public static final int umeng_socialize_sharetotencent=2131820966;
        public static final int umeng_socialize_sharetotwitter=2131820967;

        private string() {}
    }

    public static final class layout{
        public static final int socialize_share_menu_item=2131493175;
        public static final int umeng_socialize_oauth_dialog=2131493201;
        public static final int umeng_socialize_share=2131493202;
        public static final int upush_bar_image_notification=2131493204;
        public static final int upush_notification=2131493205;

        private layout() {}
    }

    public static final class id{
        public static final int notification_bar_image=2131297049;
        public static final int notification_large_icon1=2131297050;
        public static final int notification_large_icon2=2131297051;
        public static final int notification_text=2131297054;
        public static final int notification_title=2131297055;
        public static final int progress_bar_parent=2131297148;
        public static final int root=2131297228;
        public static final int socialize_image_view=2131297351;
        public static final int socialize_text_view=2131297352;
        public static final int umeng_back=2131297515;
        public static final int umeng_del=2131297516;
        public static final int umeng_image_edge=2131297517;
        public static final int umeng_share_btn=2131297518;
        public static final int umeng_share_icon=2131297519;
        public static final int umeng_socialize_follow=2131297520;
        public static final int umeng_socialize_follow_check=2131297521;
        public static final int umeng_socialize_share_bottom_area=2131297522;
        public static final int umeng_socialize_share_edittext=2131297523;
        public static final int umeng_socialize_share_titlebar=2131297524;
        public static final int umeng_socialize_share_word_num=2131297525;
        public static final int umeng_socialize_titlebar=2131297526;
        public static final int umeng_title=2131297527;
        public static final int umeng_web_title=2131297528;
        public static final int upush_notification1=2131297535;
        public static final int upush_notification2=2131297536;
        public static final int webView=2131297569;

        private id() {}
    }

    public static final class drawable{
        public static final int ic_launcher=2131230929;
        public static final int umeng_socialize_back_icon=2131231269;
        public static final int umeng_socialize_btn_bg=2131231270;
        public static final int umeng_socialize_copy=2131231271;
        public static final int umeng_socialize_copyurl=2131231272;
        public static final int umeng_socialize_delete=2131231273;
        public static final int umeng_socialize_edit_bg=2131231274;
        public static final int umeng_socialize_fav=2131231275;
        public static final int umeng_socialize_menu_default=2131231276;
        public static final int umeng_socialize_more=2131231277;
        public static final int umeng_socialize_qq=2131231278;
        public static final int umeng_socialize_qzone=2131231279;
        public static final int umeng_socialize_share_music=2131231280;
        public static final int umeng_socialize_share_video=2131231281;
        public static final int umeng_socialize_share_web=2131231282;
        public static final int umeng_socialize_sina=2131231283;
        public static final int umeng_socialize_wechat=2131231284;
        public static final int umeng_socialize_wxcircle=2131231285;

        private drawable() {}
    }
}
