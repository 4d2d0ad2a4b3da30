/*
 * Holds the home hall screen's state for data binding: a panel strip of four slots, an
 * advertisement list, the user's family card and a family ranking list. The constructor fills the
 * family card from the cached family. loadData fetches the panel and advertisement data and the
 * ranking list as two independent requests, tied to the fragment's lifecycle. Results are copied
 * into the observable fields and lists; failures show a toast. Panel and advertisement clicks go
 * through navigateToSkip; the family buttons open plaza, creation page or home directly.
 */
package com.minevo.doudou.home.viewmodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.widget.Toast;

import com.minevo.doudou.family.view.activity.FamilyHomeActivity;
import com.minevo.doudou.family.view.activity.FamilyPlazaActivity;
import com.minevo.doudou.home.fragment.HomeHallFragment;
import com.minevo.doudou.ui.im.ImJumpHelper;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.family.bean.FamilyInfo;
import com.minevo.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.minevo.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.minevo.xchat_android_core.family.model.FamilyModel;
import com.minevo.xchat_android_core.find.FindAdvInfo;
import com.minevo.xchat_android_core.find.FindInfo;
import com.minevo.xchat_android_core.find.FindModel;
import com.minevo.xchat_android_core.find.FindPanelInfo;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeViewModel {
    public final ObservableField<Boolean> panelVisible = new ObservableField<>();
    public ObservableField<FindPanelItem> panelItem1 = new ObservableField<>();
    public ObservableField<FindPanelItem> panelItem2 = new ObservableField<>();
    public ObservableField<FindPanelItem> panelItem3 = new ObservableField<>();
    public ObservableField<FindPanelItem> panelItem4 = new ObservableField<>();
    /**
     * The four panel fields in display order, so updatePanels can fill them by index.
     */
    ArrayList<ObservableField<FindPanelItem>> panelItems = new ArrayList<>();

    public final ObservableField<Boolean> advVisible = new ObservableField<>();
    public final ObservableArrayList<FindAdvItem> advItems = new ObservableArrayList<>();

    public final ObservableField<Boolean> noFamily = new ObservableField<>();
    public final ObservableField<Boolean> hasFamily = new ObservableField<>();
    public final ObservableField<String> familyIcon = new ObservableField<>();
    public final ObservableField<String> familyName = new ObservableField<>();
    public final ObservableField<String> familyId = new ObservableField<>();
    public final ObservableField<String> memberCountText = new ObservableField<>();

    public final ObservableField<Boolean> rankingVisible = new ObservableField<>();
    public ObservableArrayList<RankingFamilyItem> rankingItems = new ObservableArrayList<>();

    private HomeHallFragment fragment;
    private Context context;

    public HomeViewModel(Context context, HomeHallFragment fragment) {
        this.context = context;
        this.fragment = fragment;

        panelItems.add(panelItem1);
        panelItems.add(panelItem2);
        panelItems.add(panelItem3);
        panelItems.add(panelItem4);

        // Reads the cached family synchronously, so the family card has a state before any request
        // completes.
        refreshFamily();
    }

    @SuppressLint("CheckResult")
    public void loadData() {
        // The two requests are independent and may finish in either order; each error goes to
        // showError as a toast of its message.
        FindModel.get().loadFindData()
                .compose(fragment.bindToLifecycle())
                .subscribe(this::handleFindInfo, this::showError);

        FamilyModel.Instance().loadFamilyRankingList(1, String.valueOf(1), String.valueOf(6))
                .compose(fragment.bindToLifecycle())
                .subscribe(this::handleRankingResponse, this::showError);
    }

    private void handleFindInfo(FindInfo findInfo) throws Exception {
        updatePanels(findInfo);
        updateAdvs(findInfo);
    }

    private void showError(Throwable throwable) throws Exception {
        Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void handleRankingResponse(RespFamilyRankList response) throws Exception {
        updateRankingList(response.getFamilys());
    }

    public void refreshFamily() {
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        // hasFamily and noFamily are always set as opposites so a layout can bind either; with no
        // family, the previous icon, name, id and count are left unchanged.
        if (family != null) {
            hasFamily.set(true);
            noFamily.set(false);
            familyIcon.set(family.getFamilyIcon());
            familyName.set(family.getFamilyName());
            familyId.set(family.getFamilyId());
            memberCountText.set("" + family.getMemberCount());
        } else {
            hasFamily.set(false);
            noFamily.set(true);
        }
    }

    private void updateRankingList(List<RankingFamilyInfo> ranks) {
        // A null or empty list hides the section and leaves the earlier rankingItems; otherwise
        // the list is rebuilt from scratch.
        if (CollectionUtils.isEmpty(ranks)) {
            rankingVisible.set(false);
        } else {
            rankingVisible.set(true);
            rankingItems.clear();

            for (RankingFamilyInfo rank :
                    ranks) {
                RankingFamilyItem item = new RankingFamilyItem(context, rank);
                rankingItems.add(item);
            }
        }
    }

    private void updatePanels(FindInfo findInfo) {
        // A non-null list, even an empty one, shows the panel area; null hides it and leaves the
        // slots as they were.
        if (findInfo.getPanelList() != null) {
            panelVisible.set(true);
            // The loop runs over the four slots rather than the response, so entries beyond the
            // fourth are ignored. With fewer entries, the unfilled slots get hidden items; e.g.
            // two entries make slots 1–2 visible and slots 3–4 hidden.
            for (int i = 0; i < panelItems.size(); i++) {
                if (i < findInfo.getPanelList().size()) {
                    FindPanelInfo panelInfo = findInfo.getPanelList().get(i);
                    FindPanelItem panelItem = new FindPanelItem();
                    panelItem.pic.set(panelInfo.getPanelPic());
                    panelItem.visible.set(true);
                    panelItem.name.set(panelInfo.getPanelName());
                    // The lambda captures this iteration's panelInfo, so each slot navigates with
                    // its own skip type and URL.
                    panelItem.clickHandler.set(() -> onPanelClick(panelInfo));
                    panelItems.get(i).set(panelItem);
                } else {
                    //hide this panel
                    FindPanelItem panelItem = new FindPanelItem();
                    panelItem.visible.set(false);
                    panelItems.get(i).set(panelItem);
                }
            }
        } else {
            panelVisible.set(false);

        }
    }

    private void onPanelClick(FindPanelInfo panelInfo) {
        navigateToSkip(panelInfo.getSkipType(), panelInfo.getSkipUrl());
    }

    private void updateAdvs(FindInfo findInfo) {
        // Unlike panels, advertisements have no cap: each entry becomes one item. A null or empty
        // list hides the section and keeps the old items.
        if (!CollectionUtils.isEmpty(findInfo.getAdvList())) {
            advVisible.set(true);
            advItems.clear();
            for (final FindAdvInfo advInfo : findInfo.getAdvList()) {
                FindAdvItem advItem = new FindAdvItem();
                advItem.icon.set(advInfo.getAdvIcon());
                advItem.name.set(advInfo.getAdvName());
                advItem.clickHandler.set(() -> onAdvClick(advInfo));
                advItems.add(advItem);
            }
        } else {
            advVisible.set(false);
        }
    }

    private void onAdvClick(FindAdvInfo advInfo) {
        navigateToSkip(advInfo.getSkipType(), advInfo.getSkipUri());
    }

    private void navigateToSkip(int skipType, String skipWhere) {
        // Panel and advertisement clicks both end here; ImJumpHelper chooses the destination from
        // the skip type and target string.
        ImJumpHelper.jumpToSecondary(context, skipType, skipWhere);
    }

    public final void openFamilyPlaza() {
        FamilyPlazaActivity.start(context);
    }

    public final void openCreateFamily() {
        String url = UriProvider.getCreateFamilyUrl();
        CommonWebViewActivity.startWithUrl(context, url);
    }

    public final void openMyFamily() {
        // Reads the cached family again at click time instead of using familyId, so it follows the
        // current family; with none, a toast is shown.
        if (FamilyModel.Instance().getMyFamily() != null) {
            FamilyHomeActivity.start(context, FamilyModel.Instance().getMyFamily().getFamilyId());
        } else {
            Toast.makeText(context, "没有家族", Toast.LENGTH_SHORT).show();
        }
    }
}
