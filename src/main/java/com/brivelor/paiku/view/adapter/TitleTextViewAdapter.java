/*
 * A RecyclerView adapter that shows TitleTextViewBean rows with a title, a check icon and an
 * optional divider, allowing a single selection. The selection is tracked by mSelectedPos and
 * mirrored in each bean's select flag. A click clears the previous row, either directly when its
 * holder is on screen or through a rebind, marks the clicked row, and reports it to the listener.
 * Before any click, setmRv and setOnItemClickListener must have been called.
 */
package com.brivelor.paiku.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.TitleTextViewBean;

import java.util.List;

public class TitleTextViewAdapter extends RecyclerView.Adapter<TitleTextViewAdapter.MyViewHolder> {

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        private ImageView mSelect;
        private RelativeLayout mLayout;
        private View mLine;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.item_title_text_view_name);
            mSelect = itemView.findViewById(R.id.item_title_iv);
            mLayout = itemView.findViewById(R.id.item_title_rl);
            mLine = itemView.findViewById(R.id.item_title_line);
        }
    }

    private Context mContext;

    private List<TitleTextViewBean> mData;

    /**
     * Index of the selected row, or -1 when nothing is selected.
     */
    private int mSelectedPos = -1;

    /**
     * Used to reach the previously selected row's holder on a click; it must be set before a click
     * while a row is selected.
     */
    private RecyclerView mRv;

    private boolean isShowLine  = true;

    /**
     * mData must be non-null. It is the constructor's list, cleared and refilled in place.
     * mSelectedPos is reset here and set again when a selected item is bound.
     */
    public void addData(List<TitleTextViewBean> list){
        if(!CheckUtil.isEmpty(mData)){
            mData.clear();
        }
        mData.addAll(list);
        mSelectedPos = -1;
        notifyDataSetChanged();
    }


    public RecyclerView getmRv() {
        return mRv;
    }

    public void setmRv(RecyclerView mRv) {
        this.mRv = mRv;
    }

    public TitleTextViewAdapter(Context context, List<TitleTextViewBean> data) {
        this.mContext = context;
        this.mData = data;

    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * Does not notify, so the change shows only on rows bound afterwards.
     */
    public void setIsShowLine(boolean line){
        this.isShowLine = line;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int postion);
    }

    private OnItemClickListener mOnItemClickListener;


    /**
     * The name is preferred, with the title as fallback; unlike the bound row text, it omits the
     * goods count.
     */
    public String getItemText(int postion){
        String s;
        if(!CheckUtil.isEmpty(mData.get(postion).getName())){
            s= mData.get(postion).getName();
        }else{
            s = mData.get(postion).getTitle();
        }
        return s;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_title_text_view, parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if(!CheckUtil.isEmpty(mData.get(position).getName())){
            // E.g. name "Shoes" and goods count 12 show as "Shoes(12)"; without a name the title
            // is shown plain.
            holder.mTitle.setText(mData.get(position).getName()+"("+mData.get(position).getGoodsNum()+")");
        }else{
            holder.mTitle.setText(mData.get(position).getTitle());
        }
        if (mData.get(position).isSelect()) {
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.text_red));
            holder.mSelect.setImageResource(R.mipmap.item_title_true);
            // Binding re-establishes mSelectedPos after addData resets it; if several beans are
            // flagged, the last one bound wins.
            mSelectedPos = position;
        }else{
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.text_black));
            holder.mSelect.setImageResource(R.mipmap.item_title_false);
        }
        if (isShowLine) {
            holder.mLine.setVisibility(View.VISIBLE);
        }else{
            holder.mLine.setVisibility(View.GONE);
        }
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectedPos > -1){
                    // A visible old row is recoloured directly; an off-screen one is rebound later
                    // from its bean, whose flag is cleared below.
                    MyViewHolder oldHolder = (MyViewHolder) mRv.findViewHolderForLayoutPosition(mSelectedPos);
                    if(oldHolder!=null){
                        oldHolder.mTitle.setTextColor(mContext.getResources().getColor(R.color.text_black));
                        oldHolder.mSelect.setImageResource(R.mipmap.item_title_false);
                    }else{
                        notifyItemChanged(mSelectedPos);
                    }
                    mData.get(mSelectedPos).setSelect(false);
                }
                // Clicking the already selected row clears it and then selects it again, so it
                // stays selected.
                mSelectedPos = position;
                mData.get(mSelectedPos).setSelect(true);
                holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.text_red));
                holder.mSelect.setImageResource(R.mipmap.item_title_true);
                // The listener is called without a null check, so it must be set before any click.
                mOnItemClickListener.onItemClick(v,position);
            }
        });

    }

    /**
     * Returns the selected bean itself, or null while nothing is selected.
     */
    public Object getSelectItemObject(){
        if(mSelectedPos < 0){
            return null;
        }else{
            return mData.get(mSelectedPos);
        }
    }

    @Override
    public int getItemCount() {
        return !CheckUtil.isEmpty(mData) ? mData.size() : 0;
    }

}
