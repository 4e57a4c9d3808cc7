/*
 * Offers type-ahead search over luxury brand names and opens the search results page for a chosen
 * or typed name. The brand list comes from the intent's "bean" extra, or from a tag 2066 request
 * when that extra is empty. Either way, setupAdapter wires the list into the AutoCompleteTextView.
 * The nested AlphaSearchAdapter filters brands by case-insensitive substring and reports taps by
 * name. Suggestion taps and the keyboard search action both end in openSearchResults.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.AlphaBean;
import com.brivelor.paiku.bean.AlphaBean.AlphaBrand.AlphaBrandChildren;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.listener.OnItemStringClickListener;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlphaSearchActivity extends AppBaseActivity implements View.OnClickListener {

    private AutoCompleteTextView searchEdit;//搜索框
    private TextView cancelView;//取消触发事件
    private AlphaBean bean;
    /**
     * The bean's data list. The adapter starts with this same list, and its filter later replaces
     * the adapter's own reference with filtered lists.
     */
    private List<AlphaBrandChildren> brands;

    @Override
    public void initData() {
        bean = (AlphaBean) getIntent().getSerializableExtra("bean");
        if (!CheckUtil.isEmpty(bean)) {
            setupAdapter();
        } else{
            requestBrands();
        }
    }

    @Override
    public void initView() {
        cancelView = (TextView) findViewById(R.id.search_cancel);
        searchEdit = (AutoCompleteTextView) findViewById(R.id.search_edit);

        cancelView.setOnClickListener(this);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_alpha_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * A threshold of 1 starts suggestions after the first character. Tapping a suggestion fills
     * the box and opens the results at once.
     */
    private void setupAdapter() {
        brands = bean.getDataList();
        AlphaSearchAdapter adapter = new AlphaSearchAdapter(this, brands);
        searchEdit.setAdapter(adapter);
        searchEdit.setThreshold(1);

        adapter.setOnItemStringClickListener(new OnItemStringClickListener() {
            @Override
            public void onItemStringClick(final String string) {
                searchEdit.setText(string);
                openSearchResults(string);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                // Handles the soft keyboard search action or a hardware Enter key. Any other
                // action returns false so that the default handling runs.
                if (i == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter sends key-down and key-up; only key-down opens the page.
                    if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    openSearchResults(searchEdit.getText().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    /**
     * Sends the same request as the brand list page; onSuccess matches on tag 2066.
     */
    private void requestBrands(){
        Request request = new Request();
        request.setTag(2066);
        request.setData(URLConstant.buildUserParams());
        request.setUri(URLConstant.luxuryBrandGoodsUrl());
        go(2066, request, true, R.string.prompt);
    }

    /**
     * Empty keywords are dropped. Otherwise the text goes out untrimmed as "history" with type
     * "luxuryBrand", just as the brand list page sends it.
     */
    private void openSearchResults(String keyword) {
        if (CheckUtil.isEmpty(keyword))
            return;

        Intent intent = new Intent(this, SearchResultsActivity.class);
        intent.putExtra("history", keyword);
        intent.putExtra("type", "luxuryBrand");

        startActivity(intent);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2066:
                // Only a non-empty response builds the adapter; an empty one leaves the box
                // without suggestions.
                if (!CheckUtil.isEmpty(response.getData())) {
                    bean = (AlphaBean) response.getData();
                    setupAdapter();
                }
                break;
        }
    }

    /**
     * items is what the dropdown currently shows. originalList is a copy of the full list taken on
     * the first filter run, so each later query searches all brands rather than the previous
     * result.
     */
    public static class AlphaSearchAdapter extends BaseAdapter implements Filterable {

        private List<AlphaBrandChildren> items;
        private List<AlphaBrandChildren> originalList;
        private Context context;
        private LayoutInflater inflater;
        private ArrayFilter filter;
        private OnItemStringClickListener itemClickListener;

        public AlphaSearchAdapter(Context context, List<AlphaBrandChildren> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        public void setOnItemStringClickListener(OnItemStringClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A new holder is made on every call but is replaced by the tagged one when a row is
            // recycled. Only new rows inflate item_alpha and look up the name view.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_alpha, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.alpha_tv_hint);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(items.get(position).getName());
            // The listener is rebuilt on each bind and reads items when tapped, so it reports the
            // name at this position in the current filtered list.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemStringClick(items.get(position).getName());
                }
            });
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // One ArrayFilter is created on first use and reused for every query.
            if (filter == null) {
                filter = new ArrayFilter();
            }

            return filter;
        }

        private static class ViewHolder {
            private TextView nameView;
        }

        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                // Filter runs this off the UI thread. It builds its results in new lists and
                // leaves the swap of items to publishResults.
                FilterResults results = new FilterResults();

                if (originalList == null) {
                    originalList = new ArrayList<>(items);
                }

                // An empty or null query returns the whole snapshot.
                if (prefix == null || prefix.length() == 0) {
                    List<AlphaBrandChildren> list = originalList;
                    results.values = list;
                    results.count = list.size();
                } else {
                    String prefixString = prefix.toString().toLowerCase();
                    List<AlphaBrandChildren> objects = originalList;
                    int count = objects.size();
                    List<AlphaBrandChildren> filteredValues = new ArrayList<>(count);

                    // Keeps each brand whose name contains the query anywhere, not only at the
                    // start; e.g. the query "cc" matches "Gucci". The second test looks for the
                    // upper-cased query in the name as written. Null brands and null names are
                    // skipped.
                    for (int i = 0; i < count; i++) {
                        AlphaBrandChildren value = objects.get(i);
                        if (value != null && value.getName() != null) {
                            // 输入按普通文本匹配，不作为正则表达式
                            Matcher m1 = Pattern.compile(Pattern.quote(prefixString.toLowerCase())).matcher(value.getName().toLowerCase());
                            if (m1.find() || Pattern.compile(Pattern.quote(prefixString.toUpperCase())).matcher(value.getName()).find()) {
                                filteredValues.add(value);
                            }
                        }

                    }

                    results.values = filteredValues;
                    results.count = filteredValues.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and swaps in the result list. With zero matches the data
                // set is invalidated instead of refreshed.
                items = (List<AlphaBrandChildren>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        }

    }

}
