package com.lorvarel.minecraft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brentlymods.collector.R;
import com.google.android.material.tabs.TabLayout;
import com.lorvarel.minecraft.MyApplication;
import com.lorvarel.minecraft.adapters.CategoryPagerAdapter;
import com.lorvarel.minecraft.adapters.SearchResultAdapter;
import com.lorvarel.minecraft.constants.CategoryKeys;
import com.lorvarel.minecraft.data.AdIdProvider;
import com.lorvarel.minecraft.data.ApiRequest;

import java.util.ArrayList;

import org.json.JSONException;

import common.core.base.callback.RequestCallback;
import common.core.base.model.ItemData;
import common.core.base.util.JsonParser;
import common.core.base.util.KeyboardUtils;

/**
 * Shows the tabs of one category and a search panel that replaces the category header while it is
 * open.
 */
public class SubCategoryActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView typeText, versionText;
    private CategoryPagerAdapter categoryPagerAdapter;
    private LinearLayout typeLayout;
    private LinearLayout searchLayout;
    private RelativeLayout searchButton;
    private ImageView searchBackButton;
    private ImageView searchCancelButton;
    private EditText searchEdit;
    private RecyclerView searchList;

    SearchResultAdapter productAdapter;
    ArrayList<ItemData> results = new ArrayList<>();

    ApiRequest contentRequest;
    ItemData searchParams = new ItemData();
    ItemData intentData = new ItemData();

    boolean searchShown = false;
    String searchText = "";

    RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSuccess(int requestID, Object result, String responseCode) {
            super.onSuccess(requestID, result, responseCode);
            // Only responses marked CONTENT_REQUEST_ID update the list, and each one replaces the
            // previous results entirely.
            switch (requestID) {
                case CONTENT_REQUEST_ID:
                    results = (ArrayList<ItemData>) result;
                    productAdapter.updateItems(results);
                    break;
            }
        }

        @Override
        public void onError(int errorID, String errorMessage) {
            // Errors go only to the base callback, so the previous results stay on screen.
            super.onError(errorID, errorMessage);
        }
    };

    private void initContent() {
        categoryPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(categoryPagerAdapter);

        // The launching intent must carry an ItemData under "data"; the category id and name read
        // below come from it.
        intentData = getIntent().getParcelableExtra("data");

        AdIdProvider.saveCategoryId(this, intentData.getString("cat_id", ""));

        typeText.setText(getCategoryName());
        versionText.setText("1.1.8");

        // Loading is hidden after a fixed 2000 ms, whether or not the tabs are ready.
        versionText.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        }, 2000);

        register(this);

        try {
            // If the menus JSON does not parse, the exception is reported and the tabs are not
            // linked to the pager.
            categoryPagerAdapter.setItems(JsonParser.parseList(intentData.getString(CategoryKeys.menusKey, "")));
            tabLayout.setupWithViewPager(viewPager);
        } catch (JSONException e) {
            MyApplication.getInstance().trackException(e);
        }

        searchButton.setOnClickListener(this);
        searchBackButton.setOnClickListener(this);
        searchCancelButton.setOnClickListener(this);

        productAdapter = new SearchResultAdapter(SubCategoryActivity.this, "");
        searchList.setHasFixedSize(true);
        searchList.setItemAnimator(new DefaultItemAnimator());
        searchList.setLayoutManager(new LinearLayoutManager(SubCategoryActivity.this));
        searchList.setAdapter(productAdapter);

        // Hide the keyboard while the search results are being touched
        searchList.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_POINTER_UP:
                    KeyboardUtils.hideKeyboard(SubCategoryActivity.this, searchEdit);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the list still scrolls and handles
            // taps.
            return false;
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                searchText = s.toString();

                int visible;
                // Only non-empty text replaces searchParams. Clearing the text hides the cancel
                // button and the list but keeps the previous parameters.
                if (!searchText.isEmpty()) {
                    visible = View.VISIBLE;
                    searchParams = new ItemData();
                    searchParams.putString("s", searchText);
                } else visible = View.GONE;

                searchCancelButton.setVisibility(visible);
                searchList.setVisibility(visible);

                // A request is sent on every edit, including when the text becomes empty.
                searchProducts();
            }
        });
    }

    private void bindViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.navigation);

        ImageView giftImage = (ImageView) findViewById(R.id.imgGift);
        typeText = (TextView) findViewById(R.id.tvType);
        versionText = (TextView) findViewById(R.id.tvVersion);
        typeLayout = (LinearLayout) findViewById(R.id.lnViewType);
        searchLayout = (LinearLayout) findViewById(R.id.lnViewTextSearch);
        searchButton = (RelativeLayout) findViewById(R.id.rlBtSearch);
        searchBackButton = (ImageView) findViewById(R.id.imgBackSearch);
        searchCancelButton = (ImageView) findViewById(R.id.imgCancelSearch);
        searchEdit = (EditText) findViewById(R.id.edtSearch);
        searchList = (RecyclerView) findViewById(R.id.rcListSearch);

        toolbar.setVisibility(View.VISIBLE);
        typeLayout.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        searchCancelButton.setVisibility(View.GONE);
    }

    private void toggleSearch(boolean shown) {

        // Passing false opens the search panel and keyboard. Passing true closes it and clears the
        // text, which through the watcher also hides the results.
        if (!shown) {
            typeLayout.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);

            searchEdit.requestFocus();
            KeyboardUtils.showKeyboard(this, searchEdit);
        } else {
            typeLayout.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);

            searchEdit.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        versionText.setText("1.1.8");
    }

    @Override
    public void onClick(View v) {
        // searchShown starts false. On the first search tap, toggleSearch(false) opens the panel
        // and the flag becomes true. Back then calls toggleSearch(true), closes the panel and sets
        // the flag to false.
        switch (v.getId()) {
            case R.id.rlBtSearch:
                toggleSearch(searchShown);
                break;
            case R.id.imgBackSearch:
                toggleSearch(searchShown);
                KeyboardUtils.hideKeyboard(SubCategoryActivity.this, searchEdit);
                break;
            case R.id.imgCancelSearch:
                // Clearing only empties the field. It returns before the flag flips, so the panel
                // stays open.
                searchEdit.setText("");
                return;
            default:
                return;
        }

        // Only the search and back buttons switch the search mode
        searchShown = !searchShown;
    }

    /**
     * Marks search responses so the shared callback can tell them apart.
     */
    private static final int CONTENT_REQUEST_ID = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sub_category);
        bindViews();
        initContent();
    }

    public String getCategoryName() {
        return intentData.getString(CategoryKeys.nameKey, "");
    }

    public void searchProducts() {

        // A new request is built for each search.
        contentRequest = new ApiRequest(requestCallback, CONTENT_REQUEST_ID, SubCategoryActivity.this);
        contentRequest.addParam("parram", searchParams);
        contentRequest.execute();
    }
}
