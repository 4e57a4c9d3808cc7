/*
 * Renders a section title in the sort list and, for most section types, makes it a link to that
 * category's goods list.
 */
package com.brivelor.paiku.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.SortGoodsListActivity;
import com.brivelor.paiku.bean.SortTitleBean;
import com.brivelor.paiku.controller.App;

public class SortTitleHolder extends AbsSortViewHolder<SortTitleBean> {
    private TextView titleView;
    /**
     * Kept from the item view so bindData can load the arrow drawable.
     */
    private Context  context;

    public SortTitleHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        titleView = (TextView) itemView.findViewById(R.id.sort_tv_item_title);
    }

    @Override
    public void bindData(final SortTitleBean bean) {

        // Types 10, 12, 15 and 17 get a plain title. Both the drawable and the listener are
        // cleared explicitly because a recycled row may still carry the arrow and click handler
        // from an earlier bind.
        switch (bean.getType()){

            //不展示按钮
            case 10:
            case 12:
            case 15:
            case 17:

                titleView.setCompoundDrawables(null, null, null, null);
                titleView.setOnClickListener(null);
                break;

            default:
                //箭头
                Drawable drawableRight = context.getResources().getDrawable(R.mipmap.go);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are first set to its minimum width and height.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                titleView.setCompoundDrawables(null, null, drawableRight, null);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the goods list with the bean's code as "kindCode" and a fixed
                        // "typeCode" of 0.
                        Intent intent = new Intent(App.getInstance().getTopActivity(), SortGoodsListActivity.class);
                        intent.putExtra("kindCode", bean.getCode());
                        intent.putExtra("typeCode", 0);
                        App.getInstance().getTopActivity().startActivity(intent);
                    }
                });
                break;

        }

        titleView.setText(bean.getName());
    }

}
