/*
 * Wraps one family ranking entry for data binding, copying its name and icon into observable
 * fields when built. It keeps the entry and context so openFamily can open that family's home page
 * by id.
 */
package com.minevo.doudou.home.viewmodel;

import android.content.Context;
import android.databinding.ObservableField;

import com.minevo.doudou.family.view.activity.FamilyHomeActivity;
import com.minevo.xchat_android_core.family.bean.response.RankingFamilyInfo;

public class RankingFamilyItem {

    private Context context;
    private RankingFamilyInfo info;

    public final ObservableField<String> name = new ObservableField<>();
    public final ObservableField<String> icon = new ObservableField<>();

    public RankingFamilyItem(Context context, RankingFamilyInfo info) {
        this.context = context;
        this.info = info;
        name.set(info.getName());
        icon.set(info.getIcon());
    }

    public final void openFamily() {
        FamilyHomeActivity.start(context, info.getId());
    }
}
