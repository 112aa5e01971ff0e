/*
 * Holds the resource names of the UI as string constants, sorted into nested groups whose names
 * follow the resource kinds: string, id, layout, anim and drawable. Each constant's value, not its
 * Java field name, is the name that reaches the code looking the resource up, and several values
 * differ from their field names. Because every field is a public static final String set from a
 * literal, it is a compile-time constant, and Java copies it into each class that reads it. So
 * after changing a value, the classes that use it must be recompiled, or they keep the old text.
 */
package com.solnevik.core.res;

/**
 * 资源名称，固定不变
 */
public class UIName {

	/**
	 * Names of string resources. Two groups may hold the same text without a clash, since each
	 * group stands for a different resource kind; for example newui_dialog_to_wx_hint appears here
	 * and also in the layout group.
	 */
	public static final class string {
		public static final String by_reset_password_success = "by_reset_password_success";
		public static final String by_password_instruction = "by_password_instruction";
		public static final String by_one_key_register = "by_one_key_register"; // 一键注册
		public static final String by_one_key_login = "by_one_key_login"; // 一键登录
		/**
		 * Same text as layout.newui_dialog_to_wx_hint; the string and the layout are found by the
		 * same name, told apart only by the group they are looked up in.
		 */
		public static final String newui_dialog_to_wx_hint = "newui_dialog_to_wx_hint";
		public static final String newui_svip_qq_hint = "newui_svip_qq_hint";
		public static final String newui_svip_wx_hint = "newui_svip_wx_hint";
	}


	/**
	 * Names of view ids, arranged by screen: login tabs, account login, registration, password
	 * reset and recovery, SMS login, phone binding, the floating window and its account and
	 * customer service panels, then the newui screens. A value here has to equal the id declared
	 * in the layout, or the lookup by name will not find the view.
	 */
	public static final class id {
		/**
		 * Id of the layout that holds the bottom icons, per the existing comment; the by_group_tab
		 * radio group further down sits in the same bottom bar.
		 */
		public static final String by_container_layout_main_frame = "by_container_layout_main_frame";	//底部图标的总布局ID
		public static final String by_flyt_container="by_flyt_container";
		public static final String by_scrollView1 = "by_scrollView1";

		public static final String by_rbtn_tab_one_key_login = "by_rbtn_tab_one_key_login";//登录选项顶部一键登录处ID
		public static final String by_rbtn_tab_login="by_rbtn_tab_login";			//登录选项顶部登录选择处ID
		public static final String by_rbtn_tab_register="by_rbtn_tab_register";		//登录选项顶部注册选择处ID
		public static final String by_rbtn_tab_service="by_rbtn_tab_service";		//登录选项顶部客服选择处ID

		public static final String by_etx_login_password="by_etx_login_password";			//用户登录时的密码
		public static final String by_tv_forget_password="by_tv_forget_password";		//忘记密码一键找回
		public static final String by_btn_register="by_btn_register";				//注册新账号按钮
		/**
		 * The value drops the by_ prefix that the field name carries, so the view id in the layout
		 * is ll_visitorlogin; by_ll_menu below follows the same pattern with ll_menu.
		 */
		public static final String by_ll_visitorlogin="ll_visitorlogin";				//游客模式按钮
		public static final String by_ll_menu="ll_menu";
		public static final String by_chk_agreement="by_chk_agreement";			//同意协议勾选框

		public static final String by_tv_reset_password_forget_password="by_tv_reset_password_forget_password";

		public static final String by_btn_exit_game="by_btn_exit_game";				//退出游戏第一次点击退出按钮
		public static final String by_btn_pay_cancel="by_btn_pay_cancel";		//拉起支付窗口中的取消按钮
		public static final String by_btn_pay_continue="by_btn_pay_continue";	//拉起支付窗口中的支付按钮
		
		public static final String by_llyt_one_key_login_account="by_llyt_one_key_login_account"; // 一键登录选项卡
		public static final String by_tx_one_key_login_account="by_tx_one_key_login_account"; // 一键登录时的账户名
		public static final String by_tx_one_key_register_account="by_tx_one_key_register_account"; // 一键登录时自动生成的账户名
		// 一键登录自动生成的密码
		public static final String by_etx_one_key_register_password="by_etx_one_key_register_password";
		//用户登录界面
		public static final String by_lv_account="by_lv_account";				//账户列表
		//账号
		public static final String by_tv_account="tv_account";					//方框提示控件
		public static final String by_chk_old_password="by_chk_old_password";   //密码
		public static final String by_imgBtn_account_fresh="by_imgBtn_account_fresh";
		public static final String by_imgBtn_password_clear="by_imgBtn_password_clear";

		public static final String by_real_name_number="by_real_name_number";       //真实姓名
		public static final String by_real_name_id_card="by_real_name_id_card";      //真实身份证

		public static final String by_close = "by_close";
		public static final String by_btn_enter_game="by_btn_enter_game";		//第一次进入游戏按钮

		public static final String by_tv_item="by_tv_item";					//帐户列表子项ID

		public static final String by_iv_choose_account = "by_iv_choose_account";

		public static final String by_btn_at_once_register="by_btn_at_once_register";			//立即注册

		//忘记密码界面
		public static final String by_btn_forget_password_ok="by_btn_forget_password_ok";
		
		/**
		 * 公告信息
		 */
		public static final String by_tv_noti_title = "tv_by_noti_title";
		/**
		 * Both notice ids put tv_ before by_ in their values, the reverse of the field names, so
		 * the views in the notice layout must use tv_by_noti_title and tv_by_noti_content.
		 */
		public static final String by_tv_noti_content = "tv_by_noti_content";

		public static final String by_user_protocol = "by_user_protocol";

		/**
		 * The value is by_customWebview, not by_webview; it shares the custom webview wording with
		 * layout.by_activity_web, whose value is by_activity_custom_webview.
		 */
		public static final String by_webview="by_customWebview";
		
		public static final String by_wv_service = "by_wv_service";

		/**
		 * The value is the plain word webview with no prefix; layout.by_activity_h5 has the same
		 * kind of unprefixed value, activity_webview.
		 */
		public static final String by_h5_webview = "webview";

		public static final String by_tv_forget_account = "by_tv_forget_account";
		/**
		 * Unlike by_tv_forget_account above it, this value has no by_ prefix: the id is
		 * tv_feedback.
		 */
		public static final String by_tv_feedback = "tv_feedback";

		/**
		 * Unprefixed value iv_logo; any layout that declares the logo view must use exactly that
		 * id.
		 */
		public static final String by_iv_logo = "iv_logo";

		/**
		 * 短信登录
		 */
		public static final String by_etx_sms_login_tel="by_etx_sms_login_tel"; //手机号输入框
		/**
		 * Input for the code received by text message; the request button below and the confirm
		 * button complete the SMS login form together with the phone number field.
		 */
		public static final String by_etx_sms_login_verification_code="by_etx_sms_login_verification_code";
		public static final String by_btn_sms_login_get_verification_code="by_btn_sms_login_get_verification_code"; //获取短信验证码按钮
		public static final String by_btn_sms_login_ok="by_btn_sms_login_ok";  //确认按钮
		/**
		 * Sits among the SMS login ids but names a separate reset password text view;
		 * by_tv_reset_password_forget_password and the reset password form ids are different
		 * names.
		 */
		public static final String by_tv_reset_password="by_tv_reset_password";

		/**
		 * 密码修改
		 */
		public static final String by_etx_reset_password_account = "by_etx_reset_password_account"; //账号
		public static final String by_etx_reset_password_old_password = "by_etx_reset_password_old_password"; //原来的密码

		public static final String by_etx_reset_password_new_password = "by_etx_reset_password_new_password";//新的密码
        // 密码修改确认按钮
		public static final String by_btn_reset_password_ok="by_btn_reset_password_ok";

        /**
         * 注册
         */
		public static final String by_etx_register_account = "by_etx_register_account"; // 账号
		public static final String by_etx_register_password = "by_etx_register_password"; // 密码
		public static final String by_chk_password = "by_chk_password";//查看或隐藏密码
		public static final String by_tv_register_instruction = "by_tv_register_instruction";

		/**
		 * 已有账号登录界面
		 */
		public static final String by_etx_login_account="by_etx_login_account";

		/**
		 * 忘记密码
		 */
		public static final String by_etx_forget_password_tel="by_etx_forget_password_tel";
		// 忘记密码界面, 获取验证码按钮
		public static final String by_btn_forget_password_get_verification_code="by_btn_forget_password_get_verification_code";
		public static final String by_etx_forget_password_verification_code="by_etx_forget_password_verification_code";
		/**
		 * Placed in the forget password group, while its name refers to phone binding; only the
		 * value decides which view it finds.
		 */
		public static final String by_btn_bind_tel_ok="by_btn_bind_tel_ok";
		public static final String by_etx_forget_password_password="by_etx_forget_password_password";
		public static final String by_tv_sms_login = "by_tv_sms_login";

		/**
		 * 绑定手机
		 */
		public static final String by_etx_bind_tel_tel = "by_etx_bind_tel_tel"; // 电话号码

		public static final String by_etx_bind_tel_verification_code = "by_etx_bind_tel_verification_code"; // 验证码
		public static final String by_btn_bind_tel_get_verification_code="by_btn_bind_tel_get_verification_code";

		/**
		 * 绑定手机 提示界面
		 */
		public static final String by_tv_message = "by_tv_message";
		/**
		 * Cancel view of the phone binding prompt; the value tv_cancel has no by_ prefix, unlike
		 * the by_tv_message and by_btn_at_once_bind entries next to it.
		 */
		public static final String by_tv_cancel = "tv_cancel";
		public static final String by_btn_at_once_bind = "by_btn_at_once_bind";

		public static final String by_tv_not_bind_tel = "by_tv_not_bind_tel";//未绑定手机

		/**
		 * Root id of the floating window, per the existing comment; layout.by_widget_float_view
		 * names that window's layout, and the two icon ids below belong to the same window.
		 */
		public static final String by_float_view="by_float_view";//悬浮窗口ID
		public static final String by_float_view_icon_notify="by_float_view_icon_notify";
		public static final String by_float_view_icon_imageView="by_float_view_icon_imageView";
		public static final String by_tv_protocol ="by_tv_protocol";

		// 悬浮窗口账户界面
		public static final String by_float_btn_account_back = "by_float_btn_account_back";
		/**
		 * Ids of the floating window's account panel. Here each value matches its field name
		 * exactly, and the names group the panel's parts: bind phone, change and reset password,
		 * real name, list items and user header.
		 */
		public static final String by_float_btn_account_bind_phone_code = "by_float_btn_account_bind_phone_code";
		public static final String by_float_btn_account_bind_phone_get_code = "by_float_btn_account_bind_phone_get_code";
		public static final String by_float_btn_account_bind_phone_number = "by_float_btn_account_bind_phone_number";
		public static final String by_float_btn_account_bind_phone_send = "by_float_btn_account_bind_phone_send";
		public static final String by_float_btn_account_bind_phone_user_name = "by_float_btn_account_bind_phone_user_name";
		public static final String by_float_btn_account_change_psw = "by_float_btn_account_change_psw";
		public static final String by_float_btn_account_item_bindPhone = "by_float_btn_account_item_bindPhone";
		public static final String by_float_btn_account_item_content = "by_float_btn_account_item_content";
		public static final String by_float_btn_account_item_icon = "by_float_btn_account_item_icon";
		public static final String by_float_btn_account_item_image = "by_float_btn_account_item_image";
		public static final String by_float_btn_account_item_layout = "by_float_btn_account_item_layout";
		public static final String by_float_btn_account_item_name = "by_float_btn_account_item_name";
		public static final String by_float_btn_account_listView = "by_float_btn_account_listView";
		public static final String by_float_btn_account_phone = "by_float_btn_account_phone";
		public static final String by_float_btn_account_real_name_name = "by_float_btn_account_real_name_name";
		public static final String by_float_btn_account_real_name_number = "by_float_btn_account_real_name_number";
		public static final String by_float_btn_account_reset_pass_new_pass = "by_float_btn_account_reset_pass_new_pass";
		public static final String by_float_btn_account_reset_pass_new_pass_two = "by_float_btn_account_reset_pass_new_pass_two";
		public static final String by_float_btn_account_reset_pass_old_pass = "by_float_btn_account_reset_pass_old_pass";
		public static final String by_float_btn_account_reset_pass_user_name = "by_float_btn_account_reset_pass_user_name";
		public static final String by_float_btn_account_reset_psw_send = "by_float_btn_account_reset_psw_send";
		public static final String by_float_btn_account_sa = "by_float_btn_account_sa";
		public static final String by_float_btn_account_title = "by_float_btn_account_title";
		public static final String by_float_btn_account_user_image = "by_float_btn_account_user_image";
		public static final String by_float_btn_account_user_name = "by_float_btn_account_user_name";

		// 悬浮窗口客服界面
		public static final String by_float_btn_cs_item_btn = "by_float_btn_cs_item_btn";
		/**
		 * Ids of the customer service panel rows: button, icon, name, number and time for each
		 * row, and the list that shows the rows; these go with layout.by_lv_customer_service_item.
		 */
		public static final String by_float_btn_cs_item_icon = "by_float_btn_cs_item_icon";
		public static final String by_float_btn_cs_item_name = "by_float_btn_cs_item_name";
		public static final String by_float_btn_cs_item_number = "by_float_btn_cs_item_number";
		public static final String by_float_btn_cs_item_time = "by_float_btn_cs_item_time";
		public static final String by_float_btn_cs_listview = "by_float_btn_cs_listview";
		/**
		 * Version text view in the floating window panel; the field carries the float_btn naming
		 * of the panel ids above it.
		 */
		public static final String by_float_btn_tv_version = "by_float_btn_tv_version";


		/**
		 * Back area and container of the fragment host; in the layout group,
		 * by_activity_container_fragment is described as the screen where fragments are placed on
		 * one container.
		 */
		public static final String by_flyt_fragment_back = "by_flyt_fragment_back";
		public static final String by_flyt_fragment_container = "by_flyt_fragment_container";
		public static final String by_btn_continue_game = "by_btn_continue_game";//退出窗口取消按钮

		public static final String by_group_tab="by_group_tab";//最底层的单选框
		public static final String by_btn_fastenter_game="by_btn_fastenter_game";//快速进入游戏按钮

		/**
		 * These three values do not follow the field names: tv_newui_ex_hint puts tv_ first,
		 * tv_to_wx drops by_, and tv_by_hint keeps tv_ before by_.
		 */
		public static final String by_tv_newui_ex_hint = "tv_newui_ex_hint";
		public static final String by_tv_to_wx = "tv_to_wx";
		public static final String tv_by_hint = "tv_by_hint";

		/**
		 * Ids for the newui screens: phone account login, verification, visitor login,
		 * registration and the svip views. Here the field name and the value are usually the same
		 * text.
		 */
		public static final String newui_etx_phone_account = "newui_etx_phone_account"; // 账号
		public static final String newui_etx_phone_verify = "newui_etx_phone_verify"; // 验证码
		public static final String newui_btn_phone_enter_game = "newui_btn_phone_enter_game"; // 登录按钮
		public static final String newui_tv_visitor_login = "newui_tv_visitor_login";
		public static final String newui_tv_phone_register = "newui_tv_phone_register";

		public static final String newui_btn_find_psw="newui_btn_find_psw";

		public static final String newui_ui_qq = "newui_ui_qq";
		public static final String newui_ui_first = "newui_ui_first";
		public static final String newui_ui_second = "newui_ui_second";
		public static final String newui_ui_third = "newui_ui_third";
		public static final String newui_ui_contact = "newui_ui_contact";
		public static final String newui_tv_account_login = "newui_tv_account_login";// 账号登录按钮
		/**
		 * The value is tv_vip, not newui_tv_svip, so the svip view in the newui layout has to use
		 * tv_vip as its id.
		 */
		public static final String newui_tv_svip = "tv_vip";// svip

		public static final String newui_etx_login_password = "newui_etx_login_password";
		public static final String newui_textview_verify = "newui_textview_verify";
		public static final String newui_etx_find_psw_verify = "newui_etx_find_psw_verify";// 找回密码界面验证码
		public static final String newui_imgBtn_account_fresh = "newui_imgBtn_account_fresh";
		public static final String newui_imgBtn_password_clear = "newui_imgBtn_password_clear";
		public static final String newui_iv_close = "newui_iv_close";

		public static final String newui_tv_forget_psw = "newui_tv_forget_psw";

		public static final String newui_tv_svip_name ="newui_tv_svip_name";
		public static final String newui_tv_svip_qrcode = "newui_tv_svip_qrcode";
		public static final String newui_tv_svip_qq = "newui_tv_svip_qq"; //svip_qq
		public static final String newui_tv_svip_wx = "newui_tv_svip_wx"; //svip_wx
		public static final String newui_tv_svip_noti_content = "newui_tv_svip_noti_content";
		public static final String newui_btn_to_unbindphone = "newui_btn_to_unbindphone";
		public static final String newui_btn_to_bindphone = "newui_btn_to_bindphone";
		public static final String newui_btn_to_cancel = "newui_btn_to_cancel";

		public static final String newui_hint_title = "newui_hint_title";
		public static final String newui_tv_svip_activity = "newui_tv_svip_activity"; // vip等级
		public static final String newui_tv_activity_title = "newui_tv_activity_title"; // 活动界面TITLE
		public static final String newui_tv_no_vip = "newui_tv_no_vip";
		public static final String newui_iv_hoshline = "newui_iv_hoshline";
		public static final String newui_ll_noti = "newui_ll_noti";
		public static final String newui_ll_vipinfo = "newui_ll_vipinfo";
		public static final String newui_iv_contact ="newui_iv_contact";
	}

	/**
	 * Names of layout resources. The existing comments give each screen's role, and the values
	 * pick the layout file that each activity, fragment, dialog or list item inflates.
	 */
	public static final class layout {
		public static final String by_activity_bind_tel = "by_activity_bind_tel"; // 绑定手机界面
		public static final String by_fragment_one_key_register="by_fragment_one_key_register"; // 一键注册
		public static final String by_fragment_one_key_login="by_fragment_one_key_login"; // 一键登录

		public static final String by_widget_float_view="by_widget_float_view";//悬浮窗口布局ID
		public static final String by_core_toast = "by_core_toast";
		/**
		 * Per the existing comment, the fragment layouts are placed on this one container and
		 * handled there; the id group's by_flyt_fragment_container and by_flyt_fragment_back are
		 * names for parts of such a container.
		 */
		public static final String by_activity_container_fragment = "by_activity_container_fragment";// 需要初始化相关的fragment布局,放到容器上来统一管理;
		public static final String by_fragment_usercenter = "by_fragment_usercenter";

		public static final String by_fragment_usercenter_new = "by_fragment_usercenter_new";

		public static final String by_dialog_pay_quit = "by_dialog_pay_quit";

		public static final String by_dialog_pay_realname = "by_dialog_pay_realname";

		public static final String by_activity_container_flyt="by_activity_container_flyt";//所有其他的activity主界面
		public static final String by_fragment_login = "by_fragment_login";// 切换登陆的界面
		public static final String by_fragment_register = "by_fragment_register";// 注册
		public static final String by_fragment_service = "by_fragment_service";
		public static final String by_fragment_reset_pass = "by_fragment_reset_pass";
		public static final String by_fragment_real_name= "by_fragment_real_name";
		/**
		 * The field name is written in capitals but the value is lowercase,
		 * by_activity_common_fragment_container; the value is the one a lookup gets.
		 */
		public static final String by_ACTIVITY_COMMON_FRAGMENT_CONTAINER = "by_activity_common_fragment_container";
		public static final String by_llyt_protocol = "by_llyt_protocol";

		/**
		 * 账户列表项
		 */
		public static final String by_tv_lv_account= "by_tv_lv_account";
		public static final String by_lv_account_item= "by_lv_account_item";
		public static final String by_lv_account_item_new= "by_lv_account_item_new";

		public static final String by_fragment_bind_phone="by_fragment_bind_phone";//绑定手机
		public static final String by_fragment_unbind_phone="by_fragment_unbind_phone";  //解绑手机

		/**
		 * Same text as id.by_lv_account; the layout and the list view id carry one name and are
		 * kept apart by the group they are looked up in.
		 */
		public static final String by_lv_account= "by_lv_account";

		public static final String by_activity_exit="by_activity_exit";						//退出界面
		/**
		 * 绑定手机验证码说明界面
		 */
		public static final String by_activity_bind_tel_instruction="by_activity_bind_tel_instruction";
		
		/**       
		 * 密码修改
		 */
		public static final String by_activity_reset_password = "by_activity_reset_password"; // 重置密码

		/**
		 * 忘记密码
		 */
		public static final String by_activity_forget_password="by_activity_forget_password"; // 找回密码
		public static final String by_lv_customer_service_item="by_lv_customer_service_item";

		public static final String by_activity_customer_service="by_activity_customer_service";
		/**
		 * The value is by_activity_custom_webview, which does not match the field name
		 * by_activity_web.
		 */
		public static final String by_activity_web="by_activity_custom_webview";

		/**
		 * 公告信息
		 */
		public static final String by_activity_notification = "by_activity_notification";

		/**
		 * Value activity_webview without the by_ prefix; id.by_h5_webview gives the plain webview
		 * id for the same H5 screen.
		 */
		public static final String by_activity_h5="activity_webview";

		public static final String by_activity_sms_login = "by_activity_sms_login";

		/**
		 * Layouts of the newui screens: account login, phone registration, phone verification,
		 * visitor login, contact, customer service and password recovery.
		 */
		public static final String newui_fragment_accountlogin = "newui_fragment_accountlogin"; // 切换登录的界面
		/**
		 * The value names newui_fragment_phoneregister even though the field name says activity;
		 * only the value reaches the lookup.
		 */
		public static final String newui_by_activity_phone_register = "newui_fragment_phoneregister"; // 手机注册
		public static final String newui_fragment_verify_phone="newui_fragment_verify_phone";
		public static final String newui_fragment_visitorlogin = "newui_fragment_visitorlogin";
		public static final String newui_activity_contact = "newui_activity_contact";
		public static final String newui_activity_customer_service="newui_activity_customer_service";
		public static final String newui_activity_forget_password = "newui_activity_forget_password"; // 找回密码

		public static final String newui_lv_customer_service_item="newui_lv_customer_service_item";

		/**
		 * Same text as string.newui_dialog_to_wx_hint, so the dialog layout and its hint string
		 * share one name in two resource kinds.
		 */
		public static final String newui_dialog_to_wx_hint = "newui_dialog_to_wx_hint";
		public static final String newui_bind_phone_instruction = "newui_bind_phone_instruction";
		public static final String newui_resetpsw_bindphone_hint = "newui_resetpsw_bindphone_hint";
		public static final String newui_unbindphone_hint = "newui_unbindphone_hint";
		public static final String newui_svip_contact = "newui_svip_contact";
		public static final String newui_svip_content = "newui_svip_contact";
	}

	/**
	 * Names of animation resources; the single entry is the loading animation.
	 */
	public static final class anim {
		public static final String by_loading_anim="by_loading_anim";
	}
	/**
	 * Names of drawable resources for the floating window buttons, the settings buttons, the
	 * account list selector, the float logos and the newui backgrounds and shapes.
	 */
	public static final class drawable {
		// 悬浮窗口
		public static final String by_float_btn_cs_phone = "by_float_btn_cs_phone";

		/**
		 * Customer service row icons for QQ, e-mail and online support, next to
		 * by_float_btn_cs_phone; the newui group adds a WeChat icon.
		 */
		public static final String by_float_btn_cs_qq= "by_float_btn_cs_qq";
		public static final String by_float_btn_cs_e_mail= "by_float_btn_cs_e_mail";
		public static final String by_float_btn_cs_online= "by_float_btn_cs_online";
		// 设置按钮
		public static final String by_account_button_top = "by_account_button_top";         // 设置按钮背景1
		/**
		 * Paired with by_account_button_top as the second settings button background; the value
		 * must be spelled exactly as written, by_account_button_bottm, to find the drawable.
		 */
		public static final String by_account_button_bottm = "by_account_button_bottm";    // 设置按钮背景2
		public static final String by_arrow_icon = "by_arrow_icon";   // 设置按钮右边图标
		public static final String by_btn_bind_phone = "by_btn_bind_phone";   // 绑定手机按钮
		public static final String by_btn_real_name = "by_btn_real_name";   // 实名认证按钮
		public static final String by_btn_reset_pass = "by_btn_reset_pass";  // 密码修改按钮
		public static final String by_list_item_click = "by_list_item_click";   // 列表项点击

		public static final String by_selector_lv_item_account = "by_selector_lv_item_account";
		public static final String by_image_float_logo= "by_image_float_logo";
		public static final String by_image_float_left= "by_image_float_left";
		public static final String by_image_float_right= "by_image_float_right";
		public static final String by_image_float_logo_normal = "by_image_float_right_normal";

		/**
		 * The logos and backgrounds come in a normal and a vip version, newui_float_logo and
		 * newui_float_logo_vip, and newui_floatview_normal_bg and newui_floatview_vip_bg.
		 */
		public static final String newui_float_logo = "newui_float_logo";
		public static final String newui_float_logo_vip = "newui_float_logo_vip";
		public static final String newui_float_btn_cs_wx= "newui_float_btn_cs_wx"; // 微信支持
		public static final String newui_floatview_normal_bg="newui_floatview_normal_bg";
		public static final String newui_floatview_vip_bg="newui_floatview_vip_bg";
		/**
		 * Two outlined button shapes, gray and red, kept as separate drawables under these two
		 * names.
		 */
		public static final String newui_shape_btn_strike_gray="newui_shape_btn_strike_gray";
		public static final String newui_shape_btn_strike_red="newui_shape_btn_strike_red";
	}


}
