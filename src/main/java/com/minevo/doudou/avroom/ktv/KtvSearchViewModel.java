/*
 * Searches songs by keyword with paging and keeps a search history in shared preferences. The
 * history is a JSON array of strings under "ktv_history". setKeyword must be called before a load,
 * since getSingle reads the field.
 */
package com.minevo.doudou.avroom.ktv;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.doudou.databinding.SearchListBinding;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.room.ktv.KtvModel;
import com.minevo.xchat_android_core.room.ktv.bean.MusicInfo;
import com.minevo.xchat_android_core.utils.SharedPreferenceUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class KtvSearchViewModel extends BaseListViewModel<SearchListBinding, MusicInfo> {

    private String keyword;

    public KtvSearchViewModel(SearchListBinding binding) {
        super(binding);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public Single<ServiceResult<List<MusicInfo>>> getSingle() {
        return KtvModel.get().searchMusic(keyword, page, pageSize);
    }

    /**
     * Returns true only when a new non-empty keyword is stored. A duplicate keyword is neither
     * moved nor re-saved, and returns false. With 12 stored entries, the one at index 11 is
     * removed, then the new keyword goes to index 0, leaving 12.
     */
    public boolean addSearchHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        List<String> history = getSearchHistory();
        if (!history.contains(keyword)) {
            // keep at most 12 entries, newest first
            if (history.size() > 11) {
                history.remove(11);
            }
            history.add(0, keyword);
            SharedPreferenceUtils.put("ktv_history", new Gson().toJson(history));
            return true;
        }

        return false;
    }

    /**
     * Returns a new mutable list each time; an empty or missing preference gives an empty list.
     */
    public List<String> getSearchHistory() {
        String temp = (String) SharedPreferenceUtils.get("ktv_history", "");
        List<String> history = new ArrayList<>();
        if (!TextUtils.isEmpty(temp)) {
            history.addAll(new Gson().fromJson(temp, new TypeToken<List<String>>() {
            }.getType()));
        }
        return history;
    }

}
