/*
 * Supplies the tabs of a drawer menu from a list of TabBean, building and binding each tab view
 * through the DrawerBaseAdapter hooks. Each tab shows its title and up and down images: the tab's
 * flag sets which images are visible, and its selection fields set which are selected.
 * getPopupView returns the view given to the constructor for position 2 and null for every other
 * position.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.TabBean;
import com.brivelor.paiku.view.drawermenu.DrawerBaseAdapter;
import com.brivelor.paiku.view.drawermenu.DrawerHolder;

import java.util.List;

public class DrawerAdapter extends DrawerBaseAdapter {

    private Context context;
    private List<TabBean> tabs;
    private View          popupView;

    public DrawerAdapter(Context context, List<TabBean> tabs, View popupView) {
        this.context   = context;
        this.tabs      = tabs;
        this.popupView = popupView;
    }

    @Override
    protected int getTabCount() {
        return tabs.size();
    }

    @Override
    protected void setSelected(boolean isSelected, int position) {
    }

    @Override
    protected int getViewType(int position) {

        return super.getViewType(position);
    }

    @Override
    protected DrawerHolder createViewHolder(int type) {
        return createItemViewHolder(type);
    }

    @Override
    protected void onBindViewHolder(DrawerHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    protected View getPopupView(int position, ViewGroup rootContainer) {
        switch (position) {
            case 2:
                return popupView;
            default:
                break;
        }
        return null;
    }

    //创建viewHolder
    protected ViewHolder createItemViewHolder(int type) {
        // Each tab is inflated from item_recom_order_tab with no parent.
        View view = View.inflate(context, R.layout.item_recom_order_tab, null);
        return new ViewHolder(view);
    }

    //绑定数据
    protected void bindItem(ViewHolder holder, int position) {
        TabBean mo = tabs.get(position);
        holder.titleView.setText(mo.getTab());
        // The title's selected state follows the tab's isSelected.
        holder.titleView.setSelected(mo.isSelected());

        // TEXT hides both images, TEXT_AND_DOWN shows only the down image, TEXT_UP_AND_DOWN shows
        // both; other flags change neither.
        switch (mo.getFlag()) {
            case TEXT:
                holder.upView.setVisibility(View.GONE);
                holder.downView.setVisibility(View.GONE);
                break;
            case TEXT_AND_DOWN:
                holder.upView.setVisibility(View.GONE);
                holder.downView.setVisibility(View.VISIBLE);
                break;
            case TEXT_UP_AND_DOWN:
                holder.upView.setVisibility(View.VISIBLE);
                holder.downView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // A selected up-and-down tab selects exactly one image, up when isUpSelected is true and
        // down otherwise; an unselected one selects neither, and other tabs mirror selection on
        // the down image only.
        if (mo.isUpAndDown()) {
            if (mo.isSelected()) {
                holder.upView.setSelected(mo.isUpSelected());
                holder.downView.setSelected(!mo.isUpSelected());
            } else {
                holder.upView.setSelected(false);
                holder.downView.setSelected(false);
            }
        } else {
            holder.downView.setSelected(mo.isSelected());
        }

    }

    /**
     * Holds the title and the two images, found once per inflated tab.
     */
    public static class ViewHolder extends DrawerHolder {
        private TextView  titleView;
        private ImageView upView;
        private ImageView downView;

        public ViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_tab);
            upView = (ImageView) view.findViewById(R.id.iv_top);
            downView = (ImageView) view.findViewById(R.id.iv_bottom);
        }
    }
}
