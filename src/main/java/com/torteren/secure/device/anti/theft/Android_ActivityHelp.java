/*
 * Shows the help screen and fills its two banner ad slots. onCreate sets the layout, looks up both
 * AdViews, then requests an ad for each; a banner becomes visible when its ad loads and is set to
 * GONE when loading fails. Each load method needs its field assigned first, or it fails on a null
 * view.
 */
package com.torteren.secure.device.anti.theft;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Android_ActivityHelp extends AppCompatActivity {

    AdView banner1;
    AdView banner2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookups below, which search this layout.
        setContentView(R.layout.activity_help);
        banner1=findViewById(R.id.banner_ad);
        banner2=findViewById(R.id.banneradd2);
        loadBanner1();
        loadBanner2();
    }
    public void loadBanner1()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        banner1.loadAd(adRequest);
        banner1.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                banner1.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // GONE, unlike INVISIBLE, also gives up the banner's space in the layout.
                banner1.setVisibility(View.GONE);
            }

        });

    }
    public void loadBanner2()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        banner2.loadAd(adRequest);
        banner2.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                banner2.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                banner2.setVisibility(View.GONE);
            }

        });

    }
}
