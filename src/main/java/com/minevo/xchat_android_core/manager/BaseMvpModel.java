package com.minevo.xchat_android_core.manager;

import com.minevo.xchat_android_core.base.BaseModel;

/**
 * Base of the models that serve one screen's presenter.
 */
public class BaseMvpModel extends BaseModel {
}
