/*
 * Builds one row per Activity_Wall_Model entry, inflating a fresh row layout on every call and
 * adding company, contact and sector views in code. Taps on a row open a detail fragment or a
 * participant fragment in MainActivity's content frame, so the context must be a MainActivity
 * whose application is a SmartBrokerIBApplication. When an entry is editable, a share icon opens a
 * dialog in which each text change starts a participant search; picking a suggestion records the
 * name in a shared list and sends an add-share request, and a row's delete icon sends a
 * remove-share request. All three request tasks use the token and user id read in the constructor,
 * and the add and remove calls look up ids in the name-to-value map that the search replies fill.
 * A reply with status Failed and the session-expired message deletes the stored user and starts
 * LoginScreen.
 */
package com.pririvo.smartbrokersuiteIB;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pririvo.smartbrokersuiteIB.model.Activity_Wall_Model;
import com.pririvo.smartbrokersuiteIB.model.Company_Model;
import com.pririvo.smartbrokersuiteIB.model.SendNotificationParticipants_AutoComplete_Model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps its own reference to the list handed to super, and getView reads entries from it by
 * position.
 */
public class Activity_Wall_Adapter extends ArrayAdapter<Activity_Wall_Model>{
	/**
	 * Cast to MainActivity in getView and to Activity after a session expiry, so it must be an
	 * activity of that kind.
	 */
	private final Context context;
	private final ArrayList<Activity_Wall_Model> values;
	
	/**
	 * Set only in the constructor from the application object, so every request built later uses
	 * the values from construction time.
	 */
	String mToken,mUserId,mUserName;
	/**
	 * Names picked in the share dialog; onItemClick refuses to add a name twice and the dialog's
	 * cancel button empties the list.
	 */
	ArrayList<String> sendNotificationParticipantDynamicList;
	/**
	 * Maps each suggestion's display text to its value; search replies add to it and later keys
	 * overwrite earlier ones until the cancel button clears it.
	 */
	HashMap<String,String> mSendNotificationParticipants_AutoComplete_Hashmap;
	/**
	 * Suggestions from the latest search reply; each reply replaces the list, and an empty list
	 * removes the dropdown adapter.
	 */
	ArrayList<SendNotificationParticipants_AutoComplete_Model> mSendNotificationParticipants_AutoComplete_Model_List;
	SendNotificationParticipants_AutoComplete_Model mSendNotificationParticipants_AutoComplete_Model;
	/**
	 * Points at the field of the most recently opened dialog, and search replies set their adapter
	 * on whatever it holds when they finish.
	 */
	AutoCompleteTextView ShareWithAC;
	SendNotificationParticipants_AutoComplete_Adapter mSendNotificationParticipants_AutoComplete_Adapter;

	/**
	 * The application cast throws ClassCastException if the application is not a
	 * SmartBrokerIBApplication; the null check guards only a missing object.
	 */
	public Activity_Wall_Adapter(Context context, ArrayList<Activity_Wall_Model> values) {
		super(context, R.layout.activity_wall_row, values);
		this.context = context;
		this.values = values;
		SmartBrokerIBApplication sSmartBrokerIBApplication = ((SmartBrokerIBApplication)(context.getApplicationContext()));
		if(sSmartBrokerIBApplication != null){
			mToken = sSmartBrokerIBApplication.getToken();
			mUserId = sSmartBrokerIBApplication.getUserId_2();
			mUserName = sSmartBrokerIBApplication.getUser_2();
		}
		// Created here so the dialog code can call contains and add without null checks.
		sendNotificationParticipantDynamicList = new ArrayList<>();
		mSendNotificationParticipants_AutoComplete_Hashmap = new HashMap<>();
	}
	/**
	 * Builds the row for one activity wall entry.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the views added below
		// never pile up on a reused row.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the third argument has no effect and the inflated view is returned
		// unattached.
		View rowView = inflater.inflate(R.layout.activity_wall_row, null, true);
		// Fragment transactions below need getSupportFragmentManager, which is why the context is
		// cast to MainActivity.
		final MainActivity lContext = ((MainActivity)context);
		
		TextView mMeetingTV = (TextView)rowView.findViewById(R.id.Meeting_TV);
		TextView mDateTV = (TextView)rowView.findViewById(R.id.Meeting_DateTV);
		TextView mCompanyNameTV = (TextView)rowView.findViewById(R.id.Contact_CompanyTV);
		TextView mHeadingTV = (TextView)rowView.findViewById(R.id.Contact_Company_HeadingTV);
		ImageView mPartyInvolvedLayout_IV = (ImageView)rowView.findViewById(R.id.MultiParticipantList_IV);
		ImageView mRead_IV = (ImageView)rowView.findViewById(R.id.Read_IV);
		ImageView mUnRead_IV = (ImageView)rowView.findViewById(R.id.UnRead_IV);
		TextView mReferenceTV = (TextView)rowView.findViewById(R.id.ReferenceNumberTV);
		ImageView mShareWith_IV = (ImageView)rowView.findViewById(R.id.ShareWith_IV);
		LinearLayout mTag_Layout = (LinearLayout)rowView.findViewById(R.id.Tag_Layout);
		ImageView mOrigin_IV = (ImageView)rowView.findViewById(R.id.Origin_IV);
		
		// These defaults remain when the list is empty; the sector list stays an empty list, so
		// the size check after the main block still works.
		String lEditFlag = null;
		final String finalLEditFlag;
		final String finalLCommonKey;
		String lReference = null;
		String lCommonKey = null;
		String lActivityId;
		String lActivityDate;
		
		ArrayList<String> lSectorList = new ArrayList<>();
		ArrayList<Company_Model> lCompaniesList = new ArrayList<>();
		ArrayList<Company_Model> lParticipantsList;
		String lMeetingMultiOrNot = null;
		String lMeetingType = null;
		String lOwner = null;
		String lIsNew = null;
		String lViewFlag=null;
		String lOrigin = null;
		String lMeeting = "";
		String lCompanyName = null;
		 // Every field read and listener set up below depends on this check; an empty list leaves
		 // a blank row from the layout.
		 if(values != null && values.size() > 0){
			 lActivityId = values.get(position).getActivityId();
			 lCommonKey = values.get(position).getCommonKey();
			 lEditFlag = values.get(position).getEditFlag();
			 lIsNew = values.get(position).getIsNew();
			 lViewFlag = values.get(position).getViewFlag();
			 lOrigin = values.get(position).getOrigin();
			 
			 finalLCommonKey = lCommonKey;
			 finalLEditFlag = lEditFlag;
			 
			 // Only "true" (any case) shows the share icon; any other non-empty value hides it,
			 // and a null or empty flag keeps the layout's visibility.
			 if(lEditFlag != null && lEditFlag.length() > 0){
				 if(lEditFlag.equalsIgnoreCase("true")){
					 mShareWith_IV.setVisibility(View.VISIBLE);
				 }else{
					 mShareWith_IV.setVisibility(View.GONE);
				 }
			 }
			 
			 // The listener checks the flag again, so a tap does nothing unless this entry's edit
			 // flag is "true".
			 mShareWith_IV.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(finalLEditFlag != null && finalLEditFlag.length() > 0){
						if(finalLEditFlag.equalsIgnoreCase("true")){
							showAlertDialog(finalLCommonKey);
						}
					}
				}
			});
			 
			 // For origin "MOBILE" the icon is shown; otherwise the reference text takes weight
			 // 1.1, right and vertical-centre gravity and 50 pixels of right padding.
			 if(lOrigin != null && lOrigin.length() > 0 && lOrigin.equalsIgnoreCase("MOBILE")){
				 mOrigin_IV.setVisibility(View.VISIBLE);
			 }else{
				 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
				 params.weight = 1.1f;
				 params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				 mReferenceTV.setLayoutParams(params);
				 mReferenceTV.setPadding(0, 0, 50, 0);
			 }
			 
			 lActivityDate = values.get(position).getActivityDate();
			 if(lActivityDate != null && lActivityDate.length()>0){
				// The server date in year-month-day form is shown as day/month/year. For example,
				// "yyyy-MM-dd" text such as 2000-01-31 is displayed as 31/01/2000. A date in any
				// other form leaves the date blank.
				SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
				// A parse failure is swallowed, date stays null and the date text keeps its layout
				// value.
				Date date = null; 
				try{
					date = originalFormat.parse(lActivityDate);
				}catch(Exception e){
					
				}
				if(date != null){
					SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
					lActivityDate = targetFormat.format(date);
					mDateTV.setText(lActivityDate);
				}
			 }
			
			/* Set text for Company Text View */
			String lCompanyNameTemp = values.get(position).getHeadingMultiOrNot();
			if(lCompanyNameTemp != null && lCompanyNameTemp.length() > 0){
				// The heading may arrive with HTML-escaped ampersands, so "A &amp; B" is shown as
				// "A & B".
				if(lCompanyNameTemp.contains("&amp;")){
					lCompanyNameTemp = lCompanyNameTemp.replaceAll("&amp;", "&");
				}
			}
			// A null heading is passed to the view unchanged.
			mCompanyNameTV.setText(lCompanyNameTemp);
			
			lSectorList = values.get(position).getSectorList();
			 
			lCompaniesList = values.get(position).getCompaniesList();
			 
			lParticipantsList = values.get(position).getParticipantsList();
			// Final copy captured by the participants listener so each row hands over its own
			// entry's list.
			final ArrayList<Company_Model> lcompany_model_participants = lParticipantsList;
			 
			lOwner = values.get(position).getOwner();
			final String finalLOwner = lOwner;
			 
			lMeetingMultiOrNot = values.get(position).getMeetingMultiOrNot();
			mHeadingTV.setText(lMeetingMultiOrNot);
			lMeetingType = values.get(position).getMeetingType();
			lReference = values.get(position).getReference();
			 
			// Builds the sentence start, for example owner "Owner1" with type "Visit" gives
			// "Owner1 had Visit with ", and type "Other" or "Others" gives "Owner1 had CallNote
			// with "; an empty type leaves the text empty so company names start it.
			if(lMeetingType != null && lMeetingType.length() > 0){
				if(lMeetingType.equalsIgnoreCase("Others") || lMeetingType.equalsIgnoreCase("Other") ){
					lMeeting = lOwner+" had CallNote with ";
				}else{
					lMeeting = lOwner+" had "+lMeetingType+" with ";
				}
			}
			
			// "Y" shows the unread icon, "N" the read icon, and any other value keeps both as the
			// layout sets them.
			if(lIsNew != null && lIsNew.length() > 0){
				if(lIsNew.equalsIgnoreCase("Y")){
					mRead_IV.setVisibility(View.GONE);
					mUnRead_IV.setVisibility(View.VISIBLE);
				}else if(lIsNew.equalsIgnoreCase("N")){
					mRead_IV.setVisibility(View.VISIBLE);
					mUnRead_IV.setVisibility(View.GONE);
				}
			}
			
			// Only when the view flag is "true" does tapping the meeting text open the detail
			// screen.
			if(lViewFlag != null && lViewFlag.length() > 0){
				if(lViewFlag.equalsIgnoreCase("true")){
					final String finalLReference = lReference;
					mMeetingTV.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Replaces the content frame with a new detail fragment and adds the
							// change to the back stack so Back returns to the wall.
							FragmentManager fragmentManager = lContext.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							Activity_Wall_Detail_Fragment fragment = new Activity_Wall_Detail_Fragment();
					        fragmentTransaction.addToBackStack(null);
					        
					        Bundle bundle = new Bundle();
							bundle.putString("CommonKey", finalLCommonKey);
							bundle.putString("Reference", finalLReference);
							fragment.setArguments(bundle);
					        
					        fragmentTransaction.replace(R.id.content_frame, fragment);
					        fragmentTransaction.commit();
						}
					});
				}
			}
			
			// The participants icon gets its listener whatever the flags say.
			mPartyInvolvedLayout_IV.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 FragmentManager fragmentManager = lContext.getSupportFragmentManager();
					 FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					 Participant_Fragment fragment = new Participant_Fragment();
					 fragmentTransaction.addToBackStack(null);
					 
					 // Participants go through the static Constant.sCompany_Model_List rather than
					 // the bundle, so the most recent tap decides what the fragment can read.
					 Constant.sCompany_Model_List = lcompany_model_participants;
					 
					 Bundle bundle = new Bundle();
				     bundle.putString("Owner", finalLOwner);
					 fragment.setArguments(bundle);
					 
					 fragmentTransaction.replace(R.id.content_frame, fragment);
					 fragmentTransaction.commit();
					
				}
			});
		 }
		 
		 // More than three sectors shows the tag layout; the tag loop below draws only the first
		 // three.
		 if(lSectorList.size() > 3){
			mTag_Layout.setVisibility(View.VISIBLE);
		}
		
		 // Each company adds its name to the meeting sentence and a heading row with one row per
		 // contact, for example companies A and B give "... with A, B".
		 if(lCompaniesList != null && lCompaniesList.size() > 0){
			 for(int i = 0 ; i<lCompaniesList.size() ; i++){
				 lCompanyName = lCompaniesList.get(i).getCompanyName();
				 ArrayList<String> lContactsList = lCompaniesList.get(i).getContactsList();
				 
				 if(i==0){
					 lMeeting = lMeeting + lCompanyName;
				 }else{
					 lMeeting = lMeeting +", "+ lCompanyName;
				 }
				 
				// The same container is found again for each company and is not cleared, so each
				// company's rows follow the previous company's.
				LinearLayout linearLayoutMain = (LinearLayout) rowView.findViewById(R.id.multiplePartyLayout);
				LinearLayout lLinearLayout_1 = new LinearLayout(getContext());
				// Weight 1.17 with full width; the 0.02-weight blank text view added first acts as
				// a small left spacer.
				LinearLayout.LayoutParams layoutParams_1 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1.17f);
				lLinearLayout_1.setLayoutParams(layoutParams_1);
				lLinearLayout_1.setOrientation(LinearLayout.HORIZONTAL);
				lLinearLayout_1.setPadding(5, 5, 5, 5);
				
				TextView lTextViewBlank_0 = new TextView(getContext());
				LinearLayout.LayoutParams lBlankTextLayoutParams_0 = new LinearLayout.LayoutParams( 0,LayoutParams.WRAP_CONTENT);
				lBlankTextLayoutParams_0.weight = 0.02f;
				lTextViewBlank_0.setLayoutParams(lBlankTextLayoutParams_0);
				lTextViewBlank_0.setSingleLine(true);
				lTextViewBlank_0.setEllipsize(TextUtils.TruncateAt.END);
				lTextViewBlank_0.setTextColor(Color.parseColor("#000000"));
				
				LinearLayout lLinearLayout_Company = new LinearLayout(getContext());
				LinearLayout.LayoutParams layoutParams_Company = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1.0f);
				lLinearLayout_Company.setLayoutParams(layoutParams_Company);
				lLinearLayout_Company.setOrientation(LinearLayout.HORIZONTAL);
				lLinearLayout_Company.setPadding(5, 5, 5, 5);
				// Margins are set after the params are given to the view, which still works
				// because the view holds the same params object.
				layoutParams_Company.setMargins(15, 0, 15, 0);
				
				TextView lTextView_Company = new TextView(getContext());
				LinearLayout.LayoutParams lCompanyNameLayoutParams_1 = new LinearLayout.LayoutParams( 0,LayoutParams.WRAP_CONTENT);
				lCompanyNameLayoutParams_1.weight = 0.90f;
				lTextView_Company.setLayoutParams(lCompanyNameLayoutParams_1);
				lTextView_Company.setSingleLine(true);
				lTextView_Company.setTextSize(14);
				// The company name is drawn bold through an HTML b tag.
				lTextView_Company.setText(Html.fromHtml("<b>"+lCompanyName+"</b>"));
				lTextView_Company.setEllipsize(TextUtils.TruncateAt.END);
				lTextView_Company.setTextColor(Color.parseColor("#000000"));
				
				ImageView lImageView_Company = new ImageView(getContext());
				LinearLayout.LayoutParams lImageViewLayoutParams_Company = new LinearLayout.LayoutParams( 0,60);
				lImageViewLayoutParams_Company.weight = 0.08f;
				lImageView_Company.setLayoutParams(lImageViewLayoutParams_Company);
				lImageView_Company.setBackgroundResource(R.drawable.tag);
				lLinearLayout_Company.addView(lTextView_Company);
				
				lLinearLayout_1.addView(lTextViewBlank_0);
				lLinearLayout_1.addView(lLinearLayout_Company);
				
				linearLayoutMain.addView(lLinearLayout_1);
				
				// One row per contact: spacer, initials badge, spacer, then the contact name.
				for(int k=0 ; k<lContactsList.size() ; k++){
					final String finalLReference1 = lReference;
					
					LinearLayout lLinearLayout_2 = new LinearLayout(getContext());
					LinearLayout.LayoutParams layoutParams_2 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1.17f);
					lLinearLayout_2.setLayoutParams(layoutParams_2);
					lLinearLayout_2.setOrientation(LinearLayout.HORIZONTAL);
					lLinearLayout_2.setPadding(5, 5, 5, 5);
					
					TextView lTextViewBlank = new TextView(getContext());
					LinearLayout.LayoutParams lBlankTextLayoutParams = new LinearLayout.LayoutParams( 0,LayoutParams.WRAP_CONTENT);
					lBlankTextLayoutParams.weight = 0.02f;
					lTextViewBlank.setLayoutParams(lBlankTextLayoutParams);
					lTextViewBlank.setSingleLine(true);
					lTextViewBlank.setEllipsize(TextUtils.TruncateAt.END);
					lTextViewBlank.setTextColor(Color.parseColor("#000000"));
					
					TextView lTextViewInitials = new TextView(getContext());
					LinearLayout.LayoutParams lBlankTextLayoutParams_1 = new LinearLayout.LayoutParams( 0,75);
					lBlankTextLayoutParams_1.weight = 0.075f;
					lTextViewInitials.setLayoutParams(lBlankTextLayoutParams_1);
					lTextViewInitials.setSingleLine(true);
					lTextViewInitials.setGravity(Gravity.CENTER);
					lTextViewInitials.setTextColor(Color.parseColor("#FFFFFF"));
					lTextViewInitials.setTextSize(10);
					lTextViewInitials.setBackgroundResource(R.drawable.rounded_textview);
					String lInitials = "";
					// Initials come from the last '/' segment with leading spaces removed, split
					// on single spaces, for example "Desk/ Ab Cd" gives "Ab Cd" and then "AC", and
					// "Desk/Ab" gives "A".
					String lContactNameBeforeSplit = lContactsList.get(k).toString();
					String[] lContactNameAfterSplit = lContactNameBeforeSplit.split("/");
					String lNameAfterSplit = lContactNameAfterSplit[lContactNameAfterSplit.length - 1];
					
					lNameAfterSplit = lNameAfterSplit.replaceAll("^\\s+", "");
					String[] lNameAfterSplit_1 = lNameAfterSplit.split(" ");
					if(lNameAfterSplit_1.length == 0){
						lTextViewInitials.setText(""); 
					}
					if(lNameAfterSplit_1.length == 1){
						if(lNameAfterSplit_1[0].length() > 0 && lNameAfterSplit_1[0] != null){
							lInitials = lInitials + lNameAfterSplit_1[0].charAt(0);
							lTextViewInitials.setText(lInitials);
						}
					}else{
						// Two spaces between words give an empty second part, so the badge is left
						// blank, for example "Ab  Cd" sets no initials.
						if(lNameAfterSplit_1[0].length() > 0 && lNameAfterSplit_1[0] != null){
							if(lNameAfterSplit_1[1].length() > 0 && lNameAfterSplit_1[1] != null){
								lInitials = lInitials +lNameAfterSplit_1[0].charAt(0)+lNameAfterSplit_1[1].charAt(0);
								lTextViewInitials.setText(lInitials);
							}
						}
					}
					
					TextView lTextViewBlank_2 = new TextView(getContext());
					LinearLayout.LayoutParams lBlankTextLayoutParams_2 = new LinearLayout.LayoutParams( 0,LayoutParams.WRAP_CONTENT);
					lBlankTextLayoutParams_2.weight = 0.02f;
					lTextViewBlank_2.setLayoutParams(lBlankTextLayoutParams_2);
					lTextViewBlank_2.setSingleLine(true);
					lTextViewBlank_2.setEllipsize(TextUtils.TruncateAt.END);
					lTextViewBlank_2.setTextColor(Color.parseColor("#000000"));
					
					TextView lTextView = new TextView(getContext());
					LinearLayout.LayoutParams lContactNameLayoutParams = new LinearLayout.LayoutParams( 0,LayoutParams.WRAP_CONTENT);
					lContactNameLayoutParams.weight = 0.98f;
					lTextView.setLayoutParams(lContactNameLayoutParams);
					lTextView.setSingleLine(true);
					lTextView.setTextSize(13);
					lTextView.setEllipsize(TextUtils.TruncateAt.END);
					lTextView.setTextColor(Color.parseColor("#000000"));
					// The shown name is the same last segment, for example "Desk/ Ab Cd" is shown
					// as "Ab Cd".
					String lContactName = lContactsList.get(k).toString();
					String[] lContactNameToView = lContactName.split("/");
					String lNameToView = lContactNameToView[lContactNameToView.length - 1];
					lNameToView = lNameToView.replaceAll("^\\s+", "");
					lTextView.setText(lNameToView);
					lTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					
					// The listener goes on the whole container and is set again for each contact;
					// every copy opens the same entry, so the last one set is the one that runs.
					if(lViewFlag != null && lViewFlag.length() > 0){
						if(lViewFlag.equalsIgnoreCase("true")){
							final String lFinalCommonKey = lCommonKey;
							
							linearLayoutMain.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									FragmentManager fragmentManager = lContext.getSupportFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
									Activity_Wall_Detail_Fragment fragment = new Activity_Wall_Detail_Fragment();
							        fragmentTransaction.addToBackStack(null);
							        
							        Bundle bundle = new Bundle();
									bundle.putString("CommonKey", lFinalCommonKey);
									bundle.putString("Reference", finalLReference1);
									fragment.setArguments(bundle);
							        
							        fragmentTransaction.replace(R.id.content_frame, fragment);
							        fragmentTransaction.commit();
								}
							});
							
						}
					}
					
					lLinearLayout_2.addView(lTextViewBlank);
					lLinearLayout_2.addView(lTextViewInitials);
					lLinearLayout_2.addView(lTextViewBlank_2);
					lLinearLayout_2.addView(lTextView);
					
					linearLayoutMain.addView(lLinearLayout_2);
				}
			 }
		 }
		 
		 // The escaped-ampersand replacement runs again after company names are appended, because
		 // those names may also contain "&amp;".
		 if(!TextUtils.isEmpty(lMeeting)){
			 String lMeetingTemp = lMeeting;
			 if(lMeetingTemp != null && lMeetingTemp.length() > 0){
				if(lMeetingTemp.contains("&amp;")){
					lMeetingTemp = lMeetingTemp.replaceAll("&amp;", "&");
				}
			}
			mMeetingTV.setText(lMeetingTemp);
		 }

		 if(lReference != null && lReference.length() > 0){
			mReferenceTV.setText(Html.fromHtml("<b>"+lReference+"</b>"));
		 }
		 
		 if(lViewFlag != null && lViewFlag.length() > 0){
				if(lViewFlag.equalsIgnoreCase("true")){
					final String lFinalCommonKey = lCommonKey;
					final String lFinalReference = lReference;
					
					// The common key and the reference are put in the bundle for this view.
					mReferenceTV.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							FragmentManager fragmentManager = lContext.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							Activity_Wall_Detail_Fragment fragment = new Activity_Wall_Detail_Fragment();
					        fragmentTransaction.addToBackStack(null);
					        
					        Bundle bundle = new Bundle();
							bundle.putString("CommonKey", lFinalCommonKey);
							bundle.putString("Reference", lFinalReference);
							fragment.setArguments(bundle);
					        
					        fragmentTransaction.replace(R.id.content_frame, fragment);
					        fragmentTransaction.commit();
						}
					});
				}
			}
		 
		/* append tag - start*/ 
		if(lSectorList != null && lSectorList.size() > 0){
			// The tag container is emptied before tags are added, so existing children are not
			// repeated.
			LinearLayout linearLayoutMain = (LinearLayout) rowView.findViewById(R.id.multipleTagLayout);
			linearLayoutMain.setOrientation(LinearLayout.HORIZONTAL);
			linearLayoutMain.setPadding(5, 5, 5, 5);
			if(linearLayoutMain.getChildCount() > 0){
				linearLayoutMain.removeAllViews();
			}
			for(int i=0 ; i<lSectorList.size() ; i++){
				// Only indexes 0, 1 and 2 are drawn, for example five sectors draw three tags.
				if(i<= 2){
					LinearLayout lLinearLayout_1 = new LinearLayout(getContext());
					LinearLayout.LayoutParams layoutParams_1 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,2.0f);
					lLinearLayout_1.setLayoutParams(layoutParams_1);
					lLinearLayout_1.setOrientation(LinearLayout.VERTICAL);
					lLinearLayout_1.setPadding(5, 5, 5, 5);
					
					TextView lTextViewBlank = new TextView(getContext());
					LinearLayout.LayoutParams lBlankTextLayoutParams = new LinearLayout.LayoutParams( 0,LayoutParams.WRAP_CONTENT);
					lBlankTextLayoutParams.weight = 0.02f;
					lTextViewBlank.setLayoutParams(lBlankTextLayoutParams);
					lTextViewBlank.setSingleLine(true);
					lTextViewBlank.setEllipsize(TextUtils.TruncateAt.END);
					lTextViewBlank.setTextColor(Color.parseColor("#000000"));
					
					TextView lTextView_Tag = new TextView(getContext());
					// Each tag is fixed at 300 by 90 pixels with 15-pixel side margins.
					LinearLayout.LayoutParams lTagLayoutParams_1 = new LinearLayout.LayoutParams( 300,90);
					lTagLayoutParams_1.weight = 0.98f;
					lTagLayoutParams_1.setMargins(15, 0, 15, 0);
					lTextView_Tag.setLayoutParams(lTagLayoutParams_1);
					lTextView_Tag.setSingleLine(true);
					lTextView_Tag.setTextSize(13);
					lTextView_Tag.setBackgroundResource(R.drawable.button_border);
					lTextView_Tag.setEllipsize(TextUtils.TruncateAt.END);
					lTextView_Tag.setTextColor(Color.parseColor("#000000"));
					
					// The tag text is the last '/' segment with leading spaces removed, for
					// example "X/ Y" shows "Y".
					String lSectorName = lSectorList.get(i).toString();
					String[] lSectorNameParts = lSectorName.split("/");
					String lNameToView = lSectorNameParts[lSectorNameParts.length - 1];
					lTextView_Tag.setPadding(5, 0, 5, 0);
					lTextView_Tag.setText(lNameToView.replaceAll("^\\s+",""));
					lTextView_Tag.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					 
					lLinearLayout_1.addView(lTextView_Tag);
					linearLayoutMain.addView(lLinearLayout_1);
					
					if(lViewFlag != null && lViewFlag.length() > 0){
						if(lViewFlag.equalsIgnoreCase("true")){
							final String lFinalCommonKey = lCommonKey;
							
							// Unlike the other detail listeners, a tag tap puts only the common
							// key in the bundle and no reference.
							lLinearLayout_1.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									FragmentManager fragmentManager = lContext.getSupportFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
									Activity_Wall_Detail_Fragment fragment = new Activity_Wall_Detail_Fragment();
							        fragmentTransaction.addToBackStack(null);
							        
							        Bundle bundle = new Bundle();
									bundle.putString("CommonKey", lFinalCommonKey);
									fragment.setArguments(bundle);
							        
							        fragmentTransaction.replace(R.id.content_frame, fragment);
							        fragmentTransaction.commit();
								}
							});
							
						}
					}
				}
			}
		}
		/* append tag - end*/
		
		return rowView;
	}
	/**
	 * Method to show alert dialog.
	 */
	private void showAlertDialog(final String lCommonKey){
        // The dialog has no title and cannot be cancelled by Back or an outside touch, so only the
        // cancel button closes it and clears the shared lists.
        final Dialog dialog = new Dialog(this.context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alertdialog);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		// Stored in the field so search replies set their adapter on this dialog's field.
		ShareWithAC = (AutoCompleteTextView)dialog.findViewById(R.id.ShareWith_AutoComplete);
		
		// Each text change, including the clearing after a pick, starts one search task while the
		// device is online.
		ShareWithAC.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String lAutoText = s.toString();
				
				if(lAutoText.length() >= 0){
					// Every change runs this check, including a change to empty text; with no
					// connection nothing is sent.
					if(Utility.isConnectingToInternet(context)){
						new AsynClassForShareWith().execute(lAutoText);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		});
		ShareWithAC.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LinearLayout parentLayout;
				if(ShareWithAC.getText().toString() != null && ShareWithAC.getText().toString().length() > 0){
					MainActivity lContext = (MainActivity)context;
					InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			        // Hides the keyboard using the token of the activity's focused view.
			        imm.hideSoftInputFromWindow(lContext.getCurrentFocus().getWindowToken(), 0);
					
					// Reads the text the field holds after the pick, and that text is both the
					// list entry and the map key.
					String lSelectedName = ShareWithAC.getText().toString();
					
					// A repeated name shows a toast and is not added again, but the steps below
					// still run, including the share request.
					if(lSelectedName != null && lSelectedName.length() > 0 && sendNotificationParticipantDynamicList.contains(lSelectedName)){
			        	Toast.makeText(context, "This participant has already been selected.", Toast.LENGTH_LONG).show();
					}else{
						sendNotificationParticipantDynamicList.add(ShareWithAC.getText().toString());
					}
					
					ShareWithAC.setText("");
					// The value is looked up by the display text; a name not in the map gives
					// null, the task's first step then throws inside its try, and no request is
					// sent.
					String lValue = mSendNotificationParticipants_AutoComplete_Hashmap.get(lSelectedName);
					new AsynClassToShare().execute(lCommonKey,lValue,lSelectedName);
					
					// The whole list of picked names is redrawn from scratch after each pick.
					if(sendNotificationParticipantDynamicList != null && sendNotificationParticipantDynamicList.size() > 0){
						parentLayout = (LinearLayout)dialog.findViewById(R.id.SendNotificationParticipantLayout); 
						parentLayout.setPadding(5, 5, 5, 5);
						
						// Clearing first keeps each name to one row after the rebuild.
						if(parentLayout.getChildCount() > 0){
							parentLayout.removeAllViews();
						}
						
						for(int i=0 ; i<sendNotificationParticipantDynamicList.size() ; i++){
								LinearLayout lLinearLayout_1 = new LinearLayout(getContext());
								LinearLayout.LayoutParams layoutParams_1 = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,2.0f);
								lLinearLayout_1.setLayoutParams(layoutParams_1);
								lLinearLayout_1.setOrientation(LinearLayout.HORIZONTAL);
								lLinearLayout_1.setPadding(5, 5, 5, 5);
								
								final TextView lTextViewBlank = new TextView(getContext());
								LinearLayout.LayoutParams lBlankTextLayoutParams = new LinearLayout.LayoutParams( 0,LayoutParams.WRAP_CONTENT);
								lBlankTextLayoutParams.weight = 0.02f;
								lTextViewBlank.setLayoutParams(lBlankTextLayoutParams);
								lTextViewBlank.setSingleLine(true);
								lTextViewBlank.setEllipsize(TextUtils.TruncateAt.END);
								lTextViewBlank.setTextColor(Color.parseColor("#000000"));
								
								final TextView lTextViewBlankInitials = new TextView(getContext());
								LinearLayout.LayoutParams lBlankInitialsTextLayoutParams = new LinearLayout.LayoutParams( 0,75);
								lBlankInitialsTextLayoutParams.weight = 0.075f;
								lTextViewBlankInitials.setLayoutParams(lBlankInitialsTextLayoutParams);
								lTextViewBlankInitials.setSingleLine(true);
								lTextViewBlankInitials.setGravity(Gravity.CENTER);
								lTextViewBlankInitials.setTextColor(Color.parseColor("#FFFFFF"));
								lTextViewBlankInitials.setTextSize(10);
								lTextViewBlankInitials.setBackgroundResource(R.drawable.rounded_textview);
								
								// Initials follow the same rule as the wall rows: the last '/'
								// segment with leading spaces removed, and the first letters of
								// its first two words (a run of spaces parts two words). A blank
								// segment leaves the badge blank.
								String lContactNameBeforeSplit = sendNotificationParticipantDynamicList.get(i).toString();
								String[] lContactNameAfterSplit = lContactNameBeforeSplit.split("/");
								String lNameAfterSplit = lContactNameAfterSplit[lContactNameAfterSplit.length - 1];
								
								lNameAfterSplit = lNameAfterSplit.replaceAll("^\\s+", "");
								String[] lNameAfterSplit_1 = lNameAfterSplit.split("\\s+");
								if(lNameAfterSplit_1.length == 1){
									if(lNameAfterSplit_1[0].length() > 0){
										lTextViewBlankInitials.setText(lNameAfterSplit_1[0].charAt(0)+"");
									}
								}else{
									// Two or more words take the first letter of each of the first
									// two, for example "Ab Cd Ef" gives "AC".
									lTextViewBlankInitials.setText(lNameAfterSplit_1[0].charAt(0)+""+lNameAfterSplit_1[1].charAt(0));
								}
								
								final TextView lTextViewBlank_1 = new TextView(getContext());
								LinearLayout.LayoutParams lBlankTextLayoutParams_1 = new LinearLayout.LayoutParams( 0,LayoutParams.WRAP_CONTENT);
								lBlankTextLayoutParams_1.weight = 0.02f;
								lTextViewBlank_1.setLayoutParams(lBlankTextLayoutParams_1);
								lTextViewBlank_1.setSingleLine(true);
								lTextViewBlank_1.setEllipsize(TextUtils.TruncateAt.END);
								lTextViewBlank_1.setTextColor(Color.parseColor("#000000"));
								
								final TextView lTextView_ContactName = new TextView(getContext());
								LinearLayout.LayoutParams lContactNameLayoutParams = new LinearLayout.LayoutParams( 0,LayoutParams.WRAP_CONTENT);
								lContactNameLayoutParams.weight = 0.98f;
								lTextView_ContactName.setLayoutParams(lContactNameLayoutParams);
								lTextView_ContactName.setSingleLine(true);
								lTextView_ContactName.setTextSize(13);
								lTextView_ContactName.setEllipsize(TextUtils.TruncateAt.END);
								lTextView_ContactName.setTextColor(Color.parseColor("#000000"));
								
								final String lContactName = sendNotificationParticipantDynamicList.get(i).toString();
								String[] lContactNameToView = lContactName.split("/");
								String lNameToView = lContactNameToView[lContactNameToView.length - 1];
								
								// Shows the last '/' segment with leading spaces removed.
								lTextView_ContactName.setText(lNameToView.replaceAll("^\\s+",""));
								lTextView_ContactName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
								 
								// Delete icon 70 pixels high; the invisible copy after it only
								// keeps space on the right.
								final ImageView imageView = new ImageView(context);
								final LinearLayout.LayoutParams lCloseImageLayoutParams = new LinearLayout.LayoutParams( 0,70);
								lCloseImageLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
								lCloseImageLayoutParams.weight = 0.073f;
								imageView.setLayoutParams(lCloseImageLayoutParams);
								imageView.setBackgroundResource(R.drawable.new_delete);
								
								final ImageView imageViewBlank = new ImageView(context);
								final LinearLayout.LayoutParams lCloseBlankImageLayoutParams = new LinearLayout.LayoutParams( 0,LayoutParams.WRAP_CONTENT);
								lCloseBlankImageLayoutParams.weight = 0.037f;
								lCloseBlankImageLayoutParams.gravity = Gravity.CENTER;
								imageViewBlank.setLayoutParams(lCloseBlankImageLayoutParams);
								imageViewBlank.setBackgroundResource(R.drawable.new_delete);
								imageViewBlank.setVisibility(View.INVISIBLE);
								
								lLinearLayout_1.addView(lTextViewBlank);
								lLinearLayout_1.addView(lTextViewBlankInitials);
								lLinearLayout_1.addView(lTextViewBlank_1);
								lLinearLayout_1.addView(lTextView_ContactName);
								lLinearLayout_1.addView(imageView);
								lLinearLayout_1.addView(imageViewBlank);
								
								imageView.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Removal looks up the row's stored name, not the shortened
										// name on screen, and removes the first match.
										String lRemovePersonName = lContactName;
										if(lRemovePersonName != null && lRemovePersonName.length() > 0 && sendNotificationParticipantDynamicList.contains(lRemovePersonName)){
											int index = sendNotificationParticipantDynamicList.indexOf(lRemovePersonName);
											sendNotificationParticipantDynamicList.remove(index);
											
											// The views are hidden rather than removed, so the
											// empty row stays in the parent until the next pick
											// rebuilds the list.
											lTextViewBlank.setVisibility(View.GONE);
											lTextViewBlank_1.setVisibility(View.GONE);
											lTextViewBlankInitials.setVisibility(View.GONE);
											lTextView_ContactName.setVisibility(View.GONE);
											imageView.setVisibility(View.GONE);
											imageViewBlank.setVisibility(View.GONE);
											String lValue = mSendNotificationParticipants_AutoComplete_Hashmap.get(lRemovePersonName);
											// Sends the remove request with the id value mapped to
											// the stored name.
											new AsynClassToRemoveShare().execute(lCommonKey,lValue,lRemovePersonName);
										}
									}
								});
								parentLayout.addView(lLinearLayout_1);
							}
						}	
					}
			}
		});
		
		Button lCloseButton = (Button)dialog.findViewById(R.id.cancelBtn);
		lCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, then empties the suggestions, the name-to-value map and the
				// picked names so the next dialog starts with none.
				dialog.dismiss();
				if(mSendNotificationParticipants_AutoComplete_Model_List != null && mSendNotificationParticipants_AutoComplete_Model_List.size() > 0){
					mSendNotificationParticipants_AutoComplete_Model_List.clear();
				}
				if(mSendNotificationParticipants_AutoComplete_Hashmap != null && mSendNotificationParticipants_AutoComplete_Hashmap.size() > 0){
					 mSendNotificationParticipants_AutoComplete_Hashmap.clear();
				} 
				if(sendNotificationParticipantDynamicList != null && sendNotificationParticipantDynamicList.size() > 0){
					sendNotificationParticipantDynamicList.clear();
				}
			}
		});
		
		dialog.show();
	}
	/**
	 * Asynchronous class that shares an activity with the selected participant
	 * through the server API (sURL + /activity/AddShare).
	 */
	private class AsynClassToShare extends AsyncTask<String, String, String> {
		/**
		 * Fields filled by doInBackground and parseAndSet and read in onPostExecute on the main
		 * thread.
		 */
		ProgressDialog mDialog = new ProgressDialog(getContext());
		 String JsonResponse = null;
		 HttpURLConnection urlConnection = null;
		 BufferedReader reader = null;
		 String lStatus,lMessage;
		 
		@Override
		protected String doInBackground(String... params) {
			 try {
				 // Expected arguments in order: common key, value from the map, display name.
				 String lCommonKey = params[0];
				 String lResolvedId = params[1];
				 String lResolvedName = params[2];
				 
				 // A value containing '^' is cut to the text before the first '^', for example
				 // "12^ab" sends "12".
				 if(lResolvedId.contains("^")){
					 String[] lArray = lResolvedId.split("\\^");
					 lResolvedId = lArray[0];
				 }
				 
				 // The name is URL-encoded as one path segment, with spaces as %20, for example
				 // "Desk/ Ab Cd" becomes "Desk%2F%20Ab%20Cd". Spaces in the other segments are
				 // escaped to %20 below.
				 String lURL = Constant.sURL+Constant.sVersionNumber+"/activity/AddShare/"+lCommonKey+"/"+lResolvedId+"/"+URLEncoder.encode(lResolvedName, "UTF-8").replace("+", "%20")+"/"+mUserId;
		            
		         // The name is already encoded, so this catches spaces in the common key, id or
		         // user id.
		         if(lURL.contains(" ")){
		              lURL = lURL.replaceAll(" ", "%20");
		         }
		         URL url = new URL(lURL);
		            
		         urlConnection = (HttpURLConnection) url.openConnection();
		         urlConnection.setUseCaches(false);
		         urlConnection.setRequestProperty("Accept", "application/json");
		         // Connecting and reading each stop after 30000 ms, and a timeout ends in the
		         // catch with a null result.
		         urlConnection.setConnectTimeout(30000); //set timeout to 30 seconds
		         urlConnection.setReadTimeout(30000);
		         urlConnection.addRequestProperty("Token", mToken);
		         urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		         urlConnection.connect();
		         // The status code is not read further; an error status makes getInputStream
		         // throw, the catch swallows it and the task returns null.
		         int statuscode = urlConnection.getResponseCode();
		            
		         InputStream inputStream = urlConnection.getInputStream();               
		         StringBuffer buffer = new StringBuffer();
		         
		         if (inputStream == null) { 
		              return null; 
		         } 
		         
		         reader = new BufferedReader(new InputStreamReader(inputStream));
		         String line;
		         
		         // Lines are joined with a newline after each, and an empty body returns null.
		         while ((line = reader.readLine()) != null) {
		              buffer.append(line + "\n");
		         }   
		         if (buffer.length() == 0){
		        	 return null; 
		         }
		         JsonResponse = buffer.toString();
		         return JsonResponse;
		   	}catch(Exception e){}finally{
		    	 if (urlConnection != null) {
		              urlConnection.disconnect();
		         }
		         if (reader != null){
		              try {
		                   reader.close();
		              } catch (IOException e) {}
		         }
			 }
			 return null;
		}
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(String result) {
			// A null result makes JSON parsing fail inside its try, leaving status and message
			// null, so no toast and no logout happen.
			parseAndSet(result);
			if(lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0){
	  			// Only status "Failed" with this exact message (any case) counts as an expired
	  			// session; it removes the stored user and opens the login screen without a
	  			// transition animation.
	  			if(lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")){
	  				Toast.makeText(context, lMessage, Toast.LENGTH_LONG).show();
	  	  			DBHelper_SBS_IB db = new DBHelper_SBS_IB(context);
	  	  			if(db != null){
	  	  				db.deleteUser();
	  	  			}
	  	  			Intent lIntent = new Intent(context,LoginScreen.class);
	  				context.startActivity(lIntent);
	  				((Activity)context).overridePendingTransition(0, 0);
	  			}
	  		}
		}
		/**
		 * method to parse result and set to the UI.
		 * @param lJson
		 */
		private void parseAndSet(String lJson){
			// optString gives an empty string for a missing key, so status and message are never
			// left null once parsing succeeds.
			try {
				JSONObject lOverAllObject = new JSONObject(lJson);
				if (lOverAllObject != null) {
					/**get status and message */
					lStatus = lOverAllObject.optString("Status");
					lMessage = lOverAllObject.optString("Message");
					
					// A missing Data array makes toString throw, which the catch swallows, so no
					// toast appears.
					JSONArray lResponseArray = lOverAllObject.optJSONArray("Data");
					String lData = lResponseArray.toString();
					if(lData != null && lData.length() > 0){
						// Success is judged by the text "Success" appearing anywhere in the
						// array's JSON text; otherwise the server message is shown.
						if(lData.contains("Success")){
							Toast.makeText(context, "Shared successfully!", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(context, lMessage, Toast.LENGTH_LONG).show();
						}
					}
				}
			} catch (Exception e) {}
		}
	 }
	/**
	 * Asynchronous class that removes a participant's share of an activity
	 * through the server API (sURL + /activity/RemoveShare).
	 */
	private class AsynClassToRemoveShare extends AsyncTask<String, String, String> {
		/**
		 * Same fields as the add task, read the same way in onPostExecute.
		 */
		ProgressDialog mDialog = new ProgressDialog(getContext());
		 String JsonResponse = null;
		 HttpURLConnection urlConnection = null;
		 BufferedReader reader = null;
		 String lStatus,lMessage;
		 
		@Override
		protected String doInBackground(String... params) {
			 try {
				 String lCommonKey = params[0];
				 String lResolvedId = params[1];
				 String lResolvedName = params[2];
				 
				 // A value with '^' is cut to its first part, as in the add task.
				 if(lResolvedId.contains("^")){
					 String[] lArray = lResolvedId.split("\\^");
					 lResolvedId = lArray[0];
				 }
				 
				 // The segments follow the same order as AddShare: common key, id, name, then the
				 // current user id. The name is URL-encoded the same way.
				 String lURL = Constant.sURL+Constant.sVersionNumber+"/activity/RemoveShare/"+lCommonKey+"/"+lResolvedId+"/"+URLEncoder.encode(lResolvedName, "UTF-8").replace("+", "%20")+"/"+mUserId;
		            
		         // Escapes spaces left in the unencoded segments.
		         if(lURL.contains(" ")){
		              lURL = lURL.replaceAll(" ", "%20");
		         }
		         URL url = new URL(lURL);
		            
		         urlConnection = (HttpURLConnection) url.openConnection();
		         urlConnection.setUseCaches(false);
		         urlConnection.setRequestProperty("Accept", "application/json");
		         urlConnection.setConnectTimeout(30000); //set timeout to 30 seconds
		         urlConnection.setReadTimeout(30000);
		         urlConnection.addRequestProperty("Token", mToken);
		         urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		         urlConnection.connect();
		         // An error status makes getInputStream throw; the catch swallows it and the task
		         // returns null.
		         int statuscode = urlConnection.getResponseCode();
		            
		         InputStream inputStream = urlConnection.getInputStream();               
		         StringBuffer buffer = new StringBuffer();
		         
		         if (inputStream == null) { 
		              return null; 
		         } 
		         
		         reader = new BufferedReader(new InputStreamReader(inputStream));
		         String line;
		         
		         while ((line = reader.readLine()) != null) {
		              buffer.append(line + "\n");
		         }   
		         if (buffer.length() == 0){
		        	 return null; 
		         }
		         JsonResponse = buffer.toString();
		         return JsonResponse;
		   	}catch(Exception e){}finally{
		    	 if (urlConnection != null) {
		              urlConnection.disconnect();
		         }
		         if (reader != null){
		              try {
		                   reader.close();
		              } catch (IOException e) {}
		         }
			 }
			 return null;
		}
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(String result) {
			// Same session-expiry handling as the add task; a null result leaves status null and
			// skips it.
			parseAndSet(result);
			if(lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0){
	  			if(lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")){
	  				Toast.makeText(context, lMessage, Toast.LENGTH_LONG).show();
	  	  			DBHelper_SBS_IB db = new DBHelper_SBS_IB(context);
	  	  			if(db != null){
	  	  				db.deleteUser();
	  	  			}
	  	  			Intent lIntent = new Intent(context,LoginScreen.class);
	  				context.startActivity(lIntent);
	  				((Activity)context).overridePendingTransition(0, 0);
	  			}
	  		}
		}
		/**
		 * method to parse result and set to the UI.
		 * @param lJson
		 */
		private void parseAndSet(String lJson){
			try {
				JSONObject lOverAllObject = new JSONObject(lJson);
				if (lOverAllObject != null) {
					/**get status and message */
					lStatus = lOverAllObject.optString("Status");
					lMessage = lOverAllObject.optString("Message");
					
					JSONArray lResponseArray = lOverAllObject.optJSONArray("Data");
					// Same Success test as the add task, with a removal message on success.
					String lData = lResponseArray.toString();
					if(lData != null && lData.length() > 0){
						if(lData.contains("Success")){
							Toast.makeText(context, "Share removed successfully!", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(context, lMessage, Toast.LENGTH_LONG).show();
						}
					}
				}
			} catch (Exception e) {}
		}
	 }
    /**
	 * Asynchronous Class for Query.
	 */
	private class AsynClassForShareWith extends AsyncTask<String , String , String>{
		/**
		 * Status and message are filled by parseAndSet and read in onPostExecute.
		 */
		String JsonResponse = null,lStatus,lMessage;
		HttpURLConnection urlConnection = null;
		BufferedReader reader = null;
		@Override
		protected String doInBackground(String... params) {
			try {
				// The text after the change; it can be empty, and an empty search is sent as well.
				String lAutoText = params[0];
				// The search text is sent as a query parameter, URL-encoded in UTF-8.
				URL url = new URL(Constant.sURL+Constant.sVersionNumber+"/user/notificationTo?UserId="+mUserId+"&SearchText="+URLEncoder.encode(lAutoText, "UTF-8"));
				urlConnection = (HttpURLConnection) url.openConnection();
		        urlConnection.setUseCaches(false);
		        urlConnection.setRequestProperty("Accept", "application/json");
		        urlConnection.setConnectTimeout(30000); //set timeout to 30 seconds
		        urlConnection.setReadTimeout(30000);
		        urlConnection.addRequestProperty("Token", mToken);
		        urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		        urlConnection.connect();
		        // An error status makes getInputStream throw and the task returns null.
		        int statuscode = urlConnection.getResponseCode();
		        
		        InputStream inputStream = urlConnection.getInputStream();               
		        StringBuffer buffer = new StringBuffer();
		        
		        if (inputStream == null) {
		             return null;
		        }
		        
		        reader = new BufferedReader(new InputStreamReader(inputStream));
		         String line;

		        while ((line = reader.readLine()) != null) {
		             buffer.append(line + "\n");
		        }   
		        if (buffer.length() == 0){
		        	return null;
		        }
		        JsonResponse = buffer.toString();
		        return JsonResponse;
			} catch (Exception e) {}finally{
				if (urlConnection != null) {
		             urlConnection.disconnect();
		        }
		        if (reader != null){
		             try {
		                  reader.close();
		             } catch (IOException e) {}
		        }
			}
			return null;
		}
		@Override
		protected void onPreExecute() {}
		@Override
		protected void onPostExecute(String result) {
			// If parsing fails, the previous suggestion list is kept, so the adapter below is
			// rebuilt from the older results.
			parseAndSet(result);
			// The same session-expiry check and logout as the share tasks.
			if(lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0){
	  			if(lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")){
	  				Toast.makeText(context, lMessage, Toast.LENGTH_LONG).show();
	  	  			DBHelper_SBS_IB db = new DBHelper_SBS_IB(context);
	  	  			if(db != null){
	  	  				db.deleteUser();
	  	  			}
	  	  			Intent lIntent = new Intent(context,LoginScreen.class);
	  				context.startActivity(lIntent);
	  				((Activity)context).overridePendingTransition(0, 0);
	  			}
	  		}
			
			// A new adapter is built over the latest list on each reply, replacing the one before.
			if(mSendNotificationParticipants_AutoComplete_Model_List != null && mSendNotificationParticipants_AutoComplete_Model_List.size() > 0){
				ShareWithAC.setThreshold(2);//Will start poll matching data after 2 characters inputed.
				mSendNotificationParticipants_AutoComplete_Adapter = new SendNotificationParticipants_AutoComplete_Adapter(context, R.layout.create_call_fragment, R.id.nameText, mSendNotificationParticipants_AutoComplete_Model_List);//set adapter for autocomplete
				ShareWithAC.setAdapter(mSendNotificationParticipants_AutoComplete_Adapter);
			}else{
				// An empty reply removes the adapter, so no dropdown shows.
				ShareWithAC.setAdapter(null);
			}
			
			// Notifies the adapter that the field still holds, even when the reply removed it from
			// the view.
			if(mSendNotificationParticipants_AutoComplete_Adapter != null){
				mSendNotificationParticipants_AutoComplete_Adapter.notifyDataSetChanged();
			}
		}
		
		/**
		 * method to parse result and set to the UI.
		 * @param lJson
		 */
		private void parseAndSet(String lJson){
			try {
				JSONObject lOverAllObject = new JSONObject(lJson);
        		if (lOverAllObject != null) {
        			/**get status and message */
					lStatus = lOverAllObject.optString("Status");
					lMessage = lOverAllObject.optString("Message");
					JSONArray lResponse = lOverAllObject.optJSONArray("Data");
					/**get data and populate it */
					if(lResponse != null && lResponse.length() > 0){
						// A fresh list for each reply, while the map keeps growing until the
						// dialog's cancel button clears it.
						mSendNotificationParticipants_AutoComplete_Model_List = new ArrayList<>();
						for(int i=0 ; i<lResponse.length() ; i++){
							// A new model for each item, kept in the shared field and added to the
							// list.
							mSendNotificationParticipants_AutoComplete_Model = new SendNotificationParticipants_AutoComplete_Model();
							JSONObject lObject = lResponse.optJSONObject(i);
							if(lObject != null){
								mSendNotificationParticipants_AutoComplete_Model.setName(lObject.optString("DisplayText"));
								mSendNotificationParticipants_AutoComplete_Model.setValue(lObject.optString("DisplayValue"));
								// Duplicate display texts keep the last value, and that value is
								// what a pick sends.
								mSendNotificationParticipants_AutoComplete_Hashmap.put(lObject.optString("DisplayText"), lObject.optString("DisplayValue"));
								// Every model is given a reference to the same shared map.
								mSendNotificationParticipants_AutoComplete_Model.setHashSendNotificationParticipants(mSendNotificationParticipants_AutoComplete_Hashmap);
								mSendNotificationParticipants_AutoComplete_Model_List.add(mSendNotificationParticipants_AutoComplete_Model);
							}
						}
					}else{
						// Data that is missing or empty gives an empty list, which clears the
						// dropdown adapter.
						mSendNotificationParticipants_AutoComplete_Model_List = new ArrayList<>();
					}
        		}
			} catch (Exception e) {}
		}
	}
}
