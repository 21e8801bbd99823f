package com.valnezo.archipelag;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 *
 * Resource identifiers for the application's resources.
 */

public final class R {
    public static final class attr {
        /** Determines whether the images of friend users should be shown.
         */
        public static final int show_pictures=0x7f010000;
        /** A comma separated list of extra fields to request.
         */
        public static final int extra_fields=0x7f010001;
        /** Determines whether the title bar, including Done button, should be shown.
         */
        public static final int show_title_bar=0x7f010002;
        /** The title to use for the title bar.
         */
        public static final int title_text=0x7f010003;
        /** The text to use for the Done button.
         */
        public static final int done_button_text=0x7f010004;
        /** The background color to use for the title bar.
         */
        public static final int title_bar_background=0x7f010005;
        /** The background color to use for the Done button.
         */
        public static final int done_button_background=0x7f010006;
        /** Determines whether multiple selection is allowed.
         */
        public static final int multi_select=0x7f010007;
        /** The search radius in meters to use when searching for places.
         */
        public static final int radius_in_meters=0x7f010008;
        /** The maximum number of results to return.
         */
        public static final int results_limit=0x7f010009;
        /** The search text to use when searching for places.
         */
        public static final int search_text=0x7f01000a;
        /** Determines whether the user should be allowed to change the search text
                        or category filter.
         */
        public static final int show_search_box=0x7f01000b;
        /** Determines whether to show a prompt to the user when they are about to log out.
         */
        public static final int confirm_logout=0x7f01000c;
        /** Determines whether to fetch and display information about the current user after they
                        log in.
         */
        public static final int fetch_user_info=0x7f01000d;
        /** If specified, this text will be used as the text on the button when a user is logged out.
         */
        public static final int login_text=0x7f01000e;
        /** If specified, this text will be used as the text on the button when a user is logged in.
         */
        public static final int logout_text=0x7f01000f;
        /** The size of the profile image this control should display.
         */
        public static final int preset_size=0x7f010010;
        /** Whether the control should crop the profile image to a square.
         */
        public static final int is_cropped=0x7f010011;
        /** The color to use when drawing text, etc.
         */
        public static final int foreground_color=0x7f010012;
        /** The ID of the object to like.
         */
        public static final int object_id=0x7f010013;
        /** The visual style of the control.
         */
        public static final int style=0x7f010014;
        /** Where an additional UI element should be positioned relative to the button.
         */
        public static final int auxiliary_view_position=0x7f010015;
        /** The horizontal alignment of the control within the view bounds.
         */
        public static final int horizontal_alignment=0x7f010016;
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f060002;
        public static final int com_facebook_picker_search_bar_background=0x7f060000;
        public static final int com_facebook_picker_search_bar_text=0x7f060001;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f060004;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f060003;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f060005;
        public static final int com_facebook_loginview_text_color=0x7f060006;
        public static final int com_facebook_likeview_text_color=0x7f060007;
        public static final int com_facebook_likebutton_text_color=0x7f060008;
        public static final int com_facebook_likeboxcountview_border_color=0x7f060009;
        public static final int com_facebook_likeboxcountview_text_color=0x7f06000a;
    }
    public static final class dimen {
        /** com_facebook_picker 
         */
        public static final int com_facebook_picker_place_image_size=0x7f050000;
        public static final int com_facebook_picker_divider_width=0x7f050001;
        /** com_facebook_usersettingsfragment 
         */
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f050002;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f050003;
        /** com_facebook_loginview 
         */
        public static final int com_facebook_loginview_padding_left=0x7f050004;
        public static final int com_facebook_loginview_padding_right=0x7f050005;
        public static final int com_facebook_loginview_padding_top=0x7f050006;
        public static final int com_facebook_loginview_padding_bottom=0x7f050007;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f050008;
        public static final int com_facebook_loginview_text_size=0x7f050009;
        /** com_facebook_likeview 
         */
        public static final int com_facebook_likeview_text_size=0x7f05000a;
        public static final int com_facebook_likeview_edge_padding=0x7f05000b;
        public static final int com_facebook_likeview_internal_padding=0x7f05000c;
        /** com_facebook_likebutton 
         */
        public static final int com_facebook_likebutton_padding_left=0x7f05000d;
        public static final int com_facebook_likebutton_padding_right=0x7f05000e;
        public static final int com_facebook_likebutton_padding_top=0x7f05000f;
        public static final int com_facebook_likebutton_padding_bottom=0x7f050010;
        public static final int com_facebook_likebutton_text_size=0x7f050012;
        public static final int com_facebook_likebutton_compound_drawable_padding=0x7f050011;
        /** com_facebook_likeboxcountview 
         */
        public static final int com_facebook_likeboxcountview_caret_width=0x7f050013;
        public static final int com_facebook_likeboxcountview_caret_height=0x7f050014;
        public static final int com_facebook_likeboxcountview_border_radius=0x7f050015;
        public static final int com_facebook_likeboxcountview_border_width=0x7f050016;
        public static final int com_facebook_likeboxcountview_text_size=0x7f050017;
        public static final int com_facebook_likeboxcountview_text_padding=0x7f050018;
        /** com_facebook_profilepictureview 
         */
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f050019;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f05001a;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f05001b;
        /** tooltips 
         */
        public static final int com_facebook_tooltip_horizontal_padding=0x7f05001c;
    }
    public static final class drawable {
        public static final int appico=0x7f020000;
        public static final int com_facebook_button_blue=0x7f020001;
        public static final int com_facebook_button_blue_focused=0x7f020002;
        public static final int com_facebook_button_blue_normal=0x7f020003;
        public static final int com_facebook_button_blue_pressed=0x7f020004;
        public static final int com_facebook_button_check=0x7f020005;
        public static final int com_facebook_button_check_off=0x7f020006;
        public static final int com_facebook_button_check_on=0x7f020007;
        public static final int com_facebook_button_grey_focused=0x7f020008;
        public static final int com_facebook_button_grey_normal=0x7f020009;
        public static final int com_facebook_button_grey_pressed=0x7f02000a;
        public static final int com_facebook_button_like=0x7f02000b;
        public static final int com_facebook_button_like_background=0x7f02000c;
        public static final int com_facebook_button_like_background_selected=0x7f02000d;
        public static final int com_facebook_button_like_icon=0x7f02000e;
        public static final int com_facebook_button_like_icon_selected=0x7f02000f;
        public static final int com_facebook_button_like_pressed=0x7f020010;
        public static final int com_facebook_button_like_selected=0x7f020011;
        public static final int com_facebook_close=0x7f020012;
        public static final int com_facebook_inverse_icon=0x7f020013;
        public static final int com_facebook_list_divider=0x7f020014;
        public static final int com_facebook_list_section_header_background=0x7f020015;
        public static final int com_facebook_loginbutton_silver=0x7f020016;
        public static final int com_facebook_logo=0x7f020017;
        public static final int com_facebook_picker_default_separator_color=0x7f020040;
        public static final int com_facebook_picker_item_background=0x7f020018;
        public static final int com_facebook_picker_list_focused=0x7f020019;
        public static final int com_facebook_picker_list_longpressed=0x7f02001a;
        public static final int com_facebook_picker_list_pressed=0x7f02001b;
        public static final int com_facebook_picker_list_selector=0x7f02001c;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f02001d;
        public static final int com_facebook_picker_list_selector_disabled=0x7f02001e;
        public static final int com_facebook_picker_magnifier=0x7f02001f;
        public static final int com_facebook_picker_top_button=0x7f020020;
        public static final int com_facebook_place_default_icon=0x7f020021;
        public static final int com_facebook_profile_default_icon=0x7f020022;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f020023;
        public static final int com_facebook_profile_picture_blank_square=0x7f020024;
        public static final int com_facebook_tooltip_black_background=0x7f020025;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f020026;
        public static final int com_facebook_tooltip_black_topnub=0x7f020027;
        public static final int com_facebook_tooltip_black_xout=0x7f020028;
        public static final int com_facebook_tooltip_blue_background=0x7f020029;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f02002a;
        public static final int com_facebook_tooltip_blue_topnub=0x7f02002b;
        public static final int com_facebook_tooltip_blue_xout=0x7f02002c;
        public static final int com_facebook_top_background=0x7f02002d;
        public static final int com_facebook_top_button=0x7f02002e;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02002f;
        public static final int icon_android_512=0x7f020030;
        public static final int icon_android_72=0x7f020031;
        public static final int icon_appstore_100=0x7f020032;
        public static final int icon_appstore_1024=0x7f020033;
        public static final int icon_appstore_114=0x7f020034;
        public static final int icon_appstore_120=0x7f020035;
        public static final int icon_appstore_144=0x7f020036;
        public static final int icon_appstore_152=0x7f020037;
        public static final int icon_appstore_29=0x7f020038;
        public static final int icon_appstore_40=0x7f020039;
        public static final int icon_appstore_50=0x7f02003a;
        public static final int icon_appstore_57=0x7f02003b;
        public static final int icon_appstore_58=0x7f02003c;
        public static final int icon_appstore_72=0x7f02003d;
        public static final int icon_appstore_76=0x7f02003e;
        public static final int icon_appstore_80=0x7f02003f;
    }
    public static final class id {
        public static final int small=0x7f040000;
        public static final int normal=0x7f040001;
        public static final int large=0x7f040002;
        public static final int standard=0x7f040003;
        public static final int bottom=0x7f040006;
        public static final int box_count=0x7f040005;
        public static final int button=0x7f040004;
        public static final int center=0x7f040009;
        public static final int inline=0x7f040007;
        public static final int left=0x7f04000a;
        public static final int right=0x7f04000b;
        public static final int top=0x7f040008;
        public static final int com_facebook_login_activity_progress_bar=0x7f04000e;
        public static final int com_facebook_picker_activity_circle=0x7f04000d;
        public static final int com_facebook_picker_list_view=0x7f04000c;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f040025;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f040023;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f040024;
        public static final int com_facebook_picker_row_activity_circle=0x7f04000f;
        public static final int com_facebook_picker_checkbox=0x7f040010;
        public static final int com_facebook_picker_title=0x7f040013;
        public static final int com_facebook_picker_image=0x7f040011;
        public static final int com_facebook_picker_list_section_header=0x7f040015;
        public static final int com_facebook_picker_top_bar=0x7f040016;
        public static final int com_facebook_picker_done_button=0x7f040017;
        public static final int com_facebook_picker_divider=0x7f040018;
        public static final int com_facebook_picker_title_bar_stub=0x7f040019;
        public static final int com_facebook_picker_title_bar=0x7f04001a;
        public static final int picker_subtitle=0x7f04001b;
        public static final int com_facebook_search_bar_view=0x7f04001c;
        public static final int com_facebook_picker_search_text=0x7f04001d;
        public static final int com_facebook_body_frame=0x7f04001e;
        public static final int com_facebook_picker_checkbox_stub=0x7f040014;
        public static final int com_facebook_picker_profile_pic_stub=0x7f040012;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f040022;
        public static final int com_facebook_button_xout=0x7f040020;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f040021;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f04001f;
    }
    public static final class layout {
        public static final int com_facebook_friendpickerfragment=0x7f030000;
        public static final int com_facebook_login_activity_layout=0x7f030001;
        public static final int com_facebook_picker_activity_circle_row=0x7f030002;
        public static final int com_facebook_picker_checkbox=0x7f030003;
        public static final int com_facebook_picker_image=0x7f030004;
        public static final int com_facebook_picker_list_row=0x7f030005;
        public static final int com_facebook_picker_list_section_header=0x7f030006;
        public static final int com_facebook_picker_search_box=0x7f030007;
        public static final int com_facebook_picker_title_bar=0x7f030008;
        public static final int com_facebook_picker_title_bar_stub=0x7f030009;
        public static final int com_facebook_placepickerfragment=0x7f03000a;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03000b;
        public static final int com_facebook_search_bar_layout=0x7f03000c;
        public static final int com_facebook_tooltip_bubble=0x7f03000d;
        public static final int com_facebook_usersettingsfragment=0x7f03000e;
    }
    public static final class string {
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f070000;
        public static final int com_facebook_like_button_liked=0x7f070002;
        public static final int com_facebook_like_button_not_liked=0x7f070001;
        public static final int com_facebook_loginview_log_in_button=0x7f070004;
        public static final int com_facebook_loginview_log_out_button=0x7f070003;
        public static final int com_facebook_loginview_logged_in_as=0x7f070005;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f070006;
        public static final int com_facebook_loginview_log_out_action=0x7f070007;
        public static final int com_facebook_loginview_cancel_action=0x7f070008;
        public static final int com_facebook_logo_content_description=0x7f070009;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f07000a;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f07000b;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f07000c;
        public static final int com_facebook_placepicker_subtitle_format=0x7f07000d;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f07000e;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f07000f;
        public static final int com_facebook_picker_done_button_text=0x7f070010;
        public static final int com_facebook_choose_friends=0x7f070011;
        public static final int com_facebook_nearby=0x7f070012;
        public static final int com_facebook_loading=0x7f070013;
        public static final int com_facebook_internet_permission_error_title=0x7f070014;
        public static final int com_facebook_internet_permission_error_message=0x7f070015;
        public static final int com_facebook_requesterror_web_login=0x7f070016;
        public static final int com_facebook_requesterror_relogin=0x7f070017;
        public static final int com_facebook_requesterror_password_changed=0x7f070018;
        public static final int com_facebook_requesterror_reconnect=0x7f070019;
        public static final int com_facebook_requesterror_permissions=0x7f07001a;
        public static final int com_facebook_image_download_unknown_error=0x7f07001c;
        public static final int com_facebook_tooltip_default=0x7f07001b;
        public static final int facebook_app_id=0x7f07001d;
    }
    public static final class style {
        public static final int com_facebook_loginview_default_style=0x7f080000;
        public static final int com_facebook_loginview_silver_style=0x7f080001;
        public static final int tooltip_bubble_text=0x7f080002;
    }
    public static final class styleable {
        /** Facebook FriendPickerFragment class 
         */
        public static final int[] com_facebook_friend_picker_fragment = {
            0x7f010007
        };
        /** The FriendPickerFragment_multi_select attribute determines whether multiple friends can be selected.

                        @attr name com.facebook:multi_select
         */
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        /** Facebook LikeView class 
         */
        public static final int[] com_facebook_like_view = {
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016
        };
        /** The LikeView_auxiliary_view_position attribute determines where the auxiliary view should
               be displayed in relation to the like button.

                        @attr name com.facebook:auxiliary_view_position
         */
        public static final int com_facebook_like_view_auxiliary_view_position = 3;
        /** The LikeView_foreground_color attribute determines color to use when drawing text, etc.

                        @attr name com.facebook:foreground_color
         */
        public static final int com_facebook_like_view_foreground_color = 0;
        /** The LikeView_horizontal_alignment attribute determines the horizontal alignment of the like
               view.

                        @attr name com.facebook:horizontal_alignment
         */
        public static final int com_facebook_like_view_horizontal_alignment = 4;
        /** The LikeView_object_id attribute determines a string representation of the object_id
               for a like button to display.

                        @attr name com.facebook:object_id
         */
        public static final int com_facebook_like_view_object_id = 1;
        /** The LikeView_style attribute determines the visual style of the like button.

                        @attr name com.facebook:style
         */
        public static final int com_facebook_like_view_style = 2;
        /** Facebook LoginView class 
         */
        public static final int[] com_facebook_login_view = {
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        /** The LoginView_confirm_logout attribute determines whether to show a prompt to the user when they are about to log out.

                        @attr name com.facebook:confirm_logout
         */
        public static final int com_facebook_login_view_confirm_logout = 0;
        /** The LoginView_fetch_user_info attribute determines whether to fetch and display information about the current user after they
               log in.

                        @attr name com.facebook:fetch_user_info
         */
        public static final int com_facebook_login_view_fetch_user_info = 1;
        /** The LoginView_login_text attribute determines the text to use as the text on the button when a user is logged out.

                        @attr name com.facebook:login_text
         */
        public static final int com_facebook_login_view_login_text = 2;
        /** The LoginView_logout_text attribute determines the text to use as the text on the button when a user is logged in.

                        @attr name com.facebook:logout_text
         */
        public static final int com_facebook_login_view_logout_text = 3;
        /** Facebook PickerFragment class 
         */
        public static final int[] com_facebook_picker_fragment = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006
        };
        /** The PickerFragment_done_button_background attribute indicates the background color of the done button.

                        @attr name com.facebook:done_button_background
         */
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        /** The PickerFragment_done_button_text attribute indicates the text to use
                                for the Done button.

                        @attr name com.facebook:done_button_text
         */
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        /** The PickerFragment_extra_fields attribute determines A comma separated list of extra
                        fields to request.

                        @attr name com.facebook:extra_fields
         */
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        /** The PickerFragment_show_pictures attribute determines whether the
               images of friend users should be shown.

                        @attr name com.facebook:show_pictures
         */
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        /** The PickerFragment_show_title_bar attribute determines whether the
               title bar, including Done button, should be shown.

                        @attr name com.facebook:show_title_bar
         */
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        /** The PickerFragment_title_bar_background attribute indicates the background color
                                of the title bar.

                        @attr name com.facebook:title_bar_background
         */
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        /** The PickerFragment_title_text attribute indicates the title
                                to use for the title bar.

                        @attr name com.facebook:title_text
         */
        public static final int com_facebook_picker_fragment_title_text = 3;
        /** The PlacePickerFragment_radius_in_meters attribute determines a search radius in meters to
                        use when searching for places.

                        @attr name com.facebook:radius_in_meters
         */
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        /** The PlacePickerFragment_results_limit attribute determines the maximum number of results
                        to return.

                        @attr name com.facebook:results_limit
         */
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        /** The PlacePickerFragment_search_text attribute determines a search text string to use
                        when searching for places.

                        @attr name com.facebook:search_text
         */
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        /** The PlacePickerFragment_show_search_box attribute determines whether the user
                        will be able to change the search text or category filter.

                        @attr name com.facebook:show_search_box
         */
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        /** Facebook PlacePickerFragment class 
         */
        public static final int[] com_facebook_place_picker_fragment = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        /** Facebook ProfilePictureView class 
         */
        public static final int[] com_facebook_profile_picture_view = {
            0x7f010010, 0x7f010011
        };
        /** The ProfilePictureView_is_cropped attribute indicates whether the image should be cropped
               to a square before displayed.

                        @attr name com.facebook:is_cropped
         */
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        /** The ProfilePictureView_preset_size attribute indicates the
                                size of the profile picture.

                        @attr name com.facebook:preset_size
         */
        public static final int com_facebook_profile_picture_view_preset_size = 0;
    }
}
