/*
 * Holds one advertisement entry as an observable icon, name and click handler that a layout can
 * bind; HomeViewModel fills it.
 */
package com.minevo.doudou.home.viewmodel;

import android.databinding.ObservableField;

public class FindAdvItem {
    public ObservableField<String> icon = new ObservableField<>();
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<AdvClickHandler> clickHandler = new ObservableField<>();

    public interface AdvClickHandler{
        void onClick();
    }
}
