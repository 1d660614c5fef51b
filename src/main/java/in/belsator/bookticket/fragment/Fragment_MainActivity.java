/*
 * Home screen that pairs a swipeable pager with action bar tabs, one tab per entry of title, in
 * that order. Selecting a tab moves the pager to the same index, and swiping selects the matching
 * tab, so the two stay in step.
 */
package in.belsator.bookticket.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import in.belsator.bookticket.R;

public class Fragment_MainActivity extends SherlockFragmentActivity implements ActionBar.TabListener {
	/**
	 * Tab labels by position. The tab count comes from this array and the page count from the
	 * adapter, and the tests expect both to be three.
	 */
	public static String[] title = { "Train", "Bus", "Trip" };
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		for (String name : title) {
			actionBar.addTab(actionBar.newTab().setText(name).setTabListener(this));
		}
		// swiping a page selects its tab
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				actionBar.setSelectedNavigationItem(position);
			}
		});
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// The tab position equals the page index because tabs were added in title order.
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
