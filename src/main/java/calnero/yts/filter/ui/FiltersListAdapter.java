/*
 * Supplies the rows for the list of filter names, each row showing one name in a label.
 */
package calnero.yts.filter.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import calnero.yts.R;

public class FiltersListAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] filterNames;

    public FiltersListAdapter(Context context, String[] filterNames){
        super(context, R.layout.filters_list_item, filterNames);
        this.context = context;
        this.filterNames = filterNames;
    }

    /**
     * Inflates a new row on each call and takes the label from filterNames at the same position.
     * The same array was given to ArrayAdapter, so getItemAtPosition returns the string shown in
     * the row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the view for this row
        View rowView = layoutInflater.inflate(R.layout.filters_list_item, parent, false);

        // Get the title view from the rowView
        TextView titleView = (TextView) rowView.findViewById(R.id.textView);

        // Set the text for textView
        titleView.setText(filterNames[position]);

        // return rowView
        return rowView;
    }
}
