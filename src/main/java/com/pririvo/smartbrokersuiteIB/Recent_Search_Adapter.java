/*
 * Builds one list row per recent-search entry. getView inflates recent_search_row for the position
 * and copies the entry's search text into the row's TextView when that text is non-empty. It
 * attaches a click listener to the row image only in that case. The list given to the constructor
 * goes to ArrayAdapter and is also kept in a field that getView reads directly by position.
 */
package com.pririvo.smartbrokersuiteIB;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvo.smartbrokersuiteIB.model.Recent_Search_Model;

import java.util.ArrayList;

public class Recent_Search_Adapter extends ArrayAdapter<Recent_Search_Model> {
	
	Context context;
	private final ArrayList<Recent_Search_Model> mRecentSearch_List;

	public Recent_Search_Adapter(Context context, ArrayList<Recent_Search_Model> listArrayList) {
		super(context, R.layout.recent_search_row, listArrayList);

		this.context = context;
		mRecentSearch_List = listArrayList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused, so every row starts
		// from the layout's default text.
		View rowView=inflater.inflate(R.layout.recent_search_row, null, true);

        MainActivity MA=(MainActivity)context;



		ImageView recent_search_Row_IV = (ImageView)rowView.findViewById(R.id.Search_Row_IV);
		TextView recent_search_Row_TV = (TextView)rowView.findViewById(R.id.Search_Row_TV);


		String mRecentSearch = null;

        // With a null or empty list, mRecentSearch stays null, the row keeps the layout text and
        // no listener is set below.
        if((mRecentSearch_List!=null)&&(mRecentSearch_List.size()>0)) {
            mRecentSearch = mRecentSearch_List.get(position).getRecent_Search();
            if ((mRecentSearch != null) && (mRecentSearch.length() > 0)){
                recent_search_Row_TV.setText(mRecentSearch);
            }
        }

		// The listener is attached only when the row actually shows a non-empty search string.
		if((mRecentSearch!=null)&&(mRecentSearch.length()>0)){
			recent_search_Row_IV.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

                }
            });
		}
		  return rowView;

	}
}
