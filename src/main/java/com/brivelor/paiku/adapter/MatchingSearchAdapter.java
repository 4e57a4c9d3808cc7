/*
 * Lists search suggestions. When one is tapped, it opens the results screen for the current search
 * type and passes the suggestion as the open_search extra. The search type is read at click time,
 * so setSearchType can change where later taps go. setHints replaces the suggestions only when the
 * new list is non-empty.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FantasySearchGoodsResultActivity;
import com.brivelor.paiku.activity.FantasySearchShopResultActivity;
import com.brivelor.paiku.activity.SearchAuctionResultActivity;
import com.brivelor.paiku.activity.SearchResultNewActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

public class MatchingSearchAdapter extends RecyclerView.Adapter<MatchingSearchAdapter.MyViewHolder>{
    private List<String> hints;
    private Context context;
    /**
     * Defaults to 0, which matches no case in the click switch, so taps start nothing until a type
     * from 1 to 4 is set.
     */
    private int searchType;

    public MatchingSearchAdapter(Context context) {
        this.context=context;
        hints=new ArrayList<>();
    }

    public void setSearchType(int type){
        searchType=type;
    }

    /**
     * A null or empty list is ignored, so the previous suggestions stay visible.
     */
    public void setHints(List<String> hintList){
        if(!CheckUtil.isEmpty(hintList)){
            if(!CheckUtil.isEmpty(hints)){
                hints.clear();
            }
            hints.addAll(hintList);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.item_matching_search,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.hintText.setText(hints.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=null;
                // Types 1 and 2 open goods or auction results. Types 3 and 4 open fantasy goods or
                // shop results and also add an open_type extra. Any other value leaves intent
                // null.
                switch (searchType){
                    case 1:
                        //商品
                        intent=new Intent(context, SearchResultNewActivity.class);
                        break;
                    case 2:
                        //拍卖
                        intent=new Intent(context, SearchAuctionResultActivity.class);
                        break;
                    case 3:
                        //幻想商品
                        intent=new Intent(context, FantasySearchGoodsResultActivity.class);
                        intent.putExtra("open_type","fantasyGoods");
                        break;
                    case 4:
                        //幻想店铺
                        intent=new Intent(context, FantasySearchShopResultActivity.class);
                        intent.putExtra("open_type","fantasyShop");
                        break;
                }

                if(!CheckUtil.isEmpty(intent)){
                    // Every chosen results screen receives the tapped hint text under open_search,
                    // read from the position captured at bind time.
                    intent.putExtra("open_search",hints.get(position));
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // hints is created in the constructor and only refilled, so the empty check simply yields
        // 0 rows before the first setHints call.
        return CheckUtil.isEmpty(hints) ? 0 :hints.size();
    }

    static  class MyViewHolder extends RecyclerView.ViewHolder{
        TextView hintText;

        public MyViewHolder(View itemView) {
            super(itemView);
            hintText = (TextView) itemView.findViewById(R.id.search_tv_hint);
        }
    }
}
