/*
 * Lists saved ID cards with a name, a number and front and back photos, and each row offers edit
 * and delete. Edit starts UploadActivity for a result from the hosting activity. Delete asks for
 * confirmation through DialogUtil, then passes the card's id and row position to an OnIdCardDelete
 * callback, which is left to change the list. The adapter keeps the caller's list itself, so
 * changes must be made to that list before notifying.
 */
package com.brivelor.paiku.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.UploadActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.IdCardBean;
import com.brivelor.paiku.util.DialogUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 身份证列表adapter
 */
public class IdCardAdapter extends RecyclerView.Adapter {
    private List<IdCardBean> cards;
    /**
     * Used for inflation, for the confirm dialog and for starting UploadActivity; it must be an
     * Activity, because the edit handler casts it to one.
     */
    private Context context;
    /**
     * Receives confirmed deletions, and it must be set before a user confirms one, since onConfirm
     * calls it directly.
     */
    private OnIdCardDelete deleteListener;

    public IdCardAdapter(Context context, List<IdCardBean> cards) {
        this.context = context;
        this.cards = cards;
    }


    public void setDeleteListener(OnIdCardDelete deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Receives the card id and the adapter position the row had when it was bound.
     */
    public interface OnIdCardDelete {
        void onDelete(String id, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView frontImage;
        private ImageView backImage;
        private TextView nameText;
        private TextView numText;
        private LinearLayout editLayout;
        private LinearLayout deleteLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            frontImage = (ImageView) itemView.findViewById(R.id.id_card_iv_left);
            backImage = (ImageView) itemView.findViewById(R.id.id_card_iv_right);
            nameText = (TextView) itemView.findViewById(R.id.id_tv_name);
            numText = (TextView) itemView.findViewById(R.id.id_tv_num);
            editLayout = (LinearLayout) itemView.findViewById(R.id.id_card_ll_edit);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.id_card_ll_delete);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);

    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root starts without LayoutParams and RecyclerView
        // assigns default ones when it adds the view.
        return new ViewHolder(View.inflate(context, R.layout.item_id_card, null));
    }

    public void bindItem(ViewHolder holder, final int position) {
        final IdCardBean bean = cards.get(position);
        holder.nameText.setText(bean.getRealName());
        holder.numText.setText(bean.getIdCardNum());
        // The front and back photos load independently, each skipping Picasso's memory cache and
        // decoding as RGB_565; an empty URL cancels that view's pending load and shows the default
        // icon, so a recycled row does not keep the previous card's photo.
        if (!CheckUtil.isEmpty(bean.getFrontPhotoUrl())) {

            Picasso.get().load(bean.getFrontPhotoUrl())
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.frontImage);
        } else {
            Picasso.get().cancelRequest(holder.frontImage);
            holder.frontImage.setImageResource(R.mipmap.default_icon);
        }
        if (!CheckUtil.isEmpty(bean.getBackPhotoUrl())) {
            Picasso.get().load(bean.getBackPhotoUrl())
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.backImage);
        } else {
            Picasso.get().cancelRequest(holder.backImage);
            holder.backImage.setImageResource(R.mipmap.default_icon);
        }
        // Request code 0 brings the result back to the hosting activity's onActivityResult; the
        // card is looked up again from the list at click time, using the position from bind time.
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivityForResult(UploadActivity.newIntent(context, true, cards.get(position)), 0);
            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from the bean captured at bind time, so it matches the row as it
                // was bound.
                confirmDelete(bean.getId(), position);
            }
        });
    }

    private void confirmDelete(final String id, final int position) {
        // Cancel does nothing; only confirm reaches the delete listener.
        DialogUtil.showConfirmDialog(context, "是否删除身份证信息", "删除", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteListener.onDelete(id, position);
            }

            @Override
            public void onCancel() {

            }
        });
    }


    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }
}
