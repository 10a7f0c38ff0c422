/*
 * Supplies follow-up participant suggestions to an auto-complete text field, showing each model's
 * name in a row layout and narrowing the list as the user types. The constructor keeps a full copy
 * in tempItems. The name filter matches against that copy, and publishResults replaces the
 * adapter's list with the matches, so getView reads the current matches from items by position.
 */
package com.pririvo.smartbrokersuiteIB;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pririvo.smartbrokersuiteIB.model.FollowUpParticipants_AutoComplete_Model;

import java.util.ArrayList;

public class FollowUpParticipants_AutoComplete_Adapter extends ArrayAdapter<FollowUpParticipants_AutoComplete_Model> {
    Context context;
    int resource, textViewResourceId;
    ArrayList<FollowUpParticipants_AutoComplete_Model> items, tempItems, suggestions;

    public FollowUpParticipants_AutoComplete_Adapter(Context context, int resource, int textViewResourceId, ArrayList<FollowUpParticipants_AutoComplete_Model> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        // Separate copy so filtering still sees all entries after the adapter list is cleared
        tempItems = new ArrayList<FollowUpParticipants_AutoComplete_Model>(items);
        suggestions = new ArrayList<FollowUpParticipants_AutoComplete_Model>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.followup_participant_autocomplete_row, parent, false);
        }
        // items is the list handed to super, so after clear() and add() in publishResults it holds
        // the matched entries that position indexes into.
        FollowUpParticipants_AutoComplete_Model model = items.get(position);
        if (model != null) {
            TextView lblName = (TextView) view.findViewById(R.id.nameText);
            if (lblName != null)
                lblName.setText(model.getName());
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
            // The name, not the model object, is the text placed into the field when a suggestion
            // is picked.
            return ((FollowUpParticipants_AutoComplete_Model) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on a worker thread; each call builds a fresh list, and matching is a
            // case-insensitive substring test, so "an" matches both "Dani" and "ANNA".
            if (constraint != null) {
                suggestions = new ArrayList<FollowUpParticipants_AutoComplete_Model>();
                for (FollowUpParticipants_AutoComplete_Model people : tempItems) {
                    if (people.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives results with count 0, which publishResults treats as no
                // change.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<FollowUpParticipants_AutoComplete_Model> filterList = (ArrayList) results.values;
            // The list is replaced only when at least one entry matched; with no matches the
            // previous suggestions stay as they were.
            if (results != null && results.count > 0) {
                clear();
                for (FollowUpParticipants_AutoComplete_Model model : filterList) {
                    add(model);
                    notifyDataSetChanged();
                }
            }
        }
    };

}
