/*
 * Hosts the brand search screen. initView puts a SearchBrandFrag into the brand container.
 * initListener hooks the search box to an editor-action listener and a text watcher, each built
 * with this activity. initData sends a brand request whose parser and callback also hold this
 * activity, and the request is added to subscriptions before ApiClient sends it. openSearchResult
 * opens SortLuxuryListActivity with the given keywords and the search entry tag.
 */
package com.brivelor.paiku.features.luxury.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.BaseActivity;
import com.brivelor.paiku.api.ApiClient;
import com.brivelor.paiku.features.luxury.home.SortLuxuryListActivity;
import com.brivelor.paiku.http.ApiRequest;

import java.util.List;

public class LuxurySearch2Activity extends BaseActivity {
    @Bind(R.id.search_et)
    EditText searchEt;
    @Bind(R.id.search_container_brand)
    FrameLayout container;

    SearchBrandFrag brandFrag;
    SearchBrandFrag2 brandFrag2;
    Fragment currentFrag;
    FragmentManager fragmentManager;
    StringSuggestAdapter<String> suggestionAdapter;
    boolean isSearching;

    @Override
    public int getLayoutId() {
        return R.layout.activity_luxury_search2;
    }

    @Override
    protected void initView() {
        brandFrag = new SearchBrandFrag();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction= fragmentManager.beginTransaction();
        // replace, not add, removes whatever fragment is already in the container, so running this
        // again still leaves one brand fragment there.
        transaction.replace(R.id.search_container_brand, brandFrag);
        transaction.commit();
    }

    @Override
    protected void initListener() {
        searchEt.setOnEditorActionListener(new Search2EditorListener(this));
        searchEt.addTextChangedListener(new Search2TextWatcher(this));
    }

    /**
     * A fragment that was never created is skipped. The hide only takes effect when the caller
     * commits the transaction it passed in.
     */
    final void hideFragment(Fragment fragment, FragmentTransaction transaction) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    @Override
    protected void initData() {
        SearchBrandsCallback callback = new SearchBrandsCallback(this);
        SearchBrandsParser parser = new SearchBrandsParser(this);
        ApiRequest request = new ApiRequest<>(parser, callback);
        subscriptions.add(request);
        ApiClient.getInstance().getSearchBrands(request);
    }

    private void showSuggestions(List<String> keywords) {
        suggestionAdapter = new StringSuggestAdapter<>(this, keywords, -1);
        suggestionAdapter.setOnItemClickListener(new Search2ItemClickListener(this));
    }

    public void openSearchResult(String keywords) {
        // keywords are passed unchanged, together with a null second argument and the fixed tag,
        // so an empty query still opens the result screen.
        startActivity(SortLuxuryListActivity.newIntentWithEntryTag(this, null, keywords, "search_entry_tag"));
    }
}
