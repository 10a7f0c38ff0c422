/*
 * Offers participant suggestions for a notification recipient box, matching the typed text
 * anywhere in a participant's name regardless of case. The full list is copied into tempItems at
 * construction. nameFilter scans that copy in the background, and publishResults refills the
 * displayed list, which is the one passed in as items, so getView shows only matches.
 * convertResultToString makes the chosen participant's name the text left in the box.
 */
package com.pririvo.smartbrokersuiteIB;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pririvo.smartbrokersuiteIB.model.SendNotificationParticipants_AutoComplete_Model;

import java.util.ArrayList;

public class SendNotificationParticipants_AutoComplete_Adapter extends ArrayAdapter<SendNotificationParticipants_AutoComplete_Model> {
    Context context;
    int resource, textViewResourceId;
    /**
     * suggestions is replaced on every pass. tempItems is not changed after construction, so it is
     * the only complete set once filtering has cleared items.
     */
    ArrayList<SendNotificationParticipants_AutoComplete_Model> items, tempItems, suggestions;

    public SendNotificationParticipants_AutoComplete_Adapter(Context context, int resource, int textViewResourceId, ArrayList<SendNotificationParticipants_AutoComplete_Model> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        tempItems = new ArrayList<SendNotificationParticipants_AutoComplete_Model>(items);
        suggestions = new ArrayList<SendNotificationParticipants_AutoComplete_Model>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.sendnotification_participant_autocomplete_row, parent, false);
        }
        // Position indexes the displayed list; a null entry leaves the row's text as the layout or
        // the recycled view had it.
        SendNotificationParticipants_AutoComplete_Model Model = items.get(position);
        if (Model != null) {
            TextView UserTV = (TextView) view.findViewById(R.id.nameText);
            if (UserTV != null) {
                UserTV.setText(Model.getName());
            }
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Returned by getFilter so the auto-complete view uses this name search instead of the
     * ArrayAdapter's default filter.
     */
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((SendNotificationParticipants_AutoComplete_Model) (resultValue)).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each pass fills a new list so that only matches for the current text remain and a
                // list still being published is never changed.
                suggestions = new ArrayList<SendNotificationParticipants_AutoComplete_Model>();
                for (SendNotificationParticipants_AutoComplete_Model SModel : tempItems) {
                    // Both sides are lower-cased before the substring test, so "AN" matches "Dana"
                    // and "Anders" alike.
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
            ArrayList<SendNotificationParticipants_AutoComplete_Model> filterList = (ArrayList<SendNotificationParticipants_AutoComplete_Model>) results.values;
            // When a pass finds nothing, the current suggestions are left as they were rather than
            // emptied. Otherwise the list is cleared and each match is added in tempItems order.
            if (results != null && results.count > 0) {
                clear();
                for (SendNotificationParticipants_AutoComplete_Model SModel : filterList) {
                    add(SModel);
                    notifyDataSetChanged();
                }
            }
        }
    };

}
