/*
 * Sets a lock code for the first time, with a pattern page followed by a PIN page that the user
 * can swipe between. Each page change shows the matching prompt.
 */
package com.renmelix.diary.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.renmelix.diary.adapters.LockModePagerAdapter;
import com.renmelix.diary.fragments.PatternSetNewFragment;
import com.renmelix.diary.fragments.PinSetNewFragment;
import com.renmelix.diary.secretdiary.R;

public class LockSetNewPasswordActivity extends LockTabActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pager is filled before the listener is added, so no page-selected event reaches it
		// for page 0; the pattern prompt is therefore set by hand below.
		setupViewPager(viewPager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Positions follow the order of addFragment: 0 is the pattern page, 1 the PIN
				// page.
				switch (position){
					case 0:setMessage(getString(R.string.lock_new_pattern));
						break;
					case 1:setMessage(getString(R.string.lock_new_password));
							break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		messageT.setText(getString(R.string.lock_new_pattern));
	}

	void setupViewPager(ViewPager viewPager){
		LockModePagerAdapter pagerAdapter=new LockModePagerAdapter(getSupportFragmentManager());
		pagerAdapter.addFragment(new PatternSetNewFragment(), "");
		pagerAdapter.addFragment(new PinSetNewFragment(), "");
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(3);
	}
}
