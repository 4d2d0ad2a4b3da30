package com.minevo.xchat_android_library;

import android.databinding.DataBinderMapper;

/**
 * The library module has no data-binding layouts of its own, so this mapper binds nothing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
