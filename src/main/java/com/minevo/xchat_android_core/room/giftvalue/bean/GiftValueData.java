/*
 * GiftValueMrg writes both LiveData from any thread through show and setValue. The seat view
 * observes them and stores its observers through the setters, so removeObserver can drop them
 * before the next bind.
 */
package com.minevo.xchat_android_core.room.giftvalue.bean;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;

import lombok.Getter;
import lombok.Setter;

/**
 * The charm shown on one mic seat: ldShow says whether it is shown, ldValue holds the value. The
 * view keeps its observers here so that it can remove them before binding again.
 */
@Getter
public class GiftValueData {
    private final MutableLiveData<Boolean> ldShow = new MutableLiveData<>();
    private final MutableLiveData<Long> ldValue = new MutableLiveData<>();
    @Setter
    private Observer<Boolean> showObserver;
    @Setter
    private Observer<Long> valueObserver;

    /**
     * Each observer is removed and its field nulled, so a second call does nothing and a rebind
     * starts with no stale observer.
     */
    public void removeObserver() {
        if (showObserver != null) {
            ldShow.removeObserver(showObserver);
            showObserver = null;
        }
        if (valueObserver != null) {
            ldValue.removeObserver(valueObserver);
            valueObserver = null;
        }
    }

    /** Sets at once on the main thread, posts from any other. */
    static <T> void set(MutableLiveData<T> data, T value) {
        // LiveData.setValue throws off the main thread. postValue delivers on the main thread
        // later, and of several posts made before that, only the last arrives.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    public void show(boolean show) {
        set(ldShow, show);
    }

    public void setValue(long value) {
        set(ldValue, value);
    }
}
