/*
 * Shows story banners as rounded images and turns a tap into navigation described by each story
 * bean. setStories copies the given beans into the adapter's own list. onBindViewHolder loads the
 * picture and wires a click that logs an analytics event and calls openStory. openStory chooses a
 * web page, a goods detail page or a filtered goods list from the bean's goto fields. All
 * navigation starts from App's top activity.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.DefaultSortGoodsListActivity;
import com.brivelor.paiku.activity.GoldHtmlActivity;
import com.brivelor.paiku.activity.LuxuryDetailActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.LuxuryStoryBean;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LuxuryStoryChildAdapter extends RecyclerView.Adapter<LuxuryStoryChildAdapter.MyViewHolder> {
    private Context context;
    private List<LuxuryStoryBean> stories=new ArrayList<>();

    public LuxuryStoryChildAdapter(Context context) {
        this.context=context;
    }

    /**
     * The argument must be non-null. Existing stories are cleared first, so this call fully
     * replaces the list rather than appending to it.
     */
    public void setStories(List<LuxuryStoryBean> stories) {
        if(!CheckUtil.isEmpty(this.stories)){
            this.stories.clear();
        }
        this.stories.addAll(stories);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.item_luxury_story_children,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The image is decoded as RGB_565 and kept out of Picasso's memory cache, so every bind
        // loads it again.
        if(!CheckUtil.isEmpty(stories.get(position).getPicUrl())){
            Picasso.get()
                    .load(stories.get(position).getPicUrl())
                    .config(Bitmap.Config.RGB_565)//不支持透明图片，内存可以减半
                    .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade().into(holder.storyImage);
        }else{
            // Cancelling first means a pending load for a previous row cannot overwrite the
            // default icon on this recycled view.
            Picasso.get().cancelRequest(holder.storyImage);
            holder.storyImage.setImageResource(R.mipmap.default_icon);
        }

        // Only the image is clickable, not the whole row. The listener captures the position bound
        // at this time.
        holder.storyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(App.getInstance().getTopActivity(),"paiku_lux_");
                openStory(stories.get(position));
            }
        });

    }

    /**
     * gotoType 1 opens gotoUrl in GoldHtmlActivity. gotoType 2 maps gotoKind 4 to the detail page
     * for gotoId, and maps 7 or 8 to DefaultSortGoodsListActivity with gotoId as kindCode and
     * typeCode 12 or 15. A null bean, or any other type or kind, starts nothing.
     */
    private void openStory(LuxuryStoryBean bean){
        if(!CheckUtil.isEmpty(bean)){
            if(bean.getGotoType()==1){
                //跳url
                Intent intent= GoldHtmlActivity.createIntent(App.getInstance().getTopActivity(),"home",bean.getGotoUrl());
                App.getInstance().getTopActivity().startActivity(intent);
            }else if(bean.getGotoType()==2){
                //跳页面
                    Intent intent=null;
                    switch (bean.getGotoKind()){
                        case 4:
                            //商品详情
                            intent= LuxuryDetailActivity.newIntent(App.getInstance().getTopActivity(),bean.getGotoId());
                            break;
                        case 7:
                            intent=new Intent(App.getInstance().getTopActivity(),DefaultSortGoodsListActivity.class);
                            intent.putExtra("name",bean.getName());
                            intent.putExtra("kindCode",bean.getGotoId());
                            intent.putExtra("typeCode",12);
                            break;
                        case 8:
                            intent=new Intent(App.getInstance().getTopActivity(),DefaultSortGoodsListActivity.class);
                            intent.putExtra("name",bean.getName());
                            intent.putExtra("kindCode",bean.getGotoId());
                            intent.putExtra("typeCode",15);
                            break;
                        default:
                            break;
                    }

                    // An unmatched gotoKind leaves intent null, and this check then skips starting
                    // an activity.
                    if(!CheckUtil.isEmpty(intent)){
                        App.getInstance().getTopActivity().startActivity(intent);
                    }

            }

        }
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(stories)?0:stories.size();
    }

    /**
     * Holds only the rounded story image. Images and the click listener are reset on every bind.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder{
        private CustomRoundAngleImageView storyImage;
        public MyViewHolder(View itemView) {
            super(itemView);
            storyImage=itemView.findViewById(R.id.item_luxury_story_img);
        }
    }
}
