/*
 * Unlock screen that rebuilds its pager on every resume with one page for each unlock method
 * available. Fingerprint comes first when usable and enabled, then pattern and then PIN when a
 * value is stored for each. mPages holds the kind of each pager position, so page changes and the
 * first page can show the matching prompt. Three calls to setError open ResetPasswordActivity.
 * Back closes every activity in the task instead of returning.
 */
package com.renmelix.diary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.renmelix.diary.UIApplication;
import com.renmelix.diary.adapters.LockModePagerAdapter;
import com.renmelix.diary.fragments.PatternLockMainFragment;
import com.renmelix.diary.fragments.PinLockMainFragment;
import com.renmelix.diary.fragments.TabFingerprintFragment;
import com.renmelix.diary.helpers.AdsHelper;
import com.renmelix.diary.helpers.FingerPrintHelper;
import com.renmelix.diary.secretdiary.R;
import com.renmelix.diary.utils.PreferencesManager;

import java.util.ArrayList;

public class LockMainActivity extends LockTabActivity {
	LockModePagerAdapter adapter;
	/**
	 * Page kind at each pager position: 0 pattern, 1 PIN, 2 fingerprint, kept in step with the
	 * fragments added to adapter.
	 */
	ArrayList<Integer> mPages=new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter=new LockModePagerAdapter(getSupportFragmentManager());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Guards against a position that mPages does not cover, for example while the
				// adapter is being rebuilt.
				if(mPages.size()>position) {
					int page = mPages.get(position);
					switch (page) {
						case 0:
							setMessage(getString(R.string.draw_pattern));
							break;
						case 1:
							setMessage(getString(R.string.enter_pin));
							break;
						case 2:
							setMessage(getString(R.string.fingerprint_message));
							break;
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	void setupViewPager() {
		// Runs on every onResume, so the adapter is detached and emptied and mPages cleared before
		// the pages are added again.
		viewPager.setAdapter(null);
		adapter.clearAll();
		adapter.notifyDataSetChanged();
		mPages.clear();
		try{
			// The fingerprint page needs usable hardware and the "cfinger" preference, which
			// counts as true when unset; any exception from the check just leaves the page out.
			if(FingerPrintHelper.getInstance(this).isFingerprintAuthAvailable(this)&&PreferencesManager.getInstance(this).getBooleanValue("cfinger", true)){
				adapter.addFragment(new TabFingerprintFragment(), "");
				mPages.add(2);
			}
		}catch (Exception e){}

		// Example: pattern and PIN stored, no fingerprint, gives mPages [0, 1], the draw_pattern
		// prompt and visible tabs.
		if(PreferencesManager.getInstance(this).getStringValue("pattern",null)!=null) {
			adapter.addFragment(new PatternLockMainFragment(), "");
			mPages.add(0);
		}
		if(PreferencesManager.getInstance(this).getStringValue("pin",null)!=null) {
			adapter.addFragment(new PinLockMainFragment(), "");
			mPages.add(1);
		}



		if(mPages.size()>0){
			switch (mPages.get(0)){
				case 0:
					setMessage(getString(R.string.draw_pattern));
					break;
				case 1:setMessage(getString(R.string.enter_pin));
					break;
				case 2:setMessage(getString(R.string.fingerprint_message));
					break;
			}
		}
		tabLayout.setVisibility(View.VISIBLE);
		// With a single page there is nothing to switch between, so the tab strip is hidden.
		if(mPages.size()==1){


			tabLayout.setVisibility(View.INVISIBLE);
			if(mPages.get(0)==2&&!FingerPrintHelper.getInstance(this).isFingerprintAuthAvailable(this)){
				Toast.makeText(this, getString(R.string.please_setup_fingerprint_error), Toast.LENGTH_SHORT).show();
			}

		}
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(3);
	}


	/**
	 * Failed unlock attempts since the activity was created; it is reset to 0 when it reaches 3,
	 * so the reset screen opens on every third failure.
	 */
	int numberOfErrorAtemp=0;
	@Override
	public void setError() {
		numberOfErrorAtemp++;
		if(numberOfErrorAtemp==3){
			numberOfErrorAtemp=0;
			UIApplication.isBack = true;
			startActivity(new Intent(this, ResetPasswordActivity.class));
		}

	}

	@Override
	public void onResume(){
		super.onResume();
		setupViewPager();
	}

	@Override
	public void onPause(){
		super.onPause();
		// Fingerprint listening stops on pause; onResume rebuilds the pages.
		FingerPrintHelper.getInstance(this).stopListening();
	}

	@Override
	public void onBackPressed() {
		UIApplication.isBack = true;
		UIApplication.shouldLock = false;
		AdsHelper.getInstance().showInterstitialForAction(this, "Back");
		// shouldLock is cleared first, and finishAffinity closes this activity together with those
		// below it in the task.
		finishAffinity();
	}


}
