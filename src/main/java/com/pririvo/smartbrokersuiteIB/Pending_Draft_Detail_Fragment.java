/*
 * Shows a simple detail screen: it sets the shared header in MainActivity, shows the menu and
 * call-notes icons, hides the edit text, and displays "This is fragment for " followed by the
 * "TAG" argument.
 */
package com.pririvo.smartbrokersuiteIB;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Pending_Draft_Detail_Fragment extends Fragment
{
	View		myView;
	String		mTag;
	TextView	mFragment_TV;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		myView = inflater.inflate(R.layout.pending_draft_detail_fragment, container, false);
		instantiateViews();
		MainActivity.sHeaderTextView.setText("Pending Draft Detail");
		MainActivity.sMenuIV.setVisibility(View.VISIBLE);
		MainActivity.sOpen_Call_NotesIV.setVisibility(View.VISIBLE);
		MainActivity.sEditTV.setVisibility(View.GONE);
		
		if (getArguments() != null) {// getting information about of fragment which is
										// passed..
			mTag = getArguments().getString("TAG");
		}
		// With no arguments mTag stays null, and the text ends with "null".
		mFragment_TV.setText("This is fragment for " + mTag);
		
		return myView;
	}
	
	private void instantiateViews()
	{
		mFragment_TV = (TextView) myView.findViewById(R.id.Fragment_TV);
		
	}
	
}
