/*
 * Shows the goods of one category in a plain RecyclerView, fetched as a single unpaged list. Each
 * time the fragment is shown, onFragmentData sends the category's code and type with tag 2016.
 * onSuccess then replaces the adapter's items when the reply is non-empty.
 */
package com.brivelor.paiku.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.SortDynamicAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.FirstCategoryBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.listener.IFragmentData;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 拍品分类动态Frag
 */

public class SortDynamicFrag extends AppBaseFragment implements IFragmentData{
   private RecyclerView recyclerView;
   private SortDynamicAdapter adapter;
   private List<Object> items = new ArrayList<>();
   private FirstCategoryBean category;


   /**
    * The category is stored as a serializable argument under "bundleData" and read back in
    * initData.
    */
   public static SortDynamicFrag newInstance(FirstCategoryBean param) {
      SortDynamicFrag fragment = new SortDynamicFrag();
      Bundle args = new Bundle();
      args.putSerializable("bundleData", param);
      fragment.setArguments(args);
      return fragment;
   }

   /**解决fragment隐藏显示
    */
   @Override
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      if (!hidden) {
          // There is no loaded flag, so the list is fetched again every time the fragment becomes
          // visible; onFragmentData does not read the 0 passed here.
          onFragmentData(0);
      }
   }

   @Override
   protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      recyclerView = (RecyclerView) mLayout.findViewById(R.id.sort_lrv_allList);//上下拉刷新
      recyclerView.setLayoutManager(new LinearLayoutManager(null));// layoutManage
      recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
       // The adapter is built over items once, and later data reaches it through replaceItems
       // rather than through changes to items here.
       adapter = new SortDynamicAdapter(items);
      recyclerView.setAdapter(adapter);
   }


   @Override
   protected void initData() {
      Bundle bundle = getArguments();
      if (bundle != null) {
         category = (FirstCategoryBean) bundle.getSerializable("bundleData");
      }
   }


   @Override
   public int setViewId() {
      return R.layout.fragment_dynamic_sort;
   }

   @Override
   public void onSuccess(Response response) {
      super.onSuccess(response);
      switch ((int) response.getTag()) {
         case 2016:

            List<Object> listBeen = (List<Object>) response.getData();
            // A null or empty reply keeps whatever the adapter already shows.
            if (!CheckUtil.isEmpty(listBeen)) {
               adapter.replaceItems(listBeen);
            }
            break;
      }
   }

   @Override
   public void onError(Response response) {
      // Errors get only the base handling, and the current list stays as it is.
      super.onError(response);
   }


   @Override
   public void onFragmentData(int page) {
      Request request = new Request();
      request.setTag(2016);
      Map<String, Object> map = URLConstant.buildUserParams();
      // initData must already have set category, since its code and type are read here.
      map.put("code", category.getCode());
      map.put("type", category.getType());
      // pageNum and pageSize are sent as null, so the page argument has no effect on the request.
      map.put("pageNum", null);
      map.put("pageSize", null);
      request.setData(map);
      request.setUri(URLConstant.childCategoryGoodsUrl());
      go(2016, request, true, R.string.prompt);

   }
}
