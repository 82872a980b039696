/*
 * Clears the main activity's search input when the clear button is clicked, writing empty text
 * only if the field is not already empty.
 */
package app.zipcode;

import android.view.View;
import android.widget.TextView;

import es.garlelor.unitedstateszipcodes.R;
import es.garlelor.ziplib.ActivityMain;

public class ClearSearchClickListener implements View.OnClickListener {
    public final ActivityMain mainActivity;

    public ClearSearchClickListener(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View clearInput) {
        TextView editText = mainActivity.findViewById(R.id.input_search);
        if (editText.getText().length() > 0) {
            editText.setText("");
        }
    }
}
