/*
 * Holds one panel slot as observable visibility, picture, name and click handler; HomeViewModel
 * fills four slots and sets visible to false on the unused ones.
 */
package com.minevo.doudou.home.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class FindPanelItem {
    public ObservableBoolean visible = new ObservableBoolean();
    public ObservableField<String> pic = new ObservableField<>();
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<PanelClickHandler> clickHandler = new ObservableField<>();

    public interface PanelClickHandler{
        void onClick();
    }
}
