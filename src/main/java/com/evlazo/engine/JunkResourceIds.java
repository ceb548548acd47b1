/*
 * Holds a fixed table of int constants inside one nested class, which other code uses to pick text
 * labels; nothing here computes anything or keeps mutable state, so the only contract is that each
 * name keeps its value. Every field is static final with a literal initializer, which makes it a
 * compile-time constant that Java copies into any class reading it, so a changed value only
 * reaches those readers once they are recompiled. Down the list the values strictly increase,
 * which also makes every constant distinct.
 */
package com.evlazo.engine;

/** Generated string resource ids used to label junk file categories. */
public final class JunkResourceIds
{
       
  /**
   * Callers reach the fields as JunkResourceIds.StringIds.name. The class is static, so no outer
   * instance is needed, and final, so no subclass can add to it or shadow its ids.
   */
  public static final class StringIds {
    /**
     * bad_file is the only field without the junk_ prefix, and its value sits 103 below the next
     * field (2131624099 − 2131623996). It therefore lies outside the run of numbers that the junk_
     * fields occupy.
     */
    public static final int bad_file = 2131623996;
    /**
     * From here the values climb by one per line, 2131624099, 2131624100, 2131624101 and so on,
     * until the jump at junk_daxin_residual.
     */
    public static final int junk_BigFans_Studio = 2131624099;
    public static final int junk_Cat_Studio = 2131624100;
    public static final int junk_Cootek = 2131624101;
    public static final int junk_Droid_Studio_Game = 2131624102;
    public static final int junk_Droidhen_Game = 2131624103;
    public static final int junk_GOMO_Go = 2131624104;
    public static final int junk_GameStar = 2131624105;
    public static final int junk_Handcent = 2131624106;
    public static final int junk_Kate = 2131624107;
    public static final int junk_PlayFlock_game = 2131624108;
    public static final int junk_Pokercity = 2131624109;
    public static final int junk_TweetCaster = 2131624110;
    public static final int junk_UC_game = 2131624111;
    public static final int junk_Video_Show = 2131624112;
    public static final int junk_Video_Show_thumbnails = 2131624113;
    public static final int junk_Vital_Games = 2131624114;
    public static final int junk_Youai = 2131624115;
    public static final int junk_acer_inc = 2131624116;
    public static final int junk_ad_cache = 2131624117;
    public static final int junk_advice = 2131624118;
    public static final int junk_ai_factory_games = 2131624119;
    public static final int junk_app_name = 2131624120;
    public static final int junk_atlogis_map = 2131624121;
    public static final int junk_aura_game_cache = 2131624122;
    public static final int junk_avl = 2131624123;
    public static final int junk_bear_infested = 2131624124;
    public static final int junk_bf_game = 2131624125;
    public static final int junk_boyaa_game = 2131624126;
    public static final int junk_budge_Studios = 2131624127;
    public static final int junk_cache_junk = 2131624128;
    public static final int junk_cache_name = 2131624129;
    public static final int junk_camCard = 2131624130;
    public static final int junk_camel_games = 2131624131;
    public static final int junk_cat_Daddy_Games = 2131624132;
    public static final int junk_cat_studio_hk_game = 2131624133;
    public static final int junk_city_maps_togo = 2131624134;
    public static final int junk_clauncher_theme = 2131624135;
    public static final int junk_clean = 2131624136;
    public static final int junk_cleanmaster = 2131624137;
    public static final int junk_colopl = 2131624138;
    public static final int junk_com_pinger_textfree = 2131624139;
    public static final int junk_crossField = 2131624140;
    public static final int junk_cubicsparrow = 2131624141;
    public static final int junk_customscan_title = 2131624142;
    public static final int junk_cutt_company = 2131624143;
    public static final int junk_cyou = 2131624144;
    /**
     * The value jumps from 2131624144 to 2131624150 here, so the ids are not one dense block.
     * Subtracting the first junk_ id does not give a field's place in the list: 2131624150 −
     * 2131624099 is 51, yet this is the 47th junk_ field.
     */
    public static final int junk_daxin_residual = 2131624150;
    public static final int junk_debug_cache = 2131624151;
    public static final int junk_degoo_game_cache = 2131624152;
    public static final int junk_degoo_game_residual = 2131624153;
    public static final int junk_dena_co_ltd = 2131624154;
    public static final int junk_dou_guo = 2131624155;
    public static final int junk_draw_a_stickman = 2131624156;
    public static final int junk_eastmoney = 2131624157;
    public static final int junk_empty_folder = 2131624158;
    public static final int junk_es_file_explorer = 2131624159;
    public static final int junk_ezweather_widget = 2131624160;
    public static final int junk_factory_widgets = 2131624161;
    public static final int junk_fantasyland = 2131624162;
    public static final int junk_fc_nes_game = 2131624163;
    public static final int junk_felink = 2131624164;
    public static final int junk_fifa_residual = 2131624165;
    public static final int junk_fishing_joy = 2131624166;
    public static final int junk_fishing_joy_2 = 2131624167;
    public static final int junk_fishing_people = 2131624168;
    public static final int junk_fishingjoy3 = 2131624169;
    /**
     * Another jump, this time of two, from 2131624169 on the previous line to 2131624171.
     */
    public static final int junk_g5e_games = 2131624171;
    public static final int junk_g_gee_games = 2131624172;
    public static final int junk_game6677 = 2131624173;
    public static final int junk_game_cache = 2131624174;
    public static final int junk_gameloft_game_cache = 2131624175;
    public static final int junk_gaode_map = 2131624176;
    public static final int junk_glu_gwallet_residual = 2131624177;
    public static final int junk_go_Keyboard_Dev_Team = 2131624178;
    public static final int junk_go_sms = 2131624179;
    public static final int junk_greenleaf_translator = 2131624180;
    public static final int junk_greenlife_apps = 2131624181;
    public static final int junk_happyelements = 2131624182;
    public static final int junk_heroIron = 2131624183;
    public static final int junk_hero_craft = 2131624184;
    public static final int junk_herocraft_residual = 2131624185;
    public static final int junk_hi_dogs = 2131624186;
    public static final int junk_hi_kitties = 2131624187;
    public static final int junk_hilik_game_residual = 2131624188;
    public static final int junk_history_cache = 2131624189;
    public static final int junk_hot_school_game_residual = 2131624190;
    public static final int junk_iDOTOOLS = 2131624191;
    public static final int junk_icloud_zone_cache = 2131624192;
    public static final int junk_image_cache_name = 2131624193;
    public static final int junk_iu_game_residual = 2131624194;
    public static final int junk_joyce_game_residual = 2131624195;
    public static final int junk_joym_game = 2131624196;
    /**
     * junk_junk_dena_co_ltd holds 2131624197, apart from junk_dena_co_ltd at 2131624154. The other
     * doubled-prefix fields are also distinct from their single-prefix partners: greenlife_apps
     * (2131624181 vs 2131624198), hero_craft (2131624184 vs 2131624199) and play_scape (2131624242
     * vs 2131624200). Which label a caller gets depends on the exact name it uses.
     */
    public static final int junk_junk_dena_co_ltd = 2131624197;
    public static final int junk_junk_greenlife_apps = 2131624198;
    public static final int junk_junk_hero_craft = 2131624199;
    public static final int junk_junk_play_scape = 2131624200;
    public static final int junk_junk_suffix = 2131624201;
    public static final int junk_keep = 2131624202;
    public static final int junk_king2_game = 2131624203;
    public static final int junk_kobobooks = 2131624204;
    public static final int junk_kof97 = 2131624205;
    public static final int junk_kongregate = 2131624206;
    public static final int junk_lakoo_game_residual = 2131624207;
    public static final int junk_launcher_91 = 2131624208;
    public static final int junk_liaapps = 2131624209;
    public static final int junk_linekong_game = 2131624210;
    public static final int junk_locojoy_game = 2131624211;
    public static final int junk_logFiles = 2131624212;
    public static final int junk_mafengwo_mobile = 2131624213;
    public static final int junk_magmic_game = 2131624214;
    public static final int junk_mantano_sas = 2131624215;
    public static final int junk_mapbarMap = 2131624216;
    public static final int junk_memory_boost = 2131624217;
    public static final int junk_mi_log_cache = 2131624218;
    public static final int junk_mismarcadores = 2131624219;
    public static final int junk_mobage_game = 2131624220;
    public static final int junk_mobisystems_residual_files = 2131624221;
    public static final int junk_mof_game = 2131624222;
    public static final int junk_mojang_ab = 2131624223;
    public static final int junk_mominis_residual = 2131624224;
    public static final int junk_moqikaka = 2131624225;
    public static final int junk_mynet_haber = 2131624226;
    public static final int junk_netease_game = 2131624227;
    public static final int junk_neutroncode = 2131624228;
    public static final int junk_northPark = 2131624229;
    public static final int junk_nuan_new = 2131624230;
    public static final int junk_obsolete_apks = 2131624231;
    public static final int junk_ojsar = 2131624232;
    public static final int junk_one_dict = 2131624233;
    public static final int junk_onemore_game = 2131624234;
    public static final int junk_onenineeight_game = 2131624235;
    public static final int junk_opera_browser = 2131624236;
    public static final int junk_orange_game = 2131624237;
    public static final int junk_peak_games = 2131624238;
    public static final int junk_photo_grid = 2131624239;
    public static final int junk_plant_vs_zombies = 2131624240;
    public static final int junk_play_crab_game_residual = 2131624241;
    public static final int junk_play_scape = 2131624242;
    public static final int junk_pocketgems = 2131624243;
    /**
     * junk_pokercity_residual (2131624244) is unrelated in value to junk_Pokercity (2131624109).
     * Names that differ only in case or suffix still map to separate ids.
     */
    public static final int junk_pokercity_residual = 2131624244;
    public static final int junk_popcap = 2131624245;
    public static final int junk_qianxun = 2131624246;
    public static final int junk_qihoo_software = 2131624247;
    public static final int junk_qixiong_game_residual = 2131624248;
    public static final int junk_qq_game = 2131624249;
    public static final int junk_qq_game_residual = 2131624250;
    public static final int junk_record_overtime = 2131624251;
    public static final int junk_recruit_holdings = 2131624252;
    public static final int junk_redisual_junk_files = 2131624253;
    public static final int junk_residual_360 = 2131624254;
    public static final int junk_residual_zdworks = 2131624255;
    /**
     * Values skip from 2131624255 on the previous line to 2131624258 here, the last gap before the
     * run continues by one per line to the end.
     */
    public static final int junk_rocketmind_games = 2131624258;
    public static final int junk_royal_game_residual = 2131624259;
    public static final int junk_ru_kuchaknig = 2131624260;
    public static final int junk_runtastic = 2131624261;
    public static final int junk_scoompa = 2131624262;
    public static final int junk_sdg_game = 2131624263;
    public static final int junk_securax_ltd = 2131624264;
    public static final int junk_seeker_ggame = 2131624265;
    public static final int junk_sinyee_residual = 2131624266;
    public static final int junk_sixseven_game_cache = 2131624267;
    public static final int junk_smart_mobile_app = 2131624268;
    public static final int junk_smartstudy_Pinkfong = 2131624269;
    public static final int junk_smilegate_megaport = 2131624270;
    public static final int junk_soft_desktop = 2131624271;
    public static final int junk_sohunews = 2131624272;
    public static final int junk_soul_hunters_residual = 2131624273;
    public static final int junk_spil_games_residual = 2131624274;
    public static final int junk_spore_miracle_game_residual = 2131624275;
    public static final int junk_ssSDK = 2131624276;
    public static final int junk_starvision_cache = 2131624277;
    public static final int junk_stove_platform_cache = 2131624278;
    public static final int junk_superdream_info_company = 2131624279;
    public static final int junk_system_cache = 2131624280;
    public static final int junk_tap4fun_games = 2131624281;
    public static final int junk_telltale_games = 2131624282;
    public static final int junk_tempFiles = 2131624283;
    /**
     * The three tencent_game fields take consecutive values 2131624284, 2131624285 and 2131624286,
     * one per suffix variant. Code choosing among them must name the exact variant it needs.
     */
    public static final int junk_tencent_game = 2131624284;
    public static final int junk_tencent_game_cache = 2131624285;
    public static final int junk_tencent_game_residual = 2131624286;
    public static final int junk_test_data_cache = 2131624287;
    public static final int junk_thumbnails_folder = 2131624288;
    public static final int junk_tiny_scanner_residual = 2131624289;
    public static final int junk_tjxm_game = 2131624290;
    public static final int junk_touchtao_game_residual = 2131624291;
    public static final int junk_township_residual = 2131624292;
    public static final int junk_trendmicro = 2131624293;
    public static final int junk_tuomi_game = 2131624294;
    public static final int junk_tuyoo_game_residual = 2131624295;
    public static final int junk_ubisoft_entertainment = 2131624296;
    /**
     * junk_uninstall_app (2131624297) and junk_uninstalled_app (2131624298) are separate constants
     * one apart. Both are plain ints, so mixing them up still compiles and only shows as a
     * different label.
     */
    public static final int junk_uninstall_app = 2131624297;
    public static final int junk_uninstalled_app = 2131624298;
    public static final int junk_unity_3d_folder = 2131624299;
    public static final int junk_useless_game_cache = 2131624300;
    public static final int junk_venus_photo_editor = 2131624301;
    public static final int junk_video_cache_name = 2131624302;
    public static final int junk_weckj_game_residual = 2131624303;
    public static final int junk_weplay_game_cache = 2131624304;
    public static final int junk_xun_lei = 2131624305;
    public static final int junk_xunfeishuru = 2131624306;
    public static final int junk_xung_Le = 2131624307;
    public static final int junk_yandex_navigator_residual = 2131624308;
    public static final int junk_yiya_education_residual = 2131624309;
    public static final int junk_yodawnla_game_cache = 2131624310;
    public static final int junk_zeptolab = 2131624311;
    /**
     * This is the largest value in the table, 2131624312, still below Integer.MAX_VALUE
     * (2147483647). Every id here is therefore a positive int that needs no widening to long.
     */
    public static final int junk_zhuoyigame = 2131624312;
  }
}
