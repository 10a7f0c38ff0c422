/*
 * Backs a company lookup field: the list given to the constructor is what the ArrayAdapter shows,
 * and a copy of it taken at construction is what every filter pass searches. A pass keeps the
 * models whose name contains the typed text, ignoring case, and publishResults rewrites the shown
 * list with those matches. getView then reads each row from that rewritten list.
 */
package com.pririvo.smartbrokersuiteIB;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pririvo.smartbrokersuiteIB.model.Company_AutoComplete_Model;

import java.util.ArrayList;

/**
 * Suggestion adapter for the company field, like Sector_AutoComplete_Adapter: rows show each model's
 * name and typing filters the list given at construction.
 */
public class Company_AutoComplete_Adapter extends ArrayAdapter<Company_AutoComplete_Model> {
    Context context;
    int resource, textViewResourceId;
    /**
     * items is the same list handed to super, so ArrayAdapter's clear() and add() rewrite it and
     * getView's position indexes the current matches; tempItems is the full copy each pass
     * searches; suggestions holds the newest pass's matches.
     */
    ArrayList<Company_AutoComplete_Model> items, tempItems, suggestions;

    public Company_AutoComplete_Adapter(Context context, int resource, int textViewResourceId, ArrayList<Company_AutoComplete_Model> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        tempItems = new ArrayList<Company_AutoComplete_Model>(items);
        suggestions = new ArrayList<Company_AutoComplete_Model>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A recycled row is reused as it is; only when there is none is a new one inflated
            // from the company row layout.
            view = LayoutInflater.from(context).inflate(R.layout.popup_company_autocomplete_row, parent, false);
        }
        Company_AutoComplete_Model Model = items.get(position);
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
        // Every call returns the same nameFilter, so all passes for this adapter write the shared
        // suggestions field.
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The picked model's name is the text the field shows after a pick.
            return ((Company_AutoComplete_Model) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each pass gets a new list instead of clearing the old one, so FilterResults an
                // earlier pass returned keep their own matches while this pass runs. Example:
                // typed "acm" against "Acme Motors Ltd" gives "acme motors ltd".contains("acm"), a
                // match.
                suggestions = new ArrayList<Company_AutoComplete_Model>();
                for (Company_AutoComplete_Model Model : tempItems) {
                    if (Model.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(Model);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives empty results with count 0, which publishResults leaves
                // alone.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Company_AutoComplete_Model> filterList = (ArrayList<Company_AutoComplete_Model>) results.values;
            // Only a pass with at least one match replaces the rows; with none, the rows from the
            // previous pass stay shown.
            if (results != null && results.count > 0) {
                clear();
                for (Company_AutoComplete_Model Model : filterList) {
                    add(Model);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
