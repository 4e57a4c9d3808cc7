// Stand-in for MagicIndicator's SimplePagerTitleView: a tab title in the normal or selected colour; the fork's tabCount gives each tab an equal share of the screen width.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    protected int mNormalColor;
    protected int mSelectedColor;

    /**
     * Unlike the library, this stub sets no 10dp side padding and no end ellipsis on the title.
     */
    public SimplePagerTitleView(Context context, int tabCount) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        if (tabCount > 0) {
            setWidth(UIUtil.getScreenWidth(context) / tabCount);
        }
    }

    public void setNormalColor(int normalColor) {
        this.mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
