/*
 * Lets the user replace an existing lock code with a single page that sets either a new PIN or a
 * new pattern. The "isPinMode" intent extra picks the page, and it defaults to PIN when the extra
 * is missing.
 */
package com.renmelix.diary.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.renmelix.diary.adapters.LockModePagerAdapter;
import com.renmelix.diary.fragments.PatternSetNewFragment;
import com.renmelix.diary.fragments.PinSetNewFragment;
import com.renmelix.diary.secretdiary.R;

public class LockChangePasswordActivity extends LockTabActivity {
	boolean isPinMode=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras=getIntent().getExtras();
		if(extras!=null&&extras.containsKey("isPinMode")){
			isPinMode=extras.getBoolean("isPinMode");
		}
		setupViewPager(viewPager);
	}

	/**
	 * An overload taking a ViewPager, not an override of the base setupViewPager(); the tab strip
	 * is made invisible, keeping its space in the layout, because there is only one page.
	 */
	void setupViewPager(ViewPager viewPager){
		LockModePagerAdapter pagerAdapter=new LockModePagerAdapter(getSupportFragmentManager());
		if(isPinMode){
			pagerAdapter.addFragment(new PinSetNewFragment(), "");
			setMessage(getString(R.string.lock_new_password));
		}else{
			pagerAdapter.addFragment(new PatternSetNewFragment(), "");
			setMessage(getString(R.string.lock_new_pattern));
		}
		tabLayout.setVisibility(View.INVISIBLE);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(3);
	}

}
