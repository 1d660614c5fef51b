/*
 * Shows six buttons from the bus_content layout, and a click on any of them opens MainActivity
 * with that button's tag as the "Reserve" extra, then finishes the hosting activity. newInstance
 * stores a string in the arguments under "abc", and onCreate reads it back.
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

public class BusFragment extends SherlockFragment implements View.OnClickListener{
	private Button tnstc, osrtc, ksrtc,gsrtc,kksrtc,apsrtc;
	
	public static BusFragment newInstance(String content) {
		BusFragment fragment = new BusFragment();

		Bundle args = new Bundle();
		args.putString("abc", content);
		fragment.setArguments(args);

		return fragment;
	}

	private String mContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to "???" when the fragment has no arguments bundle, for example when it was
		// not created through newInstance.
		mContent = getArguments() != null ? getArguments().getString("abc")
				: "???";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.bus_content, null);

		tnstc = (Button) view.findViewById(R.id.tnstc);
		osrtc = (Button) view.findViewById(R.id.osrtc);
		ksrtc = (Button) view.findViewById(R.id.ksrtc);
		gsrtc = (Button) view.findViewById(R.id.gsrtc);
		kksrtc = (Button) view.findViewById(R.id.kksrtc);
		apsrtc = (Button) view.findViewById(R.id.aprtc);

		tnstc.setOnClickListener(this);
		osrtc.setOnClickListener(this);
		ksrtc.setOnClickListener(this);
		gsrtc.setOnClickListener(this);
		kksrtc.setOnClickListener(this);
		apsrtc.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		Intent inte = new Intent(getActivity().getBaseContext(), MainActivity.class);

		// Compares by identity against the six fields, so any other view still starts
		// MainActivity, but without the extra.
		if (v == tnstc || v==ksrtc || v==gsrtc ||v==osrtc || v==kksrtc || v==apsrtc) {
			inte.putExtra("Reserve", v.getTag().toString());
		}

		startActivity(inte);
		// Finishing the host right after starting MainActivity takes this screen off the back
		// stack.
		getActivity().finish();
	}
}
