/*
 * Maps Android layout resource ids and root-view tags to the data-binding class for each of this
 * module's 95 layouts, and maps binding variable ids to their names. A layout id is first turned
 * into a dense local index from 1 to 95 by a static lookup table. That index picks one of two
 * private switch methods. Each method checks that the view's tag equals the layout's
 * "layout/<name>_0" string before it builds the binding. Two nested holder classes give the
 * reverse tag-to-layout lookup and the id-to-name lookup, and collectDependencies lists two other
 * mappers for layouts and ids this class does not cover.
 */
package com.minevo.doudou;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.minevo.doudou.databinding.ActivityAddMusicListBinding;
import com.minevo.doudou.databinding.MemberListBinding;
import com.minevo.doudou.databinding.ActivityAddTeamMemberSearchListBinding;
import com.minevo.doudou.databinding.ActivityAddinfo2Binding;
import com.minevo.doudou.databinding.ActivityAudiorecordBinding;
import com.minevo.doudou.databinding.ActivityBillsBinding;
import com.minevo.doudou.databinding.ActivityBillsGiftBinding;
import com.minevo.doudou.databinding.AvRoomActivityBinding;
import com.minevo.doudou.databinding.CreateTeamMessageBinding;
import com.minevo.doudou.databinding.ActivityDecorationStoreBinding;
import com.minevo.doudou.databinding.ActivityForgetPswBinding;
import com.minevo.doudou.databinding.ActivityFriendBlackListManageBinding;
import com.minevo.doudou.databinding.ActivityInviteFriendBinding;
import com.minevo.doudou.databinding.HistorySearchListBinding;
import com.minevo.doudou.databinding.TitleFrameListBinding;
import com.minevo.doudou.databinding.ActivityKtvSongListBinding;
import com.minevo.doudou.databinding.ActivityLocalMusicListBinding;
import com.minevo.doudou.databinding.ActivityLogin2Binding;
import com.minevo.doudou.databinding.ActivityLuckyMoneyCreationBinding;
import com.minevo.doudou.databinding.ActivityLuckyMoneyDetailBinding;
import com.minevo.doudou.databinding.ActivityModifyPwdBinding;
import com.minevo.doudou.databinding.MyDecorationBinding;
import com.minevo.doudou.databinding.PublicChatHallAitFriendsBinding;
import com.minevo.doudou.databinding.AitFriendsSearchBinding;
import com.minevo.doudou.databinding.RegisterBinding;
import com.minevo.doudou.databinding.RoomSettingBinding;
import com.minevo.doudou.databinding.RoomTitleEditBinding;
import com.minevo.doudou.databinding.SelectFriendBinding;
import com.minevo.doudou.databinding.ActivitySettingBinding;
import com.minevo.doudou.databinding.TeamManagementBinding;
import com.minevo.doudou.databinding.ActivityTeamMemberListBinding;
import com.minevo.doudou.databinding.ActivityTeamMemberSearchListBinding;
import com.minevo.doudou.databinding.ActivityTeamWeeklyBillBinding;
import com.minevo.doudou.databinding.ActivityTeamWeeklyBillSearchBinding;
import com.minevo.doudou.databinding.ThirdLoginBinderBinding;
import com.minevo.doudou.databinding.ActivityUpdateTeamNameBinding;
import com.minevo.doudou.databinding.VerifyPhoneBinding;
import com.minevo.doudou.databinding.ActivityWithdrawBillsBinding;
import com.minevo.doudou.databinding.DialogGiftBinding;
import com.minevo.doudou.databinding.DialogBuyCarBinding;
import com.minevo.doudou.databinding.DialogBuyKeyBinding;
import com.minevo.doudou.databinding.AllServiceGiftBinding;
import com.minevo.doudou.databinding.LevelOneGiftBinding;
import com.minevo.doudou.databinding.LevelThreeGiftBinding;
import com.minevo.doudou.databinding.LevelTwoGiftBinding;
import com.minevo.doudou.databinding.DialogKtvCommitErrorBinding;
import com.minevo.doudou.databinding.DialogKtvSelectSongBinding;
import com.minevo.doudou.databinding.LevelUpDialogBinding;
import com.minevo.doudou.databinding.DialogRoomMoreBinding;
import com.minevo.doudou.databinding.UserProfileBinding;
import com.minevo.doudou.databinding.AvRoomChatBinding;
import com.minevo.doudou.databinding.ContentScrollBinding;
import com.minevo.doudou.databinding.RecyclerRefreshBindingImpl;
import com.minevo.doudou.databinding.TabPagerBindingImpl;
import com.minevo.doudou.databinding.RoomDetailBindingImpl;
import com.minevo.doudou.databinding.FragmentFindBinding;
import com.minevo.doudou.databinding.UserProfileBindingImpl;
import com.minevo.doudou.databinding.RecyclerStatusBindingImpl;
import com.minevo.doudou.databinding.StatusRecyclerListBinding;
import com.minevo.doudou.databinding.MagicIndicatorPagerLayoutBinding;
import com.minevo.doudou.databinding.StatusRecyclerRefreshBinding;
import com.minevo.doudou.databinding.StatusRecyclerListModelBinding;
import com.minevo.doudou.databinding.TabLayoutPagerLayoutBinding;
import com.minevo.doudou.databinding.FragmentRoomContributeTabBinding;
import com.minevo.doudou.databinding.FragmentTeamListBinding;
import com.minevo.doudou.databinding.FragmentXrexylerviewBinding;
import com.minevo.doudou.databinding.HeaderTeamCurrencyBillBinding;
import com.minevo.doudou.databinding.ItemAddTeamMemberBinding;
import com.minevo.doudou.databinding.ItemBgBinding;
import com.minevo.doudou.databinding.ItemCarShopBinding;
import com.minevo.doudou.databinding.ItemFindAdvBinding;
import com.minevo.doudou.databinding.ItemHeadWearBinding;
import com.minevo.doudou.databinding.ItemLuckyMoneyMemberListBinding;
import com.minevo.doudou.databinding.ItemMyBgBinding;
import com.minevo.doudou.databinding.ItemMyHeadWearBinding;
import com.minevo.doudou.databinding.ThemeItemBinding;
import com.minevo.doudou.databinding.ItemTeamListBinding;
import com.minevo.doudou.databinding.ItemTeamMemberListBinding;
import com.minevo.doudou.databinding.ItemTeamWeeklyBillTranscationRecordBinding;
import com.minevo.doudou.databinding.UserInfoCarBinding;
import com.minevo.doudou.databinding.ItemUserRankBinding;
import com.minevo.doudou.databinding.LayoutHomeNoticeBinding;
import com.minevo.doudou.databinding.LayoutUserFamilyBinding;
import com.minevo.doudou.databinding.ListItemFindStarFamilyListBinding;
import com.minevo.doudou.databinding.UserInfoItemBinding;
import com.minevo.doudou.databinding.HomeRoomItemBinding;
import com.minevo.doudou.databinding.HomeRoomCardBinding;
import com.minevo.doudou.databinding.MusicSelectBinding;
import com.minevo.doudou.databinding.MusicCoverBinding;
import com.minevo.doudou.databinding.MusicItemBindingImpl;
import com.minevo.doudou.databinding.MagicItemBindingImpl;
import com.minevo.doudou.databinding.PrizeInfoBindingImpl;
import com.minevo.doudou.databinding.PrizeRecordBindingImpl;
import com.minevo.doudou.databinding.UserItemBindingImpl;
import com.minevo.doudou.databinding.FragmentRedbagBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every table is static and filled once when its class is initialized, so
 * one instance can answer lookups from any call site. A layout added to or removed from this
 * mapper must be changed in four places that are matched only by hand: the LAYOUT_ constant, its
 * put into INTERNAL_LAYOUT_ID_LOOKUP, its case with the tag literal in bindFirstGroup or
 * bindSecondGroup, and its key in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The LAYOUT_ constants are dense local indices, numbered 1 to 95 with no gaps and no repeats,
   * in the same order as the static block and the switch cases. Index 0 is never used, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder reads 0 as "not a layout of
   * this module". The value also chooses the switch group, since (index - 1) / 50 sends 1 to 50 to
   * bindFirstGroup and 51 to 95 to bindSecondGroup.
   */
  private static final int LAYOUT_ACTIVITYADDMUSICLIST = 1;

  /**
   * The layout activity_add_team_member gets index 2, but its binding class is MemberListBinding.
   * Several layouts here are bound to classes whose names do not follow the layout name, so the
   * case bodies are the only place that links the two.
   */
  private static final int LAYOUT_ACTIVITYADDTEAMMEMBER = 2;

  private static final int LAYOUT_ACTIVITYADDTEAMMEMBERSEARCHLIST = 3;

  private static final int LAYOUT_ACTIVITYADDINFO2 = 4;

  private static final int LAYOUT_ACTIVITYAUDIORECORD = 5;

  private static final int LAYOUT_ACTIVITYBILLS = 6;

  private static final int LAYOUT_ACTIVITYBILLSGIFT = 7;

  /**
   * Index 8 (activity_chat_room) is bound to AvRoomActivityBinding. Its group is (8 - 1) / 50 = 0,
   * so bindFirstGroup handles it.
   */
  private static final int LAYOUT_ACTIVITYCHATROOM = 8;

  private static final int LAYOUT_ACTIVITYCREATETEAMMESSAGE = 9;

  private static final int LAYOUT_ACTIVITYDECORATIONSTORE = 10;

  private static final int LAYOUT_ACTIVITYFORGETPSW = 11;

  private static final int LAYOUT_ACTIVITYFRIENDBLACKLISTMANAGE = 12;

  private static final int LAYOUT_ACTIVITYINVITEFRIEND = 13;

  private static final int LAYOUT_ACTIVITYKTVSEARCHSONG = 14;

  private static final int LAYOUT_ACTIVITYKTVSELECTSONG = 15;

  private static final int LAYOUT_ACTIVITYKTVSONGLIST = 16;

  private static final int LAYOUT_ACTIVITYLOCALMUSICLIST = 17;

  private static final int LAYOUT_ACTIVITYLOGIN2 = 18;

  private static final int LAYOUT_ACTIVITYLUCKYMONEYCREATION = 19;

  private static final int LAYOUT_ACTIVITYLUCKYMONEYDETAIL = 20;

  private static final int LAYOUT_ACTIVITYMODIFYPWD = 21;

  private static final int LAYOUT_ACTIVITYMYDECORATION = 22;

  private static final int LAYOUT_ACTIVITYPUBLICCHATHALLAITFRIENDS = 23;

  private static final int LAYOUT_ACTIVITYPUBLICCHATHALLSEARCHFRIENDS = 24;

  private static final int LAYOUT_ACTIVITYREGISTER = 25;

  private static final int LAYOUT_ACTIVITYROOMSETTING = 26;

  private static final int LAYOUT_ACTIVITYROOMTITLEEDIT = 27;

  private static final int LAYOUT_ACTIVITYSELECTFRIEND = 28;

  private static final int LAYOUT_ACTIVITYSETTING = 29;

  private static final int LAYOUT_ACTIVITYTEAMMANAGEMENT = 30;

  private static final int LAYOUT_ACTIVITYTEAMMEMBERLIST = 31;

  private static final int LAYOUT_ACTIVITYTEAMMEMBERSEARCHLIST = 32;

  private static final int LAYOUT_ACTIVITYTEAMWEEKLYBILL = 33;

  private static final int LAYOUT_ACTIVITYTEAMWEEKLYBILLSEARCH = 34;

  private static final int LAYOUT_ACTIVITYTHIRDLOGINBINDER = 35;

  private static final int LAYOUT_ACTIVITYUPDATETEAMNAME = 36;

  private static final int LAYOUT_ACTIVITYVERIFYPHONE = 37;

  private static final int LAYOUT_ACTIVITYWITHDRAWBILLS = 38;

  private static final int LAYOUT_DIALOGBOTTOMGIFT = 39;

  private static final int LAYOUT_DIALOGBUYCAR = 40;

  private static final int LAYOUT_DIALOGBUYKEY = 41;

  private static final int LAYOUT_DIALOGGIFTALLSERVICE = 42;

  private static final int LAYOUT_DIALOGGIFTALLSERVICELEVELONE = 43;

  private static final int LAYOUT_DIALOGGIFTALLSERVICELEVELTHREE = 44;

  private static final int LAYOUT_DIALOGGIFTALLSERVICELEVELTWO = 45;

  private static final int LAYOUT_DIALOGKTVCOMMITERROR = 46;

  private static final int LAYOUT_DIALOGKTVSELECTSONG = 47;

  private static final int LAYOUT_DIALOGLEVELUP = 48;

  private static final int LAYOUT_DIALOGROOMMORE = 49;

  /**
   * Index 50 is the last one handled by bindFirstGroup, because (50 - 1) / 50 = 49 / 50 = 0.
   * Giving this layout a number above 50 without moving its case into bindSecondGroup would make
   * getDataBinder return null for it.
   */
  private static final int LAYOUT_DIALOGUSERINFO = 50;

  /**
   * Index 51 is the first one sent to bindSecondGroup, because (51 - 1) / 50 = 1. From here on,
   * every case lives in the second switch method.
   */
  private static final int LAYOUT_FRAGMENTAVROOMGAME = 51;

  private static final int LAYOUT_FRAGMENTBOXHELP = 52;

  private static final int LAYOUT_FRAGMENTBOXPRIZE = 53;

  private static final int LAYOUT_FRAGMENTBOXPRIZERECORD = 54;

  private static final int LAYOUT_FRAGMENTCHATROOMGAMEMAIN = 55;

  private static final int LAYOUT_FRAGMENTFIND = 56;

  private static final int LAYOUT_FRAGMENTME = 57;

  private static final int LAYOUT_FRAGMENTMYCAR = 58;

  private static final int LAYOUT_FRAGMENTPRIZERECORD = 59;

  private static final int LAYOUT_FRAGMENTPUBLICCHATHALLMYMESAGE = 60;

  private static final int LAYOUT_FRAGMENTRECYCLERVIEWBINDNOBG = 61;

  private static final int LAYOUT_FRAGMENTREXYLERVIEWBIND = 62;

  private static final int LAYOUT_FRAGMENTROOMCONTRIBUTE = 63;

  private static final int LAYOUT_FRAGMENTROOMCONTRIBUTETAB = 64;

  private static final int LAYOUT_FRAGMENTTEAMLIST = 65;

  private static final int LAYOUT_FRAGMENTXREXYLERVIEW = 66;

  private static final int LAYOUT_HEADERTEAMCURRENCYBILL = 67;

  private static final int LAYOUT_ITEMADDTEAMMEMBER = 68;

  private static final int LAYOUT_ITEMBG = 69;

  private static final int LAYOUT_ITEMCARSHOP = 70;

  private static final int LAYOUT_ITEMFINDADV = 71;

  private static final int LAYOUT_ITEMHEADWEAR = 72;

  private static final int LAYOUT_ITEMLUCKYMONEYMEMBERLIST = 73;

  private static final int LAYOUT_ITEMMYBG = 74;

  private static final int LAYOUT_ITEMMYHEADWEAR = 75;

  private static final int LAYOUT_ITEMROOMTHEME = 76;

  private static final int LAYOUT_ITEMTEAMLIST = 77;

  private static final int LAYOUT_ITEMTEAMMEMBERLIST = 78;

  private static final int LAYOUT_ITEMTEAMWEEKLYBILLTRANSCATIONRECORD = 79;

  private static final int LAYOUT_ITEMUSERCAR = 80;

  private static final int LAYOUT_ITEMUSERRANK = 81;

  private static final int LAYOUT_LAYOUTHOMENOTICE = 82;

  private static final int LAYOUT_LAYOUTUSERFAMILY = 83;

  private static final int LAYOUT_LISTITEMFINDSTARFAMILYLIST = 84;

  private static final int LAYOUT_LISTITEMFRIEND = 85;

  private static final int LAYOUT_LISTITEMHOMEHOTNORMALHEAD = 86;

  private static final int LAYOUT_LISTITEMHOMEHOTNORMALNEW = 87;

  private static final int LAYOUT_LISTITEMKTVSEARCH = 88;

  private static final int LAYOUT_LISTITEMKTVSELECT = 89;

  private static final int LAYOUT_LISTITEMKTVSONG = 90;

  private static final int LAYOUT_LISTITEMMAGICWALLINFO = 91;

  private static final int LAYOUT_LISTITEMPRICE = 92;

  private static final int LAYOUT_LISTITEMPRICERECORD = 93;

  private static final int LAYOUT_LISTITEMROOMBLACK = 94;

  /**
   * Index 95 is the highest and also the table size. (95 - 1) / 50 = 1 still lands in the second
   * group. An index of 101 or more would give group 2, which getDataBinder's switch has no case
   * for, so a third group method would be needed once the count passes 100.
   */
  private static final int LAYOUT_WALLETFRAGMENTREDBAG = 95;

  /**
   * Turns R.layout resource ids, which are large and scattered ints, into the dense 1 to 95
   * indices above. A SparseIntArray keeps this int-to-int map without boxing and returns 0 for any
   * id never put here. The capacity of 95 matches the number of entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(95);

  static {
    // The key is the app's R.layout id and the value is the local index. Both getDataBinder
    // overloads only read this table, and it is never written after this static block runs.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_music_list, LAYOUT_ACTIVITYADDMUSICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_team_member, LAYOUT_ACTIVITYADDTEAMMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_team_member_search_list, LAYOUT_ACTIVITYADDTEAMMEMBERSEARCHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_addinfo2, LAYOUT_ACTIVITYADDINFO2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_audiorecord, LAYOUT_ACTIVITYAUDIORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bills, LAYOUT_ACTIVITYBILLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bills_gift, LAYOUT_ACTIVITYBILLSGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat_room, LAYOUT_ACTIVITYCHATROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_team_message, LAYOUT_ACTIVITYCREATETEAMMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_decoration_store, LAYOUT_ACTIVITYDECORATIONSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_psw, LAYOUT_ACTIVITYFORGETPSW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_friend_black_list_manage, LAYOUT_ACTIVITYFRIENDBLACKLISTMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invite_friend, LAYOUT_ACTIVITYINVITEFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ktv_search_song, LAYOUT_ACTIVITYKTVSEARCHSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ktv_select_song, LAYOUT_ACTIVITYKTVSELECTSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ktv_song_list, LAYOUT_ACTIVITYKTVSONGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_local_music_list, LAYOUT_ACTIVITYLOCALMUSICLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login2, LAYOUT_ACTIVITYLOGIN2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lucky_money_creation, LAYOUT_ACTIVITYLUCKYMONEYCREATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lucky_money_detail, LAYOUT_ACTIVITYLUCKYMONEYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modify_pwd, LAYOUT_ACTIVITYMODIFYPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_decoration, LAYOUT_ACTIVITYMYDECORATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_public_chat_hall_ait_friends, LAYOUT_ACTIVITYPUBLICCHATHALLAITFRIENDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_public_chat_hall_search_friends, LAYOUT_ACTIVITYPUBLICCHATHALLSEARCHFRIENDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_room_setting, LAYOUT_ACTIVITYROOMSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_room_title_edit, LAYOUT_ACTIVITYROOMTITLEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_friend, LAYOUT_ACTIVITYSELECTFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_team_management, LAYOUT_ACTIVITYTEAMMANAGEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_team_member_list, LAYOUT_ACTIVITYTEAMMEMBERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_team_member_search_list, LAYOUT_ACTIVITYTEAMMEMBERSEARCHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_team_weekly_bill, LAYOUT_ACTIVITYTEAMWEEKLYBILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_team_weekly_bill_search, LAYOUT_ACTIVITYTEAMWEEKLYBILLSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_third_login_binder, LAYOUT_ACTIVITYTHIRDLOGINBINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_update_team_name, LAYOUT_ACTIVITYUPDATETEAMNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_phone, LAYOUT_ACTIVITYVERIFYPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_withdraw_bills, LAYOUT_ACTIVITYWITHDRAWBILLS);
    // The dialog layouts take indices 39 to 50. They still fall in the first group because each
    // index minus one, divided by 50, is 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_gift, LAYOUT_DIALOGBOTTOMGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_buy_car, LAYOUT_DIALOGBUYCAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_buy_key, LAYOUT_DIALOGBUYKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gift_all_service, LAYOUT_DIALOGGIFTALLSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gift_all_service_level_one, LAYOUT_DIALOGGIFTALLSERVICELEVELONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gift_all_service_level_three, LAYOUT_DIALOGGIFTALLSERVICELEVELTHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_gift_all_service_level_two, LAYOUT_DIALOGGIFTALLSERVICELEVELTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ktv_commit_error, LAYOUT_DIALOGKTVCOMMITERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ktv_select_song, LAYOUT_DIALOGKTVSELECTSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_level_up, LAYOUT_DIALOGLEVELUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_room_more, LAYOUT_DIALOGROOMMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_user_info, LAYOUT_DIALOGUSERINFO);
    // fragment_av_room_game is the first put whose index (51) crosses into the second group. Every
    // entry from here to the end resolves to bindSecondGroup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_av_room_game, LAYOUT_FRAGMENTAVROOMGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_box_help, LAYOUT_FRAGMENTBOXHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_box_prize, LAYOUT_FRAGMENTBOXPRIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_box_prize_record, LAYOUT_FRAGMENTBOXPRIZERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chatroom_game_main, LAYOUT_FRAGMENTCHATROOMGAMEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find, LAYOUT_FRAGMENTFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_car, LAYOUT_FRAGMENTMYCAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_prize_record, LAYOUT_FRAGMENTPRIZERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_public_chat_hall_my_mesage, LAYOUT_FRAGMENTPUBLICCHATHALLMYMESAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycler_view_bind_no_bg, LAYOUT_FRAGMENTRECYCLERVIEWBINDNOBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rexylerview_bind, LAYOUT_FRAGMENTREXYLERVIEWBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_room_contribute, LAYOUT_FRAGMENTROOMCONTRIBUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_room_contribute_tab, LAYOUT_FRAGMENTROOMCONTRIBUTETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_team_list, LAYOUT_FRAGMENTTEAMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_xrexylerview, LAYOUT_FRAGMENTXREXYLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_team_currency_bill, LAYOUT_HEADERTEAMCURRENCYBILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_team_member, LAYOUT_ITEMADDTEAMMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bg, LAYOUT_ITEMBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_shop, LAYOUT_ITEMCARSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_find_adv, LAYOUT_ITEMFINDADV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_head_wear, LAYOUT_ITEMHEADWEAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_lucky_money_member_list, LAYOUT_ITEMLUCKYMONEYMEMBERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_bg, LAYOUT_ITEMMYBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_head_wear, LAYOUT_ITEMMYHEADWEAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_room_theme, LAYOUT_ITEMROOMTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_team_list, LAYOUT_ITEMTEAMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_team_member_list, LAYOUT_ITEMTEAMMEMBERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_team_weekly_bill_transcation_record, LAYOUT_ITEMTEAMWEEKLYBILLTRANSCATIONRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_car, LAYOUT_ITEMUSERCAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_user_rank, LAYOUT_ITEMUSERRANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_notice, LAYOUT_LAYOUTHOMENOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_user_family, LAYOUT_LAYOUTUSERFAMILY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_find_star_family_list, LAYOUT_LISTITEMFINDSTARFAMILYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_friend, LAYOUT_LISTITEMFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_home_hot_normal_head, LAYOUT_LISTITEMHOMEHOTNORMALHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_home_hot_normal_new, LAYOUT_LISTITEMHOMEHOTNORMALNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ktv_search, LAYOUT_LISTITEMKTVSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ktv_select, LAYOUT_LISTITEMKTVSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_ktv_song, LAYOUT_LISTITEMKTVSONG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_magic_wall_info, LAYOUT_LISTITEMMAGICWALLINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_price, LAYOUT_LISTITEMPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_price_record, LAYOUT_LISTITEMPRICERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_room_black, LAYOUT_LISTITEMROOMBLACK);
    // The last entry, wallet_fragment_redbag, maps to 95. The block puts exactly one entry for
    // each constant, so the table ends with 95 keys.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wallet_fragment_redbag, LAYOUT_WALLETFRAGMENTREDBAG);
  }

  /**
   * Builds the binding for a single inflated root view. Layout ids this module does not know give
   * null, so other mappers can be tried. A known layout whose root view has no tag throws
   * RuntimeException. A known layout whose tag differs from the expected "layout/<name>_0" string
   * throws IllegalArgumentException from the group method. For example, R.layout.fragment_find
   * looks up to 56, (56 - 1) / 50 = 1 picks bindSecondGroup, and a tag of "layout/fragment_find_0"
   * yields a FragmentFindBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when layoutId is not a key, and no constant uses 0. That makes
    // the check below the single test for whether this mapper owns the layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For an unknown layout the tag is never read, so a view with no tag does not fail here; the
    // method falls through to return null.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down, so both group methods compare the same object. For a
      // known layout the view must not be null, since getTag is called on it without a null check.
      final Object tag = view.getTag();
      // A missing tag is rejected before the group switch runs. Without this, the group methods
      // would still throw, but the message would report a received tag of null instead of the
      // missing-tag message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are bound in groups of 50
      switch((localizedLayoutId - 1) / 50) {
        // Group 0 covers indices 1 to 50. For example, activity_bills has index 6, (6 - 1) / 50 =
        // 0, so it is built in bindFirstGroup.
        case 0: {
          return bindFirstGroup(component, view, localizedLayoutId, tag);
        }
        // Group 1 covers indices 51 to 95. For example, item_user_rank has index 81, (81 - 1) / 50
        // = 1, so it is built in bindSecondGroup.
        case 1: {
          return bindSecondGroup(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for any layout id not in INTERNAL_LAYOUT_ID_LOOKUP. It is also reached for a known
    // index that has no case in its group method, which cannot happen while the constants and the
    // cases stay in step.
    return null;
  }

  /**
   * The overload for layouts inflated as several root views. A null or empty array returns null at
   * once. For a known layout, only the first view's tag is checked and a null tag throws. The
   * shown body then returns null for every layout, so none of this module's layouts is built
   * through this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards views[0] below: without this check an empty array would throw
    // ArrayIndexOutOfBoundsException and a null array would throw NullPointerException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same SparseIntArray rule as the single-view overload: 0 means the layout is not
    // owned here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked. Tags on the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, whether or not the layout id was found.
    return null;
  }

  /**
   * Goes from a root view's tag string back to its R.layout id, the reverse of the tag check in
   * the group methods. For example, "layout/item_bg_0" returns R.layout.item_bg. Both a null tag
   * and a tag not in the table return 0, so callers cannot tell those two cases apart.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns before the lookup, so a null tag never triggers initialization of
    // InnerLayoutIdLookup and never reaches HashMap.get.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys triggers that nested class's static initializer,
    // so the 95-entry HashMap is built on the first call here and not when the outer class loads.
    // Keys are compared with String.equals, so the match is exact and case-sensitive.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test comes before unboxing; unboxing a missing Integer directly would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name through InnerBrLookup. SparseArray.get returns null
   * for any id without an entry, so ids below 0 or above 27 give null. For example, 3 gives
   * "musicInfo".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As in getLayoutId, the first call here triggers the nested class's static initializer and
    // builds the id table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on every call with two other mappers: the data binding library's
   * base-adapter mapper and the mapper of the com.minevo.xchat_android_library module. The layouts
   * and variable ids declared in those modules are resolved by their own mappers, not by the
   * tables in this class.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below. The list is built fresh each time, so
    // changes a caller makes to it do not affect later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.minevo.xchat_android_library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Handles local indices 1 to 50. It is called only by getDataBinder, after the index has been
   * found and the tag checked for null. Each case compares the tag with one string literal and
   * builds the matching binding from the given component and view. A wrong tag throws
   * IllegalArgumentException with the received tag in the message. An index with no case here
   * returns null.
   */
  private final ViewDataBinding bindFirstGroup(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    // The switch is on the local index, not on R.layout ids. Resource ids are not compile-time
    // constants in library modules, so they could not serve as case labels, while the LAYOUT_
    // constants can.
    switch(localizedLayoutId) {
      // Index 1. The tag test is written as literal.equals(tag), so a tag that is not a String, or
      // not exactly this string, fails the test and throws below instead of causing a
      // ClassCastException.
      case  LAYOUT_ACTIVITYADDMUSICLIST: {
        if ("layout/activity_add_music_list_0".equals(tag)) {
          return new ActivityAddMusicListBinding(component, view);
        }
        // The message names the layout and appends the received tag. String concatenation calls
        // the tag's toString, so a tag of another type shows up as its own text.
        throw new IllegalArgumentException("The tag for activity_add_music_list is invalid. Received: " + tag);
      }
      // Index 2 builds MemberListBinding, not a class named after activity_add_team_member. The
      // tag still uses the layout's own name.
      case  LAYOUT_ACTIVITYADDTEAMMEMBER: {
        if ("layout/activity_add_team_member_0".equals(tag)) {
          return new MemberListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_team_member is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADDTEAMMEMBERSEARCHLIST: {
        if ("layout/activity_add_team_member_search_list_0".equals(tag)) {
          return new ActivityAddTeamMemberSearchListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_team_member_search_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADDINFO2: {
        if ("layout/activity_addinfo2_0".equals(tag)) {
          return new ActivityAddinfo2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_addinfo2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAUDIORECORD: {
        if ("layout/activity_audiorecord_0".equals(tag)) {
          return new ActivityAudiorecordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_audiorecord is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBILLS: {
        if ("layout/activity_bills_0".equals(tag)) {
          return new ActivityBillsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bills is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBILLSGIFT: {
        if ("layout/activity_bills_gift_0".equals(tag)) {
          return new ActivityBillsGiftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bills_gift is invalid. Received: " + tag);
      }
      // activity_chat_room builds AvRoomActivityBinding. Code that casts the result of
      // getDataBinder for this layout must cast to that class.
      case  LAYOUT_ACTIVITYCHATROOM: {
        if ("layout/activity_chat_room_0".equals(tag)) {
          return new AvRoomActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chat_room is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATETEAMMESSAGE: {
        if ("layout/activity_create_team_message_0".equals(tag)) {
          return new CreateTeamMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_team_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDECORATIONSTORE: {
        if ("layout/activity_decoration_store_0".equals(tag)) {
          // A layout's binding is the one class its screens use (the former "...Binding2" names
          // and the other second names now point here).
          return new ActivityDecorationStoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_decoration_store is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFORGETPSW: {
        if ("layout/activity_forget_psw_0".equals(tag)) {
          return new ActivityForgetPswBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_forget_psw is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFRIENDBLACKLISTMANAGE: {
        if ("layout/activity_friend_black_list_manage_0".equals(tag)) {
          return new ActivityFriendBlackListManageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_friend_black_list_manage is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVITEFRIEND: {
        if ("layout/activity_invite_friend_0".equals(tag)) {
          return new ActivityInviteFriendBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite_friend is invalid. Received: " + tag);
      }
      // activity_ktv_search_song (index 14) is bound to HistorySearchListBinding. The tag keeps
      // the layout name, so renaming the layout changes this literal but not the class.
      case  LAYOUT_ACTIVITYKTVSEARCHSONG: {
        if ("layout/activity_ktv_search_song_0".equals(tag)) {
          return new HistorySearchListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ktv_search_song is invalid. Received: " + tag);
      }
      // activity_ktv_select_song (index 15) builds TitleFrameListBinding. Its tag literal must
      // match the key in InnerLayoutIdLookup exactly, or getLayoutId and this check would
      // disagree.
      case  LAYOUT_ACTIVITYKTVSELECTSONG: {
        if ("layout/activity_ktv_select_song_0".equals(tag)) {
          return new TitleFrameListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ktv_select_song is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYKTVSONGLIST: {
        if ("layout/activity_ktv_song_list_0".equals(tag)) {
          return new ActivityKtvSongListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ktv_song_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOCALMUSICLIST: {
        if ("layout/activity_local_music_list_0".equals(tag)) {
          return new ActivityLocalMusicListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_local_music_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN2: {
        if ("layout/activity_login2_0".equals(tag)) {
          return new ActivityLogin2Binding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLUCKYMONEYCREATION: {
        if ("layout/activity_lucky_money_creation_0".equals(tag)) {
          return new ActivityLuckyMoneyCreationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lucky_money_creation is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLUCKYMONEYDETAIL: {
        if ("layout/activity_lucky_money_detail_0".equals(tag)) {
          return new ActivityLuckyMoneyDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_lucky_money_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMODIFYPWD: {
        if ("layout/activity_modify_pwd_0".equals(tag)) {
          return new ActivityModifyPwdBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_modify_pwd is invalid. Received: " + tag);
      }
      // activity_my_decoration (index 22) builds MyDecorationBinding, while
      // activity_decoration_store above builds ActivityDecorationStoreBinding. These are two
      // separate layouts with two separate classes.
      case  LAYOUT_ACTIVITYMYDECORATION: {
        if ("layout/activity_my_decoration_0".equals(tag)) {
          return new MyDecorationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_decoration is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPUBLICCHATHALLAITFRIENDS: {
        if ("layout/activity_public_chat_hall_ait_friends_0".equals(tag)) {
          return new PublicChatHallAitFriendsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_public_chat_hall_ait_friends is invalid. Received: " + tag);
      }
      // activity_public_chat_hall_search_friends (index 24) builds AitFriendsSearchBinding. The
      // layout just above it, index 23, builds PublicChatHallAitFriendsBinding.
      case  LAYOUT_ACTIVITYPUBLICCHATHALLSEARCHFRIENDS: {
        if ("layout/activity_public_chat_hall_search_friends_0".equals(tag)) {
          return new AitFriendsSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_public_chat_hall_search_friends is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTER: {
        if ("layout/activity_register_0".equals(tag)) {
          return new RegisterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYROOMSETTING: {
        if ("layout/activity_room_setting_0".equals(tag)) {
          return new RoomSettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_room_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYROOMTITLEEDIT: {
        if ("layout/activity_room_title_edit_0".equals(tag)) {
          return new RoomTitleEditBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_room_title_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTFRIEND: {
        if ("layout/activity_select_friend_0".equals(tag)) {
          return new SelectFriendBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_friend is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSETTING: {
        if ("layout/activity_setting_0".equals(tag)) {
          return new ActivitySettingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTEAMMANAGEMENT: {
        if ("layout/activity_team_management_0".equals(tag)) {
          return new TeamManagementBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_team_management is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTEAMMEMBERLIST: {
        if ("layout/activity_team_member_list_0".equals(tag)) {
          return new ActivityTeamMemberListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_team_member_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTEAMMEMBERSEARCHLIST: {
        if ("layout/activity_team_member_search_list_0".equals(tag)) {
          return new ActivityTeamMemberSearchListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_team_member_search_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTEAMWEEKLYBILL: {
        if ("layout/activity_team_weekly_bill_0".equals(tag)) {
          return new ActivityTeamWeeklyBillBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_team_weekly_bill is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTEAMWEEKLYBILLSEARCH: {
        if ("layout/activity_team_weekly_bill_search_0".equals(tag)) {
          return new ActivityTeamWeeklyBillSearchBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_team_weekly_bill_search is invalid. Received: " + tag);
      }
      // activity_third_login_binder (index 35) builds ThirdLoginBinderBinding. The doubled word
      // comes from the layout name ending in "binder".
      case  LAYOUT_ACTIVITYTHIRDLOGINBINDER: {
        if ("layout/activity_third_login_binder_0".equals(tag)) {
          return new ThirdLoginBinderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_third_login_binder is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUPDATETEAMNAME: {
        if ("layout/activity_update_team_name_0".equals(tag)) {
          return new ActivityUpdateTeamNameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_update_team_name is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVERIFYPHONE: {
        if ("layout/activity_verify_phone_0".equals(tag)) {
          return new VerifyPhoneBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_verify_phone is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYWITHDRAWBILLS: {
        if ("layout/activity_withdraw_bills_0".equals(tag)) {
          return new ActivityWithdrawBillsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_withdraw_bills is invalid. Received: " + tag);
      }
      // dialog_bottom_gift, index 39, is the first dialog layout and builds DialogGiftBinding. (39
      // - 1) / 50 = 0 keeps it in this group.
      case  LAYOUT_DIALOGBOTTOMGIFT: {
        if ("layout/dialog_bottom_gift_0".equals(tag)) {
          return new DialogGiftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_gift is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBUYCAR: {
        if ("layout/dialog_buy_car_0".equals(tag)) {
          return new DialogBuyCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_buy_car is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGBUYKEY: {
        if ("layout/dialog_buy_key_0".equals(tag)) {
          return new DialogBuyKeyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_buy_key is invalid. Received: " + tag);
      }
      // Indices 42 to 45 are the four dialog_gift_all_service layouts. Their classes are
      // AllServiceGiftBinding, LevelOneGiftBinding, LevelThreeGiftBinding and LevelTwoGiftBinding,
      // following the order of the layout names.
      case  LAYOUT_DIALOGGIFTALLSERVICE: {
        if ("layout/dialog_gift_all_service_0".equals(tag)) {
          return new AllServiceGiftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_all_service is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGIFTALLSERVICELEVELONE: {
        if ("layout/dialog_gift_all_service_level_one_0".equals(tag)) {
          return new LevelOneGiftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_one is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGIFTALLSERVICELEVELTHREE: {
        if ("layout/dialog_gift_all_service_level_three_0".equals(tag)) {
          return new LevelThreeGiftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_three is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGGIFTALLSERVICELEVELTWO: {
        if ("layout/dialog_gift_all_service_level_two_0".equals(tag)) {
          return new LevelTwoGiftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_gift_all_service_level_two is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGKTVCOMMITERROR: {
        if ("layout/dialog_ktv_commit_error_0".equals(tag)) {
          return new DialogKtvCommitErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ktv_commit_error is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGKTVSELECTSONG: {
        if ("layout/dialog_ktv_select_song_0".equals(tag)) {
          return new DialogKtvSelectSongBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_ktv_select_song is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGLEVELUP: {
        if ("layout/dialog_level_up_0".equals(tag)) {
          return new LevelUpDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_level_up is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGROOMMORE: {
        if ("layout/dialog_room_more_0".equals(tag)) {
          return new DialogRoomMoreBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_room_more is invalid. Received: " + tag);
      }
      // Index 50, the last case of this group. dialog_user_info builds UserProfileBinding, a
      // different class from the UserProfileBindingImpl that fragment_me builds in the second
      // group.
      case  LAYOUT_DIALOGUSERINFO: {
        if ("layout/dialog_user_info_0".equals(tag)) {
          return new UserProfileBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_user_info is invalid. Received: " + tag);
      }
    }
    // Reached only for an index with no case above. While getDataBinder sends only 1 to 50 here,
    // every such index has a case that either returns or throws.
    return null;
  }

  /**
   * Handles local indices 51 to 95 in the same way as bindFirstGroup: an exact tag match builds
   * the binding, and a mismatch throws IllegalArgumentException. It is reached only when (index -
   * 1) / 50 equals 1.
   */
  private final ViewDataBinding bindSecondGroup(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Index 51, fragment_av_room_game, builds AvRoomChatBinding. (51 - 1) / 50 = 1 is why it
      // lives in this method.
      case  LAYOUT_FRAGMENTAVROOMGAME: {
        if ("layout/fragment_av_room_game_0".equals(tag)) {
          return new AvRoomChatBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_av_room_game is invalid. Received: " + tag);
      }
      // fragment_box_help (index 52) builds ContentScrollBinding, a class whose name does not
      // follow the layout.
      case  LAYOUT_FRAGMENTBOXHELP: {
        if ("layout/fragment_box_help_0".equals(tag)) {
          return new ContentScrollBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_box_help is invalid. Received: " + tag);
      }
      // Several layouts in this group, such as fragment_box_prize here, build a class ending in
      // Impl. That class is the one constructed and returned as the ViewDataBinding.
      case  LAYOUT_FRAGMENTBOXPRIZE: {
        if ("layout/fragment_box_prize_0".equals(tag)) {
          return new RecyclerRefreshBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_box_prize is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTBOXPRIZERECORD: {
        if ("layout/fragment_box_prize_record_0".equals(tag)) {
          return new TabPagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_box_prize_record is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHATROOMGAMEMAIN: {
        if ("layout/fragment_chatroom_game_main_0".equals(tag)) {
          return new RoomDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chatroom_game_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFIND: {
        if ("layout/fragment_find_0".equals(tag)) {
          return new FragmentFindBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_find is invalid. Received: " + tag);
      }
      // fragment_me (index 57) builds UserProfileBindingImpl, while dialog_user_info in the first
      // group builds UserProfileBinding. The two layouts return different classes, so a cast that
      // suits one does not suit the other.
      case  LAYOUT_FRAGMENTME: {
        if ("layout/fragment_me_0".equals(tag)) {
          return new UserProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYCAR: {
        if ("layout/fragment_my_car_0".equals(tag)) {
          return new RecyclerStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_car is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRIZERECORD: {
        if ("layout/fragment_prize_record_0".equals(tag)) {
          return new StatusRecyclerListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_prize_record is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPUBLICCHATHALLMYMESAGE: {
        if ("layout/fragment_public_chat_hall_my_mesage_0".equals(tag)) {
          return new MagicIndicatorPagerLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_public_chat_hall_my_mesage is invalid. Received: " + tag);
      }
      // fragment_recycler_view_bind_no_bg (index 61) builds StatusRecyclerRefreshBinding. The next
      // case, index 62, builds StatusRecyclerListModelBinding, and fragment_prize_record (index
      // 59) builds StatusRecyclerListBinding, so the three names differ only in their last words.
      case  LAYOUT_FRAGMENTRECYCLERVIEWBINDNOBG: {
        if ("layout/fragment_recycler_view_bind_no_bg_0".equals(tag)) {
          return new StatusRecyclerRefreshBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recycler_view_bind_no_bg is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREXYLERVIEWBIND: {
        if ("layout/fragment_rexylerview_bind_0".equals(tag)) {
          return new StatusRecyclerListModelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rexylerview_bind is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTROOMCONTRIBUTE: {
        if ("layout/fragment_room_contribute_0".equals(tag)) {
          return new TabLayoutPagerLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_contribute is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTROOMCONTRIBUTETAB: {
        if ("layout/fragment_room_contribute_tab_0".equals(tag)) {
          return new FragmentRoomContributeTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_contribute_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTEAMLIST: {
        if ("layout/fragment_team_list_0".equals(tag)) {
          return new FragmentTeamListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_team_list is invalid. Received: " + tag);
      }
      // fragment_xrexylerview (index 66) and fragment_rexylerview_bind (index 62) are separate
      // layouts with separate tags. Their literals must match the keys in InnerLayoutIdLookup
      // letter for letter.
      case  LAYOUT_FRAGMENTXREXYLERVIEW: {
        if ("layout/fragment_xrexylerview_0".equals(tag)) {
          return new FragmentXrexylerviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_xrexylerview is invalid. Received: " + tag);
      }
      case  LAYOUT_HEADERTEAMCURRENCYBILL: {
        if ("layout/header_team_currency_bill_0".equals(tag)) {
          return new HeaderTeamCurrencyBillBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for header_team_currency_bill is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMADDTEAMMEMBER: {
        if ("layout/item_add_team_member_0".equals(tag)) {
          return new ItemAddTeamMemberBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_team_member is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBG: {
        if ("layout/item_bg_0".equals(tag)) {
          return new ItemBgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_bg is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCARSHOP: {
        if ("layout/item_car_shop_0".equals(tag)) {
          return new ItemCarShopBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_car_shop is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFINDADV: {
        if ("layout/item_find_adv_0".equals(tag)) {
          return new ItemFindAdvBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_find_adv is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHEADWEAR: {
        if ("layout/item_head_wear_0".equals(tag)) {
          return new ItemHeadWearBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_head_wear is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLUCKYMONEYMEMBERLIST: {
        if ("layout/item_lucky_money_member_list_0".equals(tag)) {
          return new ItemLuckyMoneyMemberListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_lucky_money_member_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYBG: {
        if ("layout/item_my_bg_0".equals(tag)) {
          return new ItemMyBgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_bg is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYHEADWEAR: {
        if ("layout/item_my_head_wear_0".equals(tag)) {
          return new ItemMyHeadWearBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_head_wear is invalid. Received: " + tag);
      }
      // item_room_theme (index 76) builds ThemeItemBinding. For example, (76 - 1) / 50 = 1 sends
      // it here, and the tag must be "layout/item_room_theme_0".
      case  LAYOUT_ITEMROOMTHEME: {
        if ("layout/item_room_theme_0".equals(tag)) {
          return new ThemeItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_room_theme is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTEAMLIST: {
        if ("layout/item_team_list_0".equals(tag)) {
          return new ItemTeamListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_team_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTEAMMEMBERLIST: {
        if ("layout/item_team_member_list_0".equals(tag)) {
          return new ItemTeamMemberListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_team_member_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTEAMWEEKLYBILLTRANSCATIONRECORD: {
        if ("layout/item_team_weekly_bill_transcation_record_0".equals(tag)) {
          return new ItemTeamWeeklyBillTranscationRecordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_team_weekly_bill_transcation_record is invalid. Received: " + tag);
      }
      // item_user_car (index 80) builds UserInfoCarBinding rather than a class named after the
      // layout.
      case  LAYOUT_ITEMUSERCAR: {
        if ("layout/item_user_car_0".equals(tag)) {
          return new UserInfoCarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_car is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMUSERRANK: {
        if ("layout/item_user_rank_0".equals(tag)) {
          return new ItemUserRankBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_user_rank is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTHOMENOTICE: {
        if ("layout/layout_home_notice_0".equals(tag)) {
          return new LayoutHomeNoticeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_home_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSERFAMILY: {
        if ("layout/layout_user_family_0".equals(tag)) {
          return new LayoutUserFamilyBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_user_family is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMFINDSTARFAMILYLIST: {
        if ("layout/list_item_find_star_family_list_0".equals(tag)) {
          return new ListItemFindStarFamilyListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_find_star_family_list is invalid. Received: " + tag);
      }
      // list_item_friend (index 85) builds UserInfoItemBinding. Index 94, list_item_room_black,
      // builds the different class UserItemBindingImpl.
      case  LAYOUT_LISTITEMFRIEND: {
        if ("layout/list_item_friend_0".equals(tag)) {
          return new UserInfoItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_friend is invalid. Received: " + tag);
      }
      // The two home list items, index 86 (…_head) and index 87 (…_new), build HomeRoomItemBinding
      // and HomeRoomCardBinding respectively.
      case  LAYOUT_LISTITEMHOMEHOTNORMALHEAD: {
        if ("layout/list_item_home_hot_normal_head_0".equals(tag)) {
          return new HomeRoomItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_home_hot_normal_head is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMHOMEHOTNORMALNEW: {
        if ("layout/list_item_home_hot_normal_new_0".equals(tag)) {
          return new HomeRoomCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_home_hot_normal_new is invalid. Received: " + tag);
      }
      // Indices 88 to 90 are the KTV list items. They build MusicSelectBinding, MusicCoverBinding
      // and MusicItemBindingImpl in that order.
      case  LAYOUT_LISTITEMKTVSEARCH: {
        if ("layout/list_item_ktv_search_0".equals(tag)) {
          return new MusicSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_ktv_search is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMKTVSELECT: {
        if ("layout/list_item_ktv_select_0".equals(tag)) {
          return new MusicCoverBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_ktv_select is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMKTVSONG: {
        if ("layout/list_item_ktv_song_0".equals(tag)) {
          return new MusicItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_ktv_song is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMAGICWALLINFO: {
        if ("layout/list_item_magic_wall_info_0".equals(tag)) {
          return new MagicItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_magic_wall_info is invalid. Received: " + tag);
      }
      // list_item_price (index 92) builds PrizeInfoBindingImpl, and list_item_price_record (index
      // 93) builds PrizeRecordBindingImpl. The class names use "Prize" where the layouts use
      // "price".
      case  LAYOUT_LISTITEMPRICE: {
        if ("layout/list_item_price_0".equals(tag)) {
          return new PrizeInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_price is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMPRICERECORD: {
        if ("layout/list_item_price_record_0".equals(tag)) {
          return new PrizeRecordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_price_record is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMROOMBLACK: {
        if ("layout/list_item_room_black_0".equals(tag)) {
          return new UserItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_room_black is invalid. Received: " + tag);
      }
      // Index 95, the last case of all. (95 - 1) / 50 = 1 keeps it in this group, and a layout
      // given index 101 or higher would need a third group method.
      case  LAYOUT_WALLETFRAGMENTREDBAG: {
        if ("layout/wallet_fragment_redbag_0".equals(tag)) {
          return new FragmentRedbagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for wallet_fragment_redbag is invalid. Received: " + tag);
      }
    }
    // As in bindFirstGroup, this is reached only for an index with no case. The constants from 51
    // to 95 all have cases, so getDataBinder's own routing never ends here.
    return null;
  }

  /**
   * Holds the table behind convertBrIdToString, keyed by binding variable id. As a nested static
   * class, it is initialized only on first use, so apps that never ask for names never build the
   * table.
   */
  private static class InnerBrLookup {
    /**
     * The table has 28 entries, ids 0 to 27. The capacity of 29 is only a starting size and adds
     * no entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(29);

    static {
      // Id 0 holds "_all", the name data binding uses to mean that every property changed. The
      // variable names start at 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "userInfo");
      sKeys.put(2, "rankInfo");
      sKeys.put(3, "musicInfo");
      sKeys.put(4, "roomInfo");
      sKeys.put(5, "redPacketInfo");
      sKeys.put(6, "attachment");
      sKeys.put(7, "isUserSelf");
      sKeys.put(8, "chatRoomMessage");
      sKeys.put(9, "giftBean");
      sKeys.put(10, "homeHotBean");
      sKeys.put(11, "carInfo");
      sKeys.put(12, "bgInfo");
      sKeys.put(13, "hasAnimationEffect");
      sKeys.put(14, "magicInfo");
      sKeys.put(15, "memberInfo");
      sKeys.put(16, "visible");
      // "viewmodel" at id 17 and "viewModel" at id 24 are two distinct names with distinct ids. A
      // lookup returns one or the other by id, never both.
      sKeys.put(17, "viewmodel");
      sKeys.put(18, "prizeRecord");
      sKeys.put(19, "click");
      sKeys.put(20, "teamInfo");
      // Ids 7, 21, 25 and 27 hold the boolean-style names "isUserSelf", "isExper", "isLimit" and
      // "isSelf". Each has its own id, so "isSelf" and "isUserSelf" are not interchangeable.
      sKeys.put(21, "isExper");
      sKeys.put(22, "headWearInfo");
      sKeys.put(23, "transactionRecordInfo");
      sKeys.put(24, "viewModel");
      sKeys.put(25, "isLimit");
      sKeys.put(26, "position");
      // Id 27 is the highest. convertBrIdToString returns null for 28 and above.
      sKeys.put(27, "isSelf");
    }
  }

  /**
   * Holds the reverse map from tag string to R.layout id used by getLayoutId. It is initialized on
   * the first getLayoutId call with a non-null tag. Each key must be identical to the literal the
   * matching case compares against, or a tag accepted by getDataBinder could resolve to 0 here.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The 95 entries match the 95 LAYOUT_ constants one for one. A layout appearing twice would
     * keep only the value of its last put, since HashMap.put replaces.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(95);

    static {
      // Each key is "layout/" plus the layout name plus "_0", the same form the tag checks in the
      // group methods expect.
      sKeys.put("layout/activity_add_music_list_0", R.layout.activity_add_music_list);
      sKeys.put("layout/activity_add_team_member_0", R.layout.activity_add_team_member);
      sKeys.put("layout/activity_add_team_member_search_list_0", R.layout.activity_add_team_member_search_list);
      sKeys.put("layout/activity_addinfo2_0", R.layout.activity_addinfo2);
      sKeys.put("layout/activity_audiorecord_0", R.layout.activity_audiorecord);
      sKeys.put("layout/activity_bills_0", R.layout.activity_bills);
      sKeys.put("layout/activity_bills_gift_0", R.layout.activity_bills_gift);
      sKeys.put("layout/activity_chat_room_0", R.layout.activity_chat_room);
      sKeys.put("layout/activity_create_team_message_0", R.layout.activity_create_team_message);
      sKeys.put("layout/activity_decoration_store_0", R.layout.activity_decoration_store);
      sKeys.put("layout/activity_forget_psw_0", R.layout.activity_forget_psw);
      sKeys.put("layout/activity_friend_black_list_manage_0", R.layout.activity_friend_black_list_manage);
      sKeys.put("layout/activity_invite_friend_0", R.layout.activity_invite_friend);
      sKeys.put("layout/activity_ktv_search_song_0", R.layout.activity_ktv_search_song);
      sKeys.put("layout/activity_ktv_select_song_0", R.layout.activity_ktv_select_song);
      sKeys.put("layout/activity_ktv_song_list_0", R.layout.activity_ktv_song_list);
      sKeys.put("layout/activity_local_music_list_0", R.layout.activity_local_music_list);
      sKeys.put("layout/activity_login2_0", R.layout.activity_login2);
      sKeys.put("layout/activity_lucky_money_creation_0", R.layout.activity_lucky_money_creation);
      sKeys.put("layout/activity_lucky_money_detail_0", R.layout.activity_lucky_money_detail);
      sKeys.put("layout/activity_modify_pwd_0", R.layout.activity_modify_pwd);
      sKeys.put("layout/activity_my_decoration_0", R.layout.activity_my_decoration);
      sKeys.put("layout/activity_public_chat_hall_ait_friends_0", R.layout.activity_public_chat_hall_ait_friends);
      sKeys.put("layout/activity_public_chat_hall_search_friends_0", R.layout.activity_public_chat_hall_search_friends);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_room_setting_0", R.layout.activity_room_setting);
      sKeys.put("layout/activity_room_title_edit_0", R.layout.activity_room_title_edit);
      sKeys.put("layout/activity_select_friend_0", R.layout.activity_select_friend);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_team_management_0", R.layout.activity_team_management);
      sKeys.put("layout/activity_team_member_list_0", R.layout.activity_team_member_list);
      sKeys.put("layout/activity_team_member_search_list_0", R.layout.activity_team_member_search_list);
      sKeys.put("layout/activity_team_weekly_bill_0", R.layout.activity_team_weekly_bill);
      sKeys.put("layout/activity_team_weekly_bill_search_0", R.layout.activity_team_weekly_bill_search);
      sKeys.put("layout/activity_third_login_binder_0", R.layout.activity_third_login_binder);
      sKeys.put("layout/activity_update_team_name_0", R.layout.activity_update_team_name);
      sKeys.put("layout/activity_verify_phone_0", R.layout.activity_verify_phone);
      sKeys.put("layout/activity_withdraw_bills_0", R.layout.activity_withdraw_bills);
      sKeys.put("layout/dialog_bottom_gift_0", R.layout.dialog_bottom_gift);
      sKeys.put("layout/dialog_buy_car_0", R.layout.dialog_buy_car);
      sKeys.put("layout/dialog_buy_key_0", R.layout.dialog_buy_key);
      sKeys.put("layout/dialog_gift_all_service_0", R.layout.dialog_gift_all_service);
      sKeys.put("layout/dialog_gift_all_service_level_one_0", R.layout.dialog_gift_all_service_level_one);
      sKeys.put("layout/dialog_gift_all_service_level_three_0", R.layout.dialog_gift_all_service_level_three);
      sKeys.put("layout/dialog_gift_all_service_level_two_0", R.layout.dialog_gift_all_service_level_two);
      sKeys.put("layout/dialog_ktv_commit_error_0", R.layout.dialog_ktv_commit_error);
      sKeys.put("layout/dialog_ktv_select_song_0", R.layout.dialog_ktv_select_song);
      sKeys.put("layout/dialog_level_up_0", R.layout.dialog_level_up);
      sKeys.put("layout/dialog_room_more_0", R.layout.dialog_room_more);
      sKeys.put("layout/dialog_user_info_0", R.layout.dialog_user_info);
      // From here on, the keys belong to layouts whose local index is 51 or more. This table does
      // not use those indices, but it must still list every layout that getDataBinder accepts.
      sKeys.put("layout/fragment_av_room_game_0", R.layout.fragment_av_room_game);
      sKeys.put("layout/fragment_box_help_0", R.layout.fragment_box_help);
      sKeys.put("layout/fragment_box_prize_0", R.layout.fragment_box_prize);
      sKeys.put("layout/fragment_box_prize_record_0", R.layout.fragment_box_prize_record);
      sKeys.put("layout/fragment_chatroom_game_main_0", R.layout.fragment_chatroom_game_main);
      sKeys.put("layout/fragment_find_0", R.layout.fragment_find);
      sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
      sKeys.put("layout/fragment_my_car_0", R.layout.fragment_my_car);
      sKeys.put("layout/fragment_prize_record_0", R.layout.fragment_prize_record);
      sKeys.put("layout/fragment_public_chat_hall_my_mesage_0", R.layout.fragment_public_chat_hall_my_mesage);
      sKeys.put("layout/fragment_recycler_view_bind_no_bg_0", R.layout.fragment_recycler_view_bind_no_bg);
      sKeys.put("layout/fragment_rexylerview_bind_0", R.layout.fragment_rexylerview_bind);
      sKeys.put("layout/fragment_room_contribute_0", R.layout.fragment_room_contribute);
      sKeys.put("layout/fragment_room_contribute_tab_0", R.layout.fragment_room_contribute_tab);
      sKeys.put("layout/fragment_team_list_0", R.layout.fragment_team_list);
      sKeys.put("layout/fragment_xrexylerview_0", R.layout.fragment_xrexylerview);
      sKeys.put("layout/header_team_currency_bill_0", R.layout.header_team_currency_bill);
      sKeys.put("layout/item_add_team_member_0", R.layout.item_add_team_member);
      sKeys.put("layout/item_bg_0", R.layout.item_bg);
      sKeys.put("layout/item_car_shop_0", R.layout.item_car_shop);
      sKeys.put("layout/item_find_adv_0", R.layout.item_find_adv);
      sKeys.put("layout/item_head_wear_0", R.layout.item_head_wear);
      sKeys.put("layout/item_lucky_money_member_list_0", R.layout.item_lucky_money_member_list);
      sKeys.put("layout/item_my_bg_0", R.layout.item_my_bg);
      sKeys.put("layout/item_my_head_wear_0", R.layout.item_my_head_wear);
      sKeys.put("layout/item_room_theme_0", R.layout.item_room_theme);
      sKeys.put("layout/item_team_list_0", R.layout.item_team_list);
      sKeys.put("layout/item_team_member_list_0", R.layout.item_team_member_list);
      sKeys.put("layout/item_team_weekly_bill_transcation_record_0", R.layout.item_team_weekly_bill_transcation_record);
      sKeys.put("layout/item_user_car_0", R.layout.item_user_car);
      sKeys.put("layout/item_user_rank_0", R.layout.item_user_rank);
      sKeys.put("layout/layout_home_notice_0", R.layout.layout_home_notice);
      sKeys.put("layout/layout_user_family_0", R.layout.layout_user_family);
      sKeys.put("layout/list_item_find_star_family_list_0", R.layout.list_item_find_star_family_list);
      sKeys.put("layout/list_item_friend_0", R.layout.list_item_friend);
      sKeys.put("layout/list_item_home_hot_normal_head_0", R.layout.list_item_home_hot_normal_head);
      sKeys.put("layout/list_item_home_hot_normal_new_0", R.layout.list_item_home_hot_normal_new);
      sKeys.put("layout/list_item_ktv_search_0", R.layout.list_item_ktv_search);
      sKeys.put("layout/list_item_ktv_select_0", R.layout.list_item_ktv_select);
      sKeys.put("layout/list_item_ktv_song_0", R.layout.list_item_ktv_song);
      sKeys.put("layout/list_item_magic_wall_info_0", R.layout.list_item_magic_wall_info);
      sKeys.put("layout/list_item_price_0", R.layout.list_item_price);
      sKeys.put("layout/list_item_price_record_0", R.layout.list_item_price_record);
      sKeys.put("layout/list_item_room_black_0", R.layout.list_item_room_black);
      // The last key, for wallet_fragment_redbag, matching the tag checked in the final case of
      // bindSecondGroup.
      sKeys.put("layout/wallet_fragment_redbag_0", R.layout.wallet_fragment_redbag);
    }
  }
}
