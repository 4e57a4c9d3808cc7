/*
 * Feeds cards built from IndividuationBean items to an AdapterView, recycling rows through a
 * ViewHolder kept in each view's tag. The first three positions get growing top margins. A bean
 * with one fixed name becomes a special card with its content layout hidden and a bundled image,
 * and every other bean shows its content layout and a picture loaded by Picasso.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.IndividuationBean;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IndividuationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Kept by reference from the constructor; replaceItems clears and refills this same list, so
     * the caller's list changes as well.
     */
    private List<IndividuationBean> items;
    private Context context;

    public IndividuationAdapter(Context context, List<IndividuationBean> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public void replaceItems(List<IndividuationBean> items) {
        // Empty or null input leaves the current cards unchanged.
        if (!CheckUtil.isEmpty(items)) {
            if (!CheckUtil.isEmpty(this.items))
                this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return !CheckUtil.isEmpty(items) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when items change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its views are stored in the tag; recycled rows take the
        // holder from the tag instead of looking the views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_individuation, parent, false);
            holder = new ViewHolder();
            holder.cardView = (CardView) convertView.findViewById(R.id.item_individuation_card);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.item_individuation_rl);
            holder.nameText = (TextView) convertView.findViewById(R.id.helloText);
            holder.picImage = (ImageView) convertView.findViewById(R.id.item_individuation_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions 0, 1 and 2 get top margins of 0, 10 and 20 px from position * 10; later
        // positions leave the view's margin as it is.
        if (position == 0) {
            applyMargin(holder.cardView, position);
        } else if (position == 1) {
            applyMargin(holder.cardView, position);
        } else if (position == 2) {
            applyMargin(holder.cardView, position);
        }
        IndividuationBean bean = items.get(position);
        holder.nameText.setText(bean.getName());
        // The fixed name hides the content layout and shows the bundled individuation_one image;
        // cancelling first stops a load started for this recycled view from replacing that image.
        if ("开始刷一下".equals(bean.getName())) {
            holder.contentLayout.setVisibility(View.GONE);
            Picasso.get().cancelRequest(holder.picImage);
            holder.picImage.setImageResource(R.mipmap.individuation_one);
        } else {
            // Other cards have to make the content layout visible again, since a recycled row may
            // have been the special card.
            holder.contentLayout.setVisibility(View.VISIBLE);
            // With an empty pic URL, the view shows the default icon.
            if (!CheckUtil.isEmpty(bean.getPic())) {
                Picasso.get().load(bean.getPic())
                        .config(Bitmap.Config.RGB_565)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)
                        .noFade()
                        .into(holder.picImage);
            } else {
                Picasso.get().cancelRequest(holder.picImage);
                holder.picImage.setImageResource(R.mipmap.default_icon);
            }
        }
        return convertView;
    }

    // 前三张卡片逐层下移，形成叠放效果
    private void applyMargin(View view, int position) {
        // The cast requires the card's parent in item_individuation to be a RelativeLayout, and
        // setMargins takes pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, position * 10, 0, 0);
        view.setLayoutParams(layoutParams);
    }

    static class ViewHolder {
        CardView cardView;
        RelativeLayout contentLayout;
        ImageView picImage;
        TextView nameText;
    }
}
