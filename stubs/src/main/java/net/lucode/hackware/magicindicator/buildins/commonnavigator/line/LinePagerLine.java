// Stand-in for the MagicIndicator fork's LinePagerLine: a full-width divider drawn along the bottom of the tab strip.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.line;

import android.content.Context;
import android.view.View;

public class LinePagerLine extends View {

    private int mLineHeight = 1;

    public LinePagerLine(Context context) {
        super(context);
    }

    public void setLineColor(int color) {
        setBackgroundColor(color);
    }

    public void setmLineHeight(int lineHeight) {
        this.mLineHeight = lineHeight;
    }

    public int getmLineHeight() {
        return mLineHeight;
    }
}
