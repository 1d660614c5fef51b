/*
 * Shows the train_content layout with a single button. Clicking it starts MainActivity with the
 * button's tag as the "Reserve" extra and finishes the hosting activity. Arguments follow the same
 * pattern: newInstance stores a string under "abc", and onCreate reads it.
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

public class TrainFragment extends SherlockFragment implements View.OnClickListener {
	private String mContent;
	private Button irctc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Becomes "???" when no arguments bundle was set, as when the fragment is built without
		// newInstance.
		mContent = getArguments() != null ? getArguments().getString("abc"): "???";
	}

	public static TrainFragment newInstance(String content) {
		TrainFragment fragment = new TrainFragment();
		Bundle args = new Bundle();
		args.putString("abc", content);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.train_content, null);

		irctc = (Button) view.findViewById(R.id.irctc);
		irctc.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent inte = new Intent(getActivity().getBaseContext(),MainActivity.class);

		// Only this button adds the extra; any other view would start MainActivity without it.
		if (v == irctc) {
			inte.putExtra("Reserve", v.getTag().toString());
		}
		startActivity(inte);
		getActivity().finish();
	}

}
