package com.google.android.gms.identity;

public final class R {
	public static final class attr {
		public static final int circleCrop = 2130772067;
		public static final int imageAspectRatio = 2130772066;
		public static final int imageAspectRatioAdjust = 2130772065;
	}

	public static final class color {
		public static final int common_action_bar_splitter = 2131296290;
		public static final int common_signin_btn_dark_text_default = 2131296291;
		public static final int common_signin_btn_dark_text_disabled = 2131296292;
		public static final int common_signin_btn_dark_text_focused = 2131296293;
		public static final int common_signin_btn_dark_text_pressed = 2131296294;
		public static final int common_signin_btn_default_background = 2131296295;
		public static final int common_signin_btn_light_text_default = 2131296296;
		public static final int common_signin_btn_light_text_disabled = 2131296297;
		public static final int common_signin_btn_light_text_focused = 2131296298;
		public static final int common_signin_btn_light_text_pressed = 2131296299;
		public static final int common_signin_btn_text_dark = 2131296361;
		public static final int common_signin_btn_text_light = 2131296362;
	}

	public static final class drawable {
		public static final int common_full_open_on_phone = 2130837582;
		public static final int common_ic_googleplayservices = 2130837583;
		public static final int common_signin_btn_icon_dark = 2130837584;
		public static final int common_signin_btn_icon_disabled_dark = 2130837585;
		public static final int common_signin_btn_icon_disabled_focus_dark = 2130837586;
		public static final int common_signin_btn_icon_disabled_focus_light = 2130837587;
		public static final int common_signin_btn_icon_disabled_light = 2130837588;
		public static final int common_signin_btn_icon_focus_dark = 2130837589;
		public static final int common_signin_btn_icon_focus_light = 2130837590;
		public static final int common_signin_btn_icon_light = 2130837591;
		public static final int common_signin_btn_icon_normal_dark = 2130837592;
		public static final int common_signin_btn_icon_normal_light = 2130837593;
		public static final int common_signin_btn_icon_pressed_dark = 2130837594;
		public static final int common_signin_btn_icon_pressed_light = 2130837595;
		public static final int common_signin_btn_text_dark = 2130837596;
		public static final int common_signin_btn_text_disabled_dark = 2130837597;
		public static final int common_signin_btn_text_disabled_focus_dark = 2130837598;
		public static final int common_signin_btn_text_disabled_focus_light = 2130837599;
		public static final int common_signin_btn_text_disabled_light = 2130837600;
		public static final int common_signin_btn_text_focus_dark = 2130837601;
		public static final int common_signin_btn_text_focus_light = 2130837602;
		public static final int common_signin_btn_text_light = 2130837603;
		public static final int common_signin_btn_text_normal_dark = 2130837604;
		public static final int common_signin_btn_text_normal_light = 2130837605;
		public static final int common_signin_btn_text_pressed_dark = 2130837606;
		public static final int common_signin_btn_text_pressed_light = 2130837607;
		public static final int ic_plusone_medium_off_client = 2130837622;
		public static final int ic_plusone_small_off_client = 2130837623;
		public static final int ic_plusone_standard_off_client = 2130837624;
		public static final int ic_plusone_tall_off_client = 2130837625;
	}

	public static final class id {
		public static final int adjust_height = 2131427379;
		public static final int adjust_width = 2131427380;
		public static final int none = 2131427345;
		public static final int normal = 2131427341;
		public static final int wrap_content = 2131427388;
	}

	public static final class integer {
		public static final int google_play_services_version = 2131492869;
	}

	public static final class raw {
		public static final int gtm_analytics = 2131165184;
	}

	public static final class string {
		public static final int auth_google_play_services_client_facebook_display_name = 2131558422;
		public static final int auth_google_play_services_client_google_display_name = 2131558423;
		public static final int common_android_wear_notification_needs_update_text = 2131558425;
		public static final int common_android_wear_update_text = 2131558426;
		public static final int common_android_wear_update_title = 2131558427;
		public static final int common_google_play_services_api_unavailable_text = 2131558428;
		public static final int common_google_play_services_enable_button = 2131558429;
		public static final int common_google_play_services_enable_text = 2131558430;
		public static final int common_google_play_services_enable_title = 2131558431;
		public static final int common_google_play_services_error_notification_requested_by_msg = 2131558432;
		public static final int common_google_play_services_install_button = 2131558433;
		public static final int common_google_play_services_install_text_phone = 2131558434;
		public static final int common_google_play_services_install_text_tablet = 2131558435;
		public static final int common_google_play_services_install_title = 2131558436;
		public static final int common_google_play_services_invalid_account_text = 2131558437;
		public static final int common_google_play_services_invalid_account_title = 2131558438;
		public static final int common_google_play_services_needs_enabling_title = 2131558439;
		public static final int common_google_play_services_network_error_text = 2131558440;
		public static final int common_google_play_services_network_error_title = 2131558441;
		public static final int common_google_play_services_notification_needs_update_title = 2131558442;
		public static final int common_google_play_services_notification_ticker = 2131558443;
		public static final int common_google_play_services_sign_in_failed_text = 2131558444;
		public static final int common_google_play_services_sign_in_failed_title = 2131558445;
		public static final int common_google_play_services_unknown_issue = 2131558446;
		public static final int common_google_play_services_unsupported_text = 2131558447;
		public static final int common_google_play_services_unsupported_title = 2131558448;
		public static final int common_google_play_services_update_button = 2131558449;
		public static final int common_google_play_services_update_text = 2131558450;
		public static final int common_google_play_services_update_title = 2131558451;
		public static final int common_google_play_services_updating_text = 2131558452;
		public static final int common_google_play_services_updating_title = 2131558453;
		public static final int common_open_on_phone = 2131558454;
		public static final int common_signin_button_text = 2131558455;
		public static final int common_signin_button_text_long = 2131558456;
	}

	public static final class style {
	}

	public static final class styleable {
		public static final int LoadingImageView_circleCrop = 2;
		public static final int LoadingImageView_imageAspectRatio = 1;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0;
		public static final int[] LoadingImageView = new int[] { 2130772065,
				2130772066, 2130772067 };
	}
}
