/*
 * Backs a company auto-complete field: each row shows a company's name, and a filter matches the
 * typed text against names without regard to case. The displayed list is the list passed in. A
 * copy taken at construction is the source every filter pass searches, so clearing the displayed
 * list for one pass never shrinks what later passes can match. performFiltering collects the
 * matches, publishResults replaces the displayed list with them, and convertResultToString puts
 * the chosen company's name into the text field.
 */
package com.pririvo.smartbrokersuiteIB;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.pririvo.smartbrokersuiteIB.model.PopUpCompany_AutoComplete_Model;

import java.util.ArrayList;

public class PopUpCompany_AutoComplete_Adapter extends ArrayAdapter<PopUpCompany_AutoComplete_Model>
{
	Context										context;
	int											resource, textViewResourceId;
	
	/**
	 * items is the same list given to the base adapter, so clear and add below change it;
	 * tempItems is a fixed copy of its starting contents.
	 */
	ArrayList<PopUpCompany_AutoComplete_Model>					items, tempItems, suggestions;
	
	public PopUpCompany_AutoComplete_Adapter(Context context, int resourceId, int textViewResourceId,
            ArrayList<PopUpCompany_AutoComplete_Model> objects)
	{
		super(context, resourceId, textViewResourceId, objects);
		this.context = context;
		this.resource = resourceId;
		this.textViewResourceId = textViewResourceId;
		
		this.items = objects;
		tempItems = new ArrayList<PopUpCompany_AutoComplete_Model>(items);
		suggestions = new ArrayList<PopUpCompany_AutoComplete_Model>();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.popup_company_autocomplete_row, parent, false);
		}
		
		// Reads from items, which after filtering holds only the current matches.
		PopUpCompany_AutoComplete_Model company = items.get(position);
		
		if (company != null) {
			TextView lblName = (TextView) view.findViewById(R.id.nameText);
			
			if (lblName != null)
				lblName.setText(company.getName());
			
		}
		return view;
	}
	
	@Override
	public Filter getFilter()
	{
		return nameFilter;
	}
	
	/**
	 * Custom Filter implementation for custom suggestions we provide.
	 */
	Filter	nameFilter	= new Filter()
						{
							public String convertResultToString(Object resultValue)
							{
								return ((PopUpCompany_AutoComplete_Model) (resultValue)).getName();
								
							}
							
							@Override
							protected FilterResults performFiltering(CharSequence constraint)
							{
								
								// A null constraint returns empty results with a count of 0, which
								// publishResults ignores.
								if (constraint != null) {
									// Each pass fills a new list, so a pass never changes the list
									// that an earlier pass handed to publishResults. For example,
									// "abc" matches "XABCY Ltd".
									suggestions = new ArrayList<PopUpCompany_AutoComplete_Model>();
									
									for (PopUpCompany_AutoComplete_Model company : tempItems) {
										if (company.getName().toLowerCase()
												.contains(constraint.toString().toLowerCase())) {
											suggestions.add(company);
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
							protected void publishResults(CharSequence constraint, FilterResults results)
							{
								
								ArrayList<PopUpCompany_AutoComplete_Model> filterList = (ArrayList<PopUpCompany_AutoComplete_Model>) results.values;
								
								// With no matches the displayed list is left as it was, so earlier
								// suggestions remain.
								if (results != null && results.count > 0) {
									clear();
									for (PopUpCompany_AutoComplete_Model company : filterList) {
										add(company);
										notifyDataSetChanged();
									}
								}
								
							}
							
						};
	
}
