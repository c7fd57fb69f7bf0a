package vn.com.telremex.samba;

public final class R {
    private R() {}

    public static final class dimen {
        public static final int activity_horizontal_margin=2131099722;
        public static final int activity_vertical_margin=2131099723;

        private dimen() {}
    }
    public static final class drawable {
        public static final int ic_launcher=2131165374;

        private drawable() {}
    }
    public static final class id {
        public static final int SambaMKV_Encryp_H263=2131230729;
        public static final int SambaMKV_Encryp_H265=2131230730;
        public static final int SambaMKV_NoEncryp=2131230731;
        public static final int action_change_host=2131230747;
        public static final int action_clear=2131230748;
        public static final int action_create_folder=2131230751;
        public static final int action_delete_file=2131230752;
        public static final int action_delete_folder=2131230753;
        public static final int action_download=2131230755;
        public static final int action_list_workgroup=2131230757;
        public static final int action_open_3rd=2131230763;
        public static final int action_play_video=2131230764;
        public static final int action_play_video_3rd=2131230765;
        public static final int action_smb_home=2131230766;
        public static final int action_upload=2131230768;
        public static final int action_upload_video=2131230769;
        public static final int localMKV_Encryp_H263=2131230919;
        public static final int localMKV_Encryp_H265=2131230920;
        public static final int localMKV_NoEncryp=2131230921;
        public static final int mVideo=2131230932;
        public static final int sp_file=2131231051;
        public static final int sp_workgroup=2131231052;
        public static final int tv_result=2131231086;
        public static final int tv_selected_file=2131231087;
        public static final int tv_selected_workgroup=2131231088;

        private id() {}
    }
    public static final class layout {
        public static final int activity_samba=2131361821;
        public static final int activity_video=2131361822;

        private layout() {}
    }
    public static final class menu {
        public static final int menu_samba=2131427328;
        public static final int menu_video=2131427329;

        private menu() {}
    }
    public static final class string {
        public static final int action_smb_home=2131558432;
        public static final int app_name=2131558450;
        public static final int download=2131558583;
        public static final int hello_world=2131558600;
        public static final int upload=2131559141;
        public static final int upload_video=2131559142;

        private string() {}
    }
    public static final class style {
        public static final int AppTheme=2131623940;

        private style() {}
    }
}
