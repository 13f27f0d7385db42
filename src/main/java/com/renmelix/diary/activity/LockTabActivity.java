/*
 * Base screen for the lock activities. It inflates the shared lock layout, links the view pager to
 * a tab strip and shows a prompt text that subclasses set through setMessage. It registers itself
 * as the AdsHelper listener when created and again on each resume. A loaded native ad takes the
 * place of the logo, and a failed native load falls back to a banner. setupViewPager() and
 * setError() are empty hooks that LockMainActivity overrides.
 */
package com.renmelix.diary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.tabs.TabLayout;
import com.renmelix.diary.customComponents.CustomViewPager;
import com.renmelix.diary.helpers.AdsHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.Constants;

public class LockTabActivity extends AppCompatActivity implements AdsHelper.AdsHelperListener {
	CustomViewPager viewPager;
	TabLayout tabLayout;
	TextView messageT;
	ImageView logoBg;
	ImageView imgLogo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password_lock);
		imgLogo=findViewById(R.id.imgLogo);
		logoBg=findViewById(R.id.logoBg);
		messageT= findViewById(R.id.messageT);
		messageT.setTextColor(getResources().getColor(R.color.lockMessageTextColor));
		messageT.setTypeface(Constants.getInstance().getFont1Light());
		viewPager= findViewById(R.id.viewpager);
		tabLayout= findViewById(R.id.tabs);
		// The second argument makes the tabs rebuild whenever the pager's adapter or its data
		// changes, which LockMainActivity relies on when it rebuilds pages.
		tabLayout.setupWithViewPager(viewPager,true);
		// When no shared AdsHelper exists, one is created with this screen as listener and an ad
		// order; otherwise the existing one only gets this screen as listener.
		if (AdsHelper.getInstance() == null) {
			new AdsHelper(this, null);
			AdsHelper.getInstance().setAdsHelperListener(this);
			AdsHelper.getInstance().setAdsOrder(true, true, true,
					true, true, true, this);
		} else {
			AdsHelper.getInstance().setAdsHelperListener(this);
		}
	}
	public void setPagingEnabled(boolean val){
		if(viewPager!=null) {
			viewPager.setPagingEnabled(val);
		}
	}

	public void setMessage(String message){
		messageT.setText(message);
	}
	@Override
	public void onBannerLoaded(AdView ad) {
		ad.setVisibility(View.VISIBLE);
	}

	@Override
	public void onInterstitialLoaded(String action) {

	}

	@Override
	public void onInterstitialFailed(String action) {

	}

	@Override
	public void onRewardVideoLoaded(String action) {

	}

	@Override
	public void onRewardVideoAmount(String action, int amount) {

	}

	@Override
	public void onRewardVideoCompleted(String action) {

	}

	@Override
	public void onLoadingSplashClose() {

	}

	@Override
	public void onNativeLoaded(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
		// Any view already in native_holder is removed, so only the newest native ad is shown, and
		// the logo is hidden behind it.
		final FrameLayout container=findViewById(R.id.native_holder);
		container.removeAllViews();
		container.addView(adView);
		imgLogo.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onNativeFailedToLoad() {
		AdsHelper.getInstance().initBanner(this);
	}

	@Override
	public void onInterstitialClosed(String action) {
		// Only the "Exit" interstitial closes the screen; other actions leave it open.
		if(action.equalsIgnoreCase("Exit")) {
			finish();
		}
	}

	@Override
	public void onRewardVideoClosed(String action) {

	}

	@Override
	public void onBannerClicked() {
		AdsHelper.getInstance().initBanner(this);
	}

	@Override
	public void onNativeClicked() {
		// After a click the native ad is reloaded and the logo shows again until it arrives.
		AdsHelper.getInstance().initNative(this, false);
		imgLogo.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (AdsHelper.getInstance() != null) {
			// Re-registers this screen on each resume so ad callbacks come here after another
			// screen has registered itself.
			AdsHelper.getInstance().setAdsHelperListener(this);
		}

	}
	void setupViewPager(){

	}
	public void setError(){

	}
	@Override
	public void onBackPressed() {
		// When no exit interstitial is shown, the ads are cleared and the screen closes normally;
		// otherwise they are cleared and closing depends on onInterstitialClosed being called with
		// "Exit".
		if (!AdsHelper.getInstance().showExitInterstitial()) {
			AdsHelper.getInstance().clear();
			super.onBackPressed();
		}else{
			AdsHelper.getInstance().clear();
		}
	}
}
