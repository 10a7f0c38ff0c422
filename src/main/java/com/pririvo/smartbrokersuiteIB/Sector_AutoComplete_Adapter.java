/*
 * Feeds an auto-complete text box with sector entries whose names contain the typed text, ignoring
 * case. The constructor keeps the full list aside in tempItems. nameFilter searches that copy on
 * the filter thread, and publishResults swaps the matches into the list the adapter displays,
 * which getView then reads row by row. Picking a suggestion puts its name into the box.
 */
package com.pririvo.smartbrokersuiteIB;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pririvo.smartbrokersuiteIB.model.Sector_AutoComplete_Model;

import java.util.ArrayList;

public class Sector_AutoComplete_Adapter extends ArrayAdapter<Sector_AutoComplete_Model> {
    Context context;
    int resource, textViewResourceId;
    /**
     * items is the displayed list, which filtering clears and refills; tempItems keeps every entry
     * so later searches are not limited to the last matches; suggestions holds the newest result.
     */
    ArrayList<Sector_AutoComplete_Model> items, tempItems, suggestions;

    public Sector_AutoComplete_Adapter(Context context, int resource, int textViewResourceId, ArrayList<Sector_AutoComplete_Model> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // Copied before any filtering runs, so a search for a broader text after a narrow one
        // still finds entries that were cleared from items.
        tempItems = new ArrayList<Sector_AutoComplete_Model>(items);
        suggestions = new ArrayList<Sector_AutoComplete_Model>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.sector_autocomplete_row, parent, false);
        }
        // Reads the displayed list by position, which after filtering holds only the current
        // matches.
        Sector_AutoComplete_Model Model = items.get(position);
        if (Model != null) {
            TextView lblName = (TextView) view.findViewById(R.id.nameText);
            if (lblName != null) {
                lblName.setText(Model.getName());
            }
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Sector_AutoComplete_Model) (resultValue)).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each pass fills a new list, so results from earlier constraints don't pile up and
                // a list still being published is never changed.
                suggestions = new ArrayList<Sector_AutoComplete_Model>();
                for (Sector_AutoComplete_Model SModel : tempItems) {
                    // A case-insensitive substring test: typing "fin" keeps "Finance" and
                    // "Refining" but drops "Energy".
                    if (SModel.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(SModel);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Sector_AutoComplete_Model> filterList = (ArrayList<Sector_AutoComplete_Model>) results.values;
            // Only a non-empty result replaces the displayed entries. With zero matches, or a null
            // constraint whose empty FilterResults has count 0, the previous list stays on screen.
            if (results != null && results.count > 0) {
                clear();
                for (Sector_AutoComplete_Model SModel : filterList) {
                    add(SModel);
                    notifyDataSetChanged();
                }
            }
        }
    };

}
