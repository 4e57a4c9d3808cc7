// Stand-in for RangeSeekBar's OnRangeChangedListener (com.aaron.smartlayout).
package com.aaron.smartlayout.seekbar;

public interface OnRangeChangedListener {

    /** The two values, and whether a drag changed them. */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /** A drag of the left (true) or right thumb starts. */
    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
