/*
 * Bottom sheet that shows one list of choices with a title and a cancel view, fed by one of three
 * setters: spec entries, ValSecondListBean items or plain strings. Each setter stores its list and
 * hands it to BottomDialogAdapter. When the adapter reports a tap as a position and a type (0, 1
 * or 2), the item is read back from the matching stored list, passed to OnBottomChooseListen, and
 * the sheet is dismissed. Once the sheet is fully expanded the cancel view is made visible and
 * back or outside touches stop cancelling it; dragging it hidden dismisses it.
 */
package com.brivelor.paiku.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.BottomDialogAdapter;
import com.brivelor.paiku.bean.FantasyGoodsBean;
import com.brivelor.paiku.bean.ValSecondListBean;
import com.brivelor.paiku.listener.OnBottomChooseListen;

import java.util.List;

public class BottomDialog extends BottomSheetDialog implements View.OnClickListener, BottomDialogAdapter.OnBottomSelectListener{

    private String title;
    private BottomDialogAdapter adapter;
    private RecyclerView recyclerView;
    private TextView cancelView;
    private Context context;
    /**
     * Kept alongside the adapter because onBottomSelect indexes into them; each list must be set
     * through its setter before taps of its type arrive.
     */
    private List<FantasyGoodsBean.MallGoodsSpectionBean.ValFirstList> firstList;
    private List<ValSecondListBean> secondList;
    private List<String> thirdList;
    private BottomSheetBehavior behavior;
    private OnBottomChooseListen listener;


    public BottomDialog(@NonNull Context context,OnBottomChooseListen listener,String title) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.title = title;
        // setContentView runs before initViews so the inflated view already has a parent for
        // BottomSheetBehavior. The title is assigned before this so initViews can write it into
        // the title view.
        View view = getLayoutInflater().inflate(R.layout.item_goods_recycler, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        initViews(view);
    }


    private void initViews(View view){
        recyclerView = (RecyclerView) view.findViewById(R.id.bottom_sheet_rv);
        cancelView = (TextView) view.findViewById(R.id.bottom_sheet_cancel);
        TextView titleView = (TextView) view.findViewById(R.id.bottom_sheet_title);
        titleView.setText(title);
        cancelView.setOnClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BottomDialogAdapter(context,this);
        recyclerView.setAdapter(adapter);
        // The behavior is taken from the container that setContentView placed the view into, not
        // from the view itself.
        behavior = BottomSheetBehavior.from((View)view.getParent());
        setupBottomSheet();

    }

    public void setFirstList(List<FantasyGoodsBean.MallGoodsSpectionBean.ValFirstList> firstList){
        this.firstList = firstList;
        adapter.setFirstLevelData(firstList);
    }

    public void setSecondList(List<ValSecondListBean> secondList){
        this.secondList = secondList;
        adapter.setSecondLevelData(secondList);
    }

    public List<ValSecondListBean> getSecondList(){
        return secondList;
    }

    public void setThirdList(List<String> thirdList){
        this.thirdList = thirdList;
        adapter.setStringData(thirdList);
    }

    public List<String> getThirdList(){
        return thirdList;
    }

    private void setupBottomSheet(){
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Expanded shows cancel and turns off back-press and outside-touch cancelling;
                // hidden closes the dialog. Other states change nothing, and nothing here turns
                // cancelling back on.
                if (newState == BottomSheetBehavior.STATE_EXPANDED){
                    cancelView.setVisibility(View.VISIBLE);
                    BottomDialog.this.setCancelable(false);
                    BottomDialog.this.setCanceledOnTouchOutside(false);
                }else if (newState == BottomSheetBehavior.STATE_HIDDEN){
                    BottomDialog.this.dismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this listener; any other id reaches the empty
        // default.
        switch (v.getId()){
            case R.id.bottom_sheet_cancel:
                dismiss();
                break;
            default:break;
        }
    }

    @Override
    public void onBottomSelect(int position,int type) {
        // The type selects the list: 0 is the first-level spec list, 1 the second list, 2 the
        // string list. For example, (3, 2) passes thirdList.get(3) to onStringItemChosen. Any
        // other type calls nothing, but the dialog still dismisses.
        switch (type){
            case 0:
                listener.onFirstItemChosen(firstList.get(position));
                break;
            case 1:
                listener.onSecondItemChosen(secondList.get(position));
                break;
            case 2:
                listener.onStringItemChosen(thirdList.get(position));
                break;
            default:
                break;
        }
        dismiss();
    }


}
