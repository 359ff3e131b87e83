/*
 * Every row view that ArrayAdapter builds, for the list or for its drop-down, goes through
 * applyTypeface before it is returned. This holds for fresh rows and recycled ones alike.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * An ArrayAdapter of strings that shows its rows, and its drop-down rows, in the given typeface.
 */
public class StyledArrayAdapter extends ArrayAdapter<String> {

    /**
     * May be null; rows then keep the typeface their layout gives them.
     */
    private final Typeface typeface;

    public StyledArrayAdapter(Context context, int layout, String[] items, Typeface typeface) {
        super(context, layout, items);
        this.typeface = typeface;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return applyTypeface(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return applyTypeface(super.getDropDownView(position, convertView, parent));
    }

    /**
     * Only a row whose root view is a TextView is changed. A layout with a container at its root
     * comes back untouched, and recycled views are restyled on each bind.
     */
    private View applyTypeface(View view) {
        if (view instanceof TextView && typeface != null) {
            ((TextView) view).setTypeface(typeface);
        }
        return view;
    }
}
