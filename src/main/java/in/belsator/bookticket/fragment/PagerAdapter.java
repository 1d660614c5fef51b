/*
 * Gives the pager its pages: a TrainFragment at 0, a BusFragment at 1 and a TripFragment at 2,
 * each passed its position as a string. The page count is read from Fragment_MainActivity.title.
 */
package in.belsator.bookticket.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

public class PagerAdapter extends FragmentPagerAdapter {
	public PagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		SherlockFragment fragment = null;
		switch (position) {
		case 0:
			fragment = TrainFragment.newInstance(String.valueOf(position));
			break;
		case 1:
			fragment = BusFragment.newInstance(String.valueOf(position));
			break;
		case 2:
			fragment = TripFragment.newInstance(String.valueOf(position));
			break;
		}
		// Any position other than 0, 1 or 2 leaves this null.
		return fragment;
	}

	@Override
	public int getCount() {
		return Fragment_MainActivity.title.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}
}
