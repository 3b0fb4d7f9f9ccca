/*
 * Runs the game as an Android activity that is also the game's ActionResolver, so shared game code
 * can ask for an interstitial ad or a store rating. onCreate builds the interstitial before
 * handing a ClassGame to the libGDX backend, because the game may call showOrLoadAd while it is
 * being created.
 */
package com.zalmenix.goround.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalmenix.goround.ActionResolver;
import com.zalmenix.goround.ClassGame;

public class AndroidLauncher extends AndroidApplication implements ActionResolver {

    // Google's published test id for interstitials.
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before initialize. Starting the game can call showOrLoadAd at once, and
        // that call reads this field.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        initialize(new ClassGame(this), config);
    }

    /**
     * The game calls this from its own thread; the ad is shown or loaded on the UI thread.
     */
    @Override
    public void showOrLoadAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no ad is ready, this call only requests one, so the player sees an ad on a
                // later call once loading has finished.
                if (interstitialAd.isLoaded()) interstitialAd.show();
                else interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public void rate() {
        // The market: scheme opens the store app at this app's own package name.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

}
