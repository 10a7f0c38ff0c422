/*
 * Shows the details of one activity (call note) fetched from the server. onCreateView inflates the
 * layout, binds the views and, when online, starts a background request keyed by the CommonKey
 * argument. If that request succeeds and returns a server common key, the fragment fills in the
 * meeting date, notes, companies with their contacts, participants, owner, sector tags and
 * follow-up section. It then starts a second request whose result fills the last-modified and
 * notification area. Both tasks write into the fragment's shared fields (status, message and
 * parsed values), which their onPostExecute reads right after parseAndSet. A session-expired reply
 * from either request deletes the stored user and opens the login screen.
 */
package com.pririvo.smartbrokersuiteIB;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pririvo.smartbrokersuiteIB.model.Company_Model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Wall_Detail_Fragment extends Fragment {
	
	View myView;
	
	/**
	 * Fields shared by both background tasks: parseAndSet writes them and onPostExecute reads them
	 * on the main thread. mCommonKey and mReference come from the fragment arguments. JsonResponse
	 * stays null until the detail request returns a non-empty body.
	 */
	String mReference,mCommonKey,mUserID,mToken,JsonResponse=null,lStatus,lMessage,mMeetingDate,mMeetingNotes,mEditFlag,mFollowupRequired,mFollowUpDate,mFollowUpNotes,mServerCommonKey;
	/**
	 * One entry per element of the response's Companies array, each holding the company name and
	 * its contact names.
	 */
	ArrayList<Company_Model> mCompanyModel_List;
	/**
	 * Usernames from Participants, plain strings from Tags, and usernames from FollowupBY. Each
	 * list is rebuilt for every Data entry parsed.
	 */
	ArrayList<String> mParticipantList,mSectorList,followUpParticipantList;
	TextView mMeetingDate_TV,mContactInitial_TV,mSector_TV,mParticipantInitial_TV,mMeeting_Notes_TV,mFollowUpDate_TV,mFollowUpNotes_TV,mNoParticipant_TV,mNoParticipantFollow_TV,mName_tv,mLastModifiedBy_TV,mLastModifiedTime_TV,mNotifiedTo_TV,mShareWith_TV,mMore_TV;
	LinearLayout mContactInitial_Layout,mMulti_Contact_Layout,mFollowUpRequired_Layout,mLastNotified_Layout;
	LinearLayout mMainLayout;
	ImageView mMulti_Contact_IV;
	String mLastModifiedBy,mLastModifiedTime,mNotifiedTo,mShareWithNames;
	/**
	 * Reassigned to a fresh model for each company during parsing; the last one built stays
	 * referenced here.
	 */
	Company_Model mCompanyModel;
	/**
	 * USERNAME of the ActivityOwner object. Being non-empty also gates the "no participant"
	 * messages for both participant sections.
	 */
	String mActivityOwner;
	/**
	 * Set in onAttach. It is used as the dialog context and for the connectivity checks before
	 * each request.
	 */
	MainActivity mainContext;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container. instantiateValues must run after this
		// because it looks up every view in myView.
		myView=inflater.inflate(R.layout.activity_wall_detail_fragment, container,false);
		// The header views are static fields of MainActivity shared by all screens. The edit
		// button starts hidden and is shown only when the response's EditFlag is "true".
		MainActivity.sHeaderTextView.setText("Activity Detail");
		MainActivity.sMenuIV.setVisibility(View.VISIBLE);
		MainActivity.sOpen_Call_NotesIV.setVisibility(View.GONE);
		MainActivity.sEditTV.setVisibility(View.GONE);
		instantiateValues();
		// Arguments are read after the views are bound. Without arguments, both keys stay null and
		// are still placed in the request URLs.
		if(getArguments()!=null){
			mCommonKey=getArguments().getString("CommonKey");
			mReference=getArguments().getString("Reference");
		}
		// Offline, no request starts, so every view keeps its layout defaults and no edit listener
		// is attached.
		if(Utility.isConnectingToInternet(mainContext)) {
			new AsynClassForActivityDetail().execute("");
		}
		// Replaces the content frame with the list of modifications, passing mReference so that
		// screen can load the history for this activity.
		mMore_TV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager().beginTransaction();
				LastModifiedList_Fragment mLastModifiedList = new LastModifiedList_Fragment();
				Bundle mBundle = new Bundle();
				mBundle.putString("Reference", mReference);
				mLastModifiedList.setArguments(mBundle);
				fragmentTransaction1.replace(R.id.content_frame, mLastModifiedList);
				fragmentTransaction1.commit();
			}
		});
		// Sends one screen-view hit each time the view is created.
		handleAnalytics();
		return myView;
	}

	/**
	 * Casts the application to SmartBrokerIBApplication to get its shared analytics tracker, then
	 * names the screen before sending the hit.
	 */
	private void handleAnalytics(){
		SmartBrokerIBApplication application = (SmartBrokerIBApplication) getActivity().getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Activity_Wall_Detail");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}
	
	@Override
	public void onAttach(Context context) {
		// Keeps the host as MainActivity for later dialogs and connectivity checks. The cast
		// assumes that any Activity host is a MainActivity.
		super.onAttach(context);
		if(context instanceof Activity){
			mainContext=((MainActivity)context);
		}
	}

	/**
	 * Binds each fixed view of the inflated layout to its field. It must be called after myView is
	 * inflated and before any request result is shown.
	 */
	private void instantiateValues() {
		mMeetingDate_TV=(TextView)myView.findViewById(R.id.MeetingDate_TV);
		mContactInitial_TV=(TextView)myView.findViewById(R.id.ContactInitial_TV);
		mMulti_Contact_IV=(ImageView)myView.findViewById(R.id.Multi_Contact_IV);
		mSector_TV=(TextView)myView.findViewById(R.id.Sector_TV);
		mParticipantInitial_TV=(TextView)myView.findViewById(R.id.ParticipantInitial_TV);
		mMeeting_Notes_TV=(TextView)myView.findViewById(R.id.Meeting_Notes_TV);
		mFollowUpDate_TV=(TextView)myView.findViewById(R.id.FollowUpDate_TV);
		mFollowUpNotes_TV=(TextView)myView.findViewById(R.id.FollowUpNotes_TV);
		mContactInitial_Layout=(LinearLayout)myView.findViewById(R.id.ContactInitial_Layout);
		mMulti_Contact_Layout=(LinearLayout)myView.findViewById(R.id.Multi_Contact_Layout);
		mFollowUpRequired_Layout=(LinearLayout)myView.findViewById(R.id.FollowUpRequired_Layout);
		mNoParticipant_TV=(TextView)myView.findViewById(R.id.NoParticipant_TV);
		mNoParticipantFollow_TV=(TextView)myView.findViewById(R.id.NoParticipantFollow_TV);
		mName_tv=(TextView)myView.findViewById(R.id.name_tv);
		mMainLayout=(LinearLayout)myView.findViewById(R.id.MainLayout);
		mLastModifiedBy_TV=(TextView)myView.findViewById(R.id.LastModifiedBy_TV);
		mLastModifiedTime_TV=(TextView)myView.findViewById(R.id.LastModifiedTime_TV);
		mNotifiedTo_TV=(TextView)myView.findViewById(R.id.NotifiedTo_TV);
		mShareWith_TV=(TextView)myView.findViewById(R.id.ShareWith_TV);
		mLastNotified_Layout=(LinearLayout)myView.findViewById(R.id.LastNotified_Layout);
		mMore_TV=(TextView)myView.findViewById(R.id.More_TV);

	}
	/**
	 * Rebuilds the follow-up participant rows from a list of usernames. Each row holds a small
	 * spacer, a round initials badge 75 px tall, another spacer and the name, with weights 0.02,
	 * 0.075, 0.02 and 0.98. A null or empty list leaves the container untouched.
	 */
	private void drawFollowUpDynamic(ArrayList<String> mfollowUpParticipantList2) {
		if (mfollowUpParticipantList2 != null && mfollowUpParticipantList2.size() > 0) {
			LinearLayout mMultiFollowUpLayout = (LinearLayout)
					myView.findViewById(R.id.multipleFollowUpLayout);
			// Clears earlier rows so that a repeated call replaces the list instead of adding to
			// it.
			if (mMultiFollowUpLayout.getChildCount() > 0) {
				mMultiFollowUpLayout.removeAllViews();
			}
			for (int i = 0; i < mfollowUpParticipantList2.size(); i++) {
				LinearLayout mParticipantLayout = new LinearLayout(getActivity());
				LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.17f);
				mParticipantLayout.setLayoutParams(mLayoutParams);
				mParticipantLayout.setOrientation(LinearLayout.HORIZONTAL);
				mParticipantLayout.setPadding(5, 5, 5, 5);
				TextView mEmptyTextView= new TextView(getActivity());
				LinearLayout.LayoutParams mLayoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
				mLayoutParams1.weight = 0.02f;
				mEmptyTextView.setLayoutParams(mLayoutParams1);
				mEmptyTextView.setSingleLine(true);
				mEmptyTextView.setEllipsize(TextUtils.TruncateAt.END);
				mEmptyTextView.setTextColor(Color.parseColor("#000000"));
				TextView mNameInitialTextView = new TextView(getActivity());
				LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(0, 75);
				mLayoutParams2.weight = 0.075f;
				mNameInitialTextView.setLayoutParams(mLayoutParams2);
				mNameInitialTextView.setSingleLine(true);
				mNameInitialTextView.setGravity(Gravity.CENTER);
				mNameInitialTextView.setTextSize(10);
				mNameInitialTextView.setTextColor(Color.parseColor("#FFFFFF"));
				mNameInitialTextView.setBackgroundResource(R.drawable.rounded_textview);
				String mNameForInitials = mfollowUpParticipantList2.get(i);
				// Initials use only the text after the last "/", with leading spaces stripped. For
				// example, "x/ Sam Roe" gives "Sam Roe", which splits into two words and yields
				// "SR"; a single word yields one letter.
				String mNameParts[]=mNameForInitials.split("/");
				String mInitialnameArr[]=mNameParts[mNameParts.length-1].replaceAll("^\\s+","").split("\\s+");
				if(mInitialnameArr.length==1){
					mNameInitialTextView.setText(""+mInitialnameArr[0].charAt(0));
				}
				else{
					mNameInitialTextView.setText("" + mInitialnameArr[0].charAt(0) +
							mInitialnameArr[1].charAt(0));
				}
				TextView mEmptyTextview= new TextView(getActivity());
				LinearLayout.LayoutParams mLayoutParams3=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
				mLayoutParams3.weight=0.02f;
				mEmptyTextview.setLayoutParams(mLayoutParams3);
				mEmptyTextview.setSingleLine(true);
				mEmptyTextview.setEllipsize(TextUtils.TruncateAt.END);
				mEmptyTextview.setTextColor(Color.parseColor("#000000"));
				TextView mNameTextView = new TextView(getActivity());
				LinearLayout.LayoutParams mLayoutParams4=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
				mLayoutParams4.weight=0.98f;
				mNameTextView.setLayoutParams(mLayoutParams4);
				mNameTextView.setSingleLine(true);
				mNameTextView.setTextSize(13);
				mNameTextView.setEllipsize(TextUtils.TruncateAt.END);
				mNameTextView.setTextColor(Color.parseColor("#000000"));
				// The displayed name is also the text after the last "/", but here leading spaces
				// are kept, unlike the contact rows.
				String mNameForDisplay = mfollowUpParticipantList2.get(i);
				String mDisplayNameParts[]=mNameForDisplay.split("/");
				String mDisplayName=mDisplayNameParts[mDisplayNameParts.length-1];
				mNameTextView.setText(mDisplayName);
				mNameTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				mParticipantLayout.addView(mEmptyTextView);
				mParticipantLayout.addView(mNameInitialTextView);
				mParticipantLayout.addView(mEmptyTextview);
				mParticipantLayout.addView(mNameTextView);
				// Rows are appended in list order, so the server's FollowupBY order is the
				// on-screen order.
				mMultiFollowUpLayout.addView(mParticipantLayout);
			}

		}
	}
	/**
	 * Builds, for each company, a bold company-name row followed by one row per contact, all
	 * inside multiplePartyLayout. Unlike the participant drawers, it does not clear the container
	 * first, so each call appends more rows. The caller invokes it only with a non-empty list.
	 */
	private void drawContactDynamic(ArrayList<Company_Model> mCompanyModel_List2) {
		for(int i=0;i<mCompanyModel_List2.size();i++) {
			ArrayList<String> mContactList = mCompanyModel_List2.get(i).getContactsList();
			String mCompanyName = mCompanyModel_List2.get(i).getCompanyName();
			LinearLayout mMultiContactLayout = (LinearLayout)
					myView.findViewById(R.id.multiplePartyLayout);
			LinearLayout mContactLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams mLayoutParams3 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.17f);
			mContactLayout.setLayoutParams(mLayoutParams3);
			mContactLayout.setOrientation(LinearLayout.HORIZONTAL);
			mContactLayout.setPadding(5, 5, 5, 5);
			TextView mEmptyTextView = new TextView(getContext());
			LinearLayout.LayoutParams mLayoutParams4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			mLayoutParams4.weight = 0.02f;
			mEmptyTextView.setLayoutParams(mLayoutParams4);
			mEmptyTextView.setSingleLine(true);
			mEmptyTextView.setEllipsize(TextUtils.TruncateAt.END);
			mEmptyTextView.setTextColor(Color.parseColor("#000000"));
			TextView mCompanyTextView = new TextView(getContext());
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			mLayoutParams.weight = 1.0f;
			mLayoutParams.setMargins(6, 0, 0, 0);
			mCompanyTextView.setLayoutParams(mLayoutParams);
			mCompanyTextView.setSingleLine(true);
			mCompanyTextView.setTextSize(13);
			String mCompanyDynamic = mCompanyName;
			// The name is wrapped in bold markup and passed through Html.fromHtml, so any markup
			// inside the company name is rendered as well.
			mCompanyTextView.setText(Html.fromHtml("<b>" + mCompanyDynamic + "</b>"));
			mCompanyTextView.setEllipsize(TextUtils.TruncateAt.END);
			mCompanyTextView.setTextColor(Color.parseColor("#000000"));
			mContactLayout.addView(mEmptyTextView);
			mContactLayout.addView(mCompanyTextView);
			mMultiContactLayout.addView(mContactLayout);
			// Contact rows use the same four-cell shape and initials rule as the participant rows.
			for (int j = 0; j < mContactList.size(); j++) {
				LinearLayout mParticipantLayout = new LinearLayout(getContext());
				LinearLayout.LayoutParams mLayoutParams1 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.17f);
				mParticipantLayout.setLayoutParams(mLayoutParams1);
				mParticipantLayout.setOrientation(LinearLayout.HORIZONTAL);
				mParticipantLayout.setPadding(5, 5, 5, 5);
				TextView mEmptyTextViewDynamic = new TextView(getContext());
				LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
				mLayoutParams2.weight = 0.02f;
				mEmptyTextViewDynamic.setLayoutParams(mLayoutParams2);
				mEmptyTextViewDynamic.setSingleLine(true);
				mEmptyTextViewDynamic.setEllipsize(TextUtils.TruncateAt.END);
				mEmptyTextViewDynamic.setTextColor(Color.parseColor("#000000"));
				TextView mNameInitialTextView = new TextView(getContext());
				LinearLayout.LayoutParams mLayoutParams5 = new LinearLayout.LayoutParams(0, 75);
				mLayoutParams5.weight = 0.075f;
				mNameInitialTextView.setLayoutParams(mLayoutParams5);
				mNameInitialTextView.setSingleLine(true);
				mNameInitialTextView.setGravity(Gravity.CENTER);
				mNameInitialTextView.setTextColor(Color.parseColor("#FFFFFF"));
				mNameInitialTextView.setTextSize(10);
				mNameInitialTextView.setBackgroundResource(R.drawable.rounded_textview);
				// Initials come from the part after the last "/" with leading spaces removed. Two
				// or more words give two letters; one word gives one.
				String mNameForInitials = mContactList.get(j);
				String mNameParts[]=mNameForInitials.split("/");
				String mInitialnameArr[]=mNameParts[mNameParts.length-1].replaceAll("^\\s+","").split("\\s+");
				if(mInitialnameArr.length==1){
					mNameInitialTextView.setText(""+mInitialnameArr[0].charAt(0));
				}
				else {
					mNameInitialTextView.setText("" + mInitialnameArr[0].charAt(0) +
							mInitialnameArr[1].charAt(0));
				}
				TextView mEmptyTextview = new TextView(getContext());
				LinearLayout.LayoutParams mLayoutParams6 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
				mLayoutParams6.weight = 0.02f;
				mEmptyTextview.setLayoutParams(mLayoutParams6);
				mEmptyTextview.setSingleLine(true);
				mEmptyTextview.setEllipsize(TextUtils.TruncateAt.END);
				mEmptyTextview.setTextColor(Color.parseColor("#000000"));
				TextView mNameTextView = new TextView(getContext());
				LinearLayout.LayoutParams mLayoutParams7 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
				mLayoutParams7.weight = 0.98f;
				mNameTextView.setLayoutParams(mLayoutParams7);
				mNameTextView.setSingleLine(true);
				mNameTextView.setTextSize(13);
				mNameTextView.setEllipsize(TextUtils.TruncateAt.END);
				mNameTextView.setTextColor(Color.parseColor("#000000"));
				String mNameForDisplay = mContactList.get(j);
				String mDisplayNameParts[]=mNameForDisplay.split("/");
				// Unlike the other two drawers, the displayed contact name also has its leading
				// whitespace stripped.
				String mNameWithoutSpace=mDisplayNameParts[mDisplayNameParts.length-1].replaceAll("^\\s+","");
				String mDisplayName = mNameWithoutSpace;
				mNameTextView.setText(mDisplayName);
				mNameTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				mParticipantLayout.addView(mEmptyTextViewDynamic);
				mParticipantLayout.addView(mNameInitialTextView);
				mParticipantLayout.addView(mEmptyTextview);
				mParticipantLayout.addView(mNameTextView);
				mMultiContactLayout.addView(mParticipantLayout);

			}
		}
	}
	/**
	 * Rebuilds the participant rows in multiplePartyAmbitLayout, clearing old rows first. It uses
	 * the same row shape, initials rule and display rule as the follow-up drawer. A null or empty
	 * list leaves the container as it is.
	 */
	private void drawParticipantDynamic(ArrayList<String> mParticipantList2) {
		if(mParticipantList2!=null && mParticipantList2.size()>0) {
			LinearLayout mMultiParticipantAmbitLayout = (LinearLayout)
					myView.findViewById(R.id.multiplePartyAmbitLayout);
			if (mMultiParticipantAmbitLayout.getChildCount() > 0) {
				mMultiParticipantAmbitLayout.removeAllViews();
			}
			for (int i = 0; i < mParticipantList2.size(); i++) {
				LinearLayout mParticipantLayout = new LinearLayout(getActivity());
				LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.17f);
				mParticipantLayout.setLayoutParams(mLayoutParams);
				mParticipantLayout.setOrientation(LinearLayout.HORIZONTAL);
				mParticipantLayout.setPadding(5, 5, 5, 5);
				TextView mEmptyTextView = new TextView(getActivity());
				LinearLayout.LayoutParams mLayoutParams1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
				mLayoutParams1.weight = 0.02f;
				mEmptyTextView.setLayoutParams(mLayoutParams1);
				mEmptyTextView.setSingleLine(true);
				mEmptyTextView.setEllipsize(TextUtils.TruncateAt.END);
				mEmptyTextView.setTextColor(Color.parseColor("#000000"));
				TextView mNameInitialTextView = new TextView(getActivity());
				LinearLayout.LayoutParams mLayoutParams2 = new LinearLayout.LayoutParams(0, 75);
				mLayoutParams2.weight = 0.075f;
				mNameInitialTextView.setLayoutParams(mLayoutParams2);
				mNameInitialTextView.setSingleLine(true);
				mNameInitialTextView.setGravity(Gravity.CENTER);
				mNameInitialTextView.setTextSize(10);
				mNameInitialTextView.setTextColor(Color.parseColor("#FFFFFF"));
				mNameInitialTextView.setBackgroundResource(R.drawable.rounded_textview);
				String mNameForInitials = mParticipantList2.get(i);
				String mNameParts[]=mNameForInitials.split("/");
				// For example, "x/Sam Roe" becomes "Sam Roe" and then "SR"; any words after the
				// second are ignored.
				String mInitialnameArr[]=mNameParts[mNameParts.length-1].replaceAll("^\\s+","").split("\\s+");
				if(mInitialnameArr.length==1){
					mNameInitialTextView.setText(""+mInitialnameArr[0].charAt(0));
				}
				else {
					mNameInitialTextView.setText("" + mInitialnameArr[0].charAt(0) +
							mInitialnameArr[1].charAt(0));
				}
				TextView mEmptyTextviewAmbit = new TextView(getActivity());
				LinearLayout.LayoutParams mLayoutParams3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
				mLayoutParams3.weight = 0.02f;
				mEmptyTextviewAmbit.setLayoutParams(mLayoutParams3);
				mEmptyTextviewAmbit.setSingleLine(true);
				mEmptyTextviewAmbit.setEllipsize(TextUtils.TruncateAt.END);
				mEmptyTextviewAmbit.setTextColor(Color.parseColor("#000000"));
				TextView mNameTextView = new TextView(getActivity());
				LinearLayout.LayoutParams mLayoutParams4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
				mLayoutParams4.weight = 0.98f;
				mNameTextView.setLayoutParams(mLayoutParams4);
				mNameTextView.setSingleLine(true);
				mNameTextView.setTextSize(13);
				mNameTextView.setEllipsize(TextUtils.TruncateAt.END);
				mNameTextView.setTextColor(Color.parseColor("#000000"));
				String mNameForDisplay = mParticipantList2.get(i);
				String mDisplayNameParts[]=mNameForDisplay.split("/");
				String mDisplayName = mDisplayNameParts[mDisplayNameParts.length-1];
				mNameTextView.setText(mDisplayName);
				mNameTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				mParticipantLayout.addView(mEmptyTextView);
				mParticipantLayout.addView(mNameInitialTextView);
				mParticipantLayout.addView(mEmptyTextviewAmbit);
				mParticipantLayout.addView(mNameTextView);
				mMultiParticipantAmbitLayout.addView(mParticipantLayout);
			}

		}
	}
	/**
	 * Fetches the activity by its common key and then fills the screen. The progress dialog is
	 * created when the task is constructed, using getActivity(), so the task must be created while
	 * the fragment is attached.
	 */
	private class AsynClassForActivityDetail extends AsyncTask<String,String,String> {
		ProgressDialog mDialog=new ProgressDialog(getActivity());
		HttpURLConnection urlConnection=null;
		BufferedReader reader=null;
		@Override
		protected void onPreExecute() {
			// The dialog cannot be dismissed by the user; it stays up until onPostExecute runs,
			// whatever the outcome.
			mDialog.setMessage("please wait...");
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Reads the user id and token from the application into the shared fields; the
				// last-modified task reads them again the same way.
				SmartBrokerIBApplication lApp=(SmartBrokerIBApplication)getActivity().getApplicationContext();
				if(lApp!=null){
					mUserID=lApp.getUserId_2();
					mToken=lApp.getToken();
				}
				// Sends a GET to searchActivityById, with the user id and common key appended to
				// the query string as they are.
				URL url=new URL(Constant.sURL+Constant.sVersionNumber+"/activity/searchActivityById?UserId="+mUserID+"&CallNoteId="+ mCommonKey);
				urlConnection=(HttpURLConnection) url.openConnection();
				urlConnection.setUseCaches(false);
				urlConnection.setRequestProperty("Accept", "application/json");
				// Connect and read each time out after 30 seconds. A timeout throws, lands in the
				// catch and makes the task return null.
				urlConnection.setConnectTimeout(30000);
				urlConnection.setReadTimeout(30000);
				urlConnection.addRequestProperty("Token",mToken);
				urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				urlConnection.connect();
				// The status code is not checked here. HttpURLConnection's getInputStream throws
				// for error statuses, which also ends in a null result.
				urlConnection.getResponseCode();
				InputStream inputStream=urlConnection.getInputStream();
				StringBuffer buffer=new StringBuffer();
				if(inputStream==null){
					return null;
				}
				reader=new BufferedReader(new InputStreamReader(inputStream));
				String line=null;
				// Each line is re-joined with "\n", so the buffer is never empty for a body with
				// any content.
				while((line=reader.readLine())!=null)
					buffer.append(line+"\n");
				if(buffer.length()==0){
					return null;
				}
				// Stores the body in the fragment's own JsonResponse field, which the edit button
				// later passes to the update screen.
				JsonResponse=buffer.toString();
				// The server sends "&" escaped as "&amp;"
				if(JsonResponse!=null && JsonResponse.length()>0){
					if(JsonResponse.contains("&amp;"))
					{
						JsonResponse=JsonResponse.replaceAll("&amp;", "&");
					}
				}
				return JsonResponse;
			} catch (Exception e) {
			}
			finally {
				// Runs on every path, releasing the connection and the reader whether the read
				// succeeded or not.
				if(urlConnection!=null){
					urlConnection.disconnect();
				}
				if(reader!=null){
					try {
						reader.close();
					} catch (final IOException e) {
					}
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before parsing, so it closes even when the result is null or
			// malformed.
			if(mDialog!=null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			// For a null result, parsing throws inside parseAndSet and is swallowed. lStatus then
			// keeps its previous value, which is null on the first run, so nothing below is shown.
			parseAndSet(result);
			// Session expiry is recognized only by the exact status and message text, compared
			// without case.
			if (lStatus != null && lStatus.length()>0 && lMessage != null && lMessage.length()>0
					&& lStatus.equalsIgnoreCase("Failed")
					&& lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
				Toast.makeText( getActivity(), lMessage, Toast.LENGTH_LONG).show();
				// Clears the stored user before opening the login screen with no transition
				// animation.
				DBHelper_SBS_IB dbHelper = new DBHelper_SBS_IB(getActivity());
				if (dbHelper != null) {
					dbHelper.deleteUser();
				}
				Intent mIntent = new Intent(getActivity(), LoginScreen.class);
				startActivity(mIntent);
				getActivity().overridePendingTransition(0, 0);
			}
			// Success requires a non-empty message as well as the "Success" status.
			if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0
					&& lStatus.equalsIgnoreCase("Success")) {
				// A "null" or missing common key means the call note was changed since the wall was
				// loaded
				if(mServerCommonKey == null || mServerCommonKey.equalsIgnoreCase("null")){
					// A non-cancelable dialog whose OK button pops this fragment off the back
					// stack and closes the dialog.
					AlertDialog.Builder builder = new AlertDialog.Builder(mainContext);
					TextView myMsg = new TextView(mainContext);
					myMsg.setText("This call notes has been modified, please refresh the activity wall!");
					myMsg.setGravity(Gravity.CENTER);
					myMsg.setTextSize(15);
					myMsg.setTextColor(Color.BLACK);
					myMsg.setPadding(3, 8, 3, 3);
					builder.setCustomTitle(myMsg);
					builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int id) {
							getActivity().getSupportFragmentManager().popBackStack();
							dialog.cancel();
						}
					});
					final AlertDialog alert = builder.create();
					alert.show();
					// Returning here also skips wiring the edit button at the end of the method.
					return;
				}
				else {
					if (Utility.isConnectingToInternet(mainContext)) {
						// The last-modified request starts only once the detail has a valid key.
						// Its result later makes the main layout visible.
						new AsynClassForLastModifiedDetail().execute("");
					}
					if (mMeetingDate != null && mMeetingDate.length() > 0) {
						// Converts year-month-day to day/month/year. parse reads only the leading
						// date, so any trailing time text is ignored. A date in any other form
						// leaves the date blank.
						SimpleDateFormat mOriginalFormat = new SimpleDateFormat("yyyy-MM-dd");
						// If parsing fails or the date is not in that form, the date view keeps
						// its layout text.
						Date convertedDate = null;
						try {
							convertedDate = mOriginalFormat.parse(mMeetingDate);
						} catch (Exception e) {

						}
						if (convertedDate != null) {
							SimpleDateFormat requiredFormat = new SimpleDateFormat("dd/MM/yyyy");
							String formattedDate = requiredFormat.format(convertedDate);
							mMeetingDate_TV.setText(formattedDate);
						}
					}
					// Companies are drawn only when parsing produced at least one.
					if (mCompanyModel_List != null && mCompanyModel_List.size() > 0) {
						drawContactDynamic(mCompanyModel_List);
					}
					// The "no participant" text appears only when the owner is known, so a failed
					// parse shows neither rows nor the message.
					if (mParticipantList != null && mParticipantList.size() > 0) {
						drawParticipantDynamic(mParticipantList);
					}
					else if(mActivityOwner!=null && mActivityOwner.length()>0){
						mNoParticipant_TV.setText("There is no participant!");
						mNoParticipant_TV.setVisibility(View.VISIBLE);
					}
					if (mActivityOwner != null && mActivityOwner.length() > 0) {
						// Owner initials come from the first two whitespace-separated words; for
						// example, "Sam Roe Lee" gives "SR". The full name is shown either way.
						String mNameArray[]=mActivityOwner.split("\\s+");
						if(mNameArray.length==1){
							mParticipantInitial_TV.setText(""+mNameArray[0].charAt(0));
							mName_tv.setText(mActivityOwner);
						}
						else {
							mParticipantInitial_TV.setText("" + mNameArray[0].charAt(0) +
									mNameArray[1].charAt(0));
							mName_tv.setText(mActivityOwner);
						}
					}
					// Only "true" or "false", in any case, change the edit button; any other value
					// leaves its current visibility.
					if (mEditFlag != null && mEditFlag.length() > 0) {
						if (mEditFlag.equalsIgnoreCase("true")) {
							MainActivity.sEditTV.setVisibility(View.VISIBLE);
						} else if (mEditFlag.equalsIgnoreCase("false")) {
							MainActivity.sEditTV.setVisibility(View.GONE);
						}
					}
					// The follow-up section is shown only for "true" and hidden for "false"; any
					// other value leaves the layout default.
					if (mFollowupRequired != null && mFollowupRequired.length() > 0) {
						if (mFollowupRequired.equalsIgnoreCase("true")) {
							mFollowUpRequired_Layout.setVisibility(View.VISIBLE);
							if (mFollowUpDate != null && mFollowUpDate.length() > 0) {
								// Same conversion as the meeting date: year-month-day in,
								// day/month/year out, and the view is left unchanged if parsing
								// fails.
								SimpleDateFormat mOriginalFollowUpFormat = new SimpleDateFormat("yyyy-MM-dd");
								Date convertedFollowUpDate = null;
								try {
									convertedFollowUpDate = mOriginalFollowUpFormat.parse(mFollowUpDate);
								} catch (Exception e) {
								}
								if (convertedFollowUpDate != null) {
									SimpleDateFormat requiredFollowUpFormat = new SimpleDateFormat("dd/MM/yyyy");
									String formattedDate = requiredFollowUpFormat.format(convertedFollowUpDate);
									mFollowUpDate_TV.setText(formattedDate);
								}
							}
							if (followUpParticipantList != null && followUpParticipantList.size() > 0) {
								drawFollowUpDynamic(followUpParticipantList);
							}
							else if(mActivityOwner!=null && mActivityOwner.length()>0){
								mNoParticipantFollow_TV.setText("There is no follow up participant!");
								mNoParticipantFollow_TV.setVisibility(View.VISIBLE);
							}
							if (mFollowUpNotes != null && mFollowUpNotes.length() > 0) {
								// Trimmed before rendering, so notes made only of whitespace
								// render as empty text rather than the placeholder.
								mFollowUpNotes=mFollowUpNotes.trim();
								mFollowUpNotes_TV.setText(Html.fromHtml(mFollowUpNotes));
							}
							else{
								mFollowUpNotes_TV.setText("There is no Follow Up notes.");
							}
						} else if (mFollowupRequired.equalsIgnoreCase("false")) {
							mFollowUpRequired_Layout.setVisibility(View.GONE);
						}
					}
					if (mSectorList != null && mSectorList.size() > 0) {
						// Each tag is put in front of the text built so far, so the order is
						// reversed. For example, tags A, B, C build "C, B, A, ", and the regex
						// then removes the trailing ", " to leave "C, B, A".
						String mSectorName = "";
						for (int i = 0; i < mSectorList.size(); i++) {
							mSectorName = mSectorList.get(i) + ", " + mSectorName;
						}
						String finalOutput = mSectorName.replaceAll(", $", "");
						mSector_TV.setText(finalOutput);
					}
					else{
						mSector_TV.setText("There is no sector tag added.");
					}
					// Meeting notes are rendered as HTML after trimming; an empty value shows the
					// placeholder text instead.
					if (mMeetingNotes != null && mMeetingNotes.length() > 0) {
						mMeetingNotes=mMeetingNotes.trim();
						mMeeting_Notes_TV.setText(Html.fromHtml(mMeetingNotes));
					}
					else{
						mMeeting_Notes_TV.setText("There is no meeting notes.");
					}

				}
			}
			// This runs for any non-empty response, whatever its status. The edit screen receives
			// the raw response after the "&amp;" replacement.
			if(JsonResponse!=null && JsonResponse.length()>0) {
				// Clicking edit replaces the content frame with the update screen. The response is
				// read when the click happens, so it is the latest value of the field.
				MainActivity.sEditTV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentTransaction fragmentTransaction1 = getActivity().getSupportFragmentManager().beginTransaction();
						Update_Call_Fragment mCall_Notes = new Update_Call_Fragment();
						Bundle mBundle = new Bundle();
						mBundle.putString("Response", JsonResponse);
						mCall_Notes.setArguments(mBundle);
						fragmentTransaction1.replace(R.id.content_frame, mCall_Notes);
						fragmentTransaction1.commit();
					}
				});
			}

		}

		/**
		 * Parses the detail response into the shared fields. Each object in Data overwrites the
		 * previous values, so the last object wins. A missing required key makes getString or
		 * getJSONArray throw. The throw is swallowed, leaving the fields set before it with new
		 * values and the rest with old ones.
		 */
		private void parseAndSet(String jsonResponse) {
			try {
				JSONObject JsonObject=new JSONObject(jsonResponse);
				if(JsonObject!=null){
					// optString gives "" when a key is missing, so the status checks in
					// onPostExecute treat a missing key as empty.
					lStatus=JsonObject.optString("Status");
					lMessage=JsonObject.optString("Message");
					JSONArray mJsonArray=JsonObject.optJSONArray("Data");
					JSONObject jsonObject;
					if(mJsonArray!=null && mJsonArray.length()>0){
						for(int i=0;i<mJsonArray.length();i++){
							jsonObject=mJsonArray.optJSONObject(i);
							if(jsonObject!=null){
								// CommonKey uses optString, so a missing key becomes "" rather
								// than throwing; the "null" check in onPostExecute covers a JSON
								// null.
								mServerCommonKey=jsonObject.optString("CommonKey");
								mMeetingDate=jsonObject.getString("ActivityDate");
								mMeetingNotes=jsonObject.getString("ActivityDetails");
								mEditFlag=jsonObject.getString("EditFlag");
								mFollowupRequired=jsonObject.getString("FollowupRequired");
								mFollowUpDate=jsonObject.optString("FollowupDate");
								mFollowUpNotes=jsonObject.optString("FollowupNotes");
								// Participants, FollowupBY, Tags, ActivityOwner and Companies are
								// required; a missing one stops parsing at that point.
								JSONArray mParticipantJsonArray=jsonObject.getJSONArray("Participants");
								mParticipantList=new ArrayList<String>();
								for(int j=0;j<mParticipantJsonArray.length();j++){
									JSONObject jsonObject1=mParticipantJsonArray.optJSONObject(j);
									if(jsonObject1!=null){
										mParticipantList.add(jsonObject1.optString("USERNAME"));
									}
								}
								JSONArray mFollowUpJsonArray=jsonObject.getJSONArray("FollowupBY");
								followUpParticipantList=new ArrayList<String>();
								for(int j=0;j<mFollowUpJsonArray.length();j++){
									JSONObject jsonObject1=mFollowUpJsonArray.optJSONObject(j);
									if(jsonObject1!=null){
										followUpParticipantList.add(jsonObject1.optString("USERNAME"));
									}
								}
								JSONArray mTagJsonArray=jsonObject.getJSONArray("Tags");
								mSectorList=new ArrayList<String>();
								for(int j=0;j<mTagJsonArray.length();j++){
									// Tags are read as plain strings, not objects.
									mSectorList.add(mTagJsonArray.optString(j));
								}
								JSONObject mActivityOwnerJsonObject=jsonObject.getJSONObject("ActivityOwner");
								if(mActivityOwnerJsonObject!=null){
									mActivityOwner=mActivityOwnerJsonObject.getString("USERNAME");
								}
								JSONArray mCompanyJsonArray=	jsonObject.getJSONArray("Companies");
								mCompanyModel_List=new ArrayList<>();
								// One Company_Model is built per company, and the company name is
								// set even when the company has no contacts.
								for(int j=0;j<mCompanyJsonArray.length();j++){
									JSONObject CompanyJsonObject=mCompanyJsonArray.optJSONObject(j);
									mCompanyModel=new Company_Model();
									String CompanyName=CompanyJsonObject.optString("CompanyName");
									if(CompanyJsonObject!=null){
										JSONArray mContactJsonArray=CompanyJsonObject.getJSONArray("Contacts");
										ArrayList<String>mContactList=new ArrayList<>();
										for(int k=0;k<mContactJsonArray.length();k++) {
											JSONObject mContactJsonObject = mContactJsonArray.optJSONObject(k);
											if(mContactJsonObject!=null){
												String mContactName=mContactJsonObject.optString("ContactName");
												mContactList.add(mContactName);
												// This runs on the main thread from onPostExecute,
												// so views can be changed here. The counts are per
												// company: a company with two or more contacts
												// switches to the multi-contact layout. A single
												// contact fills the initials; with several
												// single-contact companies, the last one's initials
												// remain.
												if(mContactList.size()>1){
													mMulti_Contact_Layout.setVisibility(View.VISIBLE);
													mContactInitial_Layout.setVisibility(View.GONE);
												}
												else if(mContactList.size()==1){
													String mContactNameArr[]=mContactName.split("\\s+");
													if(mContactNameArr.length==1){
														mContactInitial_TV.setText(""+mContactNameArr[0].charAt(0));
													}
													else{
														mContactInitial_TV.setText(""+mContactNameArr[0].charAt(0)+mContactNameArr[1].charAt(0));
													}
												}

											}
											// The same list object is passed on each contact, so
											// the model ends up holding every contact added.
											mCompanyModel.setContactsList(mContactList);
										}
									}
									mCompanyModel.setCompanyName(CompanyName);
									mCompanyModel_List.add(mCompanyModel);
								}
							}

						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Fetches the latest-version metadata (who modified the note, when, and who was notified or
	 * shared with). Its own JsonResponse field shadows the fragment's, so this reply never
	 * replaces the payload given to the edit screen.
	 */
	private class AsynClassForLastModifiedDetail extends AsyncTask<String,String,String> {
		ProgressDialog mDialog=new ProgressDialog(getActivity());
		String JsonResponse=null;
		HttpURLConnection urlConnection=null;
		BufferedReader reader=null;
		@Override
		protected void onPreExecute() {
			// A second non-cancelable dialog is shown while this request runs, after the first one
			// has been dismissed.
			mDialog.setMessage("please wait...");
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				SmartBrokerIBApplication lApp=(SmartBrokerIBApplication) getActivity().getApplicationContext();
				if(lApp!=null){
					mUserID=lApp.getUserId_2();
					mToken=lApp.getToken();
				}
				// User id and common key go into the path rather than the query string; the
				// headers and timeouts match the detail request.
				URL url = new URL(Constant.sURL+Constant.sVersionNumber+"/activity/getLatestVersionOfCallNote/"+mUserID+"/"+ mCommonKey);
				urlConnection= (HttpURLConnection)url.openConnection();
				urlConnection.setUseCaches(false);
				urlConnection.setRequestProperty ( "Accept", "application/json" );
				urlConnection.setConnectTimeout(30000);
				urlConnection.setReadTimeout(30000);
				urlConnection.addRequestProperty("Token",mToken);
				urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				urlConnection.connect();
				// As in the detail task, an error status surfaces as an exception from
				// getInputStream and yields null.
				urlConnection.getResponseCode();
				InputStream inputStream=urlConnection.getInputStream();
				StringBuffer buffer=new StringBuffer();
				if(inputStream==null){
					return null;
				}
				reader=new BufferedReader(new InputStreamReader(inputStream));
				String line=null;
				while((line=reader.readLine())!=null)
					buffer.append(line+"\n");
				if(buffer.length()==0){
					return null;
				}
				JsonResponse=buffer.toString();
				if(JsonResponse!=null && JsonResponse.length()>0){
					if(JsonResponse.contains("&amp;"))
					{
						JsonResponse=JsonResponse.replaceAll("&amp;", "&");
					}
				}
				// The "&amp;" replacement is applied here too, before the text is parsed.
				return JsonResponse;
			} catch (Exception e) {
			}
			finally {
				if(urlConnection!=null){
					urlConnection.disconnect();
				}
				if(reader!=null){
					try {
						reader.close();
					} catch (final IOException e) {
					}
				}
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			if(mDialog!=null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			// This writes the shared lStatus and lMessage, replacing the values left by the detail
			// request.
			parseAndSet(result);
			// Session expiry is handled exactly as in the detail task.
			if (lStatus != null && lStatus.length()>0 && lMessage != null && lMessage.length()>0
					&& lStatus.equalsIgnoreCase("Failed")
					&& lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
				Toast.makeText( getActivity(), lMessage, Toast.LENGTH_LONG).show();
				DBHelper_SBS_IB dbHelper = new DBHelper_SBS_IB(getActivity());
				if (dbHelper != null) {
					dbHelper.deleteUser();
				}
				Intent mIntent = new Intent(getActivity(), LoginScreen.class);
				startActivity(mIntent);
				getActivity().overridePendingTransition(0, 0);
			}
			// Unlike the detail task, success needs only the status. The main layout becomes
			// visible only at this point, so a failed second request leaves it in its layout
			// default.
			if (lStatus != null && lStatus.length() > 0 && lStatus.equalsIgnoreCase("Success")) {
				mMainLayout.setVisibility(View.VISIBLE);
				// The area is filled if any of the three values is non-empty and is hidden
				// otherwise. Share-with names are shown only inside this branch.
				if((mLastModifiedBy!=null && mLastModifiedBy.length()>0) ||
						(mLastModifiedTime!=null &&  mLastModifiedTime.length()>0)  ||
						(mNotifiedTo!=null &&  mNotifiedTo.length()>0) )
				{
					if (mLastModifiedBy != null && mLastModifiedBy.length()>0) {
						mLastModifiedBy_TV.setText(mLastModifiedBy);
					}
					if (mLastModifiedTime != null && mLastModifiedTime.length()>0) {
						mLastModifiedTime_TV.setText(mLastModifiedTime);
					}
					if (mNotifiedTo != null && mNotifiedTo.length()>0) {
						mNotifiedTo_TV.setText(mNotifiedTo);
					}
					if (mShareWithNames != null && mShareWithNames.length()>0) {
						mShareWith_TV.setText(mShareWithNames);
					}
				}
				else {
					mLastNotified_Layout.setVisibility(View.GONE);
				}

			}


		}

		/**
		 * Reads four required string keys from each Data object, with the last object winning. A
		 * missing key throws and is swallowed, so the keys after it keep their earlier values,
		 * which are null if never set.
		 */
		private void parseAndSet(String jsonResponse) {
			try {
				JSONObject JsonObject=new JSONObject(jsonResponse);
				if(JsonObject!=null){
					lStatus=JsonObject.optString("Status");
					lMessage=JsonObject.optString("Message");
					JSONArray mJsonArray=JsonObject.optJSONArray("Data");
					JSONObject jsonObject;
					if(mJsonArray!=null && mJsonArray.length()>0){
						for(int i=0;i<mJsonArray.length();i++){
							jsonObject=mJsonArray.optJSONObject(i);
							if(jsonObject!=null){
								mLastModifiedBy=jsonObject.getString("loginUserName");
								mLastModifiedTime=jsonObject.getString("EntryDate");
								mNotifiedTo=jsonObject.getString("notificationToNames");
								mShareWithNames=jsonObject.getString("shareWithNames");
							}

						}
					}
				}
			} catch (Exception e) {

			}
		}
	}
}
