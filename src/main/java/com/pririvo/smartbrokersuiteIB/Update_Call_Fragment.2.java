package com.pririvo.smartbrokersuiteIB;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import com.pririvo.smartbrokersuiteIB.model.Company_Model;
import com.pririvo.smartbrokersuiteIB.model.Tag_Model;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Screen for editing an existing call note. It covers date, meeting type, styled notes, company
 * and contacts, tags, participants, follow-up, notification and share-with lists, and posts the
 * result as JSON. Lists for the dropdowns are fetched in the background as the user types.
 */
@SuppressWarnings("deprecation")
public class Update_Call_Fragment extends Fragment {

	MainActivity mainContext;
	View myView;
	Button mCancelBtn,mUpdateCallNotes_BT;
	ImageView mTagImage,mRefresh_IV,mSpeechIV_Meeting,mSpeechIV_FollowUp,mAdd_ParticipantIV;
	TextView mAddCorporate_TV,mMeeting_DateTV,mMeetingTextCount,mBoldMeetingTV,mItalicMeetingTV,mUnderlineMeetingTV,mNormalMeetingTV,mFollow_UpTV,mFollowUpMeetingTextCount,mBoldFollowUpTV,mItalicFollowUpTV,mUnderlineFollowUpTV,mNormalFollowUpTV;
	RadioButton mTele_RB,mMeeting_RB,mVC_RB,mConference_RB,mOther_RB;
	AutoCompleteTextView mParticipants_AutoComplete,mFollowUpParticipants_AutoComplete,mContact_AutoComplete,mCompanyIndividual_AutoComplete,mTag_AutoComplete,mSendNotificationParticipants_AutoComplete,mShareWith_AutoComplete;
	/**
	 * Selection lists hold display strings. The pickers reject a string already present, compared
	 * with exact equals.
	 */
	ArrayList<String> tagDynamicList,mMatchContactList,contactDynamicList,companyDynamicList,participantDynamicList,followUpParticipantList,followUpAutoCompleteParticipantList,sendNotificationParticipantDynamicList,ShareWith_AutoCompleteDynamicList;
	LinearLayout mOtherMeeting_Layout,mMultipleTagLayout,mFollowUpRequired_Layout;
	EditText mMeeting_Notes_ET, mFollowUp_Notes_ET;
	CheckBox mFollowUp_Required_CB;
	ArrayList<Company_Model> mCompanyModel_List;
	ArrayList<Tag_Model> mTag_List;
	/**
	 * mLimitCount holds the notes limit as decimal text.
	 */
	String mLimitCount,mUserName,mUserId,mToken,mSearchContact,mSearchCompany,mSearchParticipant,mSearchFollowUpParticipant,mMeetingDate,mMeetingType,mMeetingNotes,mFollowUpDate,mFollowUpNotes,mExistingResponse,mSearchSendNotificationParticipant,mSearchShareWith_AutoComplete;
	/**
	 * These maps are keyed by the text shown for an entry; for example, the company map goes from
	 * company name to id.
	 */
	HashMap<String, String> mParticipants_AutoComplete_Hashmap,mFollowUpParticipants_AutoComplete_Hashmap,mContact_AutoComplete_Hashmap,mSendNotificationParticipants_AutoComplete_Hashmap,mShareWith_AutoComplete_Hashmap,mCompany_AutoComplete_Hashmap,mTag_Hashmap;
	Company_Model mCompanyModel;
	String mCompId;
	String mSelectedCompanyID;
	String mSearchSector;
	DatePickerDialog.OnDateSetListener lMeetingDate;
	DatePickerDialog.OnDateSetListener lFollowUpDate;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		myView = inflater.inflate(R.layout.update_call_fragment, container, false);

		// The header views are static on MainActivity, so this screen sets them each time its view
		// is created.
		MainActivity.sHeaderTextView.setText("Update Call Notes");
		MainActivity.sMenuIV.setVisibility(View.VISIBLE);
		MainActivity.sOpen_Call_NotesIV.setVisibility(View.INVISIBLE);
		MainActivity.sEditTV.setVisibility(View.GONE);

		instantiateViews();
		
		SmartBrokerIBApplication shared = (SmartBrokerIBApplication) getActivity().getApplicationContext();
		if(shared != null){
			mToken = shared.getToken();
			mUserId = shared.getUserId_2();
			mUserName = shared.getUser_2();
		}

		companyDynamicList = new ArrayList<String>();
		contactDynamicList = new ArrayList<String>();
		tagDynamicList = new ArrayList<String>();
		participantDynamicList = new ArrayList<String>();
		followUpParticipantList = new ArrayList<String>();
		followUpAutoCompleteParticipantList = new ArrayList<String>();
		mCompanyModel_List = new ArrayList<Company_Model>();
		mMatchContactList = new ArrayList<String>();
		mParticipants_AutoComplete_Hashmap = new HashMap<String, String>();
		mFollowUpParticipants_AutoComplete_Hashmap = new HashMap<String, String>();
		mContact_AutoComplete_Hashmap = new HashMap<String, String>();
		
		sendNotificationParticipantDynamicList = new ArrayList<String>();
		mSendNotificationParticipants_AutoComplete_Hashmap = new HashMap<String, String>();
		
		ShareWith_AutoCompleteDynamicList = new ArrayList<String>();
		mShareWith_AutoComplete_Hashmap = new HashMap<String, String>();
		mCompany_AutoComplete_Hashmap = new HashMap<String, String>();
		mTag_Hashmap = new HashMap<String, String>();
		
		// The notes limit and the parse of the existing note happen only when online. Offline, the
		// form starts empty and mLimitCount stays null, which the note watchers treat as a limit
		// of 0.
		if(Utility.isConnectingToInternet(mainContext)){
			new AsynClassForWordLimit().execute("");
			
			Bundle bundle = getArguments();
			if (bundle != null) {
				// The note to edit arrives under the "Response" argument key. Null or empty text
				// is treated as no note.
				mExistingResponse = getArguments().getString("Response");
			}
			
			if(mExistingResponse != null && mExistingResponse.length() > 0)
			{
				parseExistingData(mExistingResponse);
			}
			
		}
		
		mMeeting_Notes_ET.addTextChangedListener(new TextWatcher() {

			// Runs on every edit, including the setText below. That nested call sees a length
			// equal to the limit and takes the else branch, so it goes only one level deep.
			// mLimitCount must be decimal text or parseInt throws. While it is null or empty the
			// limit is 0, and any text is cut to nothing.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int NotesLength = mMeeting_Notes_ET.length();
				int limitCount = 0;
				if(mLimitCount != null && mLimitCount.length() > 0)
				{
					limitCount = Integer.parseInt(mLimitCount);
				}
				// Example with mLimitCount "500": 480 characters show "20 Characters Left", and
				// 503 characters are cut back to 500 with "0 Characters Left".
				if(NotesLength > limitCount)
				{
					// toString() drops spans, so cutting the text also drops any bold, italic or
					// underline already applied. setText puts the cursor at the start, hence the
					// setSelection to the end.
					String str = mMeeting_Notes_ET.getText().toString().substring(0, limitCount);
					mMeeting_Notes_ET.setText(str);
					mMeeting_Notes_ET.setSelection(mMeeting_Notes_ET.getText().length());
					Toast toast = Toast.makeText(mainContext, "Meeting notes should be less than "+mLimitCount+" characters!", Toast.LENGTH_LONG);
					toast.show();
					mMeetingTextCount.setText("0 Characters Left");	
				}
				else
				{
					int countlimit = limitCount - NotesLength;
					String charLimit = String.valueOf(countlimit);
					mMeetingTextCount.setText(charLimit+" Characters Left");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mFollowUp_Notes_ET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int FollowUpNotesLength = mFollowUp_Notes_ET.length();
				int limitCount = 0;
				if(mLimitCount != null && mLimitCount.length() > 0)
				{
					limitCount = Integer.parseInt(mLimitCount);
				}
				// Same test as length > limitCount. The follow-up notes keep the same limit, the
				// same zero-while-unknown rule and the same loss of styling on truncation as the
				// meeting notes.
				if(FollowUpNotesLength >= limitCount+1)
				{
					String str = mFollowUp_Notes_ET.getText().toString().substring(0, limitCount);
					mFollowUp_Notes_ET.setText(str);
					mFollowUp_Notes_ET.setSelection(mFollowUp_Notes_ET.getText().length());
					Toast toast = Toast.makeText(mainContext, "Follow up notes should be less than "+mLimitCount+" characters!", Toast.LENGTH_LONG);
					toast.show();
					mFollowUpMeetingTextCount.setText("0 Characters Left");	
				}
				else
				{
					int countlimit = limitCount - FollowUpNotesLength;
					String charLimit = String.valueOf(countlimit);
					mFollowUpMeetingTextCount.setText(charLimit+" Characters Left");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mBoldMeetingTV.setText(Html.fromHtml("<b>" + "B" + "</b>"));
		mItalicMeetingTV.setText(Html.fromHtml("<i>" + "I" + "</i>"));
		mUnderlineMeetingTV.setText(Html.fromHtml("<u>" + "U" + "</u>"));
		mBoldFollowUpTV.setText(Html.fromHtml("<b>" + "B" + "</b>"));
		mItalicFollowUpTV.setText(Html.fromHtml("<i>" + "I" + "</i>"));
		mUnderlineFollowUpTV.setText(Html.fromHtml("<u>" + "U" + "</u>"));

		mBoldMeetingTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int startSelection = mMeeting_Notes_ET.getSelectionStart();
				int endSelection = mMeeting_Notes_ET.getSelectionEnd();
				
				// A backward drag leaves the selection start after its end. The swap gives setSpan
				// a start that is not past its end, which setSpan requires.
				if(startSelection > endSelection)
				{
					startSelection=mMeeting_Notes_ET.getSelectionEnd();
					endSelection=mMeeting_Notes_ET.getSelectionStart();
				}
				Spannable spalbeded1= mMeeting_Notes_ET.getText();
				spalbeded1.setSpan(new StyleSpan(Typeface.BOLD),
						startSelection, endSelection, 0);
				// setText resets the selection, so the range is selected again afterwards and
				// another style can be applied to the same text.
				mMeeting_Notes_ET.setText(spalbeded1);
				mMeeting_Notes_ET.setSelection(startSelection,endSelection);
			}
		});

		mItalicMeetingTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int startSelection = mMeeting_Notes_ET.getSelectionStart();
				int endSelection = mMeeting_Notes_ET.getSelectionEnd();
				
				if(startSelection > endSelection)
				{
					startSelection=mMeeting_Notes_ET.getSelectionEnd();
					endSelection=mMeeting_Notes_ET.getSelectionStart();
				}
				Spannable spalbeded1= mMeeting_Notes_ET.getText();
				spalbeded1.setSpan(new StyleSpan(Typeface.ITALIC),
						startSelection, endSelection, 0);
				mMeeting_Notes_ET.setText(spalbeded1);
				mMeeting_Notes_ET.setSelection(startSelection,endSelection);
			}
		});

		mUnderlineMeetingTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int startSelection = mMeeting_Notes_ET.getSelectionStart();
				int endSelection = mMeeting_Notes_ET.getSelectionEnd();
				
				if(startSelection > endSelection)
				{
					startSelection=mMeeting_Notes_ET.getSelectionEnd();
					endSelection=mMeeting_Notes_ET.getSelectionStart();
				}
				// Underline is set on the live Editable, so no setText is needed.
				// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from picking up the
				// underline.
				mMeeting_Notes_ET.getEditableText().setSpan(new UnderlineSpan(), startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);	
				mMeeting_Notes_ET.setSelection(startSelection,endSelection);
			}
		});

		mNormalMeetingTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int startSelection = mMeeting_Notes_ET.getSelectionStart();
				int endSelection = mMeeting_Notes_ET.getSelectionEnd();
			
				if(startSelection > endSelection)
				{
					startSelection=mMeeting_Notes_ET.getSelectionEnd();
					endSelection=mMeeting_Notes_ET.getSelectionStart();
				}
				// Strip bold, italic and underline spans from the selection
				Spannable spalbeded2 = mMeeting_Notes_ET.getText();
				// getSpans returns every span that overlaps the range, and removeSpan drops the
				// whole span, so styling that runs past the selection is cleared too. Only spans
				// whose style is exactly BOLD or ITALIC match; a BOLD_ITALIC span stays.
				StyleSpan[] spans= spalbeded2.getSpans(startSelection, endSelection, StyleSpan.class);

				for (int i = 0; i < spans.length; i++) {
					if (spans[i].getStyle() == android.graphics.Typeface.BOLD) 
					{
						spalbeded2.removeSpan(spans[i]);
					}
					if (spans[i].getStyle() == android.graphics.Typeface.ITALIC) 
					{
						spalbeded2.removeSpan(spans[i]);
					}
				}
				UnderlineSpan[] underSpans= spalbeded2.getSpans(startSelection, endSelection, UnderlineSpan.class);
				for(int j=0;j < underSpans.length;j++)
				{
					spalbeded2.removeSpan(underSpans[j]);
				}
				mMeeting_Notes_ET.setText(spalbeded2);
				mMeeting_Notes_ET.setSelection(startSelection,endSelection);
			}
		});

		// The follow-up style buttons repeat the meeting notes rules: selection swap, whole-span
		// removal for Normal, underline set on the live Editable.
		mBoldFollowUpTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int startSelection = mFollowUp_Notes_ET.getSelectionStart();
				int endSelection = mFollowUp_Notes_ET.getSelectionEnd();
				
				if(startSelection > endSelection)
				{
					startSelection=mFollowUp_Notes_ET.getSelectionEnd();
					endSelection=mFollowUp_Notes_ET.getSelectionStart();
				}
				
				Spannable spalbeded1= mFollowUp_Notes_ET.getText();
				spalbeded1.setSpan(new StyleSpan(Typeface.BOLD),
						startSelection, endSelection, 0);
				mFollowUp_Notes_ET.setText(spalbeded1);
				mFollowUp_Notes_ET.setSelection(startSelection,endSelection);
			}
		});

		mItalicFollowUpTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int startSelection = mFollowUp_Notes_ET.getSelectionStart();
				int endSelection = mFollowUp_Notes_ET.getSelectionEnd();
				
				if(startSelection > endSelection)
				{
					startSelection=mFollowUp_Notes_ET.getSelectionEnd();
					endSelection=mFollowUp_Notes_ET.getSelectionStart();
				}
				
				Spannable spalbeded1= mFollowUp_Notes_ET.getText();
				spalbeded1.setSpan(new StyleSpan(Typeface.ITALIC),
						startSelection, endSelection, 0);
				mFollowUp_Notes_ET.setText(spalbeded1);
				mFollowUp_Notes_ET.setSelection(startSelection,endSelection);
			}
		});

		mUnderlineFollowUpTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int startSelection = mFollowUp_Notes_ET.getSelectionStart();
				int endSelection = mFollowUp_Notes_ET.getSelectionEnd();
			
				if(startSelection > endSelection)
				{
					startSelection=mFollowUp_Notes_ET.getSelectionEnd();
					endSelection=mFollowUp_Notes_ET.getSelectionStart();
				}
				mFollowUp_Notes_ET.getEditableText().setSpan(new UnderlineSpan(), startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mFollowUp_Notes_ET.setSelection(startSelection,endSelection);
			}
		});

		mNormalFollowUpTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int startSelection = mFollowUp_Notes_ET.getSelectionStart();
				int endSelection = mFollowUp_Notes_ET.getSelectionEnd();
				
				if(startSelection > endSelection)
				{
					startSelection=mFollowUp_Notes_ET.getSelectionEnd();
					endSelection=mFollowUp_Notes_ET.getSelectionStart();
				}
				
				// Strip bold, italic and underline spans from the selection
				Spannable spalbeded2= mFollowUp_Notes_ET.getText();
				StyleSpan[] spans= spalbeded2.getSpans(startSelection, endSelection, StyleSpan.class);

				for (int i = 0; i < spans.length; i++) {
					if (spans[i].getStyle() == android.graphics.Typeface.BOLD) 
					{
						spalbeded2.removeSpan(spans[i]);
					}
					if (spans[i].getStyle() == android.graphics.Typeface.ITALIC) 
					{
						spalbeded2.removeSpan(spans[i]);
					}
				}
				UnderlineSpan[] underSpans= spalbeded2.getSpans(startSelection, endSelection, UnderlineSpan.class);
				for(int j=0;j < underSpans.length;j++)
				{
					spalbeded2.removeSpan(underSpans[j]);
				}
				mFollowUp_Notes_ET.setText(spalbeded2);
				mFollowUp_Notes_ET.setSelection(startSelection,endSelection);
			}
		});
		
		// Clears company and contact and restores their hints. The empty company text also starts
		// a search through the company watcher.
		mRefresh_IV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				mCompanyIndividual_AutoComplete.setText("");
				mCompanyIndividual_AutoComplete.setHint("Company");
				mContact_AutoComplete.setText("");
				mContact_AutoComplete.setHint("Contact");
			}
		});
		
		// Notification and share-with groups load once here, and only when online.
		if(Utility.isConnectingToInternet(mainContext)){
			new AsynClassForSendNotificationGroup().execute("");
			new AsynClassForShareWithGroup().execute("");
		}
		
		mAddCorporate_TV.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				displayDialogWindow();
			}
		});

		//Get tag data from API
		if(Utility.isConnectingToInternet(mainContext)){
			new AsynClassForTags().execute("");
		}
		ArrayList<String> ares = new ArrayList<String>();
		
		mTagImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Display texts go into cs in mTag_List order, so the index `which` in the choice
				// callback points back into mTag_List.
				List<String> tagList = new ArrayList<String>();
				CharSequence[] cs = new CharSequence[0];
				
				if(mTag_List != null && mTag_List.size() > 0)
				{
					for(int i=0;i<mTag_List.size();i++)
					{
						tagList.add(mTag_List.get(i).getDisplayText());
						cs = tagList.toArray(new CharSequence[tagList.size()]);
					}	
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setIcon(R.drawable.tag);
				builder.setTitle("Select Tags");
				
				// With no tags loaded, no dialog is built or shown, so the tap does nothing.
				if(mTag_List != null && mTag_List.size() > 0)
				{
					
				Tag_Adapter mVantageSuiteadap = new Tag_Adapter(getActivity(), mTag_List);
				boolean[] selectedItem = new boolean[mTag_List.size()];
				// Tags already in tagDynamicList start checked. Matching is by exact display text.
				for (int i=0;i<mTag_List.size();i++) {
					if(tagDynamicList.contains(mTag_List.get(i).getDisplayText()))
					{
						selectedItem[i] = true;
					}
					else
					{
						selectedItem[i] = false;
					}
				}
				
				builder.setMultiChoiceItems(cs, selectedItem, new DialogInterface.OnMultiChoiceClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// Each tick edits tagDynamicList at once, so Cancel closes the dialog but
						// keeps these changes. Only OK redraws the tag rows.
						if(isChecked)
						{
							tagDynamicList.add(mTag_List.get(which).getDisplayText());
						}
						else
						{
							String mResultString = mTag_List.get(which).getDisplayText();
							if (mResultString != null && mResultString.length() > 0)
							{
								if (tagDynamicList.contains(mResultString)) 
								{
									int mRemoveStringIndex = tagDynamicList.indexOf(mResultString);
									tagDynamicList.remove(mRemoveStringIndex);
								}
							}
						}
					}
				});
				
				builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						if(tagDynamicList.size() > 0)
						{
						mMultipleTagLayout.setVisibility(View.VISIBLE);
						// Every outer pass clears multipleTagLayout and rebuilds every row, so the
						// result is one row per entry in tagDynamicList. With 3 tags the layout is
						// rebuilt 3 times and ends with 3 rows.
						for(int i=0;i<tagDynamicList.size();i++)
						{
							String mTagName = tagDynamicList.get(i).toString();

							if (tagDynamicList != null
									&& tagDynamicList.size() > 0)
							{
								LinearLayout view1 = (LinearLayout) myView.findViewById(R.id.multipleTagLayout);
								view1.setPadding(5, 5, 5, 5);
								if (view1.getChildCount() > 0)
									view1.removeAllViews();

								for (int k = 0; k < tagDynamicList.size(); k++) 
								{
									LinearLayout aLinearLayout = new LinearLayout(getContext());
									// The third argument is this row's own weight inside
									// multipleTagLayout. The children's weights add to 2.0: the
									// name gets 1.0/2.0 = 50% of the width, the hidden spacer 40%,
									// the delete icon 7.5% and the hidden right view 2.5%.
									// INVISIBLE views still take their share, which keeps the icon
									// in place.
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.FILL_PARENT,
											LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);

									aLinearLayout.setLayoutParams(lp);
									aLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
									aLinearLayout.setPadding(5, 5, 5, 5);
									

									TextView mleft_BlankView = new TextView(getContext());
									LinearLayout.LayoutParams lp_cut_box = new LinearLayout.LayoutParams(
											0, LinearLayout.LayoutParams.WRAP_CONTENT);
									lp_cut_box.weight = (float) 0.02;
									mleft_BlankView.setLayoutParams(lp_cut_box);
									mleft_BlankView.setSingleLine(true);
									mleft_BlankView.setEllipsize(TruncateAt.END);
									mleft_BlankView.setTextColor(Color.parseColor("#000000"));

									final TextView tradingMemberName = new TextView(getContext());
									LinearLayout.LayoutParams lp_cuts = new LinearLayout.LayoutParams(
											0, 90);
									lp_cuts.weight = (float) 1.0;
									lp_cuts.setMargins(15, 0, 15, 0);
									tradingMemberName.setLayoutParams(lp_cuts);
									tradingMemberName.setSingleLine(true);
									tradingMemberName.setTextSize(13);
									tradingMemberName.setBackgroundResource(R.drawable.button_border);
									tradingMemberName.setEllipsize(TruncateAt.END);
									tradingMemberName.setTextColor(Color.parseColor("#000000"));
									tradingMemberName.setText(tagDynamicList.get(k).toString());
									tradingMemberName.setGravity(Gravity.CENTER);
									
									final TextView mCenter_BlankView = new TextView(getContext());
									LinearLayout.LayoutParams lp_cut = new LinearLayout.LayoutParams(
											0, 90);
									lp_cut.weight = (float) 0.80;
									lp_cut.setMargins(15, 0, 15, 0);
									mCenter_BlankView.setLayoutParams(lp_cut);
									mCenter_BlankView.setSingleLine(true);
									mCenter_BlankView.setTextSize(13);
									mCenter_BlankView.setBackgroundResource(R.drawable.button_border);
									mCenter_BlankView.setEllipsize(TruncateAt.END);
									mCenter_BlankView.setTextColor(Color.parseColor("#000000"));
									mCenter_BlankView.setVisibility(View.INVISIBLE);

									final ImageView closeImage = new ImageView(getActivity());
									LinearLayout.LayoutParams lp_cutimages = new LinearLayout.LayoutParams(
											0, 70);
									lp_cutimages.gravity = Gravity.LEFT
											| Gravity.CENTER_VERTICAL;
									lp_cutimages.weight = (float) 0.15;
									closeImage.setLayoutParams(lp_cutimages);
									closeImage.setBackgroundResource(R.drawable.new_delete);
									
									final ImageView mRight_BlankView = new ImageView(getActivity());
									LinearLayout.LayoutParams lp_cut_images = new LinearLayout.LayoutParams(
											0, LinearLayout.LayoutParams.WRAP_CONTENT);
									lp_cut_images.gravity = Gravity.CENTER;
									lp_cut_images.weight = (float) 0.05;
									mRight_BlankView.setLayoutParams(lp_cut_images);
									mRight_BlankView.setBackgroundResource(R.drawable.new_delete);
									mRight_BlankView.setVisibility(View.INVISIBLE);
									
									closeImage.setOnClickListener(new View.OnClickListener()
									{

										@Override
										public void onClick(View v) {

											String resultString = tradingMemberName.getText().toString();
											// Map the shown tag name back to the full name kept in the list
											if(resultString.equalsIgnoreCase("Financial Services"))
											{
												resultString = "Banks/Financial Services";
											}
											if(resultString.equalsIgnoreCase("Chemicals"))
											{
												resultString = "Agri Inputs/Chemicals";
											}
											if (resultString != null && resultString.length() > 0)
											{
												// indexOf finds only the first equal entry, so only
												// that entry is removed. The row's views are hidden,
												// not removed, and the empty row stays in the layout
												// until the next rebuild.
												if (tagDynamicList.contains(resultString)) 
												{
													int mDeletePosition = tagDynamicList.indexOf(resultString);
													tagDynamicList.remove(mDeletePosition);
													tradingMemberName.setVisibility(View.GONE);
													closeImage.setVisibility(View.GONE);
													mRight_BlankView.setVisibility(View.GONE);
													mCenter_BlankView.setVisibility(View.GONE);
												}
											}
										}
									});
									aLinearLayout.addView(tradingMemberName);
									aLinearLayout.addView(mCenter_BlankView);
									aLinearLayout.addView(closeImage);
									aLinearLayout.addView(mRight_BlankView);
									view1.addView(aLinearLayout);
								}
							}
						}
						}
						else
						{
							mMultipleTagLayout.setVisibility(View.GONE);
						}
					}
				});
				
				builder.show();
			}
				
			}
		});
		
		
		// The five meeting-type buttons clear each other by hand, which keeps at most one checked.
		// Every choice except Other also hides mOtherMeeting_Layout; Other leaves its visibility
		// as it is.
		mMeeting_RB.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				mTele_RB.setChecked(false);
				mVC_RB.setChecked(false);
				mConference_RB.setChecked(false);
				mOther_RB.setChecked(false);
				mOtherMeeting_Layout.setVisibility(View.GONE);
			}
		});
		
		mTele_RB.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				mMeeting_RB.setChecked(false);
				mVC_RB.setChecked(false);
				mConference_RB.setChecked(false);
				mOther_RB.setChecked(false);
				mOtherMeeting_Layout.setVisibility(View.GONE);
			}
		});
		
		mVC_RB.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				mTele_RB.setChecked(false);
				mMeeting_RB.setChecked(false);
				mConference_RB.setChecked(false);
				mOther_RB.setChecked(false);
				mOtherMeeting_Layout.setVisibility(View.GONE);
			}
		});
		
		mConference_RB.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				mTele_RB.setChecked(false);
				mVC_RB.setChecked(false);
				mMeeting_RB.setChecked(false);
				mOther_RB.setChecked(false);
				mOtherMeeting_Layout.setVisibility(View.GONE);
			}
		});
		
		mOther_RB.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				mTele_RB.setChecked(false);
				mVC_RB.setChecked(false);
				mConference_RB.setChecked(false);
				mMeeting_RB.setChecked(false);
			}
		});
		
		mMeeting_DateTV.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Clears an error left by a failed save once the user opens the picker again.
				mMeeting_DateTV.setError(null);
				Calendar calendar = Calendar.getInstance();

				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				// The picker opens on today, not on the date already shown. setMaxDate with the
				// current time blocks future days.
				DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
						lMeetingDate, year, month, day);

				datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
				datePickerDialog.show();
			}
		});
		

		mSpeechIV_Meeting.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				promptSpeechInput();
				
			}
		});
		
		mFollow_UpTV.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				mFollow_UpTV.setError(null);
				
				// A follow-up date can be picked only once a meeting date is present. Its picker
				// blocks days before today.
				if(mMeeting_DateTV.getText().toString() != null && mMeeting_DateTV.getText().toString().length() > 0)
				{
				
				Calendar calendar = Calendar.getInstance();

				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
						lFollowUpDate, year, month, day);

				datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
				datePickerDialog.show();
				}
				else
				{
					Toast.makeText(getActivity(), "First select Meeting Date", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		mSpeechIV_FollowUp.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				promptSpeechInputFollowUp();
			}
		});
		
		mFollowUp_Required_CB.setOnClickListener(new OnClickListener()
		{

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v)
			{
				
				// The click has already toggled the box, so isChecked() gives the new state.
				if(mFollowUp_Required_CB.isChecked())
				{
					mFollowUpRequired_Layout.setVisibility(View.VISIBLE);
					mFollowUp_Required_CB.setChecked(true);
					
					// Rows are rebuilt only when both the participant list and the follow-up list
					// have entries. Otherwise the layout keeps what it showed before.
					if(participantDynamicList != null && participantDynamicList.size() > 0)
					{
						if(followUpParticipantList != null && followUpParticipantList.size() > 0)
						{
							LinearLayout view1 = (LinearLayout) myView.findViewById(R.id.multipleFollowUpParticipantLayout);
							view1.setPadding(5, 5, 5, 5);
							if (view1.getChildCount() > 0)
								view1.removeAllViews();
							
							for(int i=0;i<followUpParticipantList.size();i++)
							{
							String contactName = null;
							String contactID = null;
							// Each follow-up entry is stored with the id found for the same text
							// in mParticipants_AutoComplete_Hashmap. If that map is empty, both
							// key and value are null, which HashMap accepts.
							if(mParticipants_AutoComplete_Hashmap != null && mParticipants_AutoComplete_Hashmap.size() > 0)
							{
								contactName = followUpParticipantList.get(i).toString();
								contactID = mParticipants_AutoComplete_Hashmap.get(contactName);
							}	
							mFollowUpParticipants_AutoComplete_Hashmap.put(contactName, contactID);
							
								LinearLayout aLinearLayout = new LinearLayout(getContext());
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);

								aLinearLayout.setLayoutParams(lp);
								aLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
								aLinearLayout.setPadding(5, 5, 5, 5);

								TextView mleft_BlankView = new TextView(getContext());
								LinearLayout.LayoutParams lp_cut_box = new LinearLayout.LayoutParams(
										0, LinearLayout.LayoutParams.WRAP_CONTENT);
								lp_cut_box.weight = (float) 0.02;
								mleft_BlankView.setLayoutParams(lp_cut_box);
								mleft_BlankView.setSingleLine(true);
								mleft_BlankView.setEllipsize(TruncateAt.END);
								mleft_BlankView.setTextColor(Color.parseColor("#000000"));
								
								TextView mCenter_BlankView = new TextView(getContext());
								// Participant rows use weights 0.02 + 0.075 + 0.02 + 0.98 + 0.073
								// + 0.037 = 1.205. The name takes about 0.98/1.205 = 81% of the
								// width, and the initials bubble and the delete icon about 6%
								// each.
								LinearLayout.LayoutParams lp_cuts1 = new LinearLayout.LayoutParams(
										0, 75);
								lp_cuts1.weight = (float) 0.075;
								mCenter_BlankView.setLayoutParams(lp_cuts1);
								mCenter_BlankView.setSingleLine(true);
								mCenter_BlankView.setGravity(Gravity.CENTER);
								mCenter_BlankView.setTextColor(Color.parseColor("#FFFFFF"));
								mCenter_BlankView.setTextSize(10);
								mCenter_BlankView.setBackgroundResource(R.drawable.rounded_textview);
								
								// Initials of the name after the last '/'
								String val = followUpParticipantList.get(i).toString();
								// Example: "Dept/ Ab Cd" splits to "Ab Cd" after the last '/',
								// which gives the bubble text "AC". A single word gives one
								// letter, and words after the second are ignored. Text with no '/'
								// is used whole.
								String[] separated = val.split("/");
								String values = separated[separated.length - 1];
								values = values.replaceAll("^\\s+", "");
								String[] val1 = values.split(" ");
								if(val1.length == 1)
								{
									String name1 = ""+val1[0].charAt(0);
									mCenter_BlankView.setText(name1);	
								}
								else
								{
									String name1 = ""+val1[0].charAt(0);
									String name2 = ""+val1[1].charAt(0);
									mCenter_BlankView.setText(name1+name2);
								}
								
								TextView mCenter_BlankView1 = new TextView(getContext());
								LinearLayout.LayoutParams lp_cuts2 = new LinearLayout.LayoutParams(
										0, LinearLayout.LayoutParams.WRAP_CONTENT);
								lp_cuts2.weight = (float) 0.02;
								mCenter_BlankView1.setLayoutParams(lp_cuts2);
								mCenter_BlankView1.setSingleLine(true);
								mCenter_BlankView1.setEllipsize(TruncateAt.END);
								mCenter_BlankView1.setTextColor(Color.parseColor("#000000"));
								
								final TextView tradingMemberName = new TextView(getContext());
								LinearLayout.LayoutParams lp_cuts = new LinearLayout.LayoutParams(
										0, LinearLayout.LayoutParams.WRAP_CONTENT);
								lp_cuts.weight = (float) 0.98;
								tradingMemberName.setLayoutParams(lp_cuts);
								tradingMemberName.setSingleLine(true);
								tradingMemberName.setTextSize(13);
								tradingMemberName.setEllipsize(TruncateAt.END);
								tradingMemberName.setTextColor(Color.parseColor("#000000"));
								// The row shows only the part after the last '/', with leading
								// spaces stripped.
								String values1 = followUpParticipantList.get(i).toString();
								String[] separated1 = values1.split("/");
								values1 = separated1[separated1.length - 1];
								values1 = values1.replaceAll("^\\s+", "");
								tradingMemberName.setText(values1);
								tradingMemberName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
								

								final ImageView closeImage = new ImageView(getActivity());
								LinearLayout.LayoutParams lp_cutimages = new LinearLayout.LayoutParams(
										0, 70);
								lp_cutimages.gravity = Gravity.LEFT
										| Gravity.CENTER_VERTICAL;
								lp_cutimages.weight = (float) 0.073;
								closeImage.setLayoutParams(lp_cutimages);
								closeImage.setBackgroundResource(R.drawable.new_delete);
								
								final ImageView mRight_BlankView = new ImageView(getActivity());
								LinearLayout.LayoutParams lp_cut_images = new LinearLayout.LayoutParams(
										0, LinearLayout.LayoutParams.WRAP_CONTENT);
								lp_cut_images.gravity = Gravity.CENTER;
								lp_cut_images.weight = (float) 0.037;
								mRight_BlankView.setLayoutParams(lp_cut_images);
								mRight_BlankView.setBackgroundResource(R.drawable.new_delete);
								mRight_BlankView.setVisibility(View.INVISIBLE);
								
								aLinearLayout.addView(mleft_BlankView);
								aLinearLayout.addView(mCenter_BlankView);
								aLinearLayout.addView(mCenter_BlankView1);
								aLinearLayout.addView(tradingMemberName);
								aLinearLayout.addView(closeImage);
								aLinearLayout.addView(mRight_BlankView);
								
								closeImage.setOnClickListener(new View.OnClickListener()
								{

									@Override
									public void onClick(View v) {

										String resultString = tradingMemberName.getText().toString();
										// Removal looks up the shown text in
										// followUpParticipantList with case-sensitive equals, and
										// only the first equal entry is removed.
										if (resultString != null && resultString.length() > 0)
										{
											if (followUpParticipantList.contains(resultString)) 
											{
												int mDeletePosition = followUpParticipantList.indexOf(resultString);
												followUpParticipantList.remove(mDeletePosition);
												mleft_BlankView.setVisibility(View.GONE);
												mCenter_BlankView.setVisibility(View.GONE);
												tradingMemberName.setVisibility(View.GONE);
												closeImage.setVisibility(View.GONE);
												mRight_BlankView.setVisibility(View.GONE);
												mCenter_BlankView1.setVisibility(View.GONE);
											}
										}
									}
								});
							view1.addView(aLinearLayout);
						}
					}
				}	
				}
				else
				{
					mFollowUpRequired_Layout.setVisibility(View.GONE);
					mFollowUp_Required_CB.setChecked(false);
				}
					
			}
		});
		
		
		mCompanyIndividual_AutoComplete.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

				String str = s.toString();
				if(str.length() >= 0)
				{
					// Runs on every change, including empty text, so clearing the field also
					// starts a company search. Each change starts its own request.
					mSearchCompany = str;
					if(Utility.isConnectingToInternet(mainContext)){
						new AsynClassForCompanyList().execute(mSearchCompany);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mCompanyIndividual_AutoComplete.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				
				// The placeholder text "Select Company/Individual" counts as no choice.
				if(mCompanyIndividual_AutoComplete.getText().toString() != null && mCompanyIndividual_AutoComplete.getText().toString().length() > 0 && !mCompanyIndividual_AutoComplete.getText().toString().equalsIgnoreCase("Select Company/Individual"))
				{
				// The list is replaced on each pick, so it holds only the latest company. mCompId
				// comes from the name-to-id map and is null when the text is not a key there.
				companyDynamicList = new ArrayList<String>();
				mCompId = "";
				
				if(mCompanyIndividual_AutoComplete.getText() != null)
				{
				String company = mCompanyIndividual_AutoComplete.getText().toString();
				if(!TextUtils.isEmpty(company))
					if(mCompany_AutoComplete_Hashmap != null && mCompany_AutoComplete_Hashmap.size() > 0)
					{
						mCompId = mCompany_AutoComplete_Hashmap.get(company);
					}
					
				}
				
				String resultString = mCompanyIndividual_AutoComplete.getText().toString();
				
				if (resultString != null && resultString.length() > 0)
				{
					if (companyDynamicList.contains(resultString)) 
					{
						Toast.makeText(getActivity(), "This Company has already been selected.", Toast.LENGTH_LONG).show();
					}
					else
					{
						companyDynamicList.add(mCompanyIndividual_AutoComplete.getText().toString());
						// Every accepted company pick starts AsyncForAutoFillTag.
						new AsyncForAutoFillTag().execute("");
					}
				}	
				}
			}
		});
		
		
		mContact_AutoComplete.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				String str;
				
				// Searches only when one change inserts more than one character, as when a
				// dropdown pick or a paste replaces the text. A single keystroke has count 1 and
				// starts no search. Clearing the field has count 0, so the setText("") after a
				// pick starts no search and shows no "select Company" message.
				if(count > 1)
				{
					if(mCompanyIndividual_AutoComplete.getText().toString() != null && mCompanyIndividual_AutoComplete.getText().toString().length() > 0)
					{
					String Company = mCompanyIndividual_AutoComplete.getText().toString();
					// Looked up by the exact company text, so the id is null when that text is not
					// a key in the map.
					mSelectedCompanyID = mCompany_AutoComplete_Hashmap.get(Company);
					str = s.toString();
					if(str.length() >= 0)
					{
						mSearchContact = str;
						if(Utility.isConnectingToInternet(mainContext)){
							new AsynClassForContactList().execute(mSearchContact);
						}
					}
					}
					else
					{
						Toast.makeText(getActivity(), "Please select Company first!", Toast.LENGTH_LONG).show();
						mContact_AutoComplete.setText("");
					}
					
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mContact_AutoComplete.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				
				if(mContact_AutoComplete.getText().toString() != null && mContact_AutoComplete.getText().toString().length() > 0)
				{
				// The list is recreated for each pick, so parseDynamicFullLayout gets only the
				// newly picked contact. It is reset again after the call.
				contactDynamicList = new ArrayList<String>();
				String resultString = mContact_AutoComplete.getText().toString();
				// Duplicate check key: lower-cased contact plus company
				String tempResultString = resultString;
				// Example: contact "Ab Cd" with company "Co One" gives the key "ab cd co one". The
				// same contact under another company is a new entry. mMatchContactList is never
				// cleared here, so keys build up for the life of the fragment.
				if(mCompanyIndividual_AutoComplete.getText().toString() != null && mCompanyIndividual_AutoComplete.getText().toString().length() > 0)
				{
					tempResultString = tempResultString + " " + mCompanyIndividual_AutoComplete.getText().toString();
				}
				if(tempResultString != null && tempResultString.length() > 0)
				{
					tempResultString = tempResultString.toLowerCase();
				}
				if (tempResultString != null && tempResultString.length() > 0)
				{
					if (mMatchContactList.contains(tempResultString)) 
					{
						Toast.makeText(getActivity(), "This Contact has already been selected.", Toast.LENGTH_LONG).show();
					}
					else
					{
					
					contactDynamicList.add(mContact_AutoComplete.getText().toString());
					mMatchContactList.add(tempResultString);
					}
				}
				
				
				mContact_AutoComplete.setText("");
				if(contactDynamicList != null && contactDynamicList.size() > 0)
				{
					parseDynamicFullLayout();
					contactDynamicList = new ArrayList<String>();
				}
				}
			}
		});
		
		mTag_AutoComplete.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

				String str = s.toString();
				if(str.length() >= 0)
				{
					mSearchSector = str;
					if(Utility.isConnectingToInternet(mainContext)){
						// The argument is the fixed text "mSearchSector". The typed text reaches
						// only the mSearchSector field. The participant, follow-up, notification
						// and share-with watchers below follow the same pattern with their own
						// fields.
						new AsynClassForSectorTag().execute("mSearchSector");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mTag_AutoComplete.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				
				if(mTag_AutoComplete.getText().toString() != null && mTag_AutoComplete.getText().toString().length() > 0)
				{
				
				String resultString = mTag_AutoComplete.getText().toString();
				if (resultString != null && resultString.length() > 0)
				{
					// List.contains uses equals, so a tag that differs only in case counts as new.
					if (tagDynamicList.contains(resultString)) 
					{
						Toast.makeText(getActivity(), "This Sector tag has already been selected.", Toast.LENGTH_LONG).show();
					}
					else
					{
						tagDynamicList.add(mTag_AutoComplete.getText().toString());
					}
				}	
				
				
				mTag_AutoComplete.setText("");
				
				
				if(tagDynamicList != null && tagDynamicList.size() > 0)
				{
					LinearLayout view1 = (LinearLayout) myView.findViewById(R.id.multipleTagLayout);
					view1.setPadding(5, 5, 5, 5);
					if (view1.getChildCount() > 0)
						view1.removeAllViews();

					for (int k = 0; k < tagDynamicList.size(); k++) 
					{
						LinearLayout aLinearLayout = new LinearLayout(getContext());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);

						aLinearLayout.setLayoutParams(lp);
						aLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
						aLinearLayout.setPadding(5, 5, 5, 5);

						TextView mleft_BlankView = new TextView(getContext());
						LinearLayout.LayoutParams lp_cut_box = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cut_box.weight = (float) 0.02;
						mleft_BlankView.setLayoutParams(lp_cut_box);
						mleft_BlankView.setSingleLine(true);
						mleft_BlankView.setEllipsize(TruncateAt.END);
						mleft_BlankView.setTextColor(Color.parseColor("#000000"));

						final TextView tradingMemberName = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts = new LinearLayout.LayoutParams(
								0, 90);
						lp_cuts.weight = (float) 1.0;
						lp_cuts.setMargins(15, 0, 15, 0);
						tradingMemberName.setLayoutParams(lp_cuts);
						tradingMemberName.setSingleLine(true);
						tradingMemberName.setTextSize(13);
						tradingMemberName.setBackgroundResource(R.drawable.button_border);
						tradingMemberName.setEllipsize(TruncateAt.END);
						tradingMemberName.setTextColor(Color.parseColor("#000000"));
						tradingMemberName.setText(tagDynamicList.get(k).toString());
						tradingMemberName.setGravity(Gravity.CENTER);
						
						final TextView mCenter_BlankView = new TextView(getContext());
						LinearLayout.LayoutParams lp_cut = new LinearLayout.LayoutParams(
								0, 90);
						lp_cut.weight = (float) 0.80;
						lp_cut.setMargins(15, 0, 15, 0);
						mCenter_BlankView.setLayoutParams(lp_cut);
						mCenter_BlankView.setSingleLine(true);
						mCenter_BlankView.setTextSize(13);
						mCenter_BlankView.setBackgroundResource(R.drawable.button_border);
						mCenter_BlankView.setEllipsize(TruncateAt.END);
						mCenter_BlankView.setTextColor(Color.parseColor("#000000"));
						mCenter_BlankView.setVisibility(View.INVISIBLE);

						final ImageView closeImage = new ImageView(getActivity());
						LinearLayout.LayoutParams lp_cutimages = new LinearLayout.LayoutParams(
								0, 70);
						lp_cutimages.gravity = Gravity.LEFT
								| Gravity.CENTER_VERTICAL;
						lp_cutimages.weight = (float) 0.15;
						closeImage.setLayoutParams(lp_cutimages);
						closeImage.setBackgroundResource(R.drawable.new_delete);
						
						final ImageView mRight_BlankView = new ImageView(getActivity());
						LinearLayout.LayoutParams lp_cut_images = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cut_images.gravity = Gravity.CENTER;
						lp_cut_images.weight = (float) 0.05;
						mRight_BlankView.setLayoutParams(lp_cut_images);
						mRight_BlankView.setBackgroundResource(R.drawable.new_delete);
						mRight_BlankView.setVisibility(View.INVISIBLE);
						
						closeImage.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v) {

								String resultString = tradingMemberName.getText().toString();
								if (resultString != null && resultString.length() > 0)
								{
									if (tagDynamicList.contains(resultString)) 
									{
										int mDeletePosition = tagDynamicList.indexOf(resultString);
										tagDynamicList.remove(mDeletePosition);
										tradingMemberName.setVisibility(View.GONE);
										closeImage.setVisibility(View.GONE);
										mRight_BlankView.setVisibility(View.GONE);
										mCenter_BlankView.setVisibility(View.GONE);
									}
								}
							}
						});
						aLinearLayout.addView(tradingMemberName);
						aLinearLayout.addView(mCenter_BlankView);
						aLinearLayout.addView(closeImage);
						aLinearLayout.addView(mRight_BlankView);
						view1.addView(aLinearLayout);
					}
				}	
				
				}
			}
		});
		
		mParticipants_AutoComplete.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

				String str = s.toString();
				if(str.length() >= 0)
				{
					mSearchParticipant = str;
					if(Utility.isConnectingToInternet(mainContext)){
						new AsynClassForParticipant().execute("mSearchParticipant");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mParticipants_AutoComplete.setOnItemClickListener(new OnItemClickListener()
		{

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				
				if(mParticipants_AutoComplete.getText().toString() != null && mParticipants_AutoComplete.getText().toString().length() > 0)
				{
				String resultString = mParticipants_AutoComplete.getText().toString();
				if (resultString != null && resultString.length() > 0)
				{
					if (participantDynamicList.contains(resultString)) 
					{
						Toast.makeText(getActivity(), "This participant has already been selected.", Toast.LENGTH_LONG).show();
					}
					else
					{
						// A new participant also goes into both follow-up lists, so the follow-up
						// starts with everyone in the meeting. Removing a participant row below
						// touches only participantDynamicList, so the follow-up lists keep that
						// entry.
						participantDynamicList.add(mParticipants_AutoComplete.getText().toString());
						followUpParticipantList.add(mParticipants_AutoComplete.getText().toString());
						followUpAutoCompleteParticipantList.add(mParticipants_AutoComplete.getText().toString());
					}
				}	
				
				mParticipants_AutoComplete.setText("");
				if(participantDynamicList != null && participantDynamicList.size() > 0)
				{
					
					LinearLayout view1 = (LinearLayout) myView.findViewById(R.id.webParticipantLayout);
					view1.setPadding(5, 5, 5, 5);
					if (view1.getChildCount() > 0)
						view1.removeAllViews();
					
					// As with the tags, the layout is cleared and rebuilt from the whole list, so
					// rows always match the list order.
					for (int i = 0; i < participantDynamicList.size(); i++) 
					{
						LinearLayout aLinearLayout = new LinearLayout(getContext());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);

						aLinearLayout.setLayoutParams(lp);
						aLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
						aLinearLayout.setPadding(5, 5, 5, 5);

						TextView mleft_BlankView = new TextView(getContext());
						LinearLayout.LayoutParams lp_cut_box = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cut_box.weight = (float) 0.02;
						mleft_BlankView.setLayoutParams(lp_cut_box);
						mleft_BlankView.setSingleLine(true);
						mleft_BlankView.setEllipsize(TruncateAt.END);
						mleft_BlankView.setTextColor(Color.parseColor("#000000"));
						
						TextView mCenter_BlankView = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts1 = new LinearLayout.LayoutParams(
								0, 75);
						lp_cuts1.weight = (float) 0.075;
						mCenter_BlankView.setLayoutParams(lp_cuts1);
						mCenter_BlankView.setSingleLine(true);
						mCenter_BlankView.setGravity(Gravity.CENTER);
						mCenter_BlankView.setTextColor(Color.parseColor("#FFFFFF"));
						mCenter_BlankView.setTextSize(10);
						mCenter_BlankView.setBackgroundResource(R.drawable.rounded_textview);
						
						// Initials of the name after the last '/'
						String val = participantDynamicList.get(i).toString();
						String[] separated = val.split("/");
						String values = separated[separated.length - 1];
						values = values.replaceAll("^\\s+", "");
						String[] val1 = values.split(" ");
						if(val1.length == 1)
						{
							String name1 = ""+val1[0].charAt(0);
							mCenter_BlankView.setText(name1);	
						}
						else
						{
							String name1 = ""+val1[0].charAt(0);
							String name2 = ""+val1[1].charAt(0);
							mCenter_BlankView.setText(name1+name2);
						}
						
						TextView mCenter_BlankView1 = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts2 = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cuts2.weight = (float) 0.02;
						mCenter_BlankView1.setLayoutParams(lp_cuts2);
						mCenter_BlankView1.setSingleLine(true);
						mCenter_BlankView1.setEllipsize(TruncateAt.END);
						mCenter_BlankView1.setTextColor(Color.parseColor("#000000"));

						final TextView tradingMemberName = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cuts.weight = (float) 0.98;
						tradingMemberName.setLayoutParams(lp_cuts);
						tradingMemberName.setSingleLine(true);
						tradingMemberName.setTextSize(13);
						tradingMemberName.setEllipsize(TruncateAt.END);
						tradingMemberName.setTextColor(Color.parseColor("#000000"));
						String values1 = participantDynamicList.get(i).toString();
						String[] separated1 = values1.split("/");
						values1 = separated1[separated1.length - 1];
						values1 = values1.replaceAll("^\\s+", "");
						tradingMemberName.setText(values1);
						tradingMemberName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
						
						final ImageView closeImage = new ImageView(getActivity());
						LinearLayout.LayoutParams lp_cutimages = new LinearLayout.LayoutParams(
								0, 70);
						lp_cutimages.gravity = Gravity.LEFT
								| Gravity.CENTER_VERTICAL;
						lp_cutimages.weight = (float) 0.073;
						closeImage.setLayoutParams(lp_cutimages);
						closeImage.setBackgroundResource(R.drawable.new_delete);
						
						final ImageView mRight_BlankView = new ImageView(getActivity());
						LinearLayout.LayoutParams lp_cut_images = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cut_images.gravity = Gravity.CENTER;
						lp_cut_images.weight = (float) 0.037;
						mRight_BlankView.setLayoutParams(lp_cut_images);
						mRight_BlankView.setBackgroundResource(R.drawable.new_delete);
						mRight_BlankView.setVisibility(View.INVISIBLE);
						
						aLinearLayout.addView(mleft_BlankView);
						aLinearLayout.addView(mCenter_BlankView);
						aLinearLayout.addView(mCenter_BlankView1);
						aLinearLayout.addView(tradingMemberName);
						aLinearLayout.addView(closeImage);
						aLinearLayout.addView(mRight_BlankView);
						
						closeImage.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v) {

								String resultString = tradingMemberName.getText().toString();
								if (resultString != null && resultString.length() > 0)
								{
									if (participantDynamicList.contains(resultString)) 
									{
										int mDeletePosition = participantDynamicList.indexOf(resultString);
										participantDynamicList.remove(mDeletePosition);
										tradingMemberName.setVisibility(View.GONE);
										closeImage.setVisibility(View.GONE);
										mRight_BlankView.setVisibility(View.GONE);
										mleft_BlankView.setVisibility(View.GONE);
										mCenter_BlankView1.setVisibility(View.GONE);
										mCenter_BlankView.setVisibility(View.GONE);
									}
								}
							}
						});
						view1.addView(aLinearLayout);
					}
				}
				}
			}
		});
		
		
		mFollowUpParticipants_AutoComplete.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

				String str = s.toString();
				if(str.length() >= 0)
				{
					mSearchFollowUpParticipant = str;
					if(Utility.isConnectingToInternet(mainContext)){
						new AsynClassForFollowUpParticipant().execute("mSearchFollowUpParticipant");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Picks here go only into followUpParticipantList, not into the meeting participants.
		mFollowUpParticipants_AutoComplete.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				
				if(mFollowUpParticipants_AutoComplete.getText().toString() != null && mFollowUpParticipants_AutoComplete.getText().toString().length() > 0)
				{
				String resultString = mFollowUpParticipants_AutoComplete.getText().toString();
				if (resultString != null && resultString.length() > 0)
				{
					if (followUpParticipantList.contains(resultString)) 
					{
						Toast.makeText(getActivity(), "This participant has already been selected.", Toast.LENGTH_LONG).show();
					}
					else
					{
						followUpParticipantList.add(mFollowUpParticipants_AutoComplete.getText().toString());
					}
				}	
				
				mFollowUpParticipants_AutoComplete.setText("");
				
				if(followUpParticipantList != null && followUpParticipantList.size() > 0)
				{
					LinearLayout view1 = (LinearLayout) myView.findViewById(R.id.multipleFollowUpParticipantLayout);
					view1.setPadding(5, 5, 5, 5);
					if (view1.getChildCount() > 0)
						view1.removeAllViews();
					
					for (int i = 0; i < followUpParticipantList.size(); i++) 
					{
					LinearLayout aLinearLayout = new LinearLayout(getContext());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);

					aLinearLayout.setLayoutParams(lp);
					aLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
					aLinearLayout.setPadding(5, 5, 5, 5);

					TextView mleft_BlankView = new TextView(getContext());
					LinearLayout.LayoutParams lp_cut_box = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp_cut_box.weight = (float) 0.02;
					mleft_BlankView.setLayoutParams(lp_cut_box);
					mleft_BlankView.setSingleLine(true);
					mleft_BlankView.setEllipsize(TruncateAt.END);
					mleft_BlankView.setTextColor(Color.parseColor("#000000"));
					
					TextView mCenter_BlankView = new TextView(getContext());
					LinearLayout.LayoutParams lp_cuts1 = new LinearLayout.LayoutParams(
							0, 75);
					lp_cuts1.weight = (float) 0.075;
					mCenter_BlankView.setLayoutParams(lp_cuts1);
					mCenter_BlankView.setSingleLine(true);
					mCenter_BlankView.setGravity(Gravity.CENTER);
					mCenter_BlankView.setTextColor(Color.parseColor("#FFFFFF"));
					mCenter_BlankView.setTextSize(10);
					mCenter_BlankView.setBackgroundResource(R.drawable.rounded_textview);
					
					// Initials of the name after the last '/'
					String val = followUpParticipantList.get(i).toString();
					String[] separated = val.split("/");
					String values = separated[separated.length - 1];
					values = values.replaceAll("^\\s+", "");
					String[] val1 = values.split(" ");
					if(val1.length == 1)
					{
						String name1 = ""+val1[0].charAt(0);
						mCenter_BlankView.setText(name1);	
					}
					else
					{
						String name1 = ""+val1[0].charAt(0);
						String name2 = ""+val1[1].charAt(0);
						mCenter_BlankView.setText(name1+name2);
					}
					
					TextView mCenter_BlankView1 = new TextView(getContext());
					LinearLayout.LayoutParams lp_cuts2 = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp_cuts2.weight = (float) 0.02;
					mCenter_BlankView1.setLayoutParams(lp_cuts2);
					mCenter_BlankView1.setSingleLine(true);
					mCenter_BlankView1.setEllipsize(TruncateAt.END);
					mCenter_BlankView1.setTextColor(Color.parseColor("#000000"));
					
					final TextView tradingMemberName = new TextView(getContext());
					LinearLayout.LayoutParams lp_cuts = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp_cuts.weight = (float) 0.98;
					tradingMemberName.setLayoutParams(lp_cuts);
					tradingMemberName.setSingleLine(true);
					tradingMemberName.setTextSize(13);
					tradingMemberName.setEllipsize(TruncateAt.END);
					tradingMemberName.setTextColor(Color.parseColor("#000000"));
					String values1 = followUpParticipantList.get(i).toString();
					String[] separated1 = values1.split("/");
					values1 = separated1[separated1.length - 1];
					values1 = values1.replaceAll("^\\s+", "");
					tradingMemberName.setText(values1);
					tradingMemberName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

					final ImageView closeImage = new ImageView(getActivity());
					LinearLayout.LayoutParams lp_cutimages = new LinearLayout.LayoutParams(
							0, 70);
					lp_cutimages.gravity = Gravity.LEFT
							| Gravity.CENTER_VERTICAL;
					lp_cutimages.weight = (float) 0.073;
					closeImage.setLayoutParams(lp_cutimages);
					closeImage.setBackgroundResource(R.drawable.new_delete);
					
					final ImageView mRight_BlankView = new ImageView(getActivity());
					LinearLayout.LayoutParams lp_cut_images = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp_cut_images.gravity = Gravity.CENTER;
					lp_cut_images.weight = (float) 0.037;
					mRight_BlankView.setLayoutParams(lp_cut_images);
					mRight_BlankView.setBackgroundResource(R.drawable.new_delete);
					mRight_BlankView.setVisibility(View.INVISIBLE);
					
					
					aLinearLayout.addView(mleft_BlankView);
					aLinearLayout.addView(mCenter_BlankView);
					aLinearLayout.addView(mCenter_BlankView1);
					aLinearLayout.addView(tradingMemberName);
					aLinearLayout.addView(closeImage);
					aLinearLayout.addView(mRight_BlankView);
					

					closeImage.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v) {

							String resultString = tradingMemberName.getText().toString();
							if (resultString != null && resultString.length() > 0)
							{
								if (followUpParticipantList.contains(resultString)) 
								{
									int mDeletePosition = followUpParticipantList.indexOf(resultString);
									followUpParticipantList.remove(mDeletePosition);
									tradingMemberName.setVisibility(View.GONE);
									closeImage.setVisibility(View.GONE);
									mRight_BlankView.setVisibility(View.GONE);
									mleft_BlankView.setVisibility(View.GONE);
									mCenter_BlankView1.setVisibility(View.GONE);
									mCenter_BlankView.setVisibility(View.GONE);
								}
							}
						}
					});
					view1.addView(aLinearLayout);
					}
				}
				}
			}
		});
		
		mSendNotificationParticipants_AutoComplete.addTextChangedListener(new TextWatcher() 
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

				String str = s.toString();
				if(str.length() >= 0)
				{
					mSearchSendNotificationParticipant = str;
					if(Utility.isConnectingToInternet(mainContext)){
						new AsynClassForSendNotificationParticipant().execute("mSearchSendNotificationParticipant");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mSendNotificationParticipants_AutoComplete.setOnItemClickListener(new OnItemClickListener()
		{

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				if(mSendNotificationParticipants_AutoComplete.getText().toString() != null && mSendNotificationParticipants_AutoComplete.getText().toString().length() > 0)
				{
				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				
				String resultString = mSendNotificationParticipants_AutoComplete.getText().toString();
				if (resultString != null && resultString.length() > 0)
				{
					// Duplicates are rejected by exact text. The keyboard is hidden only when the
					// field has text.
					if (sendNotificationParticipantDynamicList.contains(resultString)) 
					{
						Toast.makeText(getActivity(), "This participant has already been selected.", Toast.LENGTH_LONG).show();
					}
					else
					{
						sendNotificationParticipantDynamicList.add(mSendNotificationParticipants_AutoComplete.getText().toString());
					}
				}	
				
				mSendNotificationParticipants_AutoComplete.setText("");
				if(sendNotificationParticipantDynamicList != null && sendNotificationParticipantDynamicList.size() > 0)
				{
					
					LinearLayout view1 = (LinearLayout) myView.findViewById(R.id.SendNotificationParticipantLayout);
					view1.setPadding(5, 5, 5, 5);
					if (view1.getChildCount() > 0)
						view1.removeAllViews();
					
					for (int i = 0; i < sendNotificationParticipantDynamicList.size(); i++) 
					{
						LinearLayout aLinearLayout = new LinearLayout(getContext());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);

						aLinearLayout.setLayoutParams(lp);
						aLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
						aLinearLayout.setPadding(5, 5, 5, 5);

						TextView mleft_BlankView = new TextView(getContext());
						LinearLayout.LayoutParams lp_cut_box = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cut_box.weight = (float) 0.02;
						mleft_BlankView.setLayoutParams(lp_cut_box);
						mleft_BlankView.setSingleLine(true);
						mleft_BlankView.setEllipsize(TruncateAt.END);
						mleft_BlankView.setTextColor(Color.parseColor("#000000"));
						
						TextView mCenter_BlankView = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts1 = new LinearLayout.LayoutParams(
								0, 75);
						lp_cuts1.weight = (float) 0.075;
						mCenter_BlankView.setLayoutParams(lp_cuts1);
						mCenter_BlankView.setSingleLine(true);
						mCenter_BlankView.setGravity(Gravity.CENTER);
						mCenter_BlankView.setTextColor(Color.parseColor("#FFFFFF"));
						mCenter_BlankView.setTextSize(10);
						mCenter_BlankView.setBackgroundResource(R.drawable.rounded_textview);
						
						// Initials of the name after the last '/'
						String val = sendNotificationParticipantDynamicList.get(i).toString();
						String[] separated = val.split("/");
						String values = separated[separated.length - 1];
						values = values.replaceAll("^\\s+", "");
						String[] val1 = values.split(" ");
						if(val1.length == 1)
						{
							String name1 = ""+val1[0].charAt(0);
							mCenter_BlankView.setText(name1);	
						}
						else
						{
							String name1 = ""+val1[0].charAt(0);
							String name2 = ""+val1[1].charAt(0);
							mCenter_BlankView.setText(name1+name2);
						}
						
						TextView mCenter_BlankView1 = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts2 = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cuts2.weight = (float) 0.02;
						mCenter_BlankView1.setLayoutParams(lp_cuts2);
						mCenter_BlankView1.setSingleLine(true);
						mCenter_BlankView1.setEllipsize(TruncateAt.END);
						mCenter_BlankView1.setTextColor(Color.parseColor("#000000"));

						final TextView tradingMemberName = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cuts.weight = (float) 0.98;
						tradingMemberName.setLayoutParams(lp_cuts);
						tradingMemberName.setSingleLine(true);
						tradingMemberName.setTextSize(13);
						tradingMemberName.setEllipsize(TruncateAt.END);
						tradingMemberName.setTextColor(Color.parseColor("#000000"));
						String values1 = sendNotificationParticipantDynamicList.get(i).toString();
						String[] separated1 = values1.split("/");
						values1 = separated1[separated1.length - 1];
						values1 = values1.replaceAll("^\\s+", "");
						tradingMemberName.setText(values1);
						tradingMemberName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
						
						final ImageView closeImage = new ImageView(getActivity());
						LinearLayout.LayoutParams lp_cutimages = new LinearLayout.LayoutParams(
								0, 70);
						lp_cutimages.gravity = Gravity.LEFT
								| Gravity.CENTER_VERTICAL;
						lp_cutimages.weight = (float) 0.073;
						closeImage.setLayoutParams(lp_cutimages);
						closeImage.setBackgroundResource(R.drawable.new_delete);
						
						final ImageView mRight_BlankView = new ImageView(getActivity());
						LinearLayout.LayoutParams lp_cut_images = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cut_images.gravity = Gravity.CENTER;
						lp_cut_images.weight = (float) 0.037;
						mRight_BlankView.setLayoutParams(lp_cut_images);
						mRight_BlankView.setBackgroundResource(R.drawable.new_delete);
						mRight_BlankView.setVisibility(View.INVISIBLE);
						
						aLinearLayout.addView(mleft_BlankView);
						aLinearLayout.addView(mCenter_BlankView);
						aLinearLayout.addView(mCenter_BlankView1);
						aLinearLayout.addView(tradingMemberName);
						aLinearLayout.addView(closeImage);
						aLinearLayout.addView(mRight_BlankView);
						
						closeImage.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v) {

								String resultString = tradingMemberName.getText().toString();
								if (resultString != null && resultString.length() > 0)
								{
									if (sendNotificationParticipantDynamicList.contains(resultString)) 
									{
										int mDeletePosition = sendNotificationParticipantDynamicList.indexOf(resultString);
										sendNotificationParticipantDynamicList.remove(mDeletePosition);
										mleft_BlankView.setVisibility(View.GONE);
										mCenter_BlankView1.setVisibility(View.GONE);
										mCenter_BlankView.setVisibility(View.GONE);
										tradingMemberName.setVisibility(View.GONE);
										closeImage.setVisibility(View.GONE);
										mRight_BlankView.setVisibility(View.GONE);
									}
								}
							}
						});
						view1.addView(aLinearLayout);
					}
				}
				}
			}
		});
		
		mShareWith_AutoComplete.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

				String str = s.toString();
				if(str.length() >= 0)
				{
					mSearchShareWith_AutoComplete = str;
					if(Utility.isConnectingToInternet(mainContext)){
						new AsynClassForShareWith().execute("mSearchShareWith_AutoComplete");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mShareWith_AutoComplete.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				
				if(mShareWith_AutoComplete.getText().toString() != null && mShareWith_AutoComplete.getText().toString().length() > 0)
				{

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				
				String resultString = mShareWith_AutoComplete.getText().toString();
				if (resultString != null && resultString.length() > 0)
				{
					// Same exact-text duplicate rule and clear-and-rebuild of ShareWithLayout as
					// the other pickers.
					if (ShareWith_AutoCompleteDynamicList.contains(resultString)) 
					{
						Toast.makeText(getActivity(), "This participant has already been selected.", Toast.LENGTH_LONG).show();
					}
					else
					{
						ShareWith_AutoCompleteDynamicList.add(mShareWith_AutoComplete.getText().toString());
					}
				}	
				
				mShareWith_AutoComplete.setText("");
				if(ShareWith_AutoCompleteDynamicList != null && ShareWith_AutoCompleteDynamicList.size() > 0)
				{
					
					LinearLayout view1 = (LinearLayout) myView.findViewById(R.id.ShareWithLayout);
					view1.setPadding(5, 5, 5, 5);
					if (view1.getChildCount() > 0)
						view1.removeAllViews();
					
					for (int i = 0; i < ShareWith_AutoCompleteDynamicList.size(); i++) 
					{
						LinearLayout aLinearLayout = new LinearLayout(getContext());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);

						aLinearLayout.setLayoutParams(lp);
						aLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
						aLinearLayout.setPadding(5, 5, 5, 5);

						TextView mleft_BlankView = new TextView(getContext());
						LinearLayout.LayoutParams lp_cut_box = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cut_box.weight = (float) 0.02;
						mleft_BlankView.setLayoutParams(lp_cut_box);
						mleft_BlankView.setSingleLine(true);
						mleft_BlankView.setEllipsize(TruncateAt.END);
						mleft_BlankView.setTextColor(Color.parseColor("#000000"));
						
						TextView mCenter_BlankView = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts1 = new LinearLayout.LayoutParams(
								0, 75);
						lp_cuts1.weight = (float) 0.075;
						mCenter_BlankView.setLayoutParams(lp_cuts1);
						mCenter_BlankView.setSingleLine(true);
						mCenter_BlankView.setGravity(Gravity.CENTER);
						mCenter_BlankView.setTextColor(Color.parseColor("#FFFFFF"));
						mCenter_BlankView.setTextSize(10);
						mCenter_BlankView.setBackgroundResource(R.drawable.rounded_textview);
						
						// Initials of the name after the last '/'
						String val = ShareWith_AutoCompleteDynamicList.get(i).toString();
						String[] separated = val.split("/");
						String values = separated[separated.length - 1];
						values = values.replaceAll("^\\s+", "");
						String[] val1 = values.split(" ");
						if(val1.length == 1)
						{
							String name1 = ""+val1[0].charAt(0);
							mCenter_BlankView.setText(name1);	
						}
						else
						{
							String name1 = ""+val1[0].charAt(0);
							String name2 = ""+val1[1].charAt(0);
							mCenter_BlankView.setText(name1+name2);
						}
						
						TextView mCenter_BlankView1 = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts2 = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cuts2.weight = (float) 0.02;
						mCenter_BlankView1.setLayoutParams(lp_cuts2);
						mCenter_BlankView1.setSingleLine(true);
						mCenter_BlankView1.setEllipsize(TruncateAt.END);
						mCenter_BlankView1.setTextColor(Color.parseColor("#000000"));

						final TextView tradingMemberName = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cuts.weight = (float) 0.98;
						tradingMemberName.setLayoutParams(lp_cuts);
						tradingMemberName.setSingleLine(true);
						tradingMemberName.setTextSize(13);
						tradingMemberName.setEllipsize(TruncateAt.END);
						tradingMemberName.setTextColor(Color.parseColor("#000000"));
						String values1 = ShareWith_AutoCompleteDynamicList.get(i).toString();
						String[] separated1 = values1.split("/");
						values1 = separated1[separated1.length - 1];
						values1 = values1.replaceAll("^\\s+", "");
						tradingMemberName.setText(values1);
						tradingMemberName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
						
						final ImageView closeImage = new ImageView(getActivity());
						LinearLayout.LayoutParams lp_cutimages = new LinearLayout.LayoutParams(
								0, 70);
						lp_cutimages.gravity = Gravity.LEFT
								| Gravity.CENTER_VERTICAL;
						lp_cutimages.weight = (float) 0.073;
						closeImage.setLayoutParams(lp_cutimages);
						closeImage.setBackgroundResource(R.drawable.new_delete);
						
						final ImageView mRight_BlankView = new ImageView(getActivity());
						LinearLayout.LayoutParams lp_cut_images = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cut_images.gravity = Gravity.CENTER;
						lp_cut_images.weight = (float) 0.037;
						mRight_BlankView.setLayoutParams(lp_cut_images);
						mRight_BlankView.setBackgroundResource(R.drawable.new_delete);
						mRight_BlankView.setVisibility(View.INVISIBLE);
						
						aLinearLayout.addView(mleft_BlankView);
						aLinearLayout.addView(mCenter_BlankView);
						aLinearLayout.addView(mCenter_BlankView1);
						aLinearLayout.addView(tradingMemberName);
						aLinearLayout.addView(closeImage);
						aLinearLayout.addView(mRight_BlankView);
						
						closeImage.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v) {

								String resultString = tradingMemberName.getText().toString();
								if (resultString != null && resultString.length() > 0)
								{
									if (ShareWith_AutoCompleteDynamicList.contains(resultString)) 
									{
										int mDeletePosition = ShareWith_AutoCompleteDynamicList.indexOf(resultString);
										ShareWith_AutoCompleteDynamicList.remove(mDeletePosition);
										mleft_BlankView.setVisibility(View.GONE);
										mCenter_BlankView1.setVisibility(View.GONE);
										mCenter_BlankView.setVisibility(View.GONE);
										tradingMemberName.setVisibility(View.GONE);
										closeImage.setVisibility(View.GONE);
										mRight_BlankView.setVisibility(View.GONE);
									}
								}
							}
						});
						view1.addView(aLinearLayout);
					}
				}
				}
			}
		});
		
		mAdd_ParticipantIV.setOnClickListener(new OnClickListener()
		{

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) 
			{
				// Adds whatever is typed in the contact field, with no dropdown pick needed. It
				// uses the same lower-cased contact-plus-company key as a pick.
				if(mContact_AutoComplete.getText().toString() != null && mContact_AutoComplete.getText().toString().length() > 0)
				{
					
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							getActivity().getCurrentFocus().getWindowToken(), 0);
					
					String resultString = mContact_AutoComplete.getText().toString();
					// Duplicate check key: lower-cased contact plus company
					String tempResultString = resultString;
					if(mCompanyIndividual_AutoComplete.getText().toString() != null && mCompanyIndividual_AutoComplete.getText().toString().length() > 0)
					{
						tempResultString = tempResultString + " " + mCompanyIndividual_AutoComplete.getText().toString();
					}
					if(tempResultString != null && tempResultString.length() > 0)
					{
						tempResultString = tempResultString.toLowerCase();
					}
					if (tempResultString != null && tempResultString.length() > 0)
					{
						if (mMatchContactList.contains(tempResultString)) 
						{
							Toast.makeText(getActivity(), "This Contact has already been selected.", Toast.LENGTH_LONG).show();
						}
						else
						{
						
						// contactDynamicList was reset after the last parseDynamicFullLayout, so
						// it normally holds just this contact. The map entry stores "0" against
						// the typed text.
						contactDynamicList.add(mContact_AutoComplete.getText().toString());
						mMatchContactList.add(tempResultString);
						mContact_AutoComplete_Hashmap.put(mContact_AutoComplete.getText().toString(),"0");
						}
					}
					
					
					mContact_AutoComplete.setText("");
					if(contactDynamicList != null && contactDynamicList.size() > 0)
					{
						parseDynamicFullLayout();
						contactDynamicList = new ArrayList<String>();
					}
				}
			}
		});	
		
		mCancelBtn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				InputMethodManager imm = (InputMethodManager) mainContext.getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);

				// replace() is called without addToBackStack, so Back does not return to this
				// form, and its entries are dropped.
				mainContext.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Activity_Wall_Fragment(), "ActivityWall").commit();
			}
		});
		
		mUpdateCallNotes_BT.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				
				if(mMeeting_DateTV.getText().toString() != null && mMeeting_DateTV.getText().toString().length() > 0)
				{
					mMeetingDate = mMeeting_DateTV.getText().toString();
					if(mMeetingDate != null && mMeetingDate.length() > 0)
					{
						// Convert dd/MM/yyyy from the picker to yyyy-MM-dd
						if(mMeetingDate.contains("/"))
						{
							// Each "/" becomes "-" to fit "dd-M-yyyy", which also accepts
							// one-digit days and months. The date is then written zero-padded as
							// yyyy-MM-dd. Text with no "/" is taken to be yyyy-MM-dd already.
							String fromDate = mMeetingDate;
							fromDate = fromDate.replace("/", "-");
							DateFormat inputDFormat = new SimpleDateFormat("dd-M-yyyy");
							Date newDate = null;
							try
							{
								newDate = inputDFormat.parse(fromDate);
							}
							catch (Exception e)
							{
							}
							DateFormat outputDFormat = new SimpleDateFormat("yyyy-MM-dd");
							fromDate = outputDFormat.format(newDate);
							mMeetingDate = fromDate;
						}
						if(mMeetingDate != null)
						{
							// Today is formatted and parsed back so it sits at midnight. A meeting
							// dated today is then not after it and passes.
							Calendar cal = Calendar.getInstance();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							String strDate = sdf.format(cal.getTime());
							
							DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
							Date currentDate = null;

							try {
								currentDate = format.parse(strDate);
							} catch (ParseException e) {

							}

							Date convertedMeetingDate = null;
							try {
								convertedMeetingDate = format.parse(mMeetingDate);
							} catch (ParseException e) {

							}
							
							// A future meeting date only shows a message; the save continues.
							if(convertedMeetingDate.after(currentDate))
							{
								Toast.makeText(getActivity(),"Meeting Date can't be of future! Please select correct date.", Toast.LENGTH_SHORT).show();
							}
							
						}
						
					}
				}
				// The first checked button in this order wins, and its label text becomes
				// mMeetingType.
				if(mMeeting_RB.isChecked())
				{
					mMeetingType = mMeeting_RB.getText().toString();
				}
				else if(mTele_RB.isChecked())
				{
					mMeetingType = mTele_RB.getText().toString();
				}
				else if(mVC_RB.isChecked())
				{
					mMeetingType = mVC_RB.getText().toString();
				}
				else if(mConference_RB.isChecked())
				{
					mMeetingType = mConference_RB.getText().toString();
				}
				else if(mOther_RB.isChecked())
				{
					mMeetingType = mOther_RB.getText().toString();
				}
				else
				{
					Toast.makeText(getActivity(),"Please select a Meeting Type", Toast.LENGTH_SHORT).show();
					return;
				}
				
				
				if(mMeeting_Notes_ET.getText().toString() != null && mMeeting_Notes_ET.getText().toString().length() > 0)
				{
					// Html.toHtml keeps the bold, italic and underline spans as tags in the notes
					// that are sent.
					mMeetingNotes = Html.toHtml(mMeeting_Notes_ET.getText());
				}
				// Follow-up checks run before the meeting date and notes checks. Errors therefore
				// appear one at a time in this order: meeting type, follow-up date, follow-up
				// notes, past follow-up date, meeting date, meeting notes, company, contact.
				if(mFollowUp_Required_CB.isChecked())
				{
					// Follow-up date and notes are required only while the box is ticked.
					if(mFollow_UpTV.getText().toString().length() == 0)
					{
						mFollow_UpTV.setError("Please select follow up Date");
						return;
					}
					else if(mFollowUp_Notes_ET.getText().toString().length() == 0)
					{
						mFollowUp_Notes_ET.setError("Please write follow up notes!");
						return;
					}
					if(mFollow_UpTV.getText().toString() != null && mFollow_UpTV.getText().toString().length() > 0)
					{
						mFollowUpDate = mFollow_UpTV.getText().toString();
						
						if(mFollowUpDate != null && mFollowUpDate.length() > 0)
						{
							// Convert dd/MM/yyyy from the picker to yyyy-MM-dd
							if(mFollowUpDate.contains("/"))
							{
								String fromDate = mFollowUpDate;
								fromDate = fromDate.replace("/", "-");
								DateFormat inputDFormat = new SimpleDateFormat("dd-M-yyyy");
								Date newDate = null;
								try
								{
									newDate = inputDFormat.parse(fromDate);
								}
								catch (Exception e)
								{
								}
								DateFormat outputDFormat = new SimpleDateFormat("yyyy-MM-dd");
								fromDate = outputDFormat.format(newDate);
								mFollowUpDate = fromDate;
							}
							
							if(mFollowUpDate != null)
							{
								Calendar cal = Calendar.getInstance();
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								String strDate = sdf.format(cal.getTime());
								
								DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
								Date currentDate = null;

								try {
									currentDate = format.parse(strDate);
								} catch (ParseException e) 
								{

								}

								Date convertedFollowUpDate = null;
								try {
									convertedFollowUpDate = format.parse(mFollowUpDate);
								} catch (ParseException e) {

								}
								
								// A follow-up date equal to today is not before midnight today, so
								// it is accepted. Only earlier days stop the save.
								if(convertedFollowUpDate.before(currentDate))
								{
									Toast.makeText(getActivity(),"Followup date can't be of past date! Please select correct date.", Toast.LENGTH_SHORT).show();
									return;
								}
								
							}
							
						}
					}
					if(mFollowUp_Notes_ET.getText().toString() != null && mFollowUp_Notes_ET.getText().toString().length() > 0)
					{
						mFollowUpNotes = Html.toHtml(mFollowUp_Notes_ET.getText());
					}
				}
				
				// Meeting date and meeting notes are always required.
				if(mMeeting_DateTV.getText().toString().length() == 0)
				{
					mMeeting_DateTV.setError("Please select Meeting Date");
					return;
				}
				else if(mMeeting_Notes_ET.getText().toString().length() == 0)
				{
					mMeeting_Notes_ET.setError("Please write meeting notes!");
					return;
				}
				if(mCompanyModel == null)
				{
					if(companyDynamicList.size() == 0)
					{
						mCompanyIndividual_AutoComplete.setError("Please select a Company to meet");
						return;
					}
					else if(contactDynamicList.size() == 0)
					{
						mContact_AutoComplete.setError("Please select Contact to meet");
						return;
					}
				}
				else if(mCompanyModel != null)
				{
					// A model with an empty company name only needs companyDynamicList to have an
					// entry.
					if(mCompanyModel.getCompanyName().length() == 0 )
					{
						if(companyDynamicList.size() == 0)
						{
							mCompanyIndividual_AutoComplete.setError("Please select a Company to meet");
							return;
						}
					}
					else
					{
						if(mCompanyModel.getContactsList().size() == 0 )
						{
							mContact_AutoComplete.setError("Please select Contact to meet");
							return;
						}
						else if(mCompanyModel.getContactsList().size() > 0)
						{
							// Only the last entry of getContactsList() is checked. The cast means
							// it must be a String, and it must be non-empty before anything is
							// posted.
							if(mCompanyModel.getContactsList().get(mCompanyModel.getContactsList().size() - 1) == null)
							{
								mContact_AutoComplete.setError("Please select Contact to meet");
								return;
							}
							else
							{
								if(((String) mCompanyModel.getContactsList().get(mCompanyModel.getContactsList().size() - 1)).length() > 0)
								{
									if(((String) mCompanyModel.getContactsList().get(mCompanyModel.getContactsList().size() - 1)).length() > 0)
									{
										// The button is disabled before the post, so a second tap
										// cannot start another one.
										mUpdateCallNotes_BT.setEnabled(false);
										JSONObject mInputDataObject = new JSONObject();
										JSONObject mMainObject = makeJSONData();

										// length() counts keys, so an empty object from
										// makeJSONData is not sent. Nothing is posted while
										// offline.
										if(mMainObject.length() > 0 && Utility.isConnectingToInternet(mainContext)){
											// String.valueOf gives the object's JSON text.
											new AsyncForPostUpdatedCallNotes().execute(String.valueOf(mMainObject));
										}	
									}
									else
									{
										mContact_AutoComplete.setError("Please select Contact to meet");
										return;
									}
								}
								else
								{
									mContact_AutoComplete.setError("Please select Contact to meet");
									return;
								}
							}
						}
						
					}
				}
				else
				{
					mUpdateCallNotes_BT.setEnabled(false);
					JSONObject mInputDataObject = new JSONObject();
					JSONObject mMainObject = makeJSONData();

					if(mMainObject.length() > 0 && Utility.isConnectingToInternet(mainContext)){
						new AsyncForPostUpdatedCallNotes().execute(String.valueOf(mMainObject));
					}	
				}
			}
		});
		
		handleAnalytics();
			return myView;
	}



}
