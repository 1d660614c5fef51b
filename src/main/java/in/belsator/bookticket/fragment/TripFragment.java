/*
 * Trip page of the home pager: it inflates three buttons and, on a press, starts MainActivity and
 * closes the home activity. The pressed button's tag goes along as the Reserve extra. newInstance
 * stores its content string under the abc argument, and onCreate reads it back into mContent.
 */
package in.belsator.bookticket.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;

import in.belsator.bookticket.MainActivity;
import in.belsator.bookticket.R;

public class TripFragment extends SherlockFragment implements View.OnClickListener {
	private String mContent;
	private Button makemytrip, yatra, cleartrip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment made without arguments, as through the no-argument constructor, gets the
		// fixed placeholder string instead.
		mContent = getArguments() != null ? getArguments().getString("abc"): "???";
	}

	public static TripFragment newInstance(String content) {
		TripFragment fragment = new TripFragment();
		Bundle args = new Bundle();
		args.putString("abc", content);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's params are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.trip_content, null);

		makemytrip = (Button) view.findViewById(R.id.makemytrip);
		yatra = (Button) view.findViewById(R.id.yatra);
		cleartrip = (Button) view.findViewById(R.id.cleartrip);

		makemytrip.setOnClickListener(this);
		yatra.setOnClickListener(this);
		cleartrip.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent inte = new Intent(getActivity().getBaseContext(), MainActivity.class);
		// A click from any other view still starts MainActivity, only without the extra. Each
		// button needs a tag, or toString throws.
		if (v == makemytrip || v == yatra || v == cleartrip) {
			inte.putExtra("Reserve", v.getTag().toString());
		}
		startActivity(inte);
		// Finishing the home activity means the back key from the site does not return here.
		getActivity().finish();
	}
}
