/*
 * Suggests participants for an auto-complete field, matching a case-insensitive substring of their
 * names. The base adapter holds items, the list currently shown, while tempItems keeps a copy of
 * every original entry so each search covers them all. The filter collects matches off the main
 * thread, and when there is at least one, it clears the shown list and refills it with those
 * matches. Each row shows the model's name, and the same name is what a chosen suggestion puts
 * into the field.
 */
package com.pririvo.smartbrokersuiteIB;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pririvo.smartbrokersuiteIB.model.Participants_AutoComplete_Model;

import java.util.ArrayList;

public class Participants_AutoComplete_Adapter extends ArrayAdapter<Participants_AutoComplete_Model> {

    int resource, textViewResourceId;
    ArrayList<Participants_AutoComplete_Model> items, tempItems, suggestions;
    Context context;

    public Participants_AutoComplete_Adapter(Context context, int resource, int textViewResourceId, ArrayList<Participants_AutoComplete_Model> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // keep an unfiltered copy to search in
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given, and the row layout is inflated only when
        // convertView is null.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.followup_participant_autocomplete_row, parent, false);
        }
        // Reads items, which clear() and add() in publishResults change, so the position indexes
        // the current suggestions.
        Participants_AutoComplete_Model people = items.get(position);
        if (people != null) {
            TextView lblName = (TextView) view.findViewById(R.id.nameText);
            if (lblName != null)
                lblName.setText(people.getName());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        // The chosen suggestion is written into the text field as its name.
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Participants_AutoComplete_Model) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on a worker thread, and "an" matches both "Ann Lee" and "Joanna". A null
            // constraint returns empty results with a count of 0.
            if (constraint != null) {
                suggestions = new ArrayList<Participants_AutoComplete_Model>();
                for (Participants_AutoComplete_Model people : tempItems) {
                    if (people.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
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
            ArrayList<Participants_AutoComplete_Model> filterList = (ArrayList<Participants_AutoComplete_Model>) results.values;
            // With no match the previous suggestions stay as they were, because the shown list is
            // replaced only when the count is above 0.
            if (results != null && results.count > 0) {
                clear();
                for (Participants_AutoComplete_Model people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };

}
