package dev.valravex.himusicplayer;

public final class R {
    public static final class attr {
        public static final int click_remove_id = 0x7f010016;
        public static final int collapsed_height = 0x7f010006;
        public static final int drag_enabled = 0x7f010010;
        public static final int drag_handle_id = 0x7f010014;
        public static final int drag_scroll_start = 0x7f010007;
        public static final int drag_start_mode = 0x7f010013;
        public static final int drop_animation_duration = 0x7f01000f;
        public static final int fling_handle_id = 0x7f010015;
        public static final int float_alpha = 0x7f01000c;
        public static final int float_background_color = 0x7f010009;
        public static final int indent_width = 0x7f010002;
        public static final int indicator_background = 0x7f010004;
        public static final int indicator_gravity = 0x7f010003;
        public static final int max_drag_scroll_speed = 0x7f010008;
        public static final int remove_animation_duration = 0x7f01000e;
        public static final int remove_enabled = 0x7f010012;
        public static final int remove_mode = 0x7f01000a;
        public static final int row_background = 0x7f010005;
        public static final int slide_shuffle_speed = 0x7f01000d;
        public static final int sort_enabled = 0x7f010011;
        public static final int src_collapsed = 0x7f010001;
        public static final int src_expanded = 0x7f010000;
        public static final int track_drag_sort = 0x7f01000b;
        public static final int use_default_controller = 0x7f010017;
    }
    public static final class color {
        public static final int orange = 0x7f050001;
        public static final int red = 0x7f050002;
        public static final int trans_white = 0x7f050003;
        public static final int yellow = 0x7f050000;
    }
    public static final class dimen {
        public static final int actionbar_height = 0x7f060000;
        public static final int artist_title_text = 0x7f060011;
        public static final int bottom_button_margin = 0x7f06000f;
        public static final int dirtree_checkbox_xy = 0x7f06000c;
        public static final int dirtree_item_text = 0x7f06000e;
        public static final int dirtree_item_text_margin = 0x7f06000d;
        public static final int dirtree_item_y = 0x7f06000b;
        public static final int edit_item_image_xy = 0x7f060014;
        public static final int edit_item_margin_x = 0x7f060015;
        public static final int edit_item_margin_y = 0x7f060016;
        public static final int edit_item_text_large = 0x7f060018;
        public static final int edit_item_text_small = 0x7f060017;
        public static final int edit_item_trush_button_xy = 0x7f060013;
        public static final int edit_playlist_button_xy = 0x7f060012;
        public static final int editor_button_x = 0x7f060024;
        public static final int editor_margin_y = 0x7f060023;
        public static final int editor_size_x = 0x7f060020;
        public static final int editor_text_large = 0x7f060022;
        public static final int editor_text_small = 0x7f060021;
        public static final int favourite_button_x = 0x7f060006;
        public static final int favourite_button_y = 0x7f060007;
        public static final int general_button_xy = 0x7f060004;
        public static final int general_controller_line_y = 0x7f060005;
        public static final int general_margin_x = 0x7f060003;
        public static final int general_margin_y = 0x7f060002;
        public static final int general_text = 0x7f060001;
        public static final int menu_button_margin_x = 0x7f06001e;
        public static final int menu_button_margin_y = 0x7f06001f;
        public static final int menu_button_x = 0x7f06001c;
        public static final int menu_button_y = 0x7f06001d;
        public static final int menu_x = 0x7f06001b;
        public static final int playlist_item_y = 0x7f060009;
        public static final int playlist_y = 0x7f060008;
        public static final int playlist_y2 = 0x7f06000a;
        public static final int popup_menu_text_large = 0x7f060026;
        public static final int popup_menu_text_small = 0x7f060025;
        public static final int remote_button_xy = 0x7f060028;
        public static final int remote_margin_x = 0x7f060029;
        public static final int remote_text_large = 0x7f06002b;
        public static final int remote_text_margin = 0x7f06002c;
        public static final int remote_text_small = 0x7f06002a;
        public static final int remote_y = 0x7f060027;
        public static final int timer_text = 0x7f060010;
        public static final int toast_margin_xy = 0x7f060019;
        public static final int toast_text = 0x7f06001a;
    }
    public static final class drawable {
        public static final int add_favourite1_off = 0x7f020000;
        public static final int add_favourite2_off = 0x7f020001;
        public static final int add_favourite3_off = 0x7f020002;
        public static final int add_favourite4_off = 0x7f020003;
        public static final int add_favourite5_off = 0x7f020004;
        public static final int background_color = 0x7f020005;
        public static final int background_dark = 0x7f020006;
        public static final int cb_checked = 0x7f020007;
        public static final int cb_default = 0x7f020008;
        public static final int collapsed = 0x7f020009;
        public static final int custom_checkbox = 0x7f02000a;
        public static final int divider = 0x7f02000b;
        public static final int edit_add_off = 0x7f02000c;
        public static final int edit_play_off = 0x7f02000d;
        public static final int edit_save_off = 0x7f02000e;
        public static final int erase_ad = 0x7f02000f;
        public static final int expanded = 0x7f020010;
        public static final int favourite1_off = 0x7f020011;
        public static final int favourite1_on = 0x7f020012;
        public static final int favourite2_off = 0x7f020013;
        public static final int favourite2_on = 0x7f020014;
        public static final int favourite3_off = 0x7f020015;
        public static final int favourite3_on = 0x7f020016;
        public static final int favourite4_off = 0x7f020017;
        public static final int favourite4_on = 0x7f020018;
        public static final int favourite5_off = 0x7f020019;
        public static final int favourite5_on = 0x7f02001a;
        public static final int ic_sysbar_quicksettings = 0x7f02001b;
        public static final int icon = 0x7f02001c;
        public static final int icon18x18 = 0x7f02001d;
        public static final int list_selector_background = 0x7f02001e;
        public static final int list_selector_background_disabled = 0x7f02001f;
        public static final int list_selector_background_focus = 0x7f020020;
        public static final int list_selector_background_longpress = 0x7f020021;
        public static final int list_selector_background_pressed = 0x7f020022;
        public static final int list_selector_background_transition = 0x7f020023;
        public static final int mode_normal = 0x7f020024;
        public static final int mode_repeat = 0x7f020025;
        public static final int mode_repeat_one = 0x7f020026;
        public static final int mode_shuffle = 0x7f020027;
        public static final int nextbutton_off = 0x7f020028;
        public static final int no_image = 0x7f020029;
        public static final int note = 0x7f02002a;
        public static final int on_off_orange = 0x7f02002b;
        public static final int open_edit_tag_off = 0x7f02002c;
        public static final int play = 0x7f02002d;
        public static final int playpausebutton_off = 0x7f02002e;
        public static final int previousbutton_off = 0x7f02002f;
        public static final int progress = 0x7f020030;
        public static final int refreshbutton_off = 0x7f020031;
        public static final int select_all = 0x7f020032;
        public static final int select_as_home = 0x7f020033;
        public static final int songlist18x18 = 0x7f020034;
        public static final int thumb_seekbar = 0x7f020035;
    }
    public static final class id {
        public static final int addToPlayList = 0x7f0a0023;
        public static final int add_to_playList1 = 0x7f0a002c;
        public static final int add_to_playList2 = 0x7f0a002d;
        public static final int add_to_playList3 = 0x7f0a002e;
        public static final int add_to_playList4 = 0x7f0a002f;
        public static final int add_to_playList5 = 0x7f0a0030;
        public static final int artistAndTitle = 0x7f0a0036;
        public static final int artist_tag = 0x7f0a0041;
        public static final int bottom = 0x7f0a0000;
        public static final int center = 0x7f0a0001;
        public static final int center_horizontal = 0x7f0a0002;
        public static final int center_vertical = 0x7f0a0003;
        public static final int clear_selected_item = 0x7f0a004c;
        public static final int clickRemove = 0x7f0a000c;
        public static final int clip_horizontal = 0x7f0a0004;
        public static final int clip_vertical = 0x7f0a0005;
        public static final int close = 0x7f0a003f;
        public static final int collapse_all_menu_item = 0x7f0a004d;
        public static final int currentPlayList = 0x7f0a0040;
        public static final int currentPlayListItem = 0x7f0a001b;
        public static final int currentPlayListItemId = 0x7f0a001a;
        public static final int demo_list_checkbox = 0x7f0a004a;
        public static final int demo_list_item_description = 0x7f0a004b;
        public static final int edit = 0x7f0a003e;
        public static final int editPlayList = 0x7f0a0022;
        public static final int edit_artist = 0x7f0a002a;
        public static final int edit_id = 0x7f0a0026;
        public static final int edit_image = 0x7f0a0028;
        public static final int edit_path = 0x7f0a0029;
        public static final int edit_tag_cancel = 0x7f0a0043;
        public static final int edit_tag_ok = 0x7f0a0044;
        public static final int edit_title = 0x7f0a002b;
        public static final int equalizer = 0x7f0a003d;
        public static final int fill = 0x7f0a0006;
        public static final int fill_horizontal = 0x7f0a0007;
        public static final int fill_vertical = 0x7f0a0008;
        public static final int flingRemove = 0x7f0a000d;
        public static final int initialize_root_path = 0x7f0a004e;
        public static final int left = 0x7f0a0009;
        public static final int loadingPanel = 0x7f0a001c;
        public static final int mainTreeView = 0x7f0a0033;
        public static final int mode = 0x7f0a003b;
        public static final int next = 0x7f0a003a;
        public static final int onDown = 0x7f0a000e;
        public static final int onLongPress = 0x7f0a000f;
        public static final int onMove = 0x7f0a0010;
        public static final int open_tag_editor = 0x7f0a0031;
        public static final int playList1 = 0x7f0a001d;
        public static final int playList2 = 0x7f0a001e;
        public static final int playList3 = 0x7f0a001f;
        public static final int playList4 = 0x7f0a0020;
        public static final int playList5 = 0x7f0a0021;
        public static final int playPause = 0x7f0a0039;
        public static final int previous = 0x7f0a0038;
        public static final int reload = 0x7f0a0037;
        public static final int remote_artist = 0x7f0a0013;
        public static final int remote_close = 0x7f0a0017;
        public static final int remote_image = 0x7f0a0011;
        public static final int remote_next = 0x7f0a0016;
        public static final int remote_playPause = 0x7f0a0015;
        public static final int remote_previous = 0x7f0a0012;
        public static final int remote_title = 0x7f0a0014;
        public static final int right = 0x7f0a000a;
        public static final int savePlayList = 0x7f0a0025;
        public static final int seekBar01 = 0x7f0a0035;
        public static final int select_all = 0x7f0a0018;
        public static final int select_as_home = 0x7f0a0019;
        public static final int startPlayList = 0x7f0a0024;
        public static final int timer = 0x7f0a0034;
        public static final int title_tag = 0x7f0a0042;
        public static final int toastLayout = 0x7f0a0045;
        public static final int toast_text = 0x7f0a0046;
        public static final int top = 0x7f0a000b;
        public static final int top_menu = 0x7f0a003c;
        public static final int treeview_list_item_frame = 0x7f0a0049;
        public static final int treeview_list_item_image = 0x7f0a0048;
        public static final int treeview_list_item_image_layout = 0x7f0a0047;
        public static final int trush_button = 0x7f0a0027;
        public static final int visualizer = 0x7f0a0032;
    }
    public static final class layout {
        public static final int custom_notification = 0x7f030000;
        public static final int directory_menu = 0x7f030001;
        public static final int drag_sort_list_item = 0x7f030002;
        public static final int edit_view = 0x7f030003;
        public static final int editlistview = 0x7f030004;
        public static final int file_menu = 0x7f030005;
        public static final int main_view = 0x7f030006;
        public static final int tag_editor = 0x7f030007;
        public static final int toast_layout = 0x7f030008;
        public static final int tree_list_item_wrapper = 0x7f030009;
        public static final int view_list_item = 0x7f03000a;
    }
    public static final class menu {
        public static final int main_menu = 0x7f090000;
    }
    public static final class raw {
        public static final int empty = 0x7f040000;
    }
    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int cancel = 0x7f07000a;
        public static final int clear_selected_item = 0x7f070003;
        public static final int collapse_all_menu = 0x7f070004;
        public static final int initialize_root_path = 0x7f070002;
        public static final int override_play_list = 0x7f070007;
        public static final int rta_dialog_cancel = 0x7f07000e;
        public static final int rta_dialog_message = 0x7f07000c;
        public static final int rta_dialog_no = 0x7f07000f;
        public static final int rta_dialog_ok = 0x7f07000d;
        public static final int rta_dialog_title = 0x7f07000b;
        public static final int save_play_list = 0x7f070008;
        public static final int select_any_item = 0x7f070005;
        public static final int set_root_path = 0x7f070006;
        public static final int welcome = 0x7f070001;
        public static final int yes = 0x7f070009;
    }
    public static final class style {
        public static final int CustomCheckBox = 0x7f080001;
        public static final int Theme_CustomTheme = 0x7f080003;
        public static final int myPopupMenuTextAppearanceLarge = 0x7f080005;
        public static final int myPopupMenuTextAppearanceSmall = 0x7f080004;
        public static final int seekBar01 = 0x7f080002;
        public static final int treeViewListStyle = 0x7f080000;
    }
    public static final class styleable {
        public static final int[] DragSortListView = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
            0x7f010016, 0x7f010017
        };
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int[] TreeViewList = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        public static final int TreeViewList_indent_width = 2;
        public static final int TreeViewList_indicator_background = 4;
        public static final int TreeViewList_indicator_gravity = 3;
        public static final int TreeViewList_row_background = 5;
        public static final int TreeViewList_src_collapsed = 1;
        public static final int TreeViewList_src_expanded = 0;
    }
}
