// Stand-in for RangeSeekBar (com.jaygoo.widget): told when the range moves.
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /** A thumb was taken. */
    void a(RangeSeekBar view, boolean isLeft);

    /** A thumb was let go. */
    void b(RangeSeekBar view, boolean isLeft);
}
