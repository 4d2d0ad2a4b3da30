/*
 * MVP view for the family home screen, receiving family info, refresh requests or an error
 * message.
 */
package com.minevo.doudou.home.view;

import com.minevo.xchat_android_core.family.bean.FamilyInfo;
import com.minevo.xchat_android_library.base.MvpView;

/**
 * 家族首页View
 *
 */
public interface FamilyHomeView extends MvpView {

    void showFamilyInfo(FamilyInfo familyInfo);
    void onRefresh();
    void showFamilyError(String errorMsg);

}
