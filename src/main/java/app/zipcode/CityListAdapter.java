package app.zipcode;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.garlelor.unitedstateszipcodes.R;
import repository.ZipRepository;

import java.util.List;

/**
 * Basic adapter class; rows are inflated without view recycling.
 */
public class CityListAdapter extends ArrayAdapter<City> {
    /**
     * This is the same list given to ArrayAdapter, so changes to it show after
     * notifyDataSetChanged.
     */
    public List<City> cities;
    public ZipRepository placeStore;

    /**
     * List adapter constructor
     *
     * @param activity activity hosting the list
     * @param cities   cities to display
     */
    public CityListAdapter(Activity activity, List<City> cities) {
        super(activity, R.layout.inflate_city, cities);
        this.cities = cities;
        placeStore = new ZipRepository(activity);
    }

    /**
     * Creates list rows and populates them with city data, flag image and favorite and Wikipedia icons.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        City city = cities.get(position);
        // Every row is inflated fresh and convertView is ignored. The null root drops the row
        // layout's root LayoutParams.
        View vi = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.inflate_city, null);
        // A null field hides its TextView, so rows lacking a county or state shrink.
        setTextOrHide(vi, R.id.txt_city, city.getLocalizedCity());
        setTextOrHide(vi, R.id.txt_postal_code, city.name);
        setTextOrHide(vi, R.id.txt_county, city.county);
        setTextOrHide(vi, R.id.txt_state, city.getStateName());

        ImageView favoriteImage = vi.findViewById(R.id.favorite_image);
        ImageView wikipediaImage = vi.findViewById(R.id.wikipedia_image);
        ImageView stateFlag = vi.findViewById(R.id.state_flag);

        Drawable image = city.state.flag;
        if (image != null) {
            stateFlag.setImageDrawable(image);
        } else {
            // The flag view is only ever hidden, never reset to visible, since each row starts
            // from a fresh layout.
            stateFlag.setVisibility(View.GONE);
        }

        // Favorite status is read through placeStore, not the database.
        if (placeStore.isFavorite(city)) {
            favoriteImage.setVisibility(View.VISIBLE);
        } else {
            favoriteImage.setVisibility(View.GONE);
        }
        if (city.getWikiUrl() != null) {
            wikipediaImage.setVisibility(View.VISIBLE);
        } else {
            wikipediaImage.setVisibility(View.GONE);
        }
        return vi;
    }

    /**
     * Utility method to set the text of a TextView or hide it if the String argument is null.
     *
     * @param parent     parent container which contains TextView
     * @param textViewId id of the TextView
     * @param str        String data to set in TextView
     */
    public final void setTextOrHide(View parent, int textViewId, String str) {
        TextView cv = parent.findViewById(textViewId);
        // A missing view id is silently skipped.
        if (cv != null) {
            if (str != null) {
                cv.setText(str);
                cv.setVisibility(View.VISIBLE);
            } else {
                cv.setVisibility(View.GONE);
            }
        }
    }


}
