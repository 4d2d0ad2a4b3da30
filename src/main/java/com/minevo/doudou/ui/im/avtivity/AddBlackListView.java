/*
 * A callback contract that reports, as one success flag, whether adding or removing a black-list
 * entry worked.
 */
package com.minevo.doudou.ui.im.avtivity;

public interface AddBlackListView {
    void onAddBlackListResult(boolean isSuccess);

    void onRemoveBlackListResult(boolean isSuccess);
}
