package com.ht.adsdk;

public final class R {

    public static final class dimen {
        public static final int action_bn_size = 2131165980;
        public static final int content_item_padding = 2131165981;
        public static final int desc_size = 2131165982;
        public static final int title_size = 2131165987;
    }

    public static final class drawable {
        public static final int com_ad_adsdk_ads_close_img = 2131231583;
        public static final int com_ht_adsdk_red_dian = 2131231602;
        public static final int com_reward_one = 2131231609;
        public static final int com_reward_tow = 2131231610;
        public static final int com_vivo_privileg_icon = 2131231611;
    }

    public static final class layout {
        public static final int com_ht_adsdk_layout_banner;
        public static final int com_ht_adsdk_layout_native;
        public static final int com_ht_adsdk_layout_native_express;
        public static final int com_ht_adsdk_layout_native_patch;
        public static final int com_ht_adsdk_layout_test;
        public static final int com_ht_adsdk_layout_vivo_privileg;
        public static final int com_ht_adsdk_layout_vivo_reward;

        static {
            com_ht_adsdk_layout_banner = 2131558722;
            com_ht_adsdk_layout_native = 2131558724;
            com_ht_adsdk_layout_native_express = 2131558725;
            com_ht_adsdk_layout_native_patch = 2131558726;
            com_ht_adsdk_layout_test = 2131558729;
            com_ht_adsdk_layout_vivo_privileg = 2131558730;
            com_ht_adsdk_layout_vivo_reward = 2131558731;
        }
    }

    public static final class id {
        public static final int banner;
        public static final int boban;
        public static final int btn_action;
        public static final int btn_chest = 2131362867;
        public static final int btn_claim;
        public static final int btn_close;
        public static final int btn_rest_close;
        public static final int but1;
        public static final int chapin;
        public static final int cjgg;
        public static final int cjgg_et;
        public static final int com_ht_adsdk_banner_close;
        public static final int com_ht_adsdk_banner_container;
        public static final int com_ht_adsdk_btn_introduce = 2131362882;
        public static final int com_ht_adsdk_native_express_container = 2131362891;
        public static final int com_ht_adsdk_privacy_root = 2131362903;
        public static final int customizedhide = 2131362910;
        public static final int customizedshow = 2131362911;
        public static final int jzmb;
        public static final int patch_ad_view;
        public static final int patch_content;
        public static final int patch_linear_layout;
        public static final int patch_reward;
        public static final int patch_title;
        public static final int quanping;
        public static final int red_dot;
        public static final int reward_one;
        public static final int reward_two;
        public static final int tpgg = 2131362949;
        public static final int tv_tip;
        public static final int zxr1;
        public static final int zxr2;

        static {
            banner = 2131362861;
            boban = 2131362862;
            btn_action = 2131362863;
            btn_claim = 2131362868;
            btn_close = 2131362869;
            btn_rest_close = 2131362871;
            but1 = 2131362873;
            chapin = 2131362875;
            cjgg = 2131362877;
            cjgg_et = 2131362878;
            com_ht_adsdk_banner_close = 2131362880;
            com_ht_adsdk_banner_container = 2131362881;
            jzmb = 2131362921;
            patch_ad_view = 2131362926;
            patch_content = 2131362927;
            patch_linear_layout = 2131362928;
            patch_reward = 2131362929;
            patch_title = 2131362930;
            quanping = 2131362938;
            red_dot = 2131362940;
            reward_one = 2131362944;
            reward_two = 2131362945;
            tv_tip = 2131362978;
            zxr1 = 2131362986;
            zxr2 = 2131362987;
        }
    }

    public static final class xml {
        public static final int file_paths = 2132082702;
        public static final int gdt_file_path = 2132082703;
        public static final int mimo_file_paths = 2132082704;
        public static final int network_security_config = 2132082705;
    }

    public static final class color {
        public static final int action_bn_text_color = 2131100076;
        public static final int colorAccent = 2131100077;
        public static final int colorPrimary = 2131100078;
        public static final int colorPrimaryDark = 2131100079;
        public static final int desc_color = 2131100085;
        public static final int reply_font = 2131100088;
        public static final int splash_bg_color = 2131100089;
        public static final int tag_font = 2131100090;
        public static final int title_color = 2131100091;
    }

}
