// Stand-in for RangeSeekBar's OnRangeChangedListener (com.aaron.smartlayout, obfuscated names as the app implements them).
package com.aaron.smartlayout.seekbar;

public interface OnRangeChangedListener {

    /** onRangeChanged: the two values, and whether a drag changed them. */
    void a(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /** onStartTrackingTouch: a drag of the left (true) or right thumb starts. */
    void a(RangeSeekBar view, boolean isLeft);

    /** onStopTrackingTouch. */
    void b(RangeSeekBar view, boolean isLeft);
}
