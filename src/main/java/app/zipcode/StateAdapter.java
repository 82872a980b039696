/*
 * List adapter that shows each State as a row with its localized name, a county count line and its
 * flag when it has one. Each row is inflated fresh from inflate_state, with the state's name
 * stored as the row tag.
 */
package app.zipcode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.garlelor.unitedstateszipcodes.R;

import java.util.List;

public class StateAdapter extends ArrayAdapter<State> {

	public List<State> states;
	public Activity activity;

	public StateAdapter(Activity activity, List<State> states) {
		super(activity, R.layout.inflate_state, states);
		this.states = states;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		State state = states.get(position);
		// Builds a new row on every call; convertView is ignored, so rows are never reused.
		View row = activity.getLayoutInflater().inflate(R.layout.inflate_state, null);
		// Fills the counties_in_state format with the count and a word for it: a count of 1 uses
		// county, while 0 or 3 use counties.
		String county = String.format(
				AppHelper.getString(activity, R.string.counties_in_state),
				state.countyCount, (state.countyCount == 1 ? AppHelper
						.getString(activity, R.string.county) : AppHelper
						.getString(activity, R.string.counties)));

		TextView stateName = row.findViewById(R.id.txt_state_name);
		TextView numCounties = row
				.findViewById(R.id.txt_counties_count);

		stateName.setText(state.getName());
		numCounties.setText(county);

		// States without a flag drawable keep the layout's default image.
		if (state.flag != null) {
			ImageView flag = row.findViewById(R.id.img_state_flag);
			flag.setImageDrawable(state.flag);
		}

		// The tag is the raw name field, not the localized text shown in the row.
		row.setTag(state.name);

		return row;
	}

}
