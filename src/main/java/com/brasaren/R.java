package com.brasaren;

public final class R {
	public static final class attr {
		public static final int auto_play = 0x7f010002;
		public static final int metaButtonBarButtonStyle = 0x7f010001;
		public static final int metaButtonBarStyle = 0x7f010000;
	}
	public static final class color {
		public static final int F71D1D=0x7f070000;
		public static final int alipayBtnColor=0x7f070001;
		public static final int black=0x7f070002;
		public static final int black_overlay=0x7f070003;
		public static final int c333333=0x7f070004;
		public static final int c66cc99=0x7f070005;
		public static final int c71747c=0x7f070006;
		public static final int c7E7E7E=0x7f070007;
		public static final int c99cccc=0x7f070008;
		public static final int cda251e=0x7f070009;
		public static final int cececec=0x7f07000a;
		public static final int color005633=0x7f07000b;
		public static final int color7D4826=0x7f07000c;
		public static final int colorAccent=0x7f07000d;
		public static final int colorPrimary=0x7f07000e;
		public static final int colorPrimaryDark=0x7f07000f;
		public static final int f97d48=0x7f070010;
		public static final int possible_result_points=0x7f070011;
		public static final int result_view=0x7f070012;
		public static final int text_black=0x7f070013;
		public static final int text_blue=0x7f070014;
		public static final int transparent=0x7f070015;
		public static final int viewfinder_mask=0x7f070016;
		public static final int white=0x7f070017;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f060000;
		public static final int activity_vertical_margin=0x7f060001;
	}
	public static final class drawable {
		public static final int bg_dialog_confirm=0x7f020000;
		public static final int duihuan=0x7f020001;
		public static final int good=0x7f020002;
		public static final int guide1=0x7f020003;
		public static final int guide2=0x7f020004;
		public static final int guide3=0x7f020005;
		public static final int h1=0x7f020006;
		public static final int h2=0x7f020007;
		public static final int h3=0x7f020008;
		public static final int h4=0x7f020009;
		public static final int loading=0x7f02000a;
		public static final int location=0x7f02000b;
		public static final int logo=0x7f02000c;
		public static final int main_error_btn=0x7f02000d;
		public static final int main_home_title_search=0x7f02000e;
		public static final int main_home_tuijian=0x7f02000f;
		public static final int main_loading_style=0x7f020010;
		public static final int main_progressbar_style=0x7f020011;
		public static final int menu_01=0x7f020012;
		public static final int menu_02=0x7f020013;
		public static final int menu_03=0x7f020014;
		public static final int menu_04=0x7f020015;
		public static final int menu_guide_1=0x7f020016;
		public static final int menu_guide_2=0x7f020017;
		public static final int menu_guide_3=0x7f020018;
		public static final int menu_guide_4=0x7f020019;
		public static final int menu_guide_5=0x7f02001a;
		public static final int menu_guide_6=0x7f02001b;
		public static final int menu_guide_7=0x7f02001c;
		public static final int menu_guide_8=0x7f02001d;
		public static final int more=0x7f02001e;
		public static final int net_error=0x7f02001f;
		public static final int progressbar=0x7f020020;
		public static final int recommend=0x7f020021;
		public static final int reloaded=0x7f020022;
		public static final int right_line=0x7f020023;
		public static final int search=0x7f020024;
		public static final int start=0x7f020025;
		public static final int title=0x7f020026;
		public static final int top_bg=0x7f020027;
		public static final int youhui=0x7f020028;
	}
	public static final class id {
		public static final int action_settings=0x7f0a0010;
		public static final int dialog_confirm_cancle=0x7f0a0009;
		public static final int dialog_confirm_sure=0x7f0a000a;
		public static final int dialog_confirm_title=0x7f0a0008;
		public static final int imageView=0x7f0a0001;
		public static final int imgGoHome=0x7f0a000b;
		public static final int imgPic=0x7f0a000f;
		public static final int iv_adapter_grid_pic=0x7f0a0006;
		public static final int mainwebview2=0x7f0a0005;
		public static final int pic_item=0x7f0a000c;
		public static final int reloadedImageButton=0x7f0a0002;
		public static final int textView=0x7f0a0003;
		public static final int tuijian_img_9=0x7f0a000d;
		public static final int tvNavName=0x7f0a0007;
		public static final int txtName=0x7f0a000e;
		public static final int viewpager=0x7f0a0000;
		public static final int webview_progressBar=0x7f0a0004;
	}
	public static final class layout {
		public static final int activity_guide=0x7f040000;
		public static final int activity_load_error=0x7f040001;
		public static final int activity_main2=0x7f040002;
		public static final int activity_start=0x7f040003;
		public static final int adapter_grid_home=0x7f040004;
		public static final int dialog_confirm=0x7f040005;
		public static final int guide1=0x7f040006;
		public static final int guide2=0x7f040007;
		public static final int guide3=0x7f040008;
		public static final int pic_item=0x7f040009;
		public static final int product_cell_large=0x7f04000a;
		public static final int product_cell_middle=0x7f04000b;
		public static final int product_cell_small=0x7f04000c;
	}
	public static final class mipmap {
		public static final int ic_launcher=0x7f030000;
	}
	public static final class menu {
		public static final int menu_guide=0x7f090000;
		public static final int menu_load_error=0x7f090001;
		public static final int menu_main=0x7f090002;
		public static final int menu_main2=0x7f090003;
		public static final int menu_start=0x7f090004;
		public static final int menu_test=0x7f090005;
	}
	public static final class string {
		public static final int action_settings=0x7f080000;
		public static final int app_name=0x7f080001;
		public static final int cancel=0x7f080002;
		public static final int loading=0x7f080003;
		public static final int sure=0x7f080004;
		public static final int title_activity_guide=0x7f080005;
		public static final int title_activity_load_error=0x7f080006;
		public static final int title_activity_main=0x7f080007;
		public static final int title_activity_main2=0x7f080008;
		public static final int title_activity_test=0x7f080009;
		public static final int webUrl=0x7f08000a;
	}
	public static final class style {
		public static final int AppTheme=0x7f050002;
		public static final int ButtonBar=0x7f050003;
		public static final int ButtonBarButton=0x7f050004;
		public static final int CustomDialog=0x7f050005;
		public static final int FullscreenActionBarStyle=0x7f050000;
		public static final int FullscreenTheme=0x7f050001;
	}
	public static final class styleable {
		public static final int[] ButtonBarContainerTheme=new int[] { 0x7f010000, 0x7f010001 };
		public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle=1;
		public static final int ButtonBarContainerTheme_metaButtonBarStyle=0;
		public static final int[] PowerImageView=new int[] { 0x7f010002 };
		public static final int PowerImageView_auto_play=0x00000000;
	}
}
