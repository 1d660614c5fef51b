/*
 * Prints the home screen's tab labels and the button labels on the selected tab's page, with no
 * assertions. It fails only if launching, the lookup or the casts fail.
 */
package in.belsator.bookticket;

import java.util.ArrayList;

import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;

import in.belsator.bookticket.fragment.Fragment_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app from its launcher in Robolectric and prints what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {
	@Test
	public void start() throws Exception {
		Fragment_MainActivity home = (Fragment_MainActivity) BookTicketTest.launch();
		ActionBar bar = home.getSupportActionBar();
		StringBuilder screen = new StringBuilder("Tabs:");
		for (int i = 0; i < bar.getTabCount(); i++) {
			screen.append(" [").append(bar.getTabAt(i).getText()).append(']');
		}
		screen.append("\nButtons on the ").append(bar.getSelectedTab().getText()).append(" page:");
		ArrayList<View> buttons = new ArrayList<View>();
		// The tag follows the pattern the support FragmentPagerAdapter gives its pages, pager id
		// then position, so it finds the selected tab's page; addTouchables collects its clickable
		// views.
		home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":"
				+ bar.getSelectedNavigationIndex()).getView().addTouchables(buttons);
		for (View button : buttons) {
			// Every touchable view is cast to Button, so any other kind of touchable on the page
			// throws.
			screen.append(" [").append(((Button) button).getText()).append(']');
		}
		System.out.println(screen);
	}
}
