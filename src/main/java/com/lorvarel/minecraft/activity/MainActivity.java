package com.lorvarel.minecraft.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.MyApplication;
import com.lorvarel.minecraft.action.DialogCallback;
import com.lorvarel.minecraft.action.DialogHelper;
import com.lorvarel.minecraft.adapters.MainListAdapter;
import com.lorvarel.minecraft.adapters.MainPagerAdapter;
import com.lorvarel.minecraft.ads.AdsManager;
import com.lorvarel.minecraft.analytics.AnalyticsTracker;
import com.lorvarel.minecraft.data.ActivityContract;
import com.lorvarel.minecraft.data.AdIdProvider;
import com.lorvarel.minecraft.data.ApiRequest;
import com.lorvarel.minecraft.updatecontent.UpdateChecker;
import com.onesignal.OneSignal;

import java.util.ArrayList;

import common.core.base.callback.RequestCallback;
import common.core.base.network.NetworkUtils;
import me.relex.circleindicator.CircleIndicator;

public class MainActivity extends BaseActivity implements ActivityContract {

    View splashLayout;
    RecyclerView recyclerView;
    TextView versionText;

    MainListAdapter listAdapter;
    private RelativeLayout bannerLayout;
    private ViewPager viewPager;
    private CircleIndicator circleIndicator;
    private MainPagerAdapter pagerAdapter;

    /**
     * Created along with the activity, but its callback uses listAdapter and splashLayout, so
     * execute must run only after bindViews and setupLists.
     */
    ApiRequest dataRequest = new ApiRequest(new RequestCallback() {
        @Override
        public void onSuccess(int requestID, Object result, String responseCode) {
            super.onSuccess(requestID, result, responseCode);
            // The result is handed to the adapter as a list. The splash stays up until the first
            // successful load.
            listAdapter.setItems((ArrayList) result);
            splashLayout.setVisibility(View.GONE);

            hideLoading();
        }

        @Override
        public void onError(int errorID, String errorMessage) {
            super.onError(errorID, errorMessage);

            // On failure the splash stays visible and only loading is hidden.
            Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            hideLoading();

            // Without a network connection the app cannot continue, so offer to close it
            if (!NetworkUtils.isConnected(MainActivity.this)) {
                // The positive button closes the activity; this dialog never reports onNegative.
                DialogHelper.showMessageDialog(MainActivity.this, "Clode", "Network not connected!", null, new DialogCallback() {
                    @Override
                    public void onNegative() {

                    }

                    @Override
                    public void onPositive() {
                        finish();
                    }
                });
            }
        }
    }, 0, this);

    private void setupLists() {
        MyApplication.getInstance().trackScreen("MainActivity");
        register(this);
        versionText.setText("1.1.8");

        //Viewpager slide
        pagerAdapter = new MainPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(viewPager);

        listAdapter = new MainListAdapter(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
    }

    private void bindViews() {
        splashLayout = findViewById(R.id.layoutSplash);
        recyclerView = (RecyclerView) findViewById(R.id.list);
        versionText = (TextView) findViewById(R.id.tvVersion);
        ImageView giftImage = (ImageView) findViewById(R.id.imgGift);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        circleIndicator = (CircleIndicator) findViewById(R.id.circle);
        bannerLayout = (RelativeLayout) findViewById(R.id.lnBannerView);

        AdsManager.getInstance(this).showBanner(bannerLayout, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        versionText.setText("1.1.8");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setContentView wraps the layout into the swipe-back frame, bindViews
        // needs that hierarchy, and setupLists needs the bound views.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        bindViews();
        setupLists();
        // Get userId sau khi đăng ký oneSignal và set it
        OneSignal.idsAvailable((OneSignal.IdsAvailableHandler) (userId, registrationId) -> {
            // An empty userId skips both saving the id and the install event.
            if (userId.isEmpty()) {
                return;
            } else {
                AdIdProvider.saveUserId(this, userId);
                AnalyticsTracker.getInstance(this).logEvent("install");
            }

        });

        // Started last so the callback finds every view and the adapter in place.
        dataRequest.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The update dialog is offered only when the checker is enabled and an update is
        // available, and only as the activity is destroyed.
        if (!UpdateChecker.isEnabled(this)) {
            return;
        }
        if (!UpdateChecker.hasUpdate(this)) {
            return;
        }
        UpdateChecker.showUpdate(this);

    }
}
