package com.minevo.doudou

import android.app.Activity
import android.support.v4.app.Fragment
import android.view.View

/**
 * `val x: T by bindView(R.id.x)`: the view is looked up the first time x is read.
 */
fun <T : View> Activity.bindView(id: Int): Lazy<T> = lazy { findViewById<T>(id)!! }

/**
 * The fragment's (or dialog fragment's) view must exist when the property is first read.
 */
fun <T : View> Fragment.bindView(id: Int): Lazy<T> = lazy { view!!.findViewById<T>(id)!! }
