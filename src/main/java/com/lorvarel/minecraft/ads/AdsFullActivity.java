/*
 * Shows a full-screen promotional image whose URL comes from AdsConfig, and closes on the close
 * button or after a tap on the image. A tap opens the configured link if there is one. Otherwise
 * it opens the configured package's store page, first through a market URI and, when no app
 * handles that, through the web store page. The image-loading listener reacts to no loading event.
 */
package com.lorvarel.minecraft.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brentlymods.collector.R;
import com.lorvarel.minecraft.MyApplication;
import com.lorvarel.minecraft.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AdsFullActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_full);

        ImageView imageBanner = (ImageView) findViewById(R.id.imgBanner);
        View btClose = findViewById(R.id.btnClose);

        ImageLoader.getInstance().displayImage(AdsConfig.getInstance(this).getFullImageUrl(), imageBanner, MyApplication.getDisplayImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });


        imageBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mPackage  = AdsConfig.getInstance(AdsFullActivity.this).getPackageName();
                String mlinkUrl =  AdsConfig.getInstance(AdsFullActivity.this).getLinkUrl();
                // A non-empty link takes precedence, and the package name is then not used.
                if (!(mlinkUrl.isEmpty())) {
                    Intent descIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mlinkUrl));
                    try {
                        startActivity(descIntent);
                    } catch (ActivityNotFoundException e) {
                        // No app handles the link: the ad just closes.
                    }
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mPackage)));
                    } catch (ActivityNotFoundException anfe) {
                        // Runs only when no app accepts the market URI, and builds the web URL
                        // from the same package name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mPackage)));
                    }
                }
                // Reached after every branch, including the swallowed failure above, so the ad
                // screen closes after any tap on the image.
                finish();
            }
        });
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
