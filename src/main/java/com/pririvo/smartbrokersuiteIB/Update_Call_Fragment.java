/*
 * Lets the user edit one stored call note and post the changed record as JSON to the
 * activity/updateCallNote service. onCreateView inflates mLayoutId, binds the views, and reads the
 * token and user from SmartBrokerIBApplication. It then creates the shared lists and name-to-ID
 * maps and starts the word-limit, notification-group, share-with-group and tag lookups; when
 * online with a "Response" argument, it fills the form through parseExistingData and
 * fillExistingData. Text watchers start AsyncTask searches whose results feed the autocomplete
 * adapters and the maps, while click handlers move picked names into the lists and draw a
 * removable row for each. The save handler validates the form, builds the body with makeJSONData
 * from those lists and maps, and posts it with AsyncForPostUpdatedCallNotes. The collections must
 * be created before parseExistingData or any task callback adds to them.
 */
package com.pririvo.smartbrokersuiteIB;
import android.app.DatePickerDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.pririvo.smartbrokersuiteIB.model.Company_AutoComplete_Model;
import com.pririvo.smartbrokersuiteIB.model.Company_Model;
import com.pririvo.smartbrokersuiteIB.model.Contact_AutoComplete_Model;
import com.pririvo.smartbrokersuiteIB.model.FollowUpParticipants_AutoComplete_Model;
import com.pririvo.smartbrokersuiteIB.model.Participants_AutoComplete_Model;
import com.pririvo.smartbrokersuiteIB.model.PopUpCompany_AutoComplete_Model;
import com.pririvo.smartbrokersuiteIB.model.Sector_AutoComplete_Model;
import com.pririvo.smartbrokersuiteIB.model.SendNotificationParticipants_AutoComplete_Model;
import com.pririvo.smartbrokersuiteIB.model.Tag_Model;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import org.json.JSONArray;
import org.json.JSONException;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import java.util.Locale;
import android.widget.LinearLayout.LayoutParams;
import android.os.AsyncTask;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import android.app.ProgressDialog;
import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.io.OutputStream;

// Screen for updating a call. Two calendars and their date-picker listeners
// write the chosen meeting and follow-up dates to their labels.
@SuppressWarnings("deprecation")
public class Update_Call_Fragment extends Fragment {

    Button mCancelBtn;

    /**
     * The two date labels hold picked dates as day/month/year text, which the save handler reads
     * back and converts before sending. The two count labels are written by the notes watchers on
     * each change and once by AsynClassForWordLimit when the limit arrives.
     */
    TextView mMeeting_DateTV,mFollow_UpTV,mAddCorporate_TV,mMeetingTextCount,mFollowUpMeetingTextCount,mBoldFollowUpTV;
    TextView mItalicFollowUpTV,mNormalFollowUpTV,mUnderlineFollowUpTV,mItalicMeetingTV,mUnderlineMeetingTV,mNormalMeetingTV,mBoldMeetingTV;

    /**
     * The group is bound in instantiateViews, but the meeting type is read from and set on the
     * five RadioButton fields directly, both on save and in fillExistingData.
     */
    RadioGroup mMeetingType_RadioGroup;

    LinearLayout LayoutContact,mOtherMeeting_Layout,mMultipleTagLayout,mFollowUpRequired_Layout;

    EditText mMeeting_Notes_ET,mFollowUp_Notes_ET,mOtherMeeting_ET;

    /**
     * Company search results for the company box. AsynClassForCompanyList.parseAndSet replaces the
     * model list on each response with data, and its onPostExecute builds a new adapter over that
     * list.
     */
    Company_AutoComplete_Model mCompany_AutoComplete_Model;
    ArrayList<Company_AutoComplete_Model> mCompany_AutoComplete_Model_List;
    Company_AutoComplete_Adapter mCompany_AutoComplete_Adapter;

    /**
     * Suggestions for the corporate name box of the Add Corporate dialog, replaced by
     * AsynClassForPopUpCompanyList after each search that returns data.
     */
    PopUpCompany_AutoComplete_Model mPopUpCompany_AutoComplete_Model;
    ArrayList<PopUpCompany_AutoComplete_Model> mPopUpCompany_AutoComplete_Model_List;
    PopUpCompany_AutoComplete_Adapter mPopUpCompany_AutoComplete_Adapter;

    /**
     * The notification and share-with boxes both use the SendNotificationParticipants adapter and
     * model types, each over its own model list and its own map.
     */
    SendNotificationParticipants_AutoComplete_Adapter mSendNotificationParticipants_AutoComplete_Adapter,mShareWith_AutoComplete_Adapter;

    SendNotificationParticipants_AutoComplete_Model mSendNotificationParticipants_AutoComplete_Model,mShareWith_AutoComplete_Model;
    ArrayList<SendNotificationParticipants_AutoComplete_Model> mSendNotificationParticipants_AutoComplete_Model_List,mShareWith_AutoComplete_Model_List;

    /**
     * Contact search results for mContact_AutoComplete, rebuilt by AsynClassForContactList; an
     * empty answer there also swaps the add icon's click listener.
     */
    Contact_AutoComplete_Model mContact_AutoComplete_Model;
    ArrayList<Contact_AutoComplete_Model> mContact_AutoComplete_Model_List;
    Contact_AutoComplete_Adapter mContact_AutoComplete_Adapter;

    DBHelper_SBS_IB mDBHelper;
    /**
     * Scratch model reused by AsynClassForTags for each tag it reads; the finished models are kept
     * in mTag_List.
     */
    Tag_Model mTag_Model;
    /**
     * Sector tag search results for the tag box. Unlike the other maps,
     * mSector_AutoComplete_Hashmap is recreated on each response that has data.
     */
    Sector_AutoComplete_Adapter mSector_AutoComplete_Adapter;
    Sector_AutoComplete_Model mSector_AutoComplete_Model;
    ArrayList<Sector_AutoComplete_Model> mSector_AutoComplete_Model_List;
    /**
     * Request code for follow-up speech input. Meeting speech uses the literal 101, and
     * onActivityResult tells the two notes fields apart only by these values, so the two codes
     * must differ.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Participant search results for the meeting and follow-up participant boxes. Both searches
     * call the same /user/getAllParticipants endpoint but keep separate lists, adapters and maps,
     * so a name picked in one box has its ID only in that box's map.
     */
    Participants_AutoComplete_Model mParticipants_AutoComplete_Model;
    ArrayList<Participants_AutoComplete_Model> mParticipants_AutoComplete_Model_List;
    FollowUpParticipants_AutoComplete_Model mFollowUpParticipants_AutoComplete_Model;
    ArrayList<FollowUpParticipants_AutoComplete_Model> mFollowUpParticipants_AutoComplete_Model_List;
    Participants_AutoComplete_Adapter mParticipants_AutoComplete_Adapter;
    FollowUpParticipants_AutoComplete_Adapter mFollowUpParticipants_AutoComplete_Adapter;
    /**
     * The click handlers in onCreateView uncheck the other four buttons, so the save handler's
     * if/else chain finds at most one checked and sends its label text as MeetingType.
     */
    RadioButton  mMeeting_RB,mTele_RB,mVC_RB,mConference_RB,mOther_RB,mSelectedRadioButton;

    /**
     * lCorporate_ET lives on the fragment rather than inside displayDialogWindow because
     * AsynClassForPopUpCompanyList sets its adapter after the dialog is built. Each opening of the
     * dialog points the field at the new box.
     */
    AutoCompleteTextView mParticipants_AutoComplete,mFollowUpParticipants_AutoComplete,lCorporate_ET;

    Button mUpdateCallNotes_BT;
	/**
	 * mLimitCount holds the notes limit as decimal text.
     * mLimitCount keeps the server's limit as text and is parsed only where it is used. It lives
     * on the fragment, so a later response without Data leaves the earlier value in force.
     */
    String mCorporateName,mCorporateAddress,mReference,mLimitCount,mMessage;
    /**
     * mCompId and mSelectedCompanyID both come from mCompany_AutoComplete_Hashmap keyed by the
     * company box's text: the first goes into the sector lookup path, the second into the contact
     * search query. lStatus and lMessage here are written and read by
     * AsynClassForSendNotificationGroup and AsynClassForTags, which declare none of their own.
     */
    String mSelectedCompanyID,mCommonKey,mUserId,mToken,mUserName,mActivityOwner,mActivityOwnerID,mCompId,lStatus,lMessage,mSectorTag;
	/**
	 * These six values are what makeJSONData sends for dates, notes and type. parseExistingData
	 * fills them from the stored record, and the save handler overwrites the dates, notes and type
	 * from the form just before building the body.
	 */
	String mMeetingDate = null;
	 String mMeetingNotes = null;
	 String mMeetingType = null;
	 String mFollowUpRequired = null;
	 String mFollowUpDate = null;
	 String mFollowUpNotes = null;

    /**
     * Set in onAttach, which runs before onCreateView, so the connectivity checks, toasts and
     * fragment swaps in this class can use it.
     */
    MainActivity mainContext;
    /**
     * Root view from onCreateView. Every findViewById in this fragment goes through it, including
     * those in task callbacks that redraw row layouts.
     */
    View myView;
    // Create_Call_Fragment and Draft_Call_Fragment set their own layout and header.
    int mLayoutId = R.layout.update_call_fragment;
    String mHeader = "Update Call Notes";

    /**
     * Only written by mMeetingDateListener; the save handler reads the label text, not this
     * calendar, so the calendar has no effect on what is sent.
     */
    Calendar meetingCalendar = Calendar.getInstance();
    /**
     * The company box. Its text is the key into mCompany_AutoComplete_Hashmap, and it is appended
     * to contact names both in the lower-cased duplicate keys and in the contact ID keys.
     */
    AutoCompleteTextView mCompanyIndividual_AutoComplete;
    /**
     * Each map goes from a shown name to the ID sent with it. The search tasks and
     * parseExistingData add entries, and makeJSONData looks names up here and sends "0" for a name
     * it cannot find.
     */
    HashMap<String,String> mCompany_AutoComplete_Hashmap,mContact_AutoComplete_Hashmap,mParticipants_AutoComplete_Hashmap,mFollowUpParticipants_AutoComplete_Hashmap,mSendNotificationParticipants_AutoComplete_Hashmap,mShareWith_AutoComplete_Hashmap;
    /**
     * mTag_Hashmap maps tag display text to its value and supplies SECTORID in the Add Corporate
     * dialog; the sector map only backs the tag search adapter.
     */
    HashMap<String,String> mTag_Hashmap,mSector_AutoComplete_Hashmap;
    /**
     * One Company_Model per company block, each holding contact names. makeJSONData sends one
     * Companies entry per model, and the company-row delete icons remove contacts or whole models
     * from it.
     */
    ArrayList<Company_Model> mCompanyModel_List;

    /**
     * Scratch list handed to each new Company_Model. A fresh list is made per model, so models do
     * not share a contact list and removing a contact from one leaves the others alone.
     */
    ArrayList<String> lContactsList = null,ShareWith_AutoCompleteDynamicList;
    /**
     * Holds the company last picked in the company box. The item handler recreates the list before
     * adding, so it has at most one entry, which parseDynamicFullLayout pairs with the pending
     * contacts.
     */
    ArrayList<String> companyDynamicList;
    /**
     * Contacts waiting for parseDynamicFullLayout. The add handlers replace it with an empty list
     * right after drawing, so between picks it holds nothing.
     */
    ArrayList<String> contactDynamicList;
    /**
     * Notification recipients, sent as NotificationTo. AsynClassForSendNotificationGroup preloads
     * the user's groups into it when the screen opens.
     */
    ArrayList<String> sendNotificationParticipantDynamicList;

    /**
     * The model most recently built by parseDynamicFullLayout or parseExistingData. The save
     * handler's company and contact checks look only at this one model.
     */
    Company_Model mCompanyModel;
    /**
     * Every tag from AsynClassForTags, in server order. The tag dialog and the corporate dialog's
     * sector spinner both list their display texts from it, so before it loads both show no tags.
     */
    ArrayList<Tag_Model> mTag_List;
    /**
     * Tag names chosen for the record, sent as the Tags array. The tag dialog, the tag box,
     * AsyncForAutoFillTag, parseExistingData and the chip delete icons all edit it, matching
     * entries by exact text.
     */
    ArrayList<String> tagDynamicList;
    /**
     * followUpParticipantList is sent as FollowupBY and participantDynamicList as Participants.
     * Both hold full entries, while their rows show only the text after the last "/".
     */
    ArrayList<String> followUpParticipantList,participantDynamicList;

    CheckBox mFollowUp_Required_CB,mShareCAF_CB;
    /**
     * mMatchContactList holds lower-cased "contact company" keys and is used only to refuse a
     * contact already added under the same company.
     */
    ArrayList<String> followUpAutoCompleteParticipantList,mMatchContactList;

    /**
     * mSendNotificationParticipants_AutoComplete and mShareWith_AutoComplete both search
     * /user/notificationTo but feed different lists, sent as NotificationTo and ShareWith.
     */
    AutoCompleteTextView mContact_AutoComplete,mSendNotificationParticipants_AutoComplete,mTag_AutoComplete,mShareWith_AutoComplete;

    ImageView mRefresh_IV,mTagImage,mAdd_ParticipantIV,mSpeechIV_Meeting,mSpeechIV_FollowUp;

    TextView mSave_Draft_TV;

    /**
     * Each box's watcher copies its text into one of these fields, and the task classes read the
     * field in doInBackground rather than their execute arguments. Tasks run one after another, so
     * a queued search sends whatever the field holds when it starts.
     */
    String mSearchParticipant,mSearchFollowUpParticipant,mSearchCompany,mSearchContact,mSearchShareWith_AutoComplete,mSearchSector,mSearchSendNotificationParticipant,mRemarks,mExistingResponse;

    public Update_Call_Fragment() {
        // Required empty public constructor
    }

    /**
     * DatePicker reports months from zero, so the label adds one: day 5 with month index 2 shows
     * as 5/3/ followed by the year. The save handler parses this text with "dd-M-yyyy" after
     * turning slashes into dashes, so the label format and that pattern must stay in step.
     */
    DatePickerDialog.OnDateSetListener mMeetingDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            meetingCalendar.set(Calendar.YEAR, year);
            meetingCalendar.set(Calendar.MONTH, monthOfYear);
            meetingCalendar.set(Calendar.DATE, dayOfMonth);

            mMeeting_DateTV.setText(dayOfMonth + "/" + (monthOfYear+1) + "/" + year);

        }
    };
    Calendar followUpCalendar = Calendar.getInstance();


    /**
     * Same day/month/year label format as the meeting listener; the follow-up branch of the save
     * handler converts it the same way.
     */
    DatePickerDialog.OnDateSetListener mFollowUpDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            followUpCalendar.set(Calendar.YEAR, year);
            followUpCalendar.set(Calendar.MONTH, monthOfYear);
            followUpCalendar.set(Calendar.DATE, dayOfMonth);

            mFollow_UpTV.setText(dayOfMonth + "/" + (monthOfYear+1) + "/" + year);

        }
    };

	
	/**
	 * Sets the screen up in one pass: inflate, shared header, views, session values, collections,
	 * network loads, the stored record, then each listener. handleAnalytics runs last and the root
	 * view is returned to the framework.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating mLayoutId instead of a fixed layout lets other screens reuse this code;
		// whichever layout is used must hold every id that instantiateViews and the row builders
		// look up.
		myView = inflater.inflate(mLayoutId, container, false);

		// MainActivity exposes its header views as static fields. This screen sets its own title,
		// shows the menu icon and hides the open-notes and edit controls.
		MainActivity.sHeaderTextView.setText(mHeader);
		MainActivity.sMenuIV.setVisibility(View.VISIBLE);
		MainActivity.sOpen_Call_NotesIV.setVisibility(View.INVISIBLE);
		MainActivity.sEditTV.setVisibility(View.GONE);

		// Must run right after inflation: the fill of a stored record and every listener below use
		// the view fields it sets.
		instantiateViews();
		
		// The token and user ID read here go into request headers and query strings. Several tasks
		// read them again from the application object in doInBackground, writing these same fields
		// from a background thread.
		SmartBrokerIBApplication shared = (SmartBrokerIBApplication) getActivity().getApplicationContext();
		if(shared != null){
			mToken = shared.getToken();
			mUserId = shared.getUserId_2();
			mUserName = shared.getUser_2();
		}

		// These lists and maps must exist before parseExistingData and the task callbacks add to
		// them, so they are created ahead of any network call.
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
		
		// All loading depends on connectivity: offline, neither the word limit nor the stored
		// record is loaded and the form starts empty.
		if(Utility.isConnectingToInternet(mainContext)){
			// execute queues the task on AsyncTask's default serial executor, so this request, the
			// group and tag loads and later searches run one after another on a background thread,
			// each result arriving later in onPostExecute on the main thread.
			new AsynClassForWordLimit().execute("");
			
			// The record to update arrives as a JSON string under the "Response" argument key.
			Bundle bundle = getArguments();
			if (bundle != null) {
				mExistingResponse = getArguments().getString("Response");
			}
			
			if(mExistingResponse != null && mExistingResponse.length() > 0)
			{
				// Runs before the text watchers and click listeners below are attached, so filling
				// the notes and boxes here starts no searches and no limit checks.
				parseExistingData(mExistingResponse);
			}
			
		}
		
		// Counts down toward the server's limit on each change. Longer text is cut to the limit:
		// with a limit of 500 and 501 characters, the first 500 are kept and the label shows 0
		// left. The setText call fires this watcher again with the shorter text, which then takes
		// the else branch.
		mMeeting_Notes_ET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int NotesLength = mMeeting_Notes_ET.length();
				int limitCount = 0;
				if(mLimitCount != null && mLimitCount.length() > 0)
				{
					limitCount = Integer.parseInt(mLimitCount);
				}
				if(NotesLength > limitCount)
				{
					// The kept text comes from toString, so any bold, italic or underline spans in
					// the notes are dropped along with the cut.
					String str = mMeeting_Notes_ET.getText().toString().substring(0, limitCount);
					mMeeting_Notes_ET.setText(str);
					// Moves the cursor to the end of the kept text so typing continues from there.
					mMeeting_Notes_ET.setSelection(mMeeting_Notes_ET.getText().length());
					Toast toast = Toast.makeText(mainContext, "Meeting notes should be less than "+mLimitCount+" characters!", Toast.LENGTH_LONG);
					toast.show();
					mMeetingTextCount.setText("0 Characters Left");	
				}
				else
				{
					// Remaining count: a limit of 500 with 120 characters typed shows "380
					// Characters Left".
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

		// Same limit rule for the follow-up notes. The test length >= limit + 1 equals length >
		// limit, so text of exactly the limit is allowed, as in the meeting watcher.
		mFollowUp_Notes_ET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int FollowUpNotesLength = mFollowUp_Notes_ET.length();
				int limitCount = 0;
				if(mLimitCount != null && mLimitCount.length() > 0)
				{
					limitCount = Integer.parseInt(mLimitCount);
				}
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

		// Applies bold to the current selection of the meeting notes.
		mBoldMeetingTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int startSelection = mMeeting_Notes_ET.getSelectionStart();
				int endSelection = mMeeting_Notes_ET.getSelectionEnd();
				
				// The selection start can lie after its end when the user selected backwards;
				// swapping the two gives setSpan a valid range, as it rejects an end before the
				// start.
				if(startSelection > endSelection)
				{
					startSelection=mMeeting_Notes_ET.getSelectionEnd();
					endSelection=mMeeting_Notes_ET.getSelectionStart();
				}
				// getText returns the field's live Editable, so setSpan styles the field itself.
				// The setText that follows re-sets the same text, which also fires the limit
				// watcher, and setSelection restores the highlighted range.
				Spannable notesText= mMeeting_Notes_ET.getText();
				notesText.setSpan(new StyleSpan(Typeface.BOLD),
						startSelection, endSelection, 0);
				mMeeting_Notes_ET.setText(notesText);
				mMeeting_Notes_ET.setSelection(startSelection,endSelection);
			}
		});

		// Same steps as bold with an ITALIC StyleSpan. An empty selection gives a zero-length span
		// that styles no text.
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
				Spannable notesText= mMeeting_Notes_ET.getText();
				notesText.setSpan(new StyleSpan(Typeface.ITALIC),
						startSelection, endSelection, 0);
				mMeeting_Notes_ET.setText(notesText);
				mMeeting_Notes_ET.setSelection(startSelection,endSelection);
			}
		});

		// Underline is set straight on the Editable without setText, so the limit watcher does not
		// run. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the range from being
		// underlined.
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
				mMeeting_Notes_ET.getEditableText().setSpan(new UnderlineSpan(), startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);	
				mMeeting_Notes_ET.setSelection(startSelection,endSelection);
			}
		});

		// Clears styling in the selection by removing whole spans rather than splitting them.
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
				Spannable notesText = mMeeting_Notes_ET.getText();
				// getSpans returns each StyleSpan overlapping the range, so a bold run that starts
				// before the selection is removed whole, including the part outside it. A span
				// with the combined BOLD_ITALIC style matches neither test below and stays.
				StyleSpan[] spans= notesText.getSpans(startSelection, endSelection, StyleSpan.class);

				for (int i = 0; i < spans.length; i++) {
					if (spans[i].getStyle() == android.graphics.Typeface.BOLD) 
					{
						notesText.removeSpan(spans[i]);
					}
					if (spans[i].getStyle() == android.graphics.Typeface.ITALIC) 
					{
						notesText.removeSpan(spans[i]);
					}
				}
				// Underline spans go by the same overlap rule, with no style test.
				UnderlineSpan[] underSpans= notesText.getSpans(startSelection, endSelection, UnderlineSpan.class);
				for(int j=0;j < underSpans.length;j++)
				{
					notesText.removeSpan(underSpans[j]);
				}
				mMeeting_Notes_ET.setText(notesText);
				mMeeting_Notes_ET.setSelection(startSelection,endSelection);
			}
		});

		// The follow-up toolbar mirrors the meeting one on mFollowUp_Notes_ET. On save,
		// Html.toHtml turns these spans into HTML tags, and fillExistingData reads them back with
		// Html.fromHtml.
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
				
				Spannable notesText= mFollowUp_Notes_ET.getText();
				notesText.setSpan(new StyleSpan(Typeface.BOLD),
						startSelection, endSelection, 0);
				mFollowUp_Notes_ET.setText(notesText);
				mFollowUp_Notes_ET.setSelection(startSelection,endSelection);
			}
		});

		// Italic for the follow-up notes; the selection swap and setText steps match the bold
		// handler.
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
				
				Spannable notesText= mFollowUp_Notes_ET.getText();
				notesText.setSpan(new StyleSpan(Typeface.ITALIC),
						startSelection, endSelection, 0);
				mFollowUp_Notes_ET.setText(notesText);
				mFollowUp_Notes_ET.setSelection(startSelection,endSelection);
			}
		});

		// Underline for the follow-up notes, set on the Editable without setText like the meeting
		// underline, so the limit watcher is not run.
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
				Spannable notesText= mFollowUp_Notes_ET.getText();
				// Removes bold and italic spans overlapping the follow-up selection by the same
				// whole-span rule as the meeting handler, then the underline spans.
				StyleSpan[] spans= notesText.getSpans(startSelection, endSelection, StyleSpan.class);

				for (int i = 0; i < spans.length; i++) {
					if (spans[i].getStyle() == android.graphics.Typeface.BOLD) 
					{
						notesText.removeSpan(spans[i]);
					}
					if (spans[i].getStyle() == android.graphics.Typeface.ITALIC) 
					{
						notesText.removeSpan(spans[i]);
					}
				}
				UnderlineSpan[] underSpans= notesText.getSpans(startSelection, endSelection, UnderlineSpan.class);
				for(int j=0;j < underSpans.length;j++)
				{
					notesText.removeSpan(underSpans[j]);
				}
				mFollowUp_Notes_ET.setText(notesText);
				mFollowUp_Notes_ET.setSelection(startSelection,endSelection);
			}
		});
		
		// Clears the company and contact boxes only. Companies and contacts already added, with
		// their rows and models, are kept.
		mRefresh_IV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				// Clearing the company box fires its watcher, which starts a company search with
				// empty text.
				mCompanyIndividual_AutoComplete.setText("");
				mCompanyIndividual_AutoComplete.setHint("Company");
				mContact_AutoComplete.setText("");
				mContact_AutoComplete.setHint("Contact");
			}
		});
		
		// Loads the user's default notification and share-with groups; each response adds its
		// groups to the chosen list and draws their rows.
		if(Utility.isConnectingToInternet(mainContext)){
			new AsynClassForSendNotificationGroup().execute("");
			new AsynClassForShareWithGroup().execute("");
		}
		
		// Opens the Add Corporate dialog, whose ADD button posts a new company through
		// AsyncForPostCorporate.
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
			// Fills mTag_List and mTag_Hashmap. Until the response arrives, the tag dialog shows
			// nothing and the corporate dialog's spinner has no entries.
			new AsynClassForTags().execute("");
		}
		
		// Lets the user tick tags from mTag_List. With no tags loaded the click shows nothing,
		// since the dialog is only built and shown inside the non-empty branch.
		mTagImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// cs holds the display texts in mTag_List order, so the which index in the tick
				// handler points at the same tag.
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
				
				if(mTag_List != null && mTag_List.size() > 0)
				{
					
				Tag_Adapter mVantageSuiteadap = new Tag_Adapter(getActivity(), mTag_List);
				// Pre-ticks each tag already in tagDynamicList, compared by exact display text.
				boolean[] selectedItem = new boolean[mTag_List.size()];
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
				
				// Ticks and unticks edit tagDynamicList at once. OK redraws the chips from it;
				// Cancel only dismisses, leaving the list as edited and the chips as drawn before.
				builder.setMultiChoiceItems(cs, selectedItem, new DialogInterface.OnMultiChoiceClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						if(isChecked)
						{
							tagDynamicList.add(mTag_List.get(which).getDisplayText());
						}
						else
						{
							// Unticking removes the tag at its first index in tagDynamicList.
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
				
				// The chips are redrawn only here, so tags ticked in the dialog appear once OK is
				// pressed.
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// An empty list hides the chip area. Otherwise each pass of the outer loop
						// clears multipleTagLayout and redraws one chip row per tag, so the final
						// layout matches the list.
						if(tagDynamicList.size() > 0)
						{
						mMultipleTagLayout.setVisibility(View.VISIBLE);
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
									// Each chip row is a horizontal LinearLayout holding the tag
									// text, an invisible spacer, the delete icon and an invisible
									// icon, sharing the width by weights 1.0, 0.80, 0.15 and 0.05.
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

									final TextView tagNameTV = new TextView(getContext());
									LinearLayout.LayoutParams lp_cuts = new LinearLayout.LayoutParams(
											0, 90);
									lp_cuts.weight = (float) 1.0;
									lp_cuts.setMargins(15, 0, 15, 0);
									tagNameTV.setLayoutParams(lp_cuts);
									tagNameTV.setSingleLine(true);
									tagNameTV.setTextSize(13);
									tagNameTV.setBackgroundResource(R.drawable.button_border);
									tagNameTV.setEllipsize(TruncateAt.END);
									tagNameTV.setTextColor(Color.parseColor("#000000"));
									tagNameTV.setText(tagDynamicList.get(k).toString());
									tagNameTV.setGravity(Gravity.CENTER);
									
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
									// The spacer and the right icon are INVISIBLE, not GONE, so
									// they keep their weighted space and the chips and delete
									// icons line up from row to row.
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
									
									// Delete removes the tag from tagDynamicList and hides the
									// row's views with GONE; the emptied row layout stays in
									// multipleTagLayout until the next redraw clears it.
									closeImage.setOnClickListener(new View.OnClickListener()
									{

										@Override
										public void onClick(View v) {

											String resultString = tagNameTV.getText().toString();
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
												if (tagDynamicList.contains(resultString)) 
												{
													int mDeletePosition = tagDynamicList.indexOf(resultString);
													tagDynamicList.remove(mDeletePosition);
													tagNameTV.setVisibility(View.GONE);
													closeImage.setVisibility(View.GONE);
													mRight_BlankView.setVisibility(View.GONE);
													mCenter_BlankView.setVisibility(View.GONE);
												}
											}
										}
									});
									// The row holds these four views in this order: tag text,
									// spacer, delete icon, right icon.
									aLinearLayout.addView(tagNameTV);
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
		
		
		// Each meeting-type button unchecks the other four by hand and hides the other-meeting
		// layout. setChecked from code, as in fillExistingData, does not call these click
		// handlers.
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
		
		// Other unchecks the rest but leaves mOtherMeeting_Layout as it is. The type sent is this
		// button's own text, not what is typed in mOtherMeeting_ET.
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
		
		// setError(null) clears a message left by a failed save. The picker opens on today's date,
		// not on the date already in the label.
		mMeeting_DateTV.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				mMeeting_DateTV.setError(null);
				Calendar calendar = Calendar.getInstance();

				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
						mMeetingDateListener, year, month, day);

				// The maximum is now, so a future meeting date cannot be picked here; a future
				// date can only come from a stored record, and the save handler then warns.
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
		
		// A follow-up date needs a meeting date first; the toast explains the order when the
		// meeting label is empty.
		mFollow_UpTV.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				mFollow_UpTV.setError(null);
				
				if(mMeeting_DateTV.getText().toString() != null && mMeeting_DateTV.getText().toString().length() > 0)
				{
				
				Calendar calendar = Calendar.getInstance();

				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
						mFollowUpDateListener, year, month, day);

				// The minimum is now, so past days can't be picked. The bound is today, not the
				// chosen meeting date.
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
		
		// Ticking shows the follow-up section and, when there are meeting participants, redraws
		// its rows from followUpParticipantList. Unticking hides the section; the lists and the
		// follow-up map keep their entries, and makeJSONData leaves FollowupBY out while the box
		// is off.
		mFollowUp_Required_CB.setOnClickListener(new OnClickListener()
		{

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v)
			{
				
				if(mFollowUp_Required_CB.isChecked())
				{
					mFollowUpRequired_Layout.setVisibility(View.VISIBLE);
					mFollowUp_Required_CB.setChecked(true);
					
					// Follow-up rows are drawn only when the meeting participant list is not
					// empty, as their IDs are copied from the meeting participant map below.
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
							// Each follow-up name copies its ID from the meeting participant map
							// into the follow-up map, where makeJSONData looks it up for
							// FollowupBY.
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
								
								TextView initialsTV = new TextView(getContext());
								LinearLayout.LayoutParams lp_cuts1 = new LinearLayout.LayoutParams(
										0, 75);
								lp_cuts1.weight = (float) 0.075;
								initialsTV.setLayoutParams(lp_cuts1);
								initialsTV.setSingleLine(true);
								initialsTV.setGravity(Gravity.CENTER);
								initialsTV.setTextColor(Color.parseColor("#FFFFFF"));
								initialsTV.setTextSize(10);
								initialsTV.setBackgroundResource(R.drawable.rounded_textview);
								
								// Initials of the name after the last '/'
								String val = followUpParticipantList.get(i).toString();
								String[] separated = val.split("/");
								String values = separated[separated.length - 1];
								values = values.replaceAll("^\\s+", "");
								String[] val1 = values.split("\\s+");
								if(val1.length == 1)
								{
									String name1 = ""+val1[0].charAt(0);
									initialsTV.setText(name1);	
								}
								else
								{
									String name1 = ""+val1[0].charAt(0);
									String name2 = ""+val1[1].charAt(0);
									initialsTV.setText(name1+name2);
								}
								
								TextView mCenter_BlankView1 = new TextView(getContext());
								LinearLayout.LayoutParams lp_cuts2 = new LinearLayout.LayoutParams(
										0, LinearLayout.LayoutParams.WRAP_CONTENT);
								lp_cuts2.weight = (float) 0.02;
								mCenter_BlankView1.setLayoutParams(lp_cuts2);
								mCenter_BlankView1.setSingleLine(true);
								mCenter_BlankView1.setEllipsize(TruncateAt.END);
								mCenter_BlankView1.setTextColor(Color.parseColor("#000000"));
								
								final TextView participantNameTV = new TextView(getContext());
								LinearLayout.LayoutParams lp_cuts = new LinearLayout.LayoutParams(
										0, LinearLayout.LayoutParams.WRAP_CONTENT);
								lp_cuts.weight = (float) 0.98;
								participantNameTV.setLayoutParams(lp_cuts);
								participantNameTV.setSingleLine(true);
								participantNameTV.setTextSize(13);
								participantNameTV.setEllipsize(TruncateAt.END);
								participantNameTV.setTextColor(Color.parseColor("#000000"));
								// The row shows only the part after the last '/', with leading
								// spaces stripped; its tag keeps the full entry for the delete.
								String values1 = followUpParticipantList.get(i).toString();
								String[] separated1 = values1.split("/");
								values1 = separated1[separated1.length - 1];
								values1 = values1.replaceAll("^\\s+", "");
								participantNameTV.setText(values1);
								participantNameTV.setTag(followUpParticipantList.get(i));
								participantNameTV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
								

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
								aLinearLayout.addView(initialsTV);
								aLinearLayout.addView(mCenter_BlankView1);
								aLinearLayout.addView(participantNameTV);
								aLinearLayout.addView(closeImage);
								aLinearLayout.addView(mRight_BlankView);
								
								closeImage.setOnClickListener(new View.OnClickListener()
								{

									@Override
									public void onClick(View v) {

										String resultString = participantNameTV.getTag().toString();
										// Removal looks up the row's full entry (its tag) in
										// followUpParticipantList with case-sensitive equals, and
										// only the first equal entry is removed.
										if (resultString != null && resultString.length() > 0)
										{
											if (followUpParticipantList.contains(resultString)) 
											{
												int mDeletePosition = followUpParticipantList.indexOf(resultString);
												followUpParticipantList.remove(mDeletePosition);
												mleft_BlankView.setVisibility(View.GONE);
												initialsTV.setVisibility(View.GONE);
												participantNameTV.setVisibility(View.GONE);
												closeImage.setVisibility(View.GONE);
												mRight_BlankView.setVisibility(View.GONE);
												mCenter_BlankView1.setVisibility(View.GONE);
											}
										}
									}
								});
							// The layout was cleared above, so ticking the box again does not
							// stack duplicate rows.
							view1.addView(aLinearLayout);
						}
					}
				}	
				}
				else
				{
					// With the box off, makeJSONData sends FollowupRequired "false" and none of
					// the follow-up date, notes or owners.
					mFollowUpRequired_Layout.setVisibility(View.GONE);
					mFollowUp_Required_CB.setChecked(false);
				}
					
			}
		});
		
		
		// Starts a company search on each change: the length test passes for any text, including
		// empty. Tasks run one after another, so the result for the latest text arrives last and
		// sets the adapter.
		mCompanyIndividual_AutoComplete.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

				String str = s.toString();
				if(str.length() >= 0)
				{
					// mSearchCompany is shared with the corporate dialog's box, so both company
					// tasks send whichever text was written to it last before they run.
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
		
		// Records the picked company: companyDynamicList is recreated to hold only it, mCompId is
		// looked up by its shown text, and AsyncForAutoFillTag fetches that company's sector to
		// add as a tag.
		mCompanyIndividual_AutoComplete.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				
				// Selections whose text is empty or the placeholder "Select Company/Individual"
				// are ignored.
				if(mCompanyIndividual_AutoComplete.getText().toString() != null && mCompanyIndividual_AutoComplete.getText().toString().length() > 0 && !mCompanyIndividual_AutoComplete.getText().toString().equalsIgnoreCase("Select Company/Individual"))
				{
				companyDynamicList = new ArrayList<String>();
				mCompId = "";
				
				if(mCompanyIndividual_AutoComplete.getText() != null)
				{
				String company = mCompanyIndividual_AutoComplete.getText().toString();
				if(!TextUtils.isEmpty(company))
					if(mCompany_AutoComplete_Hashmap != null && mCompany_AutoComplete_Hashmap.size() > 0)
					{
						// mCompId stays empty when the text is not in the map, and the sector
						// request then carries an empty company segment in its path.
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
						// AsyncForAutoFillTag reads mCompId set just above; its execute argument
						// is not read.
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
				
				// count is the number of characters just inserted, so a search starts only when
				// one change inserts two or more, such as a composed word, a paste or a picked
				// suggestion; a single typed character does not start one.
				if(count > 1)
				{
					if(mCompanyIndividual_AutoComplete.getText().toString() != null && mCompanyIndividual_AutoComplete.getText().toString().length() > 0)
					{
					String Company = mCompanyIndividual_AutoComplete.getText().toString();
					// The company ID for the contact search comes from the company box's current
					// text; text not in the map leaves it null, which goes into the query as
					// "null".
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
						// With no company text, the contact box is cleared, which fires this
						// watcher again with count 0, so it does not loop.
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
		
		// Adds the picked contact under the picked company and draws its row.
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
				// Recreated so it holds only this pick when parseDynamicFullLayout runs.
				contactDynamicList = new ArrayList<String>();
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
					// The duplicate key is the contact, a space and the company, lower-cased, so
					// "Ab" at "Xy" and "ab" at "XY" count as the same, while the same contact
					// under another company is allowed.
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
				
				
				// Clearing the box fires the contact watcher with count 0, so no new search
				// starts.
				mContact_AutoComplete.setText("");
				if(contactDynamicList != null && contactDynamicList.size() > 0)
				{
					// parseDynamicFullLayout builds one Company_Model for the picked company with
					// this contact and draws its row; the list is then emptied for the next pick.
					parseDynamicFullLayout();
					contactDynamicList = new ArrayList<String>();
				}
				}
			}
		});
		
		// Searches tags on each change. The string passed to execute is not read; doInBackground
		// encodes the mSearchSector field.
		mTag_AutoComplete.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

				String str = s.toString();
				if(str.length() >= 0)
				{
					mSearchSector = str;
					if(Utility.isConnectingToInternet(mainContext)){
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

		// Adds the picked tag unless already present, clears the box, and redraws each chip in
		// multipleTagLayout from tagDynamicList.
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
					// An exact-text check, case included, so the same tag typed in another case is
					// added again.
					if (tagDynamicList.contains(resultString)) 
					{
						Toast.makeText(getActivity(), "This Sector tag has already been selected.", Toast.LENGTH_LONG).show();
					}
					else
					{
						tagDynamicList.add(mTag_AutoComplete.getText().toString());
					}
				}	
				
				
				// Clearing the box fires the watcher above, which starts another tag search with
				// empty text.
				mTag_AutoComplete.setText("");
				
				
				if(tagDynamicList != null && tagDynamicList.size() > 0)
				{
					// Same chip rows as the tag dialog's OK handler, built in one pass after
					// clearing the layout.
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

						final TextView tagNameTV = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts = new LinearLayout.LayoutParams(
								0, 90);
						lp_cuts.weight = (float) 1.0;
						lp_cuts.setMargins(15, 0, 15, 0);
						tagNameTV.setLayoutParams(lp_cuts);
						tagNameTV.setSingleLine(true);
						tagNameTV.setTextSize(13);
						tagNameTV.setBackgroundResource(R.drawable.button_border);
						tagNameTV.setEllipsize(TruncateAt.END);
						tagNameTV.setTextColor(Color.parseColor("#000000"));
						tagNameTV.setText(tagDynamicList.get(k).toString());
						tagNameTV.setGravity(Gravity.CENTER);
						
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

								String resultString = tagNameTV.getText().toString();
								if (resultString != null && resultString.length() > 0)
								{
									if (tagDynamicList.contains(resultString)) 
									{
										int mDeletePosition = tagDynamicList.indexOf(resultString);
										tagDynamicList.remove(mDeletePosition);
										tagNameTV.setVisibility(View.GONE);
										closeImage.setVisibility(View.GONE);
										mRight_BlankView.setVisibility(View.GONE);
										mCenter_BlankView.setVisibility(View.GONE);
									}
								}
							}
						});
						aLinearLayout.addView(tagNameTV);
						aLinearLayout.addView(mCenter_BlankView);
						aLinearLayout.addView(closeImage);
						aLinearLayout.addView(mRight_BlankView);
						view1.addView(aLinearLayout);
					}
				}	
				
				}
			}
		});
		
		// Searches participants on each change; the task reads mSearchParticipant, not the literal
		// string passed to execute.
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
		
		// A new meeting participant is also added to both follow-up lists, so it goes out in
		// FollowupBY whenever follow-up is on. The duplicate check looks only at
		// participantDynamicList.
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
						participantDynamicList.add(mParticipants_AutoComplete.getText().toString());
						followUpParticipantList.add(mParticipants_AutoComplete.getText().toString());
						followUpAutoCompleteParticipantList.add(mParticipants_AutoComplete.getText().toString());
					}
				}	
				
				mParticipants_AutoComplete.setText("");
				if(participantDynamicList != null && participantDynamicList.size() > 0)
				{
					
					// webParticipantLayout is cleared and rebuilt from the whole list on each
					// pick, so rows hidden by earlier deletes are not drawn again.
					LinearLayout view1 = (LinearLayout) myView.findViewById(R.id.webParticipantLayout);
					view1.setPadding(5, 5, 5, 5);
					if (view1.getChildCount() > 0)
						view1.removeAllViews();
					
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
						
						TextView initialsTV = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts1 = new LinearLayout.LayoutParams(
								0, 75);
						lp_cuts1.weight = (float) 0.075;
						initialsTV.setLayoutParams(lp_cuts1);
						initialsTV.setSingleLine(true);
						initialsTV.setGravity(Gravity.CENTER);
						initialsTV.setTextColor(Color.parseColor("#FFFFFF"));
						initialsTV.setTextSize(10);
						initialsTV.setBackgroundResource(R.drawable.rounded_textview);
						
						// Initials of the name after the last '/'
						String val = participantDynamicList.get(i).toString();
						// Same initials rule as the follow-up rows: the last "/" part, leading
						// spaces stripped, first letters of its first two words.
						String[] separated = val.split("/");
						String values = separated[separated.length - 1];
						values = values.replaceAll("^\\s+", "");
						String[] val1 = values.split("\\s+");
						if(val1.length == 1)
						{
							String name1 = ""+val1[0].charAt(0);
							initialsTV.setText(name1);	
						}
						else
						{
							String name1 = ""+val1[0].charAt(0);
							String name2 = ""+val1[1].charAt(0);
							initialsTV.setText(name1+name2);
						}
						
						TextView mCenter_BlankView1 = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts2 = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cuts2.weight = (float) 0.02;
						mCenter_BlankView1.setLayoutParams(lp_cuts2);
						mCenter_BlankView1.setSingleLine(true);
						mCenter_BlankView1.setEllipsize(TruncateAt.END);
						mCenter_BlankView1.setTextColor(Color.parseColor("#000000"));

						final TextView participantNameTV = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cuts.weight = (float) 0.98;
						participantNameTV.setLayoutParams(lp_cuts);
						participantNameTV.setSingleLine(true);
						participantNameTV.setTextSize(13);
						participantNameTV.setEllipsize(TruncateAt.END);
						participantNameTV.setTextColor(Color.parseColor("#000000"));
						String values1 = participantDynamicList.get(i).toString();
						String[] separated1 = values1.split("/");
						values1 = separated1[separated1.length - 1];
						values1 = values1.replaceAll("^\\s+", "");
						participantNameTV.setText(values1);
						// The tag on the name view keeps the full entry, since the shown text is
						// only its last "/" part and the delete needs the exact list value.
						participantNameTV.setTag(participantDynamicList.get(i));
						participantNameTV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
						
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
						aLinearLayout.addView(initialsTV);
						aLinearLayout.addView(mCenter_BlankView1);
						aLinearLayout.addView(participantNameTV);
						aLinearLayout.addView(closeImage);
						aLinearLayout.addView(mRight_BlankView);
						
						// Deleting removes the name from participantDynamicList only; its copies
						// in the follow-up lists stay and are still sent when follow-up is on.
						closeImage.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v) {

								String resultString = participantNameTV.getTag().toString();
								if (resultString != null && resultString.length() > 0)
								{
									if (participantDynamicList.contains(resultString)) 
									{
										int mDeletePosition = participantDynamicList.indexOf(resultString);
										participantDynamicList.remove(mDeletePosition);
										participantNameTV.setVisibility(View.GONE);
										closeImage.setVisibility(View.GONE);
										mRight_BlankView.setVisibility(View.GONE);
										mleft_BlankView.setVisibility(View.GONE);
										mCenter_BlankView1.setVisibility(View.GONE);
										initialsTV.setVisibility(View.GONE);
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
		
		
		// Searches users for the follow-up box through AsynClassForFollowUpParticipant, which
		// reads mSearchFollowUpParticipant.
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
		
		// Adds a follow-up participant unless already in followUpParticipantList, then redraws
		// multipleFollowUpParticipantLayout from the whole list.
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
					// The check is against followUpParticipantList, which already holds each
					// meeting participant added through the participant box.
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
					
					TextView initialsTV = new TextView(getContext());
					LinearLayout.LayoutParams lp_cuts1 = new LinearLayout.LayoutParams(
							0, 75);
					lp_cuts1.weight = (float) 0.075;
					initialsTV.setLayoutParams(lp_cuts1);
					initialsTV.setSingleLine(true);
					initialsTV.setGravity(Gravity.CENTER);
					initialsTV.setTextColor(Color.parseColor("#FFFFFF"));
					initialsTV.setTextSize(10);
					initialsTV.setBackgroundResource(R.drawable.rounded_textview);
					
					// Initials of the name after the last '/'
					String val = followUpParticipantList.get(i).toString();
					String[] separated = val.split("/");
					String values = separated[separated.length - 1];
					values = values.replaceAll("^\\s+", "");
					String[] val1 = values.split("\\s+");
					if(val1.length == 1)
					{
						String name1 = ""+val1[0].charAt(0);
						initialsTV.setText(name1);	
					}
					else
					{
						String name1 = ""+val1[0].charAt(0);
						String name2 = ""+val1[1].charAt(0);
						initialsTV.setText(name1+name2);
					}
					
					TextView mCenter_BlankView1 = new TextView(getContext());
					LinearLayout.LayoutParams lp_cuts2 = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp_cuts2.weight = (float) 0.02;
					mCenter_BlankView1.setLayoutParams(lp_cuts2);
					mCenter_BlankView1.setSingleLine(true);
					mCenter_BlankView1.setEllipsize(TruncateAt.END);
					mCenter_BlankView1.setTextColor(Color.parseColor("#000000"));
					
					final TextView participantNameTV = new TextView(getContext());
					LinearLayout.LayoutParams lp_cuts = new LinearLayout.LayoutParams(
							0, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp_cuts.weight = (float) 0.98;
					participantNameTV.setLayoutParams(lp_cuts);
					participantNameTV.setSingleLine(true);
					participantNameTV.setTextSize(13);
					participantNameTV.setEllipsize(TruncateAt.END);
					participantNameTV.setTextColor(Color.parseColor("#000000"));
					String values1 = followUpParticipantList.get(i).toString();
					String[] separated1 = values1.split("/");
					values1 = separated1[separated1.length - 1];
					values1 = values1.replaceAll("^\\s+", "");
					participantNameTV.setText(values1);
					participantNameTV.setTag(followUpParticipantList.get(i));
					participantNameTV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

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
					aLinearLayout.addView(initialsTV);
					aLinearLayout.addView(mCenter_BlankView1);
					aLinearLayout.addView(participantNameTV);
					aLinearLayout.addView(closeImage);
					aLinearLayout.addView(mRight_BlankView);
					

					// Delete removes the first equal full entry from followUpParticipantList and
					// hides the row's six views.
					closeImage.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v) {

							String resultString = participantNameTV.getTag().toString();
							if (resultString != null && resultString.length() > 0)
							{
								if (followUpParticipantList.contains(resultString)) 
								{
									int mDeletePosition = followUpParticipantList.indexOf(resultString);
									followUpParticipantList.remove(mDeletePosition);
									participantNameTV.setVisibility(View.GONE);
									closeImage.setVisibility(View.GONE);
									mRight_BlankView.setVisibility(View.GONE);
									mleft_BlankView.setVisibility(View.GONE);
									mCenter_BlankView1.setVisibility(View.GONE);
									initialsTV.setVisibility(View.GONE);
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
		
		// Searches notification recipients through /user/notificationTo on each change.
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
		
		// Adds a picked notification recipient; makeJSONData later sends it with its ID from
		// mSendNotificationParticipants_AutoComplete_Hashmap as USERIDWITHTYPE, or "0" when the
		// map lacks it.
		mSendNotificationParticipants_AutoComplete.setOnItemClickListener(new OnItemClickListener()
		{

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				// The keyboard is hidden only after a non-empty pick, unlike the contact and
				// participant handlers, which hide it first.
				if(mSendNotificationParticipants_AutoComplete.getText().toString() != null && mSendNotificationParticipants_AutoComplete.getText().toString().length() > 0)
				{
				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				
				String resultString = mSendNotificationParticipants_AutoComplete.getText().toString();
				if (resultString != null && resultString.length() > 0)
				{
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
					
					// SendNotificationParticipantLayout is rebuilt from the whole list, including
					// the groups preloaded by AsynClassForSendNotificationGroup.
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
						
						TextView initialsTV = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts1 = new LinearLayout.LayoutParams(
								0, 75);
						lp_cuts1.weight = (float) 0.075;
						initialsTV.setLayoutParams(lp_cuts1);
						initialsTV.setSingleLine(true);
						initialsTV.setGravity(Gravity.CENTER);
						initialsTV.setTextColor(Color.parseColor("#FFFFFF"));
						initialsTV.setTextSize(10);
						initialsTV.setBackgroundResource(R.drawable.rounded_textview);
						
						// Initials of the name after the last '/'
						String val = sendNotificationParticipantDynamicList.get(i).toString();
						String[] separated = val.split("/");
						String values = separated[separated.length - 1];
						values = values.replaceAll("^\\s+", "");
						String[] val1 = values.split("\\s+");
						if(val1.length == 1)
						{
							String name1 = ""+val1[0].charAt(0);
							initialsTV.setText(name1);	
						}
						else
						{
							String name1 = ""+val1[0].charAt(0);
							String name2 = ""+val1[1].charAt(0);
							initialsTV.setText(name1+name2);
						}
						
						TextView mCenter_BlankView1 = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts2 = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cuts2.weight = (float) 0.02;
						mCenter_BlankView1.setLayoutParams(lp_cuts2);
						mCenter_BlankView1.setSingleLine(true);
						mCenter_BlankView1.setEllipsize(TruncateAt.END);
						mCenter_BlankView1.setTextColor(Color.parseColor("#000000"));

						final TextView participantNameTV = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cuts.weight = (float) 0.98;
						participantNameTV.setLayoutParams(lp_cuts);
						participantNameTV.setSingleLine(true);
						participantNameTV.setTextSize(13);
						participantNameTV.setEllipsize(TruncateAt.END);
						participantNameTV.setTextColor(Color.parseColor("#000000"));
						String values1 = sendNotificationParticipantDynamicList.get(i).toString();
						String[] separated1 = values1.split("/");
						values1 = separated1[separated1.length - 1];
						values1 = values1.replaceAll("^\\s+", "");
						participantNameTV.setText(values1);
						participantNameTV.setTag(sendNotificationParticipantDynamicList.get(i));
						participantNameTV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
						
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
						aLinearLayout.addView(initialsTV);
						aLinearLayout.addView(mCenter_BlankView1);
						aLinearLayout.addView(participantNameTV);
						aLinearLayout.addView(closeImage);
						aLinearLayout.addView(mRight_BlankView);
						
						closeImage.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v) {

								String resultString = participantNameTV.getTag().toString();
								if (resultString != null && resultString.length() > 0)
								{
									if (sendNotificationParticipantDynamicList.contains(resultString)) 
									{
										int mDeletePosition = sendNotificationParticipantDynamicList.indexOf(resultString);
										sendNotificationParticipantDynamicList.remove(mDeletePosition);
										mleft_BlankView.setVisibility(View.GONE);
										mCenter_BlankView1.setVisibility(View.GONE);
										initialsTV.setVisibility(View.GONE);
										participantNameTV.setVisibility(View.GONE);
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
		
		// Searches share-with recipients through /user/notificationTo, the same endpoint as the
		// notification box.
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
		
		// Adds a share-with recipient unless present and rebuilds ShareWithLayout from the whole
		// list, preloaded groups included.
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
						
						TextView initialsTV = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts1 = new LinearLayout.LayoutParams(
								0, 75);
						lp_cuts1.weight = (float) 0.075;
						initialsTV.setLayoutParams(lp_cuts1);
						initialsTV.setSingleLine(true);
						initialsTV.setGravity(Gravity.CENTER);
						initialsTV.setTextColor(Color.parseColor("#FFFFFF"));
						initialsTV.setTextSize(10);
						initialsTV.setBackgroundResource(R.drawable.rounded_textview);
						
						// Initials of the name after the last '/'
						String val = ShareWith_AutoCompleteDynamicList.get(i).toString();
						String[] separated = val.split("/");
						String values = separated[separated.length - 1];
						values = values.replaceAll("^\\s+", "");
						String[] val1 = values.split("\\s+");
						if(val1.length == 1)
						{
							String name1 = ""+val1[0].charAt(0);
							initialsTV.setText(name1);	
						}
						else
						{
							String name1 = ""+val1[0].charAt(0);
							String name2 = ""+val1[1].charAt(0);
							initialsTV.setText(name1+name2);
						}
						
						TextView mCenter_BlankView1 = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts2 = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cuts2.weight = (float) 0.02;
						mCenter_BlankView1.setLayoutParams(lp_cuts2);
						mCenter_BlankView1.setSingleLine(true);
						mCenter_BlankView1.setEllipsize(TruncateAt.END);
						mCenter_BlankView1.setTextColor(Color.parseColor("#000000"));

						final TextView participantNameTV = new TextView(getContext());
						LinearLayout.LayoutParams lp_cuts = new LinearLayout.LayoutParams(
								0, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_cuts.weight = (float) 0.98;
						participantNameTV.setLayoutParams(lp_cuts);
						participantNameTV.setSingleLine(true);
						participantNameTV.setTextSize(13);
						participantNameTV.setEllipsize(TruncateAt.END);
						participantNameTV.setTextColor(Color.parseColor("#000000"));
						String values1 = ShareWith_AutoCompleteDynamicList.get(i).toString();
						String[] separated1 = values1.split("/");
						values1 = separated1[separated1.length - 1];
						values1 = values1.replaceAll("^\\s+", "");
						participantNameTV.setText(values1);
						participantNameTV.setTag(ShareWith_AutoCompleteDynamicList.get(i));
						participantNameTV.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
						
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
						aLinearLayout.addView(initialsTV);
						aLinearLayout.addView(mCenter_BlankView1);
						aLinearLayout.addView(participantNameTV);
						aLinearLayout.addView(closeImage);
						aLinearLayout.addView(mRight_BlankView);
						
						closeImage.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v) {

								String resultString = participantNameTV.getTag().toString();
								if (resultString != null && resultString.length() > 0)
								{
									if (ShareWith_AutoCompleteDynamicList.contains(resultString)) 
									{
										int mDeletePosition = ShareWith_AutoCompleteDynamicList.indexOf(resultString);
										ShareWith_AutoCompleteDynamicList.remove(mDeletePosition);
										mleft_BlankView.setVisibility(View.GONE);
										mCenter_BlankView1.setVisibility(View.GONE);
										initialsTV.setVisibility(View.GONE);
										participantNameTV.setVisibility(View.GONE);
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
		
		// Adds the typed contact text without a suggestion. Its map entry is keyed by the contact
		// alone with value "0", while makeJSONData looks contacts up by contact plus company name,
		// so such contacts go out with ContactId "0".
		mAdd_ParticipantIV.setOnClickListener(new OnClickListener()
		{

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) 
			{
				// Does nothing when the contact box is empty.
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
						
						contactDynamicList.add(mContact_AutoComplete.getText().toString());
						mMatchContactList.add(tempResultString);
						// The "0" value marks a contact entered by hand rather than returned by
						// the contact search.
						mContact_AutoComplete_Hashmap.put(mContact_AutoComplete.getText().toString(),"0");
						}
					}
					
					
					mContact_AutoComplete.setText("");
					if(contactDynamicList != null && contactDynamicList.size() > 0)
					{
						// parseDynamicFullLayout loops over companyDynamicList, so a row is drawn
						// only when a company has been picked.
						parseDynamicFullLayout();
						contactDynamicList = new ArrayList<String>();
					}
				}
			}
		});	
		
		// Leaves without saving by putting Activity_Wall_Fragment in content_frame.
		mCancelBtn.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				InputMethodManager imm = (InputMethodManager) mainContext.getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);

				// The transaction is not added to the back stack, so Back does not return to this
				// form.
				mainContext.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Activity_Wall_Fragment(), "ActivityWall").commit();
			}
		});
		
		// Validates and posts the record. The checks run in this order: meeting date conversion
		// and future warning, meeting type, follow-up date, notes and past date, meeting date and
		// notes present, then company and contact. The first failing check returns with its
		// message.
		mUpdateCallNotes_BT.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{

				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				
				// A picked date reads as day/month/year with slashes, and fillExistingData writes
				// a stored date the same way, so both go through the conversion below.
				if(mMeeting_DateTV.getText().toString() != null && mMeeting_DateTV.getText().toString().length() > 0)
				{
					mMeetingDate = mMeeting_DateTV.getText().toString();
					if(mMeetingDate != null && mMeetingDate.length() > 0)
					{
						// Convert dd/MM/yyyy from the picker to yyyy-MM-dd
						if(mMeetingDate.contains("/"))
						{
							String fromDate = mMeetingDate;
							// Day 5 and month 3 read as 5/3/ and a year become 5-3- and the year,
							// which "dd-M-yyyy" parses and "yyyy-MM-dd" prints as the year
							// followed by -03-05.
							fromDate = fromDate.replace("/", "-");
							// When parsing, SimpleDateFormat ignores the count of pattern letters
							// for numbers between separators, so "dd" reads a one-digit day and
							// "M" a two-digit month; both the picker's and fillExistingData's
							// forms parse.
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
							// Today is formatted and parsed back through "yyyy-MM-dd" to drop the
							// time of day, so the comparison is by calendar day.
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
								// A label without slashes, such as a stored date fillExistingData
								// could not reformat, is parsed here as given.
								convertedMeetingDate = format.parse(mMeetingDate);
							} catch (ParseException e) {

							}
							
							// A future meeting date only shows a message; the save continues. A date
							// that does not parse is sent as shown.
							if(convertedMeetingDate != null && convertedMeetingDate.after(currentDate))
							{
								Toast.makeText(getActivity(),"Meeting Date can't be of future! Please select correct date.", Toast.LENGTH_SHORT).show();
							}
							
						}
						
					}
				}
				// The type sent is the checked button's label text. With none checked the save
				// stops here, before the follow-up and notes checks.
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
				
				
				// Html.toHtml turns the notes' bold, italic and underline spans into HTML tags, so
				// the formatting is stored with the text.
				if(mMeeting_Notes_ET.getText().toString() != null && mMeeting_Notes_ET.getText().toString().length() > 0)
				{
					mMeetingNotes = Html.toHtml(mMeeting_Notes_ET.getText());
				}
				// With follow-up on, an empty date or empty notes stops the save with an error on
				// that field.
				if(mFollowUp_Required_CB.isChecked())
				{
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
								// Same slash-to-dash conversion and day comparison as the meeting
								// date.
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
								// it is accepted. Only earlier days stop the save; a date that does
								// not parse is sent as shown.
								if(convertedFollowUpDate != null && convertedFollowUpDate.before(currentDate))
								{
									Toast.makeText(getActivity(),"Followup date can't be of past date! Please select correct date.", Toast.LENGTH_SHORT).show();
									return;
								}
								
							}
							
						}
					}
					// Follow-up notes go as HTML like the meeting notes; with follow-up off,
					// makeJSONData does not send them.
					if(mFollowUp_Notes_ET.getText().toString() != null && mFollowUp_Notes_ET.getText().toString().length() > 0)
					{
						mFollowUpNotes = Html.toHtml(mFollowUp_Notes_ET.getText());
					}
				}
				
				// These run after the follow-up checks, so with several fields empty the follow-up
				// errors show first.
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
				// With no Company_Model yet, a picked company and a pending contact are both
				// needed; the final else posts in that case.
				if(mCompanyModel == null && (companyDynamicList.size() == 0 || contactDynamicList.size() == 0))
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
					// With a model, a named company needs a non-empty last contact before posting.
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
							// Only the last entry of getContactsList() is checked. It must be
							// non-empty before anything is posted.
							if(mCompanyModel.getContactsList().get(mCompanyModel.getContactsList().size() - 1) == null)
							{
								mContact_AutoComplete.setError("Please select Contact to meet");
								return;
							}
							else
							{
								if(mCompanyModel.getContactsList().get(mCompanyModel.getContactsList().size() - 1).length() > 0)
								{
									if(mCompanyModel.getContactsList().get(mCompanyModel.getContactsList().size() - 1).length() > 0)
									{
										// Disabling the button stops a second tap from posting
										// twice while the request runs;
										// AsyncForPostUpdatedCallNotes enables it again when the
										// post fails.
										mUpdateCallNotes_BT.setEnabled(false);
										JSONObject mMainObject = makeJSONData();

										// length() counts keys, so an empty object from
										// makeJSONData is not sent. Nothing is posted while
										// offline, and the button is enabled again.
										if(mMainObject.length() > 0 && Utility.isConnectingToInternet(mainContext)){
											new AsyncForPostUpdatedCallNotes().execute(String.valueOf(mMainObject));
										} else {
											mUpdateCallNotes_BT.setEnabled(true);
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
					// Reached with no model yet but a picked company and a pending contact; posts
					// the same way as the branch above.
					mUpdateCallNotes_BT.setEnabled(false);
					JSONObject mMainObject = makeJSONData();

					if(mMainObject.length() > 0 && Utility.isConnectingToInternet(mainContext)){
						new AsyncForPostUpdatedCallNotes().execute(String.valueOf(mMainObject));
					} else {
						mUpdateCallNotes_BT.setEnabled(true);
					}	
				}
			}
		});
		
		// Sends the screen view after every listener is attached.
		handleAnalytics();
			return myView;
	}


	
	/**
	 * Builds and shows the Add Corporate dialog. The chosen tag, its ID, name, address and remarks
	 * go through one-element arrays because the anonymous listeners can only capture final locals
	 * but still need to store values.
	 */
	private void displayDialogWindow() {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
		          getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog));
		// Inflated without a parent because setView attaches it to the dialog.
		final View mDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.corporate_dialog, null);
		builder.create();
		final String lTag[] = new String[1];
		final String lTagID[] = new String[1];
		
		final String lCorporateName[] = new String[1];
		final String lAddress[] = new String[1];
		final String lRemarks[] = new String[1];
		
		lCorporate_ET = (AutoCompleteTextView) mDialogView.findViewById(R.id.Corporate_ET);
		final EditText lAddress_ET = (EditText) mDialogView.findViewById(R.id.Address_ET);
		final EditText lRemarks_ET = (EditText) mDialogView.findViewById(R.id.Remarks_ET);
		final Spinner lTagDialog_Spinner = (Spinner) mDialogView.findViewById(R.id.TagDialog_Spinner);
		
		//Setting Title
		builder.setTitle("Add Corporate");
		builder.setView(mDialogView);

		//Working on Tag spinner
		if(mTag_List != null && mTag_List.size() > 0) {
			// The first spinner entry is a placeholder that the ADD check treats as no tag chosen.
			// With no tags loaded the spinner gets no adapter and lTag stays null.
			ArrayList<String> lTagList = new ArrayList<String>();
			lTagList.add("Select a Sector Tag *");
			for(int i=0; i<mTag_List.size(); i++) {
				lTagList.add(mTag_List.get(i).getDisplayText());
			}
			ArrayAdapter<String> lTagAdapter =  new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, lTagList);
			lTagAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			lTagDialog_Spinner.setAdapter(lTagAdapter);
		}
		
		// Stores the selected spinner text in lTag for the ADD handler.
		lTagDialog_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				lTag[0] = lTagDialog_Spinner.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		//Implementing OnTextChange Listener
		lCorporate_ET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Company suggestions start at two typed characters, matching the setThreshold(2)
				// applied by the task's callback.
				final String lCorporateNameString = s.toString();
				if (lCorporateNameString.length() >= 2) {
					mSearchCompany = lCorporateNameString;
					if(Utility.isConnectingToInternet(mainContext)) {
						new AsynClassForPopUpCompanyList().execute(mSearchCompany);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//Setting Positive Button
		builder.setPositiveButton("ADD", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The tag's ID comes from mTag_Hashmap, filled by AsynClassForTags with display
				// text to value.
				if (lTag[0] != null && lTag[0].length() > 0 && !lTag[0].equalsIgnoreCase("Select a Sector Tag *")) {
					lTagID[0] = mTag_Hashmap.get(lTag[0]);
				}
				if(lCorporate_ET.getText().toString() != null && lCorporate_ET.getText().toString().length() > 0) {
					lCorporateName[0] = lCorporate_ET.getText().toString();
				}
				if(lAddress_ET.getText().toString() != null && lAddress_ET.getText().toString().length() > 0) {
					lAddress[0] = lAddress_ET.getText().toString();
				}
				if(lRemarks_ET.getText().toString() != null && lRemarks_ET.getText().toString().length() > 0) {
					lRemarks[0] = lRemarks_ET.getText().toString();
				}
				
				// An AlertDialog button closes the dialog, so a failed check shows its toast over
				// the closed dialog and the user must open it again.
				if(lTag[0] != null && lTag[0].length() > 0 && lTag[0].equalsIgnoreCase("Select a Sector Tag *"))
					Toast.makeText(getActivity(), "Please select Sector Tag!", Toast.LENGTH_LONG).show();
				else if(lCorporate_ET.getText().toString().length() == 0)
					Toast.makeText(getActivity(), "Please enter Corporate Name!", Toast.LENGTH_LONG).show();
				else {
					// Copies the dialog values into fragment fields because makeJSONCorporate
					// reads the fields, not the arrays.
					mCorporateName = lCorporateName[0];
					//Setting Sector Tag ID
					mSectorTag = lTagID[0];
					// An empty address or remarks field is null here, so it is left out of
					// the request rather than posting an earlier corporate's value.
					mCorporateAddress = lAddress[0];
					mRemarks = lRemarks[0];
					
					// With no tags loaded lTag is null, the placeholder test is skipped and
					// SECTORID is left out of the post.
					JSONObject newJsonObject = new JSONObject();
					newJsonObject = makeJSONCorporate();
					if(newJsonObject.length() > 0) {
						// Offline, nothing is posted and no message shows.
						if(Utility.isConnectingToInternet(mainContext)) {
							new AsyncForPostCorporate().execute(newJsonObject+"");
						}
					}
				}
			}
		});
		//Setting Negative Button
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	builder.show();
	}

	//JSONObject For Post Corporate
	private JSONObject makeJSONCorporate() {
		// put with a null value removes the key, so unset fields are absent from the posted
		// object.
		JSONObject jsonObjcorporate = new JSONObject();
		try {
			jsonObjcorporate.put("CompanyName", mCorporateName);
			jsonObjcorporate.put("SECTORID", mSectorTag);
			jsonObjcorporate.put("CORPORATEOFFICE", mCorporateAddress);
			jsonObjcorporate.put("REMARKS", mRemarks);
		} catch (JSONException e1) {
			// A JSONException makes the method return null.
			jsonObjcorporate = null;
		}
		return jsonObjcorporate;
	}

	
	/**
	 * Sends one screen-view hit named Update_Call to the application's default Google Analytics
	 * tracker each time the view is created.
	 */
	private void handleAnalytics() {
		SmartBrokerIBApplication application = (SmartBrokerIBApplication) getActivity().getApplication();
		// The following line triggers the creation of a Tracker for this
		// Application instance.
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Update_Call");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	
	//Making JSON Object
	private JSONObject makeJSONData() {
		// Builds the updateCallNote body from the fields and lists the form has filled. put with a
		// null value drops the key, so CommonKey, Reference and ActivityOwner values are left out
		// when no record was parsed. A JSONException anywhere makes the result null.
		JSONObject json = new JSONObject();
		try {
			//Current User
			JSONObject json_CurrentUser = new JSONObject();
			// CurrentUser carries only the logged-in user's ID, read from the application object.
			json_CurrentUser.put("USERID", mUserId);
			json.put("CurrentUser", json_CurrentUser);
			//Common Key
			json.put("CommonKey", mCommonKey);
			
			// CommonKey and Reference come only from parseExistingData and identify the record
			// being updated.
			json.put("Reference", mReference);
			
			// ActivityDate and FollowupDate are what the save handler left: yyyy-MM-dd after
			// conversion, or the label text when it held no slash.
			json.put("ActivityDate", mMeetingDate);
			json.put("ActivityDetails", mMeetingNotes);
			json.put("MeetingType", mMeetingType);
			//Setting CAF
			if(mShareCAF_CB.isChecked()) json.put("CAF_Flag", true +"");
			else json.put("CAF_Flag", false +"");

			//Setting Followup Required
			if(mFollowUp_Required_CB.isChecked()) {
				// Flags go as the strings "true" and "false", not JSON booleans.
				json.put("FollowupRequired", true + "");
				json.put("FollowupDate", mFollowUpDate);
				json.put("FollowupNotes", mFollowUpNotes);

				/*For Follow Up By*/
				JSONArray array_jsonFollowup = new JSONArray();
				// Each follow-up name goes with its ID from the follow-up map, or "0" when the map
				// lacks it.
				if(followUpParticipantList != null && followUpParticipantList.size() > 0) {
					for(int i=0; i<followUpParticipantList.size(); i++) {
						JSONObject json_FollowupBy = new JSONObject();
						String mUserName_FollowupParticipants = followUpParticipantList.get(i);
						if(mFollowUpParticipants_AutoComplete_Hashmap != null) {
							String mUserId_FollowupParticipants = mFollowUpParticipants_AutoComplete_Hashmap.get(followUpParticipantList.get(i));
							// "0" marks a name typed in that is not in the lookup map. If the map
							// is null, an empty object is still added for each name.
							if(mUserId_FollowupParticipants != null) {
								json_FollowupBy.put("USERNAME", mUserName_FollowupParticipants);
								json_FollowupBy.put("USERID", mUserId_FollowupParticipants);
							} else {
								json_FollowupBy.put("USERNAME", mUserName_FollowupParticipants);
								json_FollowupBy.put("USERID", "0");
							}
						}
						array_jsonFollowup.put(json_FollowupBy);
					}
				} else {
					// With no follow-up names, the logged-in user is sent as the only follow-up
					// owner.
					if(followUpParticipantList.size() == 0) { //No User is added fill it with same event owner
						JSONObject json_FollowupBy = new JSONObject();
						json_FollowupBy.put("USERNAME", mUserName);
						json_FollowupBy.put("USERID", mUserId);
						array_jsonFollowup.put(json_FollowupBy);
					}
				}
				json.put("FollowupBY", array_jsonFollowup);
			} else {
				// With follow-up off, no FollowupDate, FollowupNotes or FollowupBY keys are added.
				json.put("FollowupRequired", false + "");
			}
			/*Participants*/
			JSONArray array_participants = new JSONArray();
			// Participants are sent with their IDs from the meeting participant map, or "0" for
			// names the map lacks.
			for(int i=0; i<participantDynamicList.size(); i++) {
				JSONObject json_participants = new JSONObject();
				String mUserName_Participants = participantDynamicList.get(i);
				if(mParticipants_AutoComplete_Hashmap != null) {
					String mUserId_Participants = mParticipants_AutoComplete_Hashmap.get(participantDynamicList.get(i));
					if(mUserId_Participants != null) {
						json_participants.put("USERNAME", mUserName_Participants);
						json_participants.put("USERID", mUserId_Participants);
					} else {
						json_participants.put("USERNAME", mUserName_Participants);
						json_participants.put("USERID", "0");
					}
				}
				array_participants.put(json_participants);	
			}
			json.put("Participants", array_participants);
			
			/*Send Notification*/
			JSONArray array_sendNotification = new JSONArray();
			// Notification and share-with entries carry their map value as USERIDWITHTYPE rather
			// than USERID.
			for(int i=0; i<sendNotificationParticipantDynamicList.size(); i++) {
				JSONObject json_sendNotification = new JSONObject();
				String mUserName_SendNotificationParticipants = sendNotificationParticipantDynamicList.get(i);
				if(mSendNotificationParticipants_AutoComplete_Hashmap != null) {
					String mUserId_SendNotificationParticipants = mSendNotificationParticipants_AutoComplete_Hashmap.get(sendNotificationParticipantDynamicList.get(i));
					if(mUserId_SendNotificationParticipants != null) {
						json_sendNotification.put("USERNAME", mUserName_SendNotificationParticipants);
						json_sendNotification.put("USERIDWITHTYPE", mUserId_SendNotificationParticipants);
					} else {
						json_sendNotification.put("USERNAME", mUserName_SendNotificationParticipants);
						json_sendNotification.put("USERIDWITHTYPE", "0");
					}
				}
				array_sendNotification.put(json_sendNotification);	
			}
			json.put("NotificationTo", array_sendNotification);
			
			/*Share With*/
			JSONArray array_ShareWith = new JSONArray();
			for(int i=0; i<ShareWith_AutoCompleteDynamicList.size(); i++) {
				JSONObject json_ShareWith = new JSONObject();
				String mUserName_ShareWithParticipants = ShareWith_AutoCompleteDynamicList.get(i);
				if(mShareWith_AutoComplete_Hashmap != null) {
					String mUserId_ShareWithParticipants = mShareWith_AutoComplete_Hashmap.get(ShareWith_AutoCompleteDynamicList.get(i));
					if(mUserId_ShareWithParticipants != null) {
						json_ShareWith.put("USERNAME", mUserName_ShareWithParticipants);
						json_ShareWith.put("USERIDWITHTYPE", mUserId_ShareWithParticipants);
					} else {
						json_ShareWith.put("USERNAME", mUserName_ShareWithParticipants);
						json_ShareWith.put("USERIDWITHTYPE", "0");
					}
				}
				array_ShareWith.put(json_ShareWith);	
			}
			json.put("ShareWith", array_ShareWith);
			
			//Tags
			JSONArray array_add_Tag = new JSONArray();
			// Tags go as a plain array of display texts, not IDs.
			for(int t=0; t<tagDynamicList.size(); t++) {
				array_add_Tag.put(tagDynamicList.get(t));
			}
			json.put("Tags", array_add_Tag);

			//updating Activity Owner
			JSONObject json_ActivityOwner = new JSONObject();
			// The owner comes from the stored record's ActivityOwner, and LOGINUSER from the
			// session values read in onCreateView.
			json_ActivityOwner.put("USERID", mActivityOwnerID);
			json_ActivityOwner.put("USERNAME", mActivityOwner);
			json.put("ActivityOwner", json_ActivityOwner);
			
			//updating Logged in user
			JSONObject json_UpdatedBy = new JSONObject();
			json_UpdatedBy.put("USERID", mUserId);
			json_UpdatedBy.put("USERNAME", mUserName);
			json.put("LOGINUSER", json_UpdatedBy);
			
			//Company
			JSONArray array_Companies = new JSONArray();
			// One Companies entry per model. A model whose name is empty, or met while the company
			// map is empty, gets no CompanyID or CompanyName but still gets its Contacts.
			for(int i=0; i<mCompanyModel_List.size(); i++) {
				JSONObject json_Companies = new JSONObject();
				String mCompanyLabel = mCompanyModel_List.get(i).getCompanyName();
				//Fetch Contacts
				ArrayList<String> contactList = mCompanyModel_List.get(i).getContactsList();
			
				if(mCompanyLabel != null && mCompanyLabel.length() > 0) {
					if(mCompany_AutoComplete_Hashmap != null && mCompany_AutoComplete_Hashmap.size() > 0) {
						// mCompany_AutoComplete_Hashmap is filled by both company searches and
						// parseExistingData; a name never seen there gets "0".
						String mCompanyID = mCompany_AutoComplete_Hashmap.get(mCompanyLabel);
						if(mCompanyID != null) {
							json_Companies.put("CompanyID", mCompanyID);
							json_Companies.put("CompanyName", mCompanyLabel);
							
						}else { //Corporate Name is added dynamically
							json_Companies.put("CompanyID", "0");
							json_Companies.put("CompanyName", mCompanyLabel);
						}
					}
				}
				//Contact Array Inside Company Object on the basis of User Choice
				JSONArray array_Contacts = new JSONArray();
				for(int c=0; c<contactList.size(); c++) {
					JSONObject json_Contacts = new JSONObject();
					String mContactAutoComplete_Label = contactList.get(c);
					// A contact is added to the array only when the contact map has entries, so an
					// empty or null map sends an empty Contacts array. The participant lists above
					// behave differently: they send each name, with ID "0" when it is not in the map.
					if(mContact_AutoComplete_Hashmap != null && mContact_AutoComplete_Hashmap.size() > 0) {
						// The key is contact then company with no separator, matching how
						// parseExistingData and AsynClassForContactList store IDs: "Ab" at "Xy"
						// looks up "AbXy".
						String mContactAutoComplete_ID = mContact_AutoComplete_Hashmap.get(mContactAutoComplete_Label+mCompanyModel_List.get(i).getCompanyName());
						if(mContactAutoComplete_ID != null) {
							json_Contacts.put("ContactId", mContactAutoComplete_ID);
							json_Contacts.put("ContactName", mContactAutoComplete_Label);
						} else { //Contact is not returned by Webservice and added on the spot!
							json_Contacts.put("ContactId", "0");
							json_Contacts.put("ContactName", mContactAutoComplete_Label);
						}
						array_Contacts.put(json_Contacts);
					}
				}
				json_Companies.put("Contacts", array_Contacts);
				array_Companies.put(json_Companies);
			}
			json.put("Companies", array_Companies);
		} catch (JSONException e1) {
			json = null;
		}
		return json;
	}

    //Load Dynamic Layout
    private void parseDynamicFullLayout() {
        // Turns the pending company and contacts into a new Company_Model appended to
        // mCompanyModel_List. companyDynamicList holds at most the one picked company, so each
        // call from an add handler adds one model, even for a company that already has one.
        if(companyDynamicList != null && companyDynamicList.size() > 0) {
            for(int j=0; j<companyDynamicList.size(); j++) {
                mCompanyModel = new Company_Model();
                String finalCompanyHeading = companyDynamicList.get(j);
                lContactsList = new ArrayList<String>();
                if ((contactDynamicList != null) && (contactDynamicList.size() > 0)) {
                    for (int i=0; i<contactDynamicList.size(); i++) {
                        String mParticipant = contactDynamicList.get(i);
                        lContactsList.add(mParticipant);
                        // setContactsList is called on each pass with the same list object, so the
                        // model ends up holding every pending contact.
                        mCompanyModel.setContactsList(lContactsList);
                    }
                    mCompanyModel.setCompanyName(finalCompanyHeading);
                    // A company with no pending contacts adds no model and draws no row.
                    mCompanyModel_List.add(mCompanyModel);

                }
            }
            //Calling drawDynamic method for designing
                if (mCompanyModel_List != null && mCompanyModel_List.size() > 0) {
                    // drawDynamic draws only the newest model; rows drawn by earlier calls stay.
                    drawDynamic(mCompanyModel_List);
                }
        }
    }

	/**
	 * Appends rows to dynamicLayout for the last Company_Model in mCompanyModel_List, which is the
	 * list passed in, one per contact, each showing initials and "name (company)". The layout is
	 * not cleared, so rows build up across calls.
	 */
	private void drawDynamic(ArrayList<Company_Model> list) {
		// Starts at the last index, so the loop runs once for the newest model.
		for (int i = (mCompanyModel_List.size()-1); i < mCompanyModel_List.size(); i++){
			@SuppressWarnings("unchecked")
			ArrayList<String> contactList = mCompanyModel_List.get(i).getContactsList();
			final String finalCompanyHeading = mCompanyModel_List.get(i).getCompanyName();
			// dynamicLayout also holds the rows fillExistingData drew for stored companies, and
			// new rows go after them.
			LinearLayout layout = (LinearLayout) myView.findViewById(R.id.dynamicLayout);
			for (int j = 0; j < contactList.size(); j++) {

				//Layout Dynamic
				LinearLayout LL_MainDynamic = new LinearLayout(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						1.17f);
				LL_MainDynamic.setLayoutParams(params);
				LL_MainDynamic.setOrientation(LinearLayout.HORIZONTAL);
				LL_MainDynamic.setPadding(5, 5, 5, 5);
				
				final TextView tv_Before = new TextView(getContext());
				LinearLayout.LayoutParams params_tv_Before = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_tv_Before.weight = 0.02f;
				tv_Before.setLayoutParams(params_tv_Before);
				tv_Before.setSingleLine(true);
				tv_Before.setEllipsize(TextUtils.TruncateAt.END);
				tv_Before.setTextColor(Color.parseColor("#000000"));

				//textview
				final TextView tv_option = new TextView(getContext());
				LinearLayout.LayoutParams params_small = new LinearLayout.LayoutParams(
						0, 
						75);
				params_small.weight = 0.075f;
				tv_option.setLayoutParams(params_small);
				tv_option.setSingleLine(true);
				tv_option.setGravity(Gravity.CENTER);

				tv_option.setTextColor(Color.parseColor("#FFFFFF"));
				tv_option.setTextSize((float) 10.00);
				tv_option.setBackgroundResource(R.drawable.rounded_textview);
				
				// Initials come from the text after the last "/" with leading spaces stripped. One
				// word gives its first letter and two or more words give the first letters of the
				// first two. For example, "X/ Ab Cd" gives "AC"; no text after the "/" gives none.
				String target = contactList.get(j).toString();
				String[] splitter = target.split("/");
				target = splitter[splitter.length-1].replaceAll("^\\s+", "");
				splitter = target.split("\\s+");
				
				if(target.length() == 0) {
					tv_option.setText("");
				} else if(splitter.length == 1) {
					tv_option.setText(""+splitter[0].charAt(0));
				} else {
					tv_option.setText(""+splitter[0].charAt(0) + splitter[1].charAt(0));
				}

				final TextView tv_After = new TextView(getContext());
				LinearLayout.LayoutParams params_tv_After = new LinearLayout.LayoutParams(
						0,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_tv_After.weight = 0.02f;
				tv_After.setLayoutParams(params_tv_After);
				tv_After.setSingleLine(true);
				tv_After.setEllipsize(TextUtils.TruncateAt.END);
				tv_After.setTextColor(Color.parseColor("#000000"));

				final TextView tv_text = new TextView(getContext());
				LinearLayout.LayoutParams params_big = new LinearLayout.LayoutParams(
						0, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params_big.weight = 0.98f;
				tv_text.setLayoutParams(params_big);
				tv_text.setSingleLine(true);
				tv_text.setTextSize((float) 13.00);
				tv_text.setEllipsize(TextUtils.TruncateAt.END);
				tv_text.setTextColor(Color.parseColor("#000000"));
				
				target = contactList.get(j).toString();
				splitter = target.split("/");
				target = splitter[splitter.length-1].replaceAll("^\\s+", "");
				// Row text is the contact's last "/" part plus the company in parentheses; the
				// delete handler splits it back at "(" to recover the name.
				tv_text.setText(target + " ("+finalCompanyHeading+")");
				tv_text.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);

				//Images
				final ImageView img_del = new ImageView(getActivity());
				LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(0, 70);
				imgParams.gravity = Gravity.LEFT| Gravity.CENTER_VERTICAL;
				imgParams.weight = 0.073f;
				img_del.setLayoutParams(imgParams);
				img_del.setBackgroundResource(R.drawable.new_delete);

				final ImageView img_About = new ImageView(getActivity());
				LinearLayout.LayoutParams imgParams_about = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				imgParams_about.gravity = Gravity.CENTER;
				imgParams_about.weight = 0.037f;
				img_About.setLayoutParams(imgParams_about);
				img_About.setBackgroundResource(R.drawable.new_delete);
				img_About.setVisibility(View.INVISIBLE);
				
				LL_MainDynamic.addView(tv_Before);
				LL_MainDynamic.addView(tv_option);
				LL_MainDynamic.addView(tv_After);
				LL_MainDynamic.addView(tv_text);
				LL_MainDynamic.addView(img_del);
				LL_MainDynamic.addView(img_About);
				layout.addView(LL_MainDynamic);
				// The row keeps its own stored contact, as model indexes shift when rows are deleted.
				final String finalContact = contactList.get(j);
				final int finalJ = j;
				if(finalCompanyHeading != null && finalCompanyHeading.length() > 0) {
					img_del.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String mnewHeading = finalCompanyHeading;
							// Finds the model to drop by company name and by the stored contact at
							// the row's index; when several match, the last one found is removed.
							// Models from parseDynamicFullLayout hold one contact, so removing the
							// model removes this row's entry.
							if(tv_text.getText().toString() != null && tv_text.getText().toString().length() > 0) {
								String rowTextParts[] = tv_text.getText().toString().split("\\(");
								// For "Ab Cd (Xy)", the part before "(" trimmed gives "Ab Cd",
								// which the stored contact "Team/ Ab Cd" contains.
								String mnewParticipant = rowTextParts[0].trim();
								if(mnewHeading != null && mnewHeading.length() > 0
									&& mnewParticipant != null && mnewParticipant.length() > 0
									&& finalContact.contains(mnewParticipant)) {

									//Searching index on the basis of companyHeading and Participant so that only 1 deletion takes place
									int index_Full = -1;
									for(int j=0; j<mCompanyModel_List.size(); j++) {
										String companyHeading = mCompanyModel_List.get(j).getCompanyName();
										String activeParticipant = mCompanyModel_List.get(j).getContactsList().get(finalJ);
										//Locate index on the basis of heading and Participant
										if(companyHeading != null && companyHeading.equals(mnewHeading) && activeParticipant != null && activeParticipant.equals(finalContact)) {
											index_Full = j;
										}
									}
									mCompanyModel_List.remove(index_Full);
									tv_Before.setVisibility(View.GONE);
									tv_option.setVisibility(View.GONE);
									tv_After.setVisibility(View.GONE);
									tv_text.setVisibility(View.GONE);
									img_del.setVisibility(View.GONE);
									img_About.setVisibility(View.GONE);
								}
							} 
						}
					});
				}
			}
		}
	}



    /**
     * Binds each view field from myView and must run after inflation. Field names don't always
     * match the ids: mContact_AutoComplete binds R.id.Participants_AutoComplete, while
     * mParticipants_AutoComplete binds R.id.WebParticipants_AutoComplete.
     */
    private void instantiateViews() {
        mMeeting_DateTV = (TextView) myView.findViewById(R.id.Meeting_DateTV);
        mFollow_UpTV = (TextView) myView.findViewById(R.id.Follow_UpTV);
        mCompanyIndividual_AutoComplete = (AutoCompleteTextView) myView.findViewById(R.id.CompanyIndividual_AutoComplete);
        mSpeechIV_FollowUp = (ImageView) myView.findViewById(R.id.SpeechIV_FollowUp);
        mFollowUp_Notes_ET = (EditText) myView.findViewById(R.id.FollowUp_Notes_ET);
        mSpeechIV_Meeting = (ImageView) myView.findViewById(R.id.SpeechIV_Meeting);
        mMeeting_Notes_ET = (EditText) myView.findViewById(R.id.Meeting_Notes_ET);
        mAdd_ParticipantIV = (ImageView) myView.findViewById(R.id.Add_ParticipantIV);
        mContact_AutoComplete = (AutoCompleteTextView) myView.findViewById(R.id.Participants_AutoComplete);
        mTag_AutoComplete = (AutoCompleteTextView) myView.findViewById(R.id.Tag_AutoComplete);
        mFollowUp_Required_CB = (CheckBox) myView.findViewById(R.id.FollowUp_Required_CB);
        mFollowUpRequired_Layout = (LinearLayout) myView.findViewById(R.id.FollowUpRequired_Layout);
        mUpdateCallNotes_BT = (Button) myView.findViewById(R.id.UpdateCallNotes_BT);
        mMeetingType_RadioGroup = (RadioGroup) myView.findViewById(R.id.MeetingType_RadioGroup);
        mMeeting_RB = (RadioButton) myView.findViewById(R.id.Meeting_RB);
        mTele_RB = (RadioButton) myView.findViewById(R.id.Tele_RB);
        mVC_RB = (RadioButton) myView.findViewById(R.id.VC_RB);
        mConference_RB = (RadioButton) myView.findViewById(R.id.Conference_RB);
        mOther_RB = (RadioButton) myView.findViewById(R.id.Other_RB);
        mOtherMeeting_Layout = (LinearLayout) myView.findViewById(R.id.OtherMeeting_Layout);
        mOtherMeeting_ET = (EditText) myView.findViewById(R.id.OtherMeeting_ET);
        mParticipants_AutoComplete = (AutoCompleteTextView) myView.findViewById(R.id.WebParticipants_AutoComplete);
        mFollowUpParticipants_AutoComplete = (AutoCompleteTextView) myView.findViewById(R.id.FollowUpParticipants_AutoComplete);
        mSave_Draft_TV = (TextView) myView.findViewById(R.id.Save_Draft_TV);
        mCancelBtn = (Button) myView.findViewById(R.id.cancelBtn);
        mRefresh_IV = (ImageView) myView.findViewById(R.id.Refresh_IV);
        mTagImage = (ImageView) myView.findViewById(R.id.TagImage);
        mShareCAF_CB = (CheckBox) myView.findViewById(R.id.ShareCAF_CB);
        mSendNotificationParticipants_AutoComplete = (AutoCompleteTextView) myView.findViewById(R.id.SendNotificationParticipants_AutoComplete);
        mShareWith_AutoComplete = (AutoCompleteTextView) myView.findViewById(R.id.ShareWith_AutoComplete);
        mAddCorporate_TV = (TextView) myView.findViewById(R.id.AddCorporate_TV);
        mMultipleTagLayout = (LinearLayout) myView.findViewById(R.id.multipleTagLayout);
        mMeetingTextCount = (TextView) myView.findViewById(R.id.MeetingTextCount);
        mFollowUpMeetingTextCount = (TextView) myView.findViewById(R.id.FollowUpMeetingTextCount);

        mNormalMeetingTV = (TextView) myView.findViewById(R.id.NormalMeetingTV);
        mBoldMeetingTV = (TextView) myView.findViewById(R.id.BoldMeetingTV);
        mItalicMeetingTV = (TextView) myView.findViewById(R.id.ItalicMeetingTV);
        mUnderlineMeetingTV = (TextView) myView.findViewById(R.id.UnderlineMeetingTV);

        mNormalFollowUpTV = (TextView) myView.findViewById(R.id.NormalFollowUpTV);
        mBoldFollowUpTV = (TextView) myView.findViewById(R.id.BoldFollowUpTV);
        mItalicFollowUpTV = (TextView) myView.findViewById(R.id.ItalicFollowUpTV);
        mUnderlineFollowUpTV = (TextView) myView.findViewById(R.id.UnderlineFollowUpTV);
    }

    /**
     * Keeps the host as MainActivity for toasts, connectivity checks and fragment swaps; the host
     * must be a MainActivity for the cast.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mainContext = (MainActivity) context;
        }
    }

    // Showing google speech input dialog for the follow-up notes
    private void promptSpeechInputFollowUp() {
        // Asks the system recognizer for free-form speech in the device's default language.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Say something!");
        try {
            // The result comes back to onActivityResult with REQ_CODE_SPEECH_INPUT for the
            // follow-up notes.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    "Sorry! Your device doesn't support speech input",
                    Toast.LENGTH_SHORT).show();
        }
    }

    // Showing google speech input dialog for the meeting notes
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Say something!");
        try {
            // Request code 101 routes the result to the meeting notes in onActivityResult.
            startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    "Sorry! Your device doesn't support speech input",
                    Toast.LENGTH_SHORT).show();
        }
    }

    // Receiving speech input: REQ_CODE_SPEECH_INPUT = follow-up notes, 101 = meeting notes
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Appends recognized speech to the field matching the request code. Results other than
        // RESULT_OK, or with no data, leave the notes as they were.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // REQ_CODE_SPEECH_INPUT must match promptSpeechInputFollowUp, and 101 must match
            // promptSpeechInput, or the recognized text lands in the wrong field.
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first entry of EXTRA_RESULTS is used. Existing notes are read back as
                    // plain text, so their style spans are lost when setText writes the combined
                    // text, which also runs the limit watcher.
                    String text = "";
                    if (mFollowUp_Notes_ET.getText().toString() != null
                            && mFollowUp_Notes_ET.getText().toString().length() > 0) {
                        text = mFollowUp_Notes_ET.getText().toString();
                    }
                    if (text != null && text.length() > 0) {
                        mFollowUp_Notes_ET.setText(text + " " + result.get(0));
                    } else {
                        mFollowUp_Notes_ET.setText(result.get(0));
                    }
                    if (mFollowUp_Notes_ET.getText().toString() != null
                            && mFollowUp_Notes_ET.getText().toString().length() > 0) {
                        mMessage = mFollowUp_Notes_ET.getText().toString();
                    }
                }
                break;
            }
            // Same steps for the meeting notes, appending after a space when the field already has
            // text.
            case 101: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String text = "";
                    if (mMeeting_Notes_ET.getText().toString() != null
                            && mMeeting_Notes_ET.getText().toString().length() > 0) {
                        text = mMeeting_Notes_ET.getText().toString();
                    }
                    if (text != null && text.length() > 0) {
                        mMeeting_Notes_ET.setText(text + " " + result.get(0));
                    } else {
                        mMeeting_Notes_ET.setText(result.get(0));
                    }
                    if (mMeeting_Notes_ET.getText().toString() != null
                            && mMeeting_Notes_ET.getText().toString().length() > 0) {
                        mMessage = mMeeting_Notes_ET.getText().toString();
                    }
                }
                break;
            }

        }
    }

    /**
     * Reads the stored record into the fields, lists and maps, then calls fillExistingData. Each
     * object in Data overwrites the scalar fields, so with several objects the last one's values
     * remain while the lists gather entries from all of them.
     */
    void parseExistingData(String result) {
        try {
            JSONObject mainJsonObj = new JSONObject(result);
            // The two participant maps are replaced here, dropping the instances made in
            // onCreateView; later searches add to the new ones.
            mParticipants_AutoComplete_Hashmap = new HashMap<>();
            mFollowUpParticipants_AutoComplete_Hashmap = new HashMap<>();
            if (mainJsonObj != null) {
                mainJsonObj.optString("Status");
                JSONArray jsonArray = mainJsonObj.optJSONArray("Data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            // getString, getJSONArray and getJSONObject throw when a key is
                            // missing; the catch at the end then skips the rest of this object and
                            // any later ones, but fillExistingData still runs with what was read.
                            mMeetingDate = jsonObject.getString("ActivityDate");
                            mMeetingNotes = jsonObject.getString("ActivityDetails");
                            mFollowUpDate = jsonObject.optString("FollowupDate");
                            mFollowUpNotes = jsonObject.optString("FollowupNotes");
                            mReference = jsonObject.optString("Reference");
                            mFollowUpRequired = jsonObject.optString("FollowupRequired");
                            mCommonKey = jsonObject.optString("CommonKey");
                            // The stored type checks a radio button in fillExistingData; on save
                            // it is replaced by the checked button's text.
                            mMeetingType = jsonObject.optString("MeetingType");
                            /*This is the parsing for followUp Required participants*/
                            if (mFollowUpRequired != null && mFollowUpRequired.length() > 0) {
                                // With FollowupRequired "true" the follow-up names come from
                                // FollowupBY; with "false" the meeting Participants are copied
                                // into the follow-up lists, so ticking follow-up later starts with
                                // them.
                                if (mFollowUpRequired.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray2 = jsonObject.getJSONArray("FollowupBY");
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
                                        if (jsonObject2 != null) {
                                            String followUpBy = jsonObject2.optString("USERNAME");
                                            String followUpID = jsonObject2.optString("USERID");
                                            mFollowUpParticipants_AutoComplete_Hashmap.put(followUpBy, followUpID);
                                            followUpParticipantList.add(followUpBy);
                                            followUpAutoCompleteParticipantList.add(followUpBy);

                                        }
                                    }
                                } else if (mFollowUpRequired.equalsIgnoreCase("false")) {
                                    JSONArray jsonArray2 = jsonObject.getJSONArray("Participants");
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
                                        if (jsonObject2 != null) {
                                            String followUpBy = jsonObject2.optString("USERNAME");
                                            String followUpID = jsonObject2.optString("USERID");
                                            mFollowUpParticipants_AutoComplete_Hashmap.put(followUpBy, followUpID);
                                            followUpParticipantList.add(followUpBy);
                                            followUpAutoCompleteParticipantList.add(followUpBy);

                                        }
                                    }
                                }
                            }

                            /*This is the parsing for Meeting participants*/
                            JSONArray jsonArray2 = jsonObject.getJSONArray("Participants");
                            // Meeting participants and their IDs, read by makeJSONData and copied
                            // into the follow-up map when the follow-up box is ticked.
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
                                if (jsonObject2 != null) {
                                    String participantName = jsonObject2.optString("USERNAME");
                                    String participantID = jsonObject2.optString("USERID");
                                    mParticipants_AutoComplete_Hashmap.put(participantName, participantID);
                                    participantDynamicList.add(participantName);
                                }
                            }
               /*This is the parsing for Tags*/
                            JSONArray jsonArray3 = jsonObject.getJSONArray("Tags");
                            // Tags are plain strings, added to tagDynamicList in stored order.
                            for (int k = 0; k < jsonArray3.length(); k++) {
                                String tag = jsonArray3.optString(k);
                                tagDynamicList.add(tag);
                            }
                            // ActivityOwner is sent back unchanged by makeJSONData, so the update
                            // keeps the record's owner.
                            JSONObject activityOwnerObj = jsonObject.getJSONObject("ActivityOwner");

                            if (activityOwnerObj != null) {
                                mActivityOwner = activityOwnerObj.getString("USERNAME");
                                mActivityOwnerID = activityOwnerObj.getString("USERID");
                            }
                            // Each stored company becomes one model holding all its contacts,
                            // unlike the one-contact models built by parseDynamicFullLayout.
                            JSONArray companiesArray = jsonObject.getJSONArray("Companies");
                            for (int k = 0; k < companiesArray.length(); k++) {
                                JSONObject companiesObj = companiesArray.optJSONObject(k);
                                mCompanyModel = new Company_Model();
                                String companyName = companiesObj.optString("CompanyName");
                                String companyID = companiesObj.optString("CompanyID");
                                // The stored company's name maps to its ID here, so makeJSONData
                                // sends the same ID back.
                                mCompany_AutoComplete_Hashmap.put(companyName, companyID);
                                if (companiesObj != null) {
                                    JSONArray contactsArray = companiesObj.getJSONArray("Contacts");
                                    lContactsList = new ArrayList<String>();
                                    for (int l = 0; l < contactsArray.length(); l++) {
                                        JSONObject contactsObj = contactsArray.optJSONObject(l);
                                        if (contactsObj != null) {
                                            String contactName = contactsObj.optString("ContactName");
                                            String contactID = contactsObj.optString("ContactId");
                                            // Contact IDs are keyed by contact then company with
                                            // no separator, the key makeJSONData builds.
                                            mContact_AutoComplete_Hashmap.put(contactName + companyName, contactID);
                                            lContactsList.add(contactName);
                                        }
                                        mCompanyModel.setContactsList(lContactsList);
                                    }
                                }
                                mCompanyModel.setCompanyName(companyName);
                                mCompanyModel_List.add(mCompanyModel);
                            }
                        }

                    }
                }

            }
        } catch (Exception e) {
        }
        // Runs even when the JSON could not be parsed; fillExistingData then fills only what was
        // read.
        fillExistingData();
    }


	
	 /**
	  * Puts the parsed values into the views and draws rows for follow-up participants, meeting
	  * participants, tags and company contacts. Each row section clears its layout first, except
	  * the company section, which appends to dynamicLayout.
	  */
	 private void fillExistingData(){
		 //Filling saved date in Meeting Date
		 if( mMeetingDate != null && mMeetingDate.length()>0 ){
			 // Converts a stored yyyy-MM-dd date to day/month/year for the label, the form the
			 // save handler parses. DateFormat.parse stops after the pattern, so a trailing time
			 // part is ignored.
			 if (mMeetingDate.contains("-")) {
					SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
					Date dateObj = null;
					try {
						dateObj = curFormater.parse(mMeetingDate);
					} catch (Exception e) {
					}
					SimpleDateFormat postFormater = new SimpleDateFormat("dd/M/yyyy");
					// The field is overwritten with the display form, which has no "-", so a
					// second call shows it without reformatting. A date that does not parse is
					// shown as stored.
					if (dateObj != null)
						mMeetingDate = postFormater.format(dateObj);
			 }
			 
			 mMeeting_DateTV.setText(mMeetingDate);
		 }
		 
		 //Filling saved notes in Meeting Notes
		if( mMeetingNotes != null && mMeetingNotes.length()>0 ){
			 // Html.fromHtml turns the stored HTML back into styled text, the reverse of the
			 // Html.toHtml call on save.
			 mMeeting_Notes_ET.setText(Html.fromHtml(mMeetingNotes));
		 }
		 
		if( mFollowUpRequired != null && mFollowUpRequired.length()>0 ){
			//Checking and filling if follow up flag is set to true
			if( mFollowUpRequired.equalsIgnoreCase("true") ){
				// A true flag ticks the box and shows the section; setChecked from code does not
				// run the checkbox's click handler.
				mFollowUp_Required_CB.setChecked(true);
				mFollowUpRequired_Layout.setVisibility(View.VISIBLE);
				//Filling saved Follow Up Date
				if( mFollowUpDate != null && mFollowUpDate.length()>0 ){
					
					// Same conversion for the follow-up date, done only when follow-up is on.
					if (mFollowUpDate.contains("-")) {
						SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
						Date dateObj = null;
						try {
							dateObj = curFormater.parse(mFollowUpDate);
						} catch (Exception e) {
						}
						
						SimpleDateFormat postFormater = new SimpleDateFormat("dd/M/yyyy");
						if (dateObj != null)
							mFollowUpDate = postFormater.format(dateObj);
					}
					
					mFollow_UpTV.setText(mFollowUpDate);
				 }
				
				//Filling saved Follow Up Notes
				if( mFollowUpNotes != null && mFollowUpNotes.length()>0 ){
					mFollowUp_Notes_ET.setText(Html.fromHtml(mFollowUpNotes));
				 }
				
				// Rows are drawn from followUpParticipantList as filled by parseExistingData, with
				// the same initials, name and delete layout as the click handlers.
				if( followUpParticipantList != null && followUpParticipantList.size()>0 ){
					//Initializing and filling saved follow up participants
					LinearLayout multipleFollowUpParticipantLayout = (LinearLayout) myView.findViewById(R.id.multipleFollowUpParticipantLayout);
					multipleFollowUpParticipantLayout.setPadding(5, 5,5, 5);
					
					if( multipleFollowUpParticipantLayout.getChildCount()>0 )
						multipleFollowUpParticipantLayout.removeAllViews();
					for(int i =0 ; i<followUpParticipantList.size();i++){
						LinearLayout linear = new LinearLayout(getContext());
						linear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2.0f));
						linear.setOrientation(LinearLayout.HORIZONTAL);
						linear.setPadding(5, 5, 5, 5);
				
						//Left
						TextView leftTextView = new TextView(getContext());
						LinearLayout.LayoutParams leftTextViewParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
						leftTextViewParams.weight = 0.02f;
						leftTextView.setLayoutParams(leftTextViewParams);
						leftTextView.setSingleLine(true);
						leftTextView.setEllipsize(TruncateAt.END);
						leftTextView.setTextColor(Color.parseColor("#000000"));
						
						//First Letters
						TextView textViewLogo = new TextView(getContext());
						LinearLayout.LayoutParams logoparams = new LinearLayout.LayoutParams(0, 75);
						logoparams.weight = 0.075f;
						textViewLogo.setLayoutParams(logoparams);
						textViewLogo.setSingleLine(true);
						textViewLogo.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
						textViewLogo.setTextColor(Color.parseColor("#FFFFFF"));
						textViewLogo.setTextSize(10);
						textViewLogo.setBackgroundResource(R.drawable.rounded_textview);
						
						String str = followUpParticipantList.get(i).toString();
						String[] splited2 = str.split("/");
						String lastName = splited2[splited2.length-1];
						// Initials from the first two words of the last "/" part, leading spaces
						// stripped.
						String[] nameArr =  lastName.replaceAll("^\\s+", "").split("\\s+");
						
						if( nameArr.length == 1 )
							textViewLogo.setText(nameArr[0].charAt(0)+"");
						else
							textViewLogo.setText(nameArr[0].charAt(0)+""+nameArr[1].charAt(0));
						
						//Space
						TextView space = new TextView(getContext());
						LinearLayout.LayoutParams spaceparams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
						spaceparams.weight = 0.02f;
						space.setLayoutParams(spaceparams);
						space.setSingleLine(true);
						space.setEllipsize(TruncateAt.END);
						space.setTextColor(Color.parseColor("#000000"));
						
						//Name
						TextView textViewCand = new TextView(getContext());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
						params.weight = 0.98f;
						textViewCand.setLayoutParams(params);
						textViewCand.setSingleLine(true);
						textViewCand.setTextSize(13);
						textViewCand.setEllipsize(TruncateAt.END);
						textViewCand.setTextColor(Color.parseColor("#000000"));
						
						String str2 = followUpParticipantList.get(i).toString();
						String[] splited3 = str2.split("/");
						
						textViewCand.setText(splited3[splited3.length-1].replaceAll("^\\s+", ""));
						// The tag keeps the full entry for the delete, while the name shows only
						// the last "/" part.
						textViewCand.setTag(str2);
						textViewCand.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT); 
						
						//Delete Icon
						final ImageView ImageViewIcon = new ImageView(getActivity());
						LayoutParams paramsOptionsIcon = new LinearLayout.LayoutParams(0, 70);
						paramsOptionsIcon.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT; 
						paramsOptionsIcon.weight = 0.073f;
						ImageViewIcon.setLayoutParams(paramsOptionsIcon);
						ImageViewIcon.setBackgroundResource(R.drawable.new_delete);
						
						//Right
						final ImageView ImageViewIconR = new ImageView(getActivity());
						LayoutParams paramsOptionsIconR = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
						paramsOptionsIconR.gravity = Gravity.CENTER; 
						paramsOptionsIconR.weight = 0.037f;
						ImageViewIconR.setLayoutParams(paramsOptionsIconR);
						ImageViewIconR.setBackgroundResource(R.drawable.new_delete);
						ImageViewIconR.setVisibility(View.INVISIBLE);
						
						
						linear.addView(leftTextView);
						linear.addView(textViewLogo);
						linear.addView(space);
						linear.addView(textViewCand);
						linear.addView(ImageViewIcon);
						linear.addView(ImageViewIconR);
						
						// The handler looks up the row's full entry, kept as the name's tag, in the
						// list. indexOf takes the first match, so with duplicates the earliest entry
						// is removed.
						ImageViewIcon.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String buttonText = textViewCand.getTag().toString();
								
								if( buttonText != null && buttonText.length()>0 && followUpParticipantList.contains(buttonText) ){
									int id = followUpParticipantList.indexOf(buttonText);
									followUpParticipantList.remove(id);
									textViewCand.setVisibility(View.GONE);
									ImageViewIcon.setVisibility(View.GONE);
									ImageViewIconR.setVisibility(View.GONE);
									leftTextView.setVisibility(View.GONE);
									space.setVisibility(View.GONE);
									textViewLogo.setVisibility(View.GONE);
								}
								
							}
						});
						multipleFollowUpParticipantLayout.addView(linear);
					}
					
				 }
					
			 }else if( mFollowUpRequired.equalsIgnoreCase("false") ){
				 // A false flag unticks the box and hides the section; any other value leaves both
				 // as laid out.
				 mFollowUp_Required_CB.setChecked(false);
				 mFollowUpRequired_Layout.setVisibility(View.GONE);
			 }
		 }
		
		//Adding Other participants in Dynamic Layout
		if( participantDynamicList != null && participantDynamicList.size()>0 ){
			// Meeting participant rows, drawn into webParticipantLayout after clearing it.
			LinearLayout participantLayout = (LinearLayout) myView.findViewById(R.id.webParticipantLayout);
			
			participantLayout.setPadding(5, 5,5, 5);
			
			if( participantLayout.getChildCount()>0 )
				participantLayout.removeAllViews();
			
			for(int i =0 ; i<participantDynamicList.size();i++){
				LinearLayout linear = new LinearLayout(getContext());
				linear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2.0f));
				linear.setOrientation(LinearLayout.HORIZONTAL);
				linear.setPadding(5, 5, 5, 5);
		
				//Left
				TextView leftTextView = new TextView(getContext());
				LinearLayout.LayoutParams leftTextViewParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
				leftTextViewParams.weight = 0.02f;
				leftTextView.setLayoutParams(leftTextViewParams);
				leftTextView.setSingleLine(true);
				leftTextView.setEllipsize(TruncateAt.END);
				leftTextView.setTextColor(Color.parseColor("#000000"));
				
				//First Letters
				TextView textViewLogo = new TextView(getContext());
				LinearLayout.LayoutParams logoparams = new LinearLayout.LayoutParams(0, 75);
				logoparams.weight = 0.075f;
				textViewLogo.setLayoutParams(logoparams);
				textViewLogo.setSingleLine(true);
				textViewLogo.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				textViewLogo.setTextColor(Color.parseColor("#FFFFFF"));
				textViewLogo.setTextSize(10);
				textViewLogo.setBackgroundResource(R.drawable.rounded_textview);
				
				String str = participantDynamicList.get(i).toString();
				String[] splited = str.split("/");
				String lastName = splited[splited.length-1];
				String[] nameArr =  lastName.replaceAll("^\\s+", "").split("\\s+");
				
				if( nameArr.length == 1 )
					textViewLogo.setText(nameArr[0].charAt(0)+"");
				else
					textViewLogo.setText(nameArr[0].charAt(0)+""+nameArr[1].charAt(0));
				
				//Space
				TextView space = new TextView(getContext());
				LinearLayout.LayoutParams spaceparams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
				spaceparams.weight = 0.02f;
				space.setLayoutParams(spaceparams);
				space.setSingleLine(true);
				space.setEllipsize(TruncateAt.END);
				space.setTextColor(Color.parseColor("#000000"));
				
				//Name
				TextView textViewCand = new TextView(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
				params.weight = 0.98f;
				textViewCand.setLayoutParams(params);
				textViewCand.setSingleLine(true);
				textViewCand.setTextSize(13);
				textViewCand.setEllipsize(TruncateAt.END);
				textViewCand.setTextColor(Color.parseColor("#000000"));
				
				String str2 = participantDynamicList.get(i).toString();
				String[] splited2 = str2.split("/");
				
				textViewCand.setText(splited2[splited2.length-1].replaceAll("^\\s+", ""));
				textViewCand.setTag(str2);
				textViewCand.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT); 
				
				//Delete Icon
				final ImageView ImageViewIcon = new ImageView(getActivity());
				LayoutParams paramsOptionsIcon = new LinearLayout.LayoutParams(0, 70);
				paramsOptionsIcon.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT; 
				paramsOptionsIcon.weight = 0.073f;
				ImageViewIcon.setLayoutParams(paramsOptionsIcon);
				ImageViewIcon.setBackgroundResource(R.drawable.new_delete);
				
				//Right
				final ImageView ImageViewIconR = new ImageView(getActivity());
				LayoutParams paramsOptionsIconR = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
				paramsOptionsIconR.gravity = Gravity.CENTER; 
				paramsOptionsIconR.weight = 0.037f;
				ImageViewIconR.setLayoutParams(paramsOptionsIconR);
				ImageViewIconR.setBackgroundResource(R.drawable.new_delete);
				ImageViewIconR.setVisibility(View.INVISIBLE);
				
				
				linear.addView(leftTextView);
				linear.addView(textViewLogo);
				linear.addView(space);
				linear.addView(textViewCand);
				linear.addView(ImageViewIcon);
				linear.addView(ImageViewIconR);
				
				ImageViewIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					String buttonText = textViewCand.getTag().toString();
						
						if( buttonText != null && buttonText.length()>0 && participantDynamicList.contains(buttonText) ){
							int id = participantDynamicList.indexOf(buttonText);
							participantDynamicList.remove(id);
							textViewCand.setVisibility(View.GONE);
							ImageViewIcon.setVisibility(View.GONE);
							ImageViewIconR.setVisibility(View.GONE);
							leftTextView.setVisibility(View.GONE);
							space.setVisibility(View.GONE);
							textViewLogo.setVisibility(View.GONE);
						}
						
					}
				});
				participantLayout.addView(linear);
			}
		}
		
		// Matches the stored type case-insensitively against four labels; any other non-empty
		// value, including a free-form one, checks Other.
		if( mMeetingType != null && mMeetingType.length()>0 ){
			if( mMeetingType.equalsIgnoreCase("Meeting") )
				mMeeting_RB.setChecked(true);
			else if( mMeetingType.equalsIgnoreCase("Tele-Meeting") )
				mTele_RB.setChecked(true);
			else if( mMeetingType.equalsIgnoreCase("VC") )
				mVC_RB.setChecked(true);
			else if( mMeetingType.equalsIgnoreCase("Conference") )
				mConference_RB.setChecked(true);
			else
				mOther_RB.setChecked(true);
		 }
		
		//Adding existing tags in Dynamic Layout
		if( tagDynamicList != null && tagDynamicList.size()>0 ){
			
			// Tag chips from tagDynamicList, with the same layout as the tag dialog's chips.
			LinearLayout multipleTagLayout = (LinearLayout) myView.findViewById(R.id.multipleTagLayout);
			multipleTagLayout.setPadding(5, 5, 5, 5);
			
			if( multipleTagLayout.getChildCount() > 0 )
				multipleTagLayout.removeAllViews();
			
			for(int i =0 ; i<tagDynamicList.size();i++){
				LinearLayout linear = new LinearLayout(getContext());
				linear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2.0f));
				linear.setOrientation(LinearLayout.HORIZONTAL);
				linear.setPadding(5, 5, 5, 5);
				//Left
				TextView leftTextView = new TextView(getContext());
				LinearLayout.LayoutParams leftTextViewParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
				leftTextViewParams.weight = 0.02f;
				leftTextView.setLayoutParams(leftTextViewParams);
				
				leftTextView.setSingleLine(true);
				leftTextView.setEllipsize(TruncateAt.END);
				leftTextView.setTextColor(Color.parseColor("#000000"));
				//Text View
				final TextView textViewCand = new TextView(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 90);
				params.weight = 1.000f;
				params.setMargins(15,0,15, 0);
				textViewCand.setLayoutParams(params);
				textViewCand.setSingleLine(true);
				textViewCand.setTextSize(13);
				textViewCand.setBackgroundResource(R.drawable.button_border);
				textViewCand.setEllipsize(TruncateAt.END);
				textViewCand.setTextColor(Color.parseColor("#000000"));
				textViewCand.setText(tagDynamicList.get(i).toString()); 
				textViewCand.setGravity(Gravity.CENTER); 
				
				//Space
				TextView space = new TextView(getContext());
				LinearLayout.LayoutParams spaceparams = new LinearLayout.LayoutParams(0, 90);
				spaceparams.weight = 0.8f;
				spaceparams.setMargins(15, 0, 15, 0);
				space.setLayoutParams(spaceparams);
				space.setSingleLine(true);
				space.setTextSize(13);
				space.setBackgroundResource(R.drawable.button_border);
				space.setEllipsize(TruncateAt.END);
				space.setTextColor(Color.parseColor("#000000"));
				space.setVisibility(View.INVISIBLE);
				//Delete Icon
				final ImageView ImageViewIcon = new ImageView(getActivity());
				LayoutParams paramsOptionsIcon = new LinearLayout.LayoutParams(0, 70);
				paramsOptionsIcon.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT; 
				paramsOptionsIcon.weight = 0.150f;
				ImageViewIcon.setLayoutParams(paramsOptionsIcon);
				ImageViewIcon.setBackgroundResource(R.drawable.new_delete);
				
				//Right
				final ImageView ImageViewIconR = new ImageView(getActivity());
				LayoutParams paramsOptionsIconR = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
				paramsOptionsIconR.gravity = Gravity.CENTER; 
				paramsOptionsIconR.weight = 0.050f;
				ImageViewIconR.setLayoutParams(paramsOptionsIconR);
				ImageViewIconR.setBackgroundResource(R.drawable.new_delete);
				ImageViewIconR.setVisibility(View.INVISIBLE);
				
				
				ImageViewIcon.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					// The chip shows the full tag text, so the delete matches it directly against
					// tagDynamicList.
					String buttonText = textViewCand.getText().toString();
						
						if( buttonText != null && buttonText.length()>0 && tagDynamicList.contains(buttonText) ){
							int id = tagDynamicList.indexOf(buttonText);
							tagDynamicList.remove(id);
							textViewCand.setVisibility(View.GONE);
							ImageViewIcon.setVisibility(View.GONE);
							ImageViewIconR.setVisibility(View.GONE);
							space.setVisibility(View.GONE);
						}
					}
				});
				
				linear.addView(textViewCand);
				linear.addView(space);
				linear.addView(ImageViewIcon);
				linear.addView(ImageViewIconR);
				multipleTagLayout.addView(linear);
				
			}
		}
		
		//Adding company data in Dynamic Layout
		if( mCompanyModel_List != null && mCompanyModel_List.size()>0 ){
			
			// One row per contact of each stored company, appended to dynamicLayout; the layout is
			// not cleared first.
			for (int jCom = 0; jCom < mCompanyModel_List.size(); jCom++) {
				ArrayList<String> participantArrayList = mCompanyModel_List.get(jCom).getContactsList();
				final String finalCompanyHeading = mCompanyModel_List.get(jCom).getCompanyName();
				
				LinearLayout participantLayout	= (LinearLayout) myView.findViewById(R.id.dynamicLayout);
				
				for(int i =0 ; i<participantArrayList.size();i++){
					// The row keeps its company model and stored contact; the delete handler looks
					// their indexes up when tapped, as earlier deletions shift them.
					final Company_Model finalModel = mCompanyModel_List.get(jCom);
					final String finalContact = participantArrayList.get(i);
					LinearLayout linear = new LinearLayout(getContext());
					linear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.170000f));
					linear.setOrientation(LinearLayout.HORIZONTAL);
					linear.setPadding(5, 5, 5, 5);
			
					//Left
					TextView leftTextView = new TextView(getContext());
					LinearLayout.LayoutParams leftTextViewParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
					leftTextViewParams.weight = 0.02f;
					leftTextView.setLayoutParams(leftTextViewParams);
					leftTextView.setSingleLine(true);
					leftTextView.setEllipsize(TruncateAt.END);
					leftTextView.setTextColor(Color.parseColor("#000000"));
					
					//First Letters
					TextView textViewLogo = new TextView(getContext());
					LinearLayout.LayoutParams logoparams = new LinearLayout.LayoutParams(0, 75);
					logoparams.weight = 0.075f;
					textViewLogo.setLayoutParams(logoparams);
					textViewLogo.setSingleLine(true);
					textViewLogo.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					textViewLogo.setTextColor(Color.parseColor("#FFFFFF"));
					textViewLogo.setTextSize(10);
					textViewLogo.setBackgroundResource(R.drawable.rounded_textview);
					
					String str = participantArrayList.get(i).toString();
					String[] splited = str.split("/");
					String lastName = splited[splited.length-1];
					String[] nameArr =  lastName.replaceAll("^\\s+", "").split("\\s+");
					
					if( nameArr.length == 1 )
						textViewLogo.setText(nameArr[0].charAt(0)+"");
					else
						textViewLogo.setText(nameArr[0].charAt(0)+""+nameArr[1].charAt(0));
					
					//Space
					TextView space = new TextView(getContext());
					LinearLayout.LayoutParams spaceparams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
					spaceparams.weight = 0.02f;
					space.setLayoutParams(spaceparams);
					space.setSingleLine(true);
					space.setEllipsize(TruncateAt.END);
					space.setTextColor(Color.parseColor("#000000"));
					
					//Name
					final TextView textViewCand = new TextView(getContext());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
					params.weight = 0.98f;
					textViewCand.setLayoutParams(params);
					textViewCand.setSingleLine(true);
					textViewCand.setTextSize(13);
					textViewCand.setEllipsize(TruncateAt.END);
					textViewCand.setTextColor(Color.parseColor("#000000"));
					
					String str2 = participantArrayList.get(i).toString();
					String[] splited2 = str2.split("/");
					
					// Same "name (company)" row text as drawDynamic, which the delete handler
					// splits at "(".
					textViewCand.setText(splited2[splited2.length-1].replaceAll("^\\s+", "")+" ("+finalCompanyHeading+")");
					textViewCand.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT); 
					
					//Delete Icon
					final ImageView ImageViewIcon = new ImageView(getActivity());
					LayoutParams paramsOptionsIcon = new LinearLayout.LayoutParams(0, 70);
					paramsOptionsIcon.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT; 
					paramsOptionsIcon.weight = 0.073f;
					ImageViewIcon.setLayoutParams(paramsOptionsIcon);
					ImageViewIcon.setBackgroundResource(R.drawable.new_delete);
					
					//Right
					final ImageView ImageViewIconR = new ImageView(getActivity());
					LayoutParams paramsOptionsIconR = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
					paramsOptionsIconR.gravity = Gravity.CENTER; 
					paramsOptionsIconR.weight = 0.037f;
					ImageViewIconR.setLayoutParams(paramsOptionsIconR);
					ImageViewIconR.setBackgroundResource(R.drawable.new_delete);
					ImageViewIconR.setVisibility(View.INVISIBLE);
					
					
					linear.addView(leftTextView);
					linear.addView(textViewLogo);
					linear.addView(space);
					linear.addView(textViewCand);
					linear.addView(ImageViewIcon);
					linear.addView(ImageViewIconR);
					participantLayout.addView(linear);
					
					if( finalCompanyHeading != null && finalCompanyHeading.length()>0 ){
						ImageViewIcon.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String compName = finalCompanyHeading;
								String linearEmpText = textViewCand.getText().toString();
								
								String candName = null;
								if( linearEmpText != null && linearEmpText.length()>0 )
									candName = linearEmpText.split("\\(")[0].trim();
								
								// The row's company model must still hold its contact before anything
								// is removed.
								if( compName != null && compName.length()>0 && finalModel.getCompanyName().contains(compName) && candName != null && candName.length()>0 && finalModel.getContactsList().contains(finalContact) ){
									
									String eName = finalModel.getCompanyName();
									String eEmp = finalContact;
									int searchId = -1;
									int searchPosition = -1;
									// The indexes are taken only when the company name equals the
									// captured one and the stored contact holds the shown name, which
									// is its text after any "/".
									if( eName != null && eName.equals(compName) && eEmp != null && eEmp.contains(candName) ){
										searchId = mCompanyModel_List.indexOf(finalModel);
										searchPosition = finalModel.getContactsList().indexOf(finalContact);
									}
									
									// The contact is removed from its model by index, and a model
									// left with no contacts is dropped from mCompanyModel_List so
									// no empty company is sent.
									mCompanyModel_List.get(searchId).getContactsList().remove(searchPosition);
									
									if( mCompanyModel_List.get(searchId).getContactsList().size() == 0 ){
										mCompanyModel_List.remove(searchId);
									}
									
									leftTextView.setVisibility(View.GONE);
									textViewLogo.setVisibility(View.GONE);
									space.setVisibility(View.GONE);
									textViewCand.setVisibility(View.GONE);
									ImageViewIcon.setVisibility(View.GONE);
									ImageViewIconR.setVisibility(View.GONE);
									
								}
								
								
							}
						});
					}
					
				}
			}
			
			
		}
	}



    /**
     * Fetches the picked company's sector and adds it as a tag. Started by the company item click
     * once mCompId is set; doInBackground reads the user ID and token again from the application
     * object.
     */
    private class AsyncForAutoFillTag extends AsyncTask<String, String, String> {
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... url) {
            String lFinalJsonResponse = null;
            try {

                SmartBrokerIBApplication applicationContext = (SmartBrokerIBApplication) getActivity().getApplicationContext();

                if (applicationContext != null) {
                    mUserId = applicationContext.getUserId_2();
                    mToken = applicationContext.getToken();
                }

                // The company ID and user ID go in as path segments, not query values.
                String lUrl = Constant.sURL + Constant.sVersionNumber + "/client/GetCorporateSector/" + mCompId + "/" + mUserId;
                URL lURL = new URL(lUrl);
                urlConnection = (HttpURLConnection) lURL.openConnection();

                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");

                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);

                String lToken = mToken;

                urlConnection.addRequestProperty("Token", lToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                urlConnection.connect();

                // getResponseCode sends the request and waits for the status. For a status of 400
                // or more getInputStream throws, and the catch turns that into a null result.
                urlConnection.getResponseCode();

                InputStream lInputStream = urlConnection.getInputStream();
                StringBuffer lBuffer = new StringBuffer();
                // lBuffer is used to store the response in the form of stream

                if (lInputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(lInputStream));

                String line;
                // readLine strips line ends, so each line is added back with "\n".
                while ((line = reader.readLine()) != null) {
                    lBuffer.append(line + "\n");
                }

                if (lBuffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }

                JsonResponse = lBuffer.toString();

                // Unescape HTML-encoded ampersands in the response
                if (JsonResponse != null && JsonResponse.length() > 0) {
                    if (JsonResponse.contains("&amp;")) {
                        // replaceAll takes a regex, but "&amp;" has no special characters, so it
                        // is replaced literally. This runs on the raw JSON text before parsing, so
                        // escaped ampersands inside tag names arrive as "&".
                        JsonResponse = JsonResponse.replaceAll("&amp;", "&");
                    }
                }

                lFinalJsonResponse = JsonResponse;
            } catch (Exception e) {
                lFinalJsonResponse = null;
            } finally {
                // The connection and reader are closed whether the read succeeded or threw.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        // Ignore
                    }
                }
            }
            return lFinalJsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or unreadable result makes the JSONObject constructor throw, which leaves
            // lStatus null so nothing below runs.
            String lStatus = null, lMessage = null;
            try {
                JSONObject lOuterJsonObject = new JSONObject(result);

                if (lOuterJsonObject != null) {
                    lStatus = lOuterJsonObject.optString("Status");
                    lMessage = lOuterJsonObject.optString("Message");
                }
            } catch (Exception e) {
                lStatus = null;
                lMessage = null;
            }

            if (lStatus != null && lStatus.length() > 0) {
                if (lStatus.equalsIgnoreCase("Success")) {
                    try {
                        JSONObject lGetData = new JSONObject(result);
                        JSONArray data = lGetData.optJSONArray("Data");

                        if (data != null && data.length() > 0) {
                            // JSONArray.optString gives the text "null" for a JSON null, which is
                            // how a company without a sector arrives; the dialog then asks for a
                            // mapping and no tag is added.
                            String lPrimarySector = data.optString(0);

                            if (lPrimarySector != null && lPrimarySector.equalsIgnoreCase("null")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mainContext);

                                TextView tv = new TextView(mainContext);
                                tv.setText("Please map sector to the corporate!");
                                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                tv.setTextSize(15);
                                tv.setTextColor(Color.BLACK);
                                tv.setPadding(3, 8, 3, 3);
                                builder.setCustomTitle(tv);
                                builder.setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();

                                return;
                            }

                            if (data != null && data.length() > 0) {
                                String lSectorName = data.optString(0);

                                if (!TextUtils.isEmpty(lSectorName)) {
                                    // Setting the tag box text fires its watcher and starts a tag
                                    // search. The text is then read back, added to tagDynamicList
                                    // unless present, and the box cleared.
                                    mTag_AutoComplete.setText(lSectorName);

                                    if (mTag_AutoComplete.getText().toString() != null && mTag_AutoComplete.getText().toString().length() > 0) {
                                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(mTag_AutoComplete.getWindowToken(), 0);

                                        String lClickedItem = mTag_AutoComplete.getText().toString();

                                        if (lClickedItem != null && lClickedItem.length() > 0) {
                                            if (tagDynamicList.contains(lClickedItem)) {
                                                Toast.makeText(getActivity(), "This Sector tag has already been selected.", Toast.LENGTH_LONG).show();
                                            } else {
                                                tagDynamicList.add(mTag_AutoComplete.getText().toString());
                                            }
                                        }

                                        mTag_AutoComplete.setText("");

                                        if (tagDynamicList != null && tagDynamicList.size() > 0) {
                                            // Rebuilds multipleTagLayout from tagDynamicList with
                                            // the same chip rows as the tag dialog.
                                            LinearLayout lMultipleTag_LL = (LinearLayout) myView.findViewById(R.id.multipleTagLayout);
                                            lMultipleTag_LL.setPadding(5, 5, 5, 5);

                                            if (lMultipleTag_LL.getChildCount() > 0) {
                                                lMultipleTag_LL.removeAllViews();
                                            }

                                            for (int i = 0; i < tagDynamicList.size(); i++) {
                                                final LinearLayout layout = new LinearLayout(getContext());
                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
                                                layout.setLayoutParams(layoutParams);
                                                layout.setOrientation(LinearLayout.HORIZONTAL);
                                                layout.setPadding(5, 5, 5, 5);

                                                TextView LeftMarginTv = new TextView(getContext());
                                                LinearLayout.LayoutParams leftMarginTextViewParams =
                                                        new LinearLayout.LayoutParams(
                                                                0,
                                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                                leftMarginTextViewParams.weight = 0.02f;
                                                LeftMarginTv.setLayoutParams(leftMarginTextViewParams);
                                                LeftMarginTv.setSingleLine(true);
                                                LeftMarginTv.setEllipsize(TextUtils.TruncateAt.END);
                                                LeftMarginTv.setTextColor(Color.parseColor("#000000"));

                                                final TextView tagNameTV = new TextView(getContext());
                                                LinearLayout.LayoutParams layoutParamsNew =
                                                        new LinearLayout.LayoutParams(
                                                                0,
                                                                90);
                                                layoutParamsNew.weight = 1f;
                                                layoutParamsNew.setMargins(15, 0, 15, 0);
                                                tagNameTV.setLayoutParams(layoutParamsNew);
                                                tagNameTV.setSingleLine(true);
                                                tagNameTV.setTextSize(13);
                                                tagNameTV.setBackgroundResource(R.drawable.button_border);
                                                tagNameTV.setEllipsize(TextUtils.TruncateAt.END);
                                                tagNameTV.setTextColor(Color.parseColor("#000000"));
                                                tagNameTV.setText(tagDynamicList.get(i).toString());
                                                tagNameTV.setGravity(Gravity.CENTER);

                                                final TextView SpaceTv = new TextView(getContext());
                                                LinearLayout.LayoutParams spaceTextViewParams =
                                                        new LinearLayout.LayoutParams(
                                                                0,
                                                                90);
                                                spaceTextViewParams.weight = 0.8f;
                                                spaceTextViewParams.setMargins(15, 0, 15, 0);
                                                SpaceTv.setLayoutParams(spaceTextViewParams);
                                                SpaceTv.setSingleLine(true);
                                                SpaceTv.setTextSize(13);
                                                SpaceTv.setBackgroundResource(R.drawable.button_border);
                                                SpaceTv.setEllipsize(TextUtils.TruncateAt.END);
                                                SpaceTv.setTextColor(Color.parseColor("#000000"));
                                                SpaceTv.setVisibility(View.INVISIBLE);

                                                final ImageView closeImage = new ImageView(getActivity());
                                                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, 70);
                                                imageParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                                imageParams.weight = 0.15f;
                                                closeImage.setLayoutParams(imageParams);
                                                closeImage.setBackgroundResource(R.drawable.new_delete);

                                                final ImageView RightMarginImage = new ImageView(getActivity());
                                                LinearLayout.LayoutParams rightMarginImageParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                rightMarginImageParams.gravity = Gravity.CENTER;
                                                rightMarginImageParams.weight = 0.05f;
                                                RightMarginImage.setLayoutParams(rightMarginImageParams);
                                                RightMarginImage.setBackgroundResource(R.drawable.new_delete);
                                                RightMarginImage.setVisibility(View.INVISIBLE);


                                                closeImage.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        String tagText = tagNameTV.getText().toString();
                                                        if (tagText != null && tagText.length() > 0 && tagDynamicList.contains(tagText)) {
                                                            int itemPosition = tagDynamicList.indexOf(tagText);
                                                            tagDynamicList.remove(itemPosition);
                                                            tagNameTV.setVisibility(View.GONE);
                                                            closeImage.setVisibility(View.GONE);
                                                            RightMarginImage.setVisibility(View.GONE);
                                                            SpaceTv.setVisibility(View.GONE);
                                                        }
                                                    }
                                                });

                                                layout.addView(tagNameTV);
                                                layout.addView(SpaceTv);
                                                layout.addView(closeImage);
                                                layout.addView(RightMarginImage);
                                                lMultipleTag_LL.addView(layout);

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                // Runs for any status that was read, not only after Success. An expired session
                // shows the message, deletes the stored user and opens LoginScreen with no
                // transition animation.
                if (lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

                    DBHelper_SBS_IB lDBHelper = new DBHelper_SBS_IB(getActivity());
                    if (lDBHelper != null) {
                        lDBHelper.deleteUser();
                    }

                    Intent LoginIntent = new Intent(getActivity(), LoginScreen.class);
                    startActivity(LoginIntent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        }
    }

    /**
     * Fetches the notes character limit and shows the remaining count for both notes fields.
     */
    private class AsynClassForWordLimit extends AsyncTask<String, String, String> {
        String lStatus, lMessage;
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... url) {
            String lFinalJsonResponse = null;

            try {
                // The endpoint takes no user parameter; only the Token header identifies the
                // caller.
                String lUrl = Constant.sURL + Constant.sVersionNumber + "/activity/GetWordLimit";
                URL lURL = new URL(lUrl);
                urlConnection = (HttpURLConnection) lURL.openConnection();

                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");

                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);

                String lToken = mToken;

                urlConnection.addRequestProperty("Token", lToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                urlConnection.connect();

                urlConnection.getResponseCode();

                InputStream lInputStream = urlConnection.getInputStream();
                StringBuffer lBuffer = new StringBuffer();
                // lBuffer is used to store the response in the form of stream

                if (lInputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(lInputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    lBuffer.append(line + "\n");
                }

                if (lBuffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }

                JsonResponse = lBuffer.toString();
                // Prints the raw response to standard output, which on Android goes to the device
                // log.
                System.out.print(JsonResponse);
                lFinalJsonResponse = JsonResponse;
            } catch (Exception e) {
                lFinalJsonResponse = null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        // Ignore
                    }
                }
            }
            return lFinalJsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && result.length() > 0) {
                try {
                    JSONObject lOuterJSONObject = new JSONObject(result);

                    if (lOuterJSONObject != null) {
                        lStatus = lOuterJSONObject.optString("Status");
                        lMessage = lOuterJSONObject.optString("Message");

                        JSONArray lData = lOuterJSONObject.optJSONArray("Data");

                        if (lData != null && lData.length() > 0) {
                            // The first Data item is the limit, kept as text in mLimitCount.
                            mLimitCount = lData.getString(0);
                        }
                    }
                } catch (Exception e) {
                }
            }

            // The limit is parsed here as a decimal integer; mLimitCount stays as text for the
            // watchers to parse again on each change.
            if (mLimitCount != null && mLimitCount.length() > 0) {
                int lMeetingNotesCount = mMeeting_Notes_ET.length();
                int lFollowUpNotesCount = mFollowUp_Notes_ET.length();

                int lLimitCount = 0;

                if (mLimitCount != null && mLimitCount.length() > 0) {
                    lLimitCount = Integer.parseInt(mLimitCount);
                }

                // At or over the limit, the meeting check shows a toast and returns, so the
                // follow-up counter is not updated then. Below it, a limit of 500 with 120
                // characters shows 380 left.
                if (lMeetingNotesCount >= lLimitCount) {
                    Toast.makeText(mainContext, "Meeting notes should be less than" + mLimitCount + "characters!", Toast.LENGTH_LONG).show();
                    return;
                } else {

                    String lLeftWord = String.valueOf(lLimitCount - lMeetingNotesCount);
                    mMeetingTextCount.setText(lLeftWord + " Characters Left");
                }

                if (mLimitCount != null && mLimitCount.length() > 0) {
                    lLimitCount = Integer.parseInt(mLimitCount);
                }

                // The follow-up count allows exactly the limit, unlike the meeting check above.
                if (lFollowUpNotesCount > lLimitCount) {
                    Toast.makeText(mainContext, "Follow up notes should be less than" + mLimitCount + "characters!", Toast.LENGTH_LONG).show();
                    return;
                } else {

                    String lLeftWord = String.valueOf(lLimitCount - lFollowUpNotesCount);
                    mFollowUpMeetingTextCount.setText(lLeftWord + " Characters Left");
                }
            }

            // The session check comes after the counters, so a toast-and-return above skips it.
            if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0) {
                if (lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

                    DBHelper_SBS_IB lDBHelper = new DBHelper_SBS_IB(getActivity());
                    if (lDBHelper != null) {
                        lDBHelper.deleteUser();
                    }

                    Intent LoginIntent = new Intent(getActivity(), LoginScreen.class);
                    startActivity(LoginIntent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        }
    }


/**
 * Holds fields of the fragment and two background tasks: one loads company
 * names for the auto-complete box, the other loads the share-with group list
 * and builds its chips.
 */

    private class AsynClassForPopUpCompanyList extends
            AsyncTask<String, String, String> {
        /**
         * Fetches company suggestions for the corporate name box in the Add Corporate dialog,
         * using mSearchCompany set by that box's watcher.
         */
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String lStatus,lMessage;

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... arg0) {
            try {
                String lSearchText = mSearchCompany;
                if (mSearchCompany != null && mSearchCompany.length() > 0) {
                    // The whole search text is encoded as a query value, into a local, so the
                    // field keeps the text as typed.
                    lSearchText = URLEncoder.encode(mSearchCompany, "UTF-8");
                }
                // The search shares the bindCompanyAutoComplete endpoint with
                // AsynClassForCompanyList.
                URL url = new URL(Constant.sURL
                        + Constant.sVersionNumber
                        + "/client/bindCompanyAutoComplete?UserId="
                        + mUserId + "&SearchText=" +lSearchText);
                urlConnection = (HttpURLConnection) url
                        .openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept",
                        "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                String lToken = mToken;
                urlConnection.addRequestProperty("Token", lToken);
                urlConnection
                        .addRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=UTF-8");

                urlConnection.connect();
                urlConnection.getResponseCode();

                InputStream inputStream = urlConnection
                        .getInputStream();

                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(
                        inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                JsonResponse = buffer.toString();
            } catch (Exception e) {
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }
            return JsonResponse;

        }

        @Override
        protected void onPostExecute(String result) {
            // The user may have left the screen while the request ran.
            if (getActivity() == null) return;
            // parseAndSet fills lStatus, lMessage and the model list before the checks below read
            // them.
            parseAndSet(result);
            if (lStatus != null && lStatus.length() > 0
                    && lMessage != null && lMessage.length() > 0) {
                if (lStatus
                        .equalsIgnoreCase("Failed")
                        && lMessage
                        .equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage,
                            Toast.LENGTH_LONG).show();

                    // delete the user values from db
                    DBHelper_SBS_IB lDbhelper = new DBHelper_SBS_IB(
                            getActivity());
                    if (lDbhelper != null) {
                        lDbhelper.deleteUser();
                    }
                    /** Goto Login Screen Activity */
                    Intent lLoginScreen = new Intent(getActivity(),
                            LoginScreen.class);
                    startActivity(lLoginScreen);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
            // lCorporate_ET is the box of the most recently opened dialog. Suggestions show from
            // two characters; with no results the adapter is removed.
            if(mPopUpCompany_AutoComplete_Model_List != null &&
                    mPopUpCompany_AutoComplete_Model_List.size() > 0) {
                lCorporate_ET.setThreshold(2);
                mPopUpCompany_AutoComplete_Adapter = new PopUpCompany_AutoComplete_Adapter(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                        R.id.nameText, mPopUpCompany_AutoComplete_Model_List);
                lCorporate_ET.setAdapter(mPopUpCompany_AutoComplete_Adapter);
            }else{
                lCorporate_ET.setAdapter(null);
            }
            if(mPopUpCompany_AutoComplete_Adapter != null){
                mPopUpCompany_AutoComplete_Adapter.notifyDataSetChanged();
            }
        }

        private void parseAndSet(String str) {
            try {
                JSONObject json = new JSONObject(str);
                if (json != null) {
                    lStatus = json.optString("Status");
                    lMessage = json.optString("Message");
                    JSONArray jsonArray = json.optJSONArray("Data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mPopUpCompany_AutoComplete_Model_List = new ArrayList<>();
                        for(int i=0;i<jsonArray.length();i++){
                            mPopUpCompany_AutoComplete_Model = new PopUpCompany_AutoComplete_Model();
                            JSONObject jsonObj = jsonArray.optJSONObject(i);
                            if(jsonObj != null){
                                mPopUpCompany_AutoComplete_Model.setName(jsonObj.optString("DisplayText"));
                                mPopUpCompany_AutoComplete_Model.setValue(jsonObj.optString("DisplayValue"));
                                // Names found here are also added to
                                // mCompany_AutoComplete_Hashmap, so their IDs are known to the
                                // company field and to makeJSONData.
                                mCompany_AutoComplete_Hashmap.put(jsonObj.optString("DisplayText"),jsonObj.optString("DisplayValue"));
                                mPopUpCompany_AutoComplete_Model.setHashPopUpCompany(mCompany_AutoComplete_Hashmap);
                                mPopUpCompany_AutoComplete_Model_List.add(mPopUpCompany_AutoComplete_Model);
                            }
                        }
                    } else {
                        // An answer without data gives an empty list, which clears the box's
                        // adapter.
                        mPopUpCompany_AutoComplete_Model_List = new ArrayList<>();
                    }

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Loads the user's default share-with groups at screen start, adds each as a chosen share-with
     * entry with its ID, and draws the rows. The progress dialog holds the screen until the
     * response arrives.
     */
    private class AsynClassForShareWithGroup extends
            AsyncTask<String, String, String> {
        /**
         * The ProgressDialog is made when the task object is constructed, with the fragment's
         * context at that moment.
         */
        ProgressDialog mDialog = new ProgressDialog(getContext());
        protected void onPreExecute() {
            mDialog.setMessage("please wait...");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String lGroup = null;

        @Override
        protected String doInBackground(String... arg0) {
            try {

                // The user ID and token are read again on the background thread and written to the
                // fragment's fields.
                SmartBrokerIBApplication s = (SmartBrokerIBApplication)getActivity().getApplicationContext();
                if(s != null){
                    mUserId = s.getUserId_2();
                    mToken = s.getToken();
                }

                // The user ID goes in as a path segment.
                URL url = new URL(Constant.sURL
                        + Constant.sVersionNumber
                        + "/activity/GetUserBUGroupActShare/"+mUserId);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept",
                        "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);

                String lToken = mToken;
                urlConnection.addRequestProperty("Token", lToken);
                urlConnection
                        .addRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=UTF-8");

                urlConnection.connect();

                urlConnection.getResponseCode();

                InputStream inputStream = urlConnection
                        .getInputStream();

                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(
                        inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                JsonResponse = buffer.toString();

                // Every "&amp;" in the whole body becomes "&" before parsing, so group names show
                // a plain ampersand.
                if(JsonResponse != null && JsonResponse.length() > 0 && JsonResponse.contains("&amp;")){
                    JsonResponse =  JsonResponse.replaceAll("&amp;","&");
                }

            } catch (Exception e) {
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }
            return JsonResponse;

        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed first, whatever the result.
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
            parseAndSet(result);
            if (lStatus != null && lStatus.length() > 0
                    && lMessage != null && lMessage.length() > 0) {
                if (lStatus
                        .equalsIgnoreCase("Failed")
                        && lMessage
                        .equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage,
                            Toast.LENGTH_LONG).show();

                    // delete the user values from db
                    DBHelper_SBS_IB lDbhelper = new DBHelper_SBS_IB(
                            getActivity());
                    if (lDbhelper != null) {
                        lDbhelper.deleteUser();
                    }
                    /** Goto Login Screen Activity */
                    Intent lLoginScreen = new Intent(getActivity(),
                            LoginScreen.class);
                    startActivity(lLoginScreen);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        }

        private void parseAndSet(String str) {
            try {
                JSONObject json = new JSONObject(str);
                if (json != null) {
                    lStatus = json.optString("Status");
                    lMessage = json.optString("Message");
                    JSONArray jsonArray = json.optJSONArray("Data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for(int i=0;i<jsonArray.length();i++){
                            // Each entry is read as "id~name". The part after "~" is listed and
                            // used as the map key, and the part before it is the map value.
                            // Entries without "~" or without a name after it add nothing, but the chips
                            // are still rebuilt.
                            lGroup = jsonArray.optString(i);
                            String[] lArray = null;
                            // Entries without "~" leave lArray null and add nothing.
                            if(lGroup != null && lGroup.length() > 0){
                                if(lGroup.contains("~")){
                                    lArray = lGroup.split("~");
                                }
                            }
                            if(lArray != null && lArray.length > 1) {
                                ShareWith_AutoCompleteDynamicList.add(lArray[1]);
                                mShareWith_AutoComplete_Hashmap.put(lArray[1],lArray[0]);
                            }
                            if (ShareWith_AutoCompleteDynamicList != null && ShareWith_AutoCompleteDynamicList.size() > 0) {

                                LinearLayout dynamicLayout = (LinearLayout) myView.findViewById(R.id.ShareWithLayout);
                                dynamicLayout.setPadding(5,5,5,5);

                                if (dynamicLayout.getChildCount() > 0) {
                                    dynamicLayout.removeAllViews();
                                }
                                for (int j = 0; j < ShareWith_AutoCompleteDynamicList.size(); j++) {
                                    final LinearLayout lDynamicRow = new LinearLayout(getContext());
                                    lDynamicRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                                    lDynamicRow.setOrientation(LinearLayout.HORIZONTAL);
                                    lDynamicRow.setPadding(5,5,5,5);


                                    final TextView leftMargin_TV = new TextView(getContext());
                                    LinearLayout.LayoutParams left_Marginparams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    left_Marginparams.weight = 0.02f;
                                    leftMargin_TV.setLayoutParams(left_Marginparams);
                                    leftMargin_TV.setSingleLine(true);
                                    leftMargin_TV.setEllipsize(TextUtils.TruncateAt.END);
                                    leftMargin_TV.setTextColor(Color.parseColor("#000000"));

                                    final TextView participantInitials_TV = new TextView(getContext());
                                    LinearLayout.LayoutParams participantInitials_Params = new LinearLayout.LayoutParams(0, 75);
                                    participantInitials_Params.weight = 0.075f;
                                    participantInitials_TV.setLayoutParams(participantInitials_Params);
                                    participantInitials_TV.setSingleLine(true);
                                    participantInitials_TV.setGravity(Gravity.CENTER);
                                    participantInitials_TV.setTextColor(Color.parseColor("#FFFFFF"));
                                    participantInitials_TV.setTextSize(10);
                                    participantInitials_TV.setBackgroundResource(R.drawable.rounded_textview);


                                    // initials from the first two words of the last "/" segment
                                    String[] lNameParts = ShareWith_AutoCompleteDynamicList.get(j).toString().split("/");
                                    // Same initials rule: last "/" part, leading spaces stripped,
                                    // first letters of the first two words.
                                    String[] str1 =  lNameParts[lNameParts.length - 1].replaceAll("^\\s+","").split("\\s+");


                                    if(str1.length == 1)
                                    {
                                        participantInitials_TV.setText(""+ str1[0].charAt(0) );
                                    }
                                    else{
                                        participantInitials_TV.setText(""+ str1[0].charAt(0) + str1[1].charAt(0));
                                    }

                                    final TextView space_TV = new TextView(getContext());
                                    LinearLayout.LayoutParams space_Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    space_Params.weight = 0.02f;
                                    space_TV.setLayoutParams(space_Params);
                                    space_TV.setSingleLine(true);
                                    space_TV.setEllipsize(TextUtils.TruncateAt.END);
                                    space_TV.setTextColor(Color.parseColor("#000000"));

                                    final TextView participantName_TV = new TextView(getContext());
                                    LinearLayout.LayoutParams participantName_Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    participantName_Params.weight = 0.98f;
                                    participantName_TV.setLayoutParams(participantName_Params);
                                    participantName_TV.setSingleLine(true);
                                    participantName_TV.setTextSize(13f);
                                    participantName_TV.setEllipsize(TextUtils.TruncateAt.END);
                                    participantName_TV.setTextColor(Color.parseColor("#000000"));
                                    String[] str2 = ShareWith_AutoCompleteDynamicList.get(j).toString().split("/");
                                    participantName_TV.setText(str2[str2.length - 1].replaceAll("^\\s+",""));
                                    // The full entry goes in the tag so the delete can find it in
                                    // the list.
                                    participantName_TV.setTag(ShareWith_AutoCompleteDynamicList.get(j));
                                    participantName_TV.setGravity(Gravity.LEFT | Gravity.CENTER);

                                    final ImageView imageClose_IV = new ImageView(getActivity());
                                    LinearLayout.LayoutParams imageClose_IV_Param = new LinearLayout.LayoutParams(0, 70);
                                    imageClose_IV_Param.gravity = Gravity.LEFT | Gravity.CENTER;
                                    imageClose_IV_Param.weight = 0.073f;
                                    imageClose_IV.setLayoutParams(imageClose_IV_Param);
                                    imageClose_IV.setBackgroundResource(R.drawable.new_delete);

                                    final ImageView rightMarginImage_IV = new ImageView(getActivity());
                                    LinearLayout.LayoutParams rightMarginImage_IV_Param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    rightMarginImage_IV_Param.gravity = Gravity.CENTER;
                                    rightMarginImage_IV_Param.weight = 0.037f;
                                    rightMarginImage_IV.setLayoutParams(rightMarginImage_IV_Param);
                                    rightMarginImage_IV.setBackgroundResource(R.drawable.new_delete);
                                    rightMarginImage_IV.setVisibility(View.INVISIBLE);

                                    lDynamicRow.addView(leftMargin_TV);
                                    lDynamicRow.addView(participantInitials_TV);
                                    lDynamicRow.addView(space_TV);
                                    lDynamicRow.addView(participantName_TV);
                                    lDynamicRow.addView(imageClose_IV);
                                    lDynamicRow.addView(rightMarginImage_IV);

                                    imageClose_IV.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String str1 = participantName_TV.getTag().toString();
                                            if(str1 != null && str1.length() > 0){
                                                if(ShareWith_AutoCompleteDynamicList.contains(str1)){
                                                    int lIndex = ShareWith_AutoCompleteDynamicList.indexOf(str1);
                                                    ShareWith_AutoCompleteDynamicList.remove(lIndex);
                                                    leftMargin_TV.setVisibility(View.GONE);
                                                    space_TV.setVisibility(View.GONE);
                                                    participantInitials_TV.setVisibility(View.GONE);
                                                    participantName_TV.setVisibility(View.GONE);
                                                    imageClose_IV.setVisibility(View.GONE);
                                                    rightMarginImage_IV.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    });
                                    dynamicLayout.addView(lDynamicRow);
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
     * Loads the user's default notification groups, adds each to
     * sendNotificationParticipantDynamicList with its ID, and draws their rows. It declares no
     * lStatus or lMessage, so it writes the fragment's fields of those names.
     */
    private class AsynClassForSendNotificationGroup extends AsyncTask<String, String, String> {

        ProgressDialog mDialog = new ProgressDialog(getContext());

        String JsonResponse = null;

        HttpURLConnection urlConnection = null;

        BufferedReader reader = null;
        String lGroup = null;
        @Override
        protected void onPreExecute() {
            mDialog.setMessage("please wait...");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                SmartBrokerIBApplication mSBSIBApplication=(SmartBrokerIBApplication)getActivity().getApplicationContext();
                if(mSBSIBApplication!=null){
                    mUserId=mSBSIBApplication.getUserId_2();
                    mToken=mSBSIBApplication.getToken();
                }

                // The user ID goes in the query string here, unlike the share-with group lookup,
                // which puts it in the path.
                URL url1 = new URL(Constant.sURL+Constant.sVersionNumber+"/activity/GetUserBUGroups?UserId="+mUserId);

                urlConnection = (HttpURLConnection) url1.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                urlConnection.addRequestProperty( "Token" , mToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();

                urlConnection.getResponseCode();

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
                if (buffer.length() == 0) {

                    return null;
                }
                JsonResponse = buffer.toString();
                if (JsonResponse != null && JsonResponse.length() > 0) {

                    // The service returns HTML-escaped ampersands
                    if (JsonResponse.contains("&amp;")) {
                        JsonResponse = JsonResponse.replaceAll("&amp;", "&");
                    }
                }

                return JsonResponse;

            }
            catch (Exception e) {
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed before parsing, whatever the result.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            parseAndSet(result);
            if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0 && lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {

                Toast.makeText(getActivity(), lMessage,Toast.LENGTH_LONG).show();

                DBHelper_SBS_IB mDBHelper_SBS_ib=new DBHelper_SBS_IB(getActivity());
                if(mDBHelper_SBS_ib!=null){

                    mDBHelper_SBS_ib.deleteUser();
                }
                Intent loginIntent = new Intent(getActivity(), LoginScreen.class);

                startActivity(loginIntent);
                getActivity().overridePendingTransition(0, 0);

            }
        }
        private void parseAndSet(String jsonResponse) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                if (jsonObject != null) {
                    lStatus = jsonObject.optString("Status");
                    lMessage = jsonObject.optString("Message");
                    JSONArray dataArray=null;

                    dataArray = jsonObject.optJSONArray("Data");

                    int len = 0;
                    if (dataArray != null && dataArray.length() > 0) {
                        len = dataArray.length();
                    }
                    // len stays 0 without Data, so the loop and the row drawing are skipped.
                    for (int loop = 0; loop < len; loop++) {

                        // Each entry has the form "id~name"
                        lGroup=dataArray.optString(loop);
                        String[] groupParts = null;
                        if(lGroup!=null && lGroup.length()>0){
                            if(lGroup.contains("~")){
                                groupParts = lGroup.split("~");
                            }
                        }
                        if(groupParts!=null && groupParts.length>1) {
                            // Each entry splits as "id~name": index 1, the display name, goes into
                            // the list and is the map key, and index 0 is the id it maps to. For
                            // example, "12~Team / Alpha Beta" adds "Team / Alpha Beta" mapped to
                            // "12". An entry with nothing after "~" splits to one element and is
                            // skipped.
                            sendNotificationParticipantDynamicList.add(groupParts[1]);
                            mSendNotificationParticipants_AutoComplete_Hashmap.put(groupParts[1], groupParts[0]);

                        }


                        if (sendNotificationParticipantDynamicList != null && sendNotificationParticipantDynamicList.size() > 0) {
                            // The layout is cleared and redrawn from the whole list after each
                            // entry, so the final state has one row per list entry.
                            LinearLayout parentLayout = (LinearLayout) myView.findViewById(R.id.SendNotificationParticipantLayout);
                            parentLayout.setPadding(5, 5, 5, 5);
                            if (parentLayout.getChildCount() > 0) {
                                parentLayout.removeAllViews();
                            }

                            for (int pCount = 0; pCount < sendNotificationParticipantDynamicList.size(); pCount++) {

                                LinearLayout horizontalLayout = new LinearLayout(getContext());
                                horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));

                                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                                horizontalLayout.setPadding(5, 5, 5, 5);

                                final TextView textView = new TextView(getContext());
                                LinearLayout.LayoutParams paramsTextViewOne = new LinearLayout.LayoutParams(
                                        0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramsTextViewOne.weight = 0.02f;

                                textView.setLayoutParams(paramsTextViewOne);

                                textView.setSingleLine(true);
                                textView.setEllipsize(TextUtils.TruncateAt.END);
                                textView.setTextColor(Color.parseColor("#000000"));


                                final TextView initialsTV = new TextView(getContext());

                                LinearLayout.LayoutParams paramsTextViewTwo = new LinearLayout.LayoutParams(
                                        0, 75);
                                paramsTextViewTwo.weight = 0.075f;

                                initialsTV.setLayoutParams(paramsTextViewTwo);
                                initialsTV.setSingleLine(true);
                                initialsTV.setGravity(Gravity.CENTER);
                                initialsTV.setTextColor(Color.parseColor("#FFFFFF"));
                                initialsTV.setTextSize(10);
                                initialsTV.setBackgroundResource(R.drawable.rounded_textview);

                                final TextView nameshows = new TextView(getContext());

                                // The badge uses only the text after the last "/", with leading
                                // spaces stripped. It takes the first letter of each of the first
                                // two words, however many spaces part them, so " Alpha Beta" gives
                                // "AB". A single word gives one letter.
                                String[] splitfirstandlastName = sendNotificationParticipantDynamicList.get(pCount).toString().split("/");
                                String removedSpace = splitfirstandlastName[splitfirstandlastName.length - 1].replaceAll("^\\s+", "");
                                String[] splitfirstandlastIntials = removedSpace.split("\\s+");

                                if (splitfirstandlastIntials.length == 1) {
                                    initialsTV.setText("" + splitfirstandlastIntials[0].charAt(0));
                                } else {
                                    initialsTV.setText("" + splitfirstandlastIntials[0].charAt(0) + splitfirstandlastIntials[1].charAt(0));

                                }

                                final TextView spaceBetweenElements = new TextView(getContext());

                                LinearLayout.LayoutParams paramsTextViewThree = new LinearLayout.LayoutParams(
                                        0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramsTextViewThree.weight = 0.02f;

                                spaceBetweenElements.setLayoutParams(paramsTextViewThree);

                                spaceBetweenElements.setSingleLine(true);
                                spaceBetweenElements.setEllipsize(TextUtils.TruncateAt.END);
                                spaceBetweenElements.setTextColor(Color.parseColor("#000000"));


                                LinearLayout.LayoutParams paramsNameShow = new LinearLayout.LayoutParams(
                                        0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramsNameShow.weight = 0.98f;
                                nameshows.setLayoutParams(paramsNameShow);
                                nameshows.setSingleLine(true);
                                nameshows.setTextSize(13);
                                nameshows.setEllipsize(TextUtils.TruncateAt.END);
                                nameshows.setTextColor(Color.parseColor("#000000"));
                                String[] splitfirst = sendNotificationParticipantDynamicList.get(pCount).toString().split("/");

                                nameshows.setText(splitfirst[splitfirst.length - 1].replaceAll("^\\s+", ""));
                                nameshows.setTag(sendNotificationParticipantDynamicList.get(pCount));
                                nameshows.setGravity(Gravity.LEFT | Gravity.CENTER);
                                final ImageView removeElementButton = new ImageView(getActivity());
                                LinearLayout.LayoutParams paramsremoveElementButton = new LinearLayout.LayoutParams(
                                        0, 70);
                                paramsremoveElementButton.gravity = Gravity.LEFT | Gravity.CENTER;
                                paramsremoveElementButton.weight = 0.073f;
                                removeElementButton.setLayoutParams(paramsremoveElementButton);
                                removeElementButton.setBackgroundResource(R.drawable.new_delete);
                                final ImageView secondaryImageView = new ImageView(getActivity());
                                LinearLayout.LayoutParams paramssecondaryImageView = new LinearLayout.LayoutParams(0,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramssecondaryImageView.gravity = Gravity.CENTER;
                                paramssecondaryImageView.weight = 0.037f;
                                secondaryImageView.setLayoutParams(paramssecondaryImageView);
                                secondaryImageView.setBackgroundResource(R.drawable.new_delete);
                                secondaryImageView.setVisibility(View.INVISIBLE);
                                horizontalLayout.addView(textView);
                                horizontalLayout.addView(initialsTV);
                                horizontalLayout.addView(spaceBetweenElements);
                                horizontalLayout.addView(nameshows);
                                horizontalLayout.addView(removeElementButton);
                                horizontalLayout.addView(secondaryImageView);

                                removeElementButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The row's full entry, kept as the name's tag, is removed from
                                        // the list, as the name shows only the text after the last "/".
                                        // The map keeps its mapping either way, and the row's views are
                                        // hidden with GONE rather than removed from the layout.
                                        String nameselected = nameshows.getTag().toString();
                                        if (nameselected != null && nameselected.length() > 0) {
                                            if (sendNotificationParticipantDynamicList.contains(nameselected)) {
                                                int position = sendNotificationParticipantDynamicList.indexOf(nameselected);
                                                sendNotificationParticipantDynamicList.remove(position);
                                                textView.setVisibility(View.GONE);
                                                spaceBetweenElements.setVisibility(View.GONE);
                                                initialsTV.setVisibility(View.GONE);
                                                nameshows.setVisibility(View.GONE);
                                                removeElementButton.setVisibility(View.GONE);
                                                secondaryImageView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });

                                parentLayout.addView(horizontalLayout);


                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Posts a new corporate as JSON to activity/addCompany and shows the server's message.
     */
    private class AsyncForPostCorporate extends AsyncTask<String, Integer, String> {

        String JsonResponse = null;

        HttpURLConnection urlConnection = null;

        BufferedReader reader = null;
        /**
         * Built at construction with the fragment's context; shown in onPreExecute and dismissed
         * in onPostExecute.
         */
        ProgressDialog mDialog = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            mDialog.setMessage("please wait.");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String data = params[0];
            try {
                URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/activity/addCompany");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                // POST with setDoOutput(true) lets a body be written; the writer is closed before
                // getResponseCode so the whole body is sent first.
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                urlConnection.addRequestProperty("Token", mToken);
                urlConnection.connect();

                // The body is written as UTF-8, matching the JSON content type set above.
                Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                writer.write(data);
                writer.close();
                urlConnection.getResponseCode();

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
                if (buffer.length() == 0) {

                    return null;
                }
                JsonResponse = buffer.toString();


                return JsonResponse;

            } catch (IOException e) {
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            String Status = null;
            String lMessage = null;
            try {
                // A null result makes the JSONObject constructor throw; the empty catch leaves
                // Status null and nothing else happens.
                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject != null) {
                    Status = jsonObject.optString("Status");
                    lMessage = jsonObject.optString("Message");
                    try {
                        Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }


                }
            } catch (Exception e) {}
            // Success only shows the message; the new corporate is not put into the company box.
            if (Status != null && Status.length() > 0 && Status.equalsIgnoreCase("Success")) {

            } else if (Status != null && Status.length() > 0 && lMessage != null && lMessage.length() > 0 && Status.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {

                Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
                DBHelper_SBS_IB mDBHelper_SBS_ib = new DBHelper_SBS_IB(getActivity());
                if (mDBHelper_SBS_ib != null) {
                    mDBHelper_SBS_ib.deleteUser();
                }
                Intent loginIntent = new Intent(getActivity(), LoginScreen.class);
                startActivity(loginIntent);
                getActivity().overridePendingTransition(0, 0);


            }
        }
    }



    /**
     * Searches share-with recipients for mShareWith_AutoComplete, reading
     * mSearchShareWith_AutoComplete.
     */
    private class AsynClassForShareWith extends AsyncTask<String, String, String> {
        String lMessage;
        String lStatus;
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // search text is typed by the user, so it is encoded as a query value
                String lSearchText = mSearchShareWith_AutoComplete == null ? null : URLEncoder.encode(mSearchShareWith_AutoComplete, "UTF-8");
                URL url = new URL(Constant.sURL+Constant.sVersionNumber+"/user/notificationTo"+"?"+"UserId="+mUserId + "&" + "SearchText" + "=" + lSearchText);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                String lToken = mToken;
                urlConnection.addRequestProperty("Token", lToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();
                urlConnection.getResponseCode();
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

                if (buffer.length() == 0) {
                    return null;
                }
                JsonResponse = buffer.toString();
                return JsonResponse;
            }catch(Exception e){
                return null;
            }finally{
                if(urlConnection != null){
                    urlConnection.disconnect();
                }
                if(reader != null){
                    try{
                        reader.close();
                    }catch(final IOException ioexception){

                    }
                }
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // The user may have left the screen while the request ran.
            if (getActivity() == null) return;
            // parseAndSet runs first, so the session check and the adapter below see this
            // response's status and list.
            parseAndSet(result);
            if(lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0){
                if(lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")){
                    Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

                    DBHelper_SBS_IB lDBHelper_SBS_IB = new DBHelper_SBS_IB(getActivity());

                    if(lDBHelper_SBS_IB != null){
                        lDBHelper_SBS_IB.deleteUser();
                    }

                    Intent lIntent = new Intent(getActivity(), LoginScreen.class);
                    startActivity(lIntent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }

            // Suggestions show from two characters; with no results the adapter is removed.
            if(mShareWith_AutoComplete_Model_List != null && mShareWith_AutoComplete_Model_List.size() > 0){
                mShareWith_AutoComplete.setThreshold(2);
                mShareWith_AutoComplete_Adapter = new SendNotificationParticipants_AutoComplete_Adapter(getActivity(), R.layout.create_call_fragment, R.id.nameText, mShareWith_AutoComplete_Model_List);
                mShareWith_AutoComplete.setAdapter(mShareWith_AutoComplete_Adapter);
            }else{
                mShareWith_AutoComplete.setAdapter(null);
            }

            if(mShareWith_AutoComplete_Adapter != null){
                mShareWith_AutoComplete_Adapter.notifyDataSetChanged();
            }
        }

        private void parseAndSet(String result) {
            try{
                JSONObject lJSONObject = new JSONObject(result);
                if(lJSONObject != null){
                    lStatus = lJSONObject.optString("Status");
                    lMessage = lJSONObject.optString("Message");
                    JSONArray lJSONArraylocal = lJSONObject.optJSONArray("Data");
                    if(lJSONArraylocal != null && lJSONArraylocal.length() > 0){
                        mShareWith_AutoComplete_Model_List = new ArrayList<SendNotificationParticipants_AutoComplete_Model>();
                        for(int i = 0; i < lJSONArraylocal.length(); i++){
                            mShareWith_AutoComplete_Model = new SendNotificationParticipants_AutoComplete_Model();
                            JSONObject lJSONObjectData = lJSONArraylocal.optJSONObject(i);
                            if(lJSONObjectData != null){
                                mShareWith_AutoComplete_Model.setName(lJSONObjectData.optString("DisplayText"));
                                mShareWith_AutoComplete_Model.setValue(lJSONObjectData.optString("DisplayValue"));
                                // Each shown name maps to its DisplayValue, which makeJSONData
                                // sends as USERIDWITHTYPE for the ShareWith entries.
                                mShareWith_AutoComplete_Hashmap.put(lJSONObjectData.optString("DisplayText"), lJSONObjectData.optString("DisplayValue"));
                                mShareWith_AutoComplete_Model.setHashSendNotificationParticipants(mShareWith_AutoComplete_Hashmap);
                                mShareWith_AutoComplete_Model_List.add(mShareWith_AutoComplete_Model);
                            }
                        }

                    }else{
                        // An answer without data gives an empty list, which clears the adapter.
                        mShareWith_AutoComplete_Model_List = new ArrayList<SendNotificationParticipants_AutoComplete_Model>();
                    }

                }
            }catch(Exception e){

            }

        }
    }

    /**
     * Searches notification recipients for mSendNotificationParticipants_AutoComplete, reading
     * mSearchSendNotificationParticipant.
     */
    private class AsynClassForSendNotificationParticipant extends AsyncTask<String, String, String> {
        String lMessage;
        String lStatus;
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // search text is typed by the user, so it is encoded as a query value
                String lSearchText = mSearchSendNotificationParticipant == null ? null : URLEncoder.encode(mSearchSendNotificationParticipant, "UTF-8");
                URL url = new URL(Constant.sURL+Constant.sVersionNumber+"/user/notificationTo"+"?"+"UserId="+mUserId + "&" + "SearchText" + "=" + lSearchText);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);

                String lToken = mToken;
                urlConnection.addRequestProperty("Token", lToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();
                urlConnection.getResponseCode();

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

                if (buffer.length() == 0) {
                    return null;
                }
                JsonResponse = buffer.toString();
                return JsonResponse;
            } catch (Exception e) {
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException ioexception) {

                    }
                }
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // The user may have left the screen while the request ran.
            if (getActivity() == null) return;
            parseAndSet(result);
            if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0) {
                if (lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

                    DBHelper_SBS_IB lDBHelper_SBS_IB = new DBHelper_SBS_IB(getActivity());

                    if (lDBHelper_SBS_IB != null) {
                        lDBHelper_SBS_IB.deleteUser();
                    }

                    Intent lIntent = new Intent(getActivity(), LoginScreen.class);
                    startActivity(lIntent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }

            // Suggestions show from two characters; with no results the adapter is removed.
            if (mSendNotificationParticipants_AutoComplete_Model_List != null && mSendNotificationParticipants_AutoComplete_Model_List.size() > 0) {
                mSendNotificationParticipants_AutoComplete.setThreshold(2);
                mSendNotificationParticipants_AutoComplete_Adapter = new SendNotificationParticipants_AutoComplete_Adapter(getActivity(), R.layout.create_call_fragment, R.id.nameText, mSendNotificationParticipants_AutoComplete_Model_List);
                mSendNotificationParticipants_AutoComplete.setAdapter(mSendNotificationParticipants_AutoComplete_Adapter);
            } else {
                mSendNotificationParticipants_AutoComplete.setAdapter(null);
            }

            if (mSendNotificationParticipants_AutoComplete_Adapter != null) {
                mSendNotificationParticipants_AutoComplete_Adapter.notifyDataSetChanged();
            }
        }

        private void parseAndSet(String result) {
            try {
                JSONObject lJSONObject = new JSONObject(result);
                if (lJSONObject != null) {
                    lStatus = lJSONObject.optString("Status");
                    lMessage = lJSONObject.optString("Message");
                    JSONArray lJSONArraylocal = lJSONObject.optJSONArray("Data");
                    if (lJSONArraylocal != null && lJSONArraylocal.length() > 0) {
                        mSendNotificationParticipants_AutoComplete_Model_List = new ArrayList<SendNotificationParticipants_AutoComplete_Model>();
                        for (int i = 0; i < lJSONArraylocal.length(); i++) {
                            mSendNotificationParticipants_AutoComplete_Model = new SendNotificationParticipants_AutoComplete_Model();
                            JSONObject lJSONObjectData = lJSONArraylocal.optJSONObject(i);
                            if (lJSONObjectData != null) {
                                mSendNotificationParticipants_AutoComplete_Model.setName(lJSONObjectData.optString("DisplayText"));
                                mSendNotificationParticipants_AutoComplete_Model.setValue(lJSONObjectData.optString("DisplayValue"));
                                // Names map to DisplayValue for NotificationTo; the map keeps
                                // entries from earlier searches and from the preloaded groups.
                                mSendNotificationParticipants_AutoComplete_Hashmap.put(lJSONObjectData.optString("DisplayText"), lJSONObjectData.optString("DisplayValue"));
                                mSendNotificationParticipants_AutoComplete_Model.setHashSendNotificationParticipants(mSendNotificationParticipants_AutoComplete_Hashmap);
                                mSendNotificationParticipants_AutoComplete_Model_List.add(mSendNotificationParticipants_AutoComplete_Model);
                            }
                        }

                    } else {
                        mSendNotificationParticipants_AutoComplete_Model_List = new ArrayList<SendNotificationParticipants_AutoComplete_Model>();
                    }

                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Loads each tag for the user into mTag_List and mTag_Hashmap. Like
     * AsynClassForSendNotificationGroup, it declares no lStatus or lMessage and writes the
     * fragment's fields.
     */
    private class AsynClassForTags extends AsyncTask<String, String, String> {
        ProgressDialog mDialog = new ProgressDialog(getContext());
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        @Override
        protected void onPreExecute() {

            mDialog.setMessage("please wait...");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                SmartBrokerIBApplication mSmartBrokerIBApplication = (SmartBrokerIBApplication) getActivity().getApplicationContext();
                if(mSmartBrokerIBApplication != null){
                    mUserId = mSmartBrokerIBApplication.getUserId_2();
                    mToken = mSmartBrokerIBApplication.getToken();
                }
                // The user ID goes in the query string.
                URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/client/getTagList" + "?" + "UserId=" + mUserId);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);

                String lToken = mToken;
                urlConnection.addRequestProperty("Token", lToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();
                urlConnection.getResponseCode();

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

                if (buffer.length() == 0) {
                    return null;
                }
                JsonResponse = buffer.toString();

                // the tag list comes back with HTML-escaped ampersands
                if(JsonResponse != null && JsonResponse.length() > 0){
                    // HTML-escaped ampersands become "&" before parsing, so tag names show a plain
                    // ampersand.
                    if(JsonResponse.contains("&amp;")){
                        JsonResponse = JsonResponse.replaceAll("&amp;", "&");
                    }
                }

                return JsonResponse;
            } catch (Exception e) {
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException ioexception) {

                    }
                }
            }

        }

        @Override
        protected void onPostExecute(String result) {
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }

            // The progress dialog is already dismissed; parseAndSet fills the tag list before the
            // session check.
            parseAndSet(result);
            if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0) {
                if (lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

                    DBHelper_SBS_IB lDBHelper_SBS_IB = new DBHelper_SBS_IB(getActivity());

                    if (lDBHelper_SBS_IB != null) {
                        lDBHelper_SBS_IB.deleteUser();
                    }

                    Intent lIntent = new Intent(getActivity(), LoginScreen.class);
                    startActivity(lIntent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        }

        private void parseAndSet(String result) {
            try {
                JSONObject lJSONObject = new JSONObject(result);
                if (lJSONObject != null) {
                    lStatus = lJSONObject.optString("Status");
                    lMessage = lJSONObject.optString("Message");

                    JSONArray lJSONArraylocal = lJSONObject.optJSONArray("Data");
                    if (lJSONArraylocal != null && lJSONArraylocal.length() > 0) {
                        // mTag_List is replaced only when Data has entries; an empty answer keeps
                        // the earlier list.
                        mTag_List = new ArrayList<Tag_Model>();
                        for (int i = 0; i < lJSONArraylocal.length(); i++) {
                            JSONObject lJSONObjectData = lJSONArraylocal.optJSONObject(i);
                            mTag_Model = new Tag_Model();
                            if (lJSONObjectData != null) {
                                mTag_Model.setDisplayText(lJSONObjectData.optString("DisplayText"));
                                mTag_Model.setDisplayValue(lJSONObjectData.optString("DisplayValue"));
                                // Display text maps to value; the corporate dialog's ADD handler
                                // looks up SECTORID here.
                                mTag_Hashmap.put(lJSONObjectData.optString("DisplayText"), lJSONObjectData.optString("DisplayValue"));
                                mTag_List.add(mTag_Model);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }

        }
    }



    /**
     * Searches users for the meeting participant box.
     */
    private class AsynClassForParticipant extends AsyncTask<String, String, String> {

        String JsonResponse = null;

        HttpURLConnection urlConnection = null;

        BufferedReader reader = null;

        String lStatus, lMessage;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params1) {
            try {

                // String.valueOf turns a null search into the text "null" before encoding.
                URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/user/getAllParticipants?UserId="
                        + mUserId + "&SearchText=" + URLEncoder.encode(String.valueOf(mSearchParticipant), "UTF-8"));

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30 * 1000);
                urlConnection.setReadTimeout(30 * 1000);
                urlConnection.addRequestProperty("Token", mToken);
                urlConnection.addRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();

                urlConnection.getResponseCode();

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

                if (buffer.length() == 0) {
                    return null;
                }

                JsonResponse = buffer.toString();

                return JsonResponse;

            } catch (Exception mException) {

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }
            // Reached after a caught exception, giving onPostExecute a null result.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The user may have left the screen while the request ran.
            if (getActivity() == null) return;

            // A null result leaves the previous search's model list in place, and the adapter
            // below is rebuilt from it.
            parseAndSet(result);

            // Expired session: clear the stored user and return to the login screen
            if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0
                    && lStatus.equalsIgnoreCase("Failed")
                    && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {

                Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
                DBHelper_SBS_IB mDbHelper = new DBHelper_SBS_IB(getActivity());
                if (mDbHelper != null) {
                    mDbHelper.deleteUser();
                }
                Intent mIntent = new Intent(getActivity(), LoginScreen.class);
                startActivity(mIntent);
                getActivity().overridePendingTransition(0, 0);

            }

            // Suggestions show from two characters; with no results the adapter is removed.
            if (mParticipants_AutoComplete_Model_List != null && mParticipants_AutoComplete_Model_List.size() > 0) {

                mParticipants_AutoComplete.setThreshold(2);
                mParticipants_AutoComplete_Adapter = new Participants_AutoComplete_Adapter(getActivity(),
                        R.layout.update_call_fragment, R.id.nameText, mParticipants_AutoComplete_Model_List);
                mParticipants_AutoComplete.setAdapter(mParticipants_AutoComplete_Adapter);
            } else {
                mParticipants_AutoComplete.setAdapter(null);

            }

            if (mParticipants_AutoComplete_Adapter != null) {
                mParticipants_AutoComplete_Adapter.notifyDataSetChanged();
            }

        }

        private void parseAndSet(String sResult) {

            try {

                JSONObject mJsonObject = new JSONObject(sResult);

                if (mJsonObject != null) {

                    lStatus = mJsonObject.optString("Status");

                    lMessage = mJsonObject.optString("Message");

                    JSONArray mJsonArray = mJsonObject.optJSONArray("Data");

                    if (mJsonArray != null && mJsonArray.length() > 0) {

                        mParticipants_AutoComplete_Model_List = new ArrayList<Participants_AutoComplete_Model>();

                        for (int i = 0; i < mJsonArray.length(); i++) {

                            mParticipants_AutoComplete_Model = new Participants_AutoComplete_Model();

                            JSONObject mJsonObjectArrayData = mJsonArray.optJSONObject(i);

                            if (mJsonObjectArrayData != null) {

                                mParticipants_AutoComplete_Model.setName(mJsonObjectArrayData
                                        .optString("DisplayText"));
                                mParticipants_AutoComplete_Model.setValue(mJsonObjectArrayData
                                        .optString("DisplayValue"));

                                // Name-to-ID entries go into the meeting participant map, which
                                // makeJSONData and the follow-up checkbox handler read.
                                mParticipants_AutoComplete_Hashmap.put(
                                        mJsonObjectArrayData.optString("DisplayText"),
                                        mJsonObjectArrayData.optString("DisplayValue"));

                                mParticipants_AutoComplete_Model.setHashParticipants(mParticipants_AutoComplete_Hashmap);

                                mParticipants_AutoComplete_Model_List.add(mParticipants_AutoComplete_Model);

                            }

                        }

                    } else {
                        mParticipants_AutoComplete_Model_List = new ArrayList<Participants_AutoComplete_Model>();
                    }
                }

            } catch (Exception mException) {
            }
        }
    }

    /**
     * Searches users for the follow-up participant box, reading mSearchFollowUpParticipant.
     */
    private class AsynClassForFollowUpParticipant extends AsyncTask<String, String, String> {

        String JsonResponse = null;

        HttpURLConnection urlConnection = null;

        BufferedReader reader = null;

        String lStatus, lMessage;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params1) {
            try {

                URL mUrl = new URL(Constant.sURL + Constant.sVersionNumber + "/user/getAllParticipants?UserId="
                        + mUserId + "&SearchText=" + URLEncoder.encode(String.valueOf(mSearchFollowUpParticipant), "UTF-8"));

                urlConnection = (HttpURLConnection) mUrl.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30 * 1000);
                urlConnection.setReadTimeout(30 * 1000);
                urlConnection.addRequestProperty("Token", mToken);
                urlConnection.addRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();

                urlConnection.getResponseCode();

                InputStream mInputStream = urlConnection.getInputStream();

                StringBuffer buffer = new StringBuffer();

                if (mInputStream == null) {
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(mInputStream));

                String line;

                while ((line = reader.readLine()) != null) {

                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                JsonResponse = buffer.toString();

                return JsonResponse;

            } catch (Exception mException) {

            } finally {

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

                if (reader != null) {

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
            // The user may have left the screen while the request ran.
            if (getActivity() == null) return;

            parseAndSet(result);

            // Expired session: clear the stored user and return to the login screen
            if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0
                    && lStatus.equalsIgnoreCase("Failed")
                    && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {

                Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
                DBHelper_SBS_IB mDbHelper = new DBHelper_SBS_IB(getActivity());
                if (mDbHelper != null) {
                    mDbHelper.deleteUser();
                }
                Intent mIntent = new Intent(getActivity(), LoginScreen.class);
                startActivity(mIntent);
                getActivity().overridePendingTransition(0, 0);

            }

            // Suggestions show from two characters; with no results the adapter is removed.
            if (mFollowUpParticipants_AutoComplete_Model_List != null && mFollowUpParticipants_AutoComplete_Model_List.size() > 0) {

                mFollowUpParticipants_AutoComplete.setThreshold(2);
                mFollowUpParticipants_AutoComplete_Adapter = new FollowUpParticipants_AutoComplete_Adapter(getActivity(),
                        R.layout.create_call_fragment, R.id.nameText, mFollowUpParticipants_AutoComplete_Model_List);
                mFollowUpParticipants_AutoComplete.setAdapter(mFollowUpParticipants_AutoComplete_Adapter);

            } else {
                mFollowUpParticipants_AutoComplete.setAdapter(null);
            }

            if (mFollowUpParticipants_AutoComplete_Adapter != null) {
                mFollowUpParticipants_AutoComplete_Adapter.notifyDataSetChanged();
            }
        }

        private void parseAndSet(String sResult) {

            try {

                JSONObject mJsonObject = new JSONObject(sResult);

                if (mJsonObject != null) {

                    lStatus = mJsonObject.optString("Status");

                    lMessage = mJsonObject.optString("Message");

                    JSONArray mJsonArray = mJsonObject.optJSONArray("Data");

                    if (mJsonArray != null && mJsonArray.length() > 0) {

                        mFollowUpParticipants_AutoComplete_Model_List = new ArrayList<>();

                        for (int i = 0; i < mJsonArray.length(); i++) {

                            mFollowUpParticipants_AutoComplete_Model = new FollowUpParticipants_AutoComplete_Model();

                            JSONObject mJsonObjectArrayData = mJsonArray.optJSONObject(i);

                            if (mJsonObjectArrayData != null) {

                                mFollowUpParticipants_AutoComplete_Model.setName(mJsonObjectArrayData
                                        .optString("DisplayText"));
                                mFollowUpParticipants_AutoComplete_Model.setValue(mJsonObjectArrayData
                                        .optString("DisplayValue"));

                                // Entries go into the follow-up map that makeJSONData reads for
                                // FollowupBY IDs.
                                mFollowUpParticipants_AutoComplete_Hashmap.put(
                                        mJsonObjectArrayData.optString("DisplayText"),
                                        mJsonObjectArrayData.optString("DisplayValue"));

                                mFollowUpParticipants_AutoComplete_Model.setHashFollowUpParticipants(mFollowUpParticipants_AutoComplete_Hashmap);

                                mFollowUpParticipants_AutoComplete_Model_List.add(mFollowUpParticipants_AutoComplete_Model);

                            }

                        }

                    } else {
                        mFollowUpParticipants_AutoComplete_Model_List = new ArrayList<>();
                    }
                }

            } catch (Exception mException) {
            }
        }
    }

    /**
     * Posts the JSON built by makeJSONData to activity/updateCallNote; a Success status returns to
     * Activity_Wall_Fragment.
     */
    private class AsyncForPostUpdatedCallNotes extends AsyncTask<String, Integer, String> {

        String JsonResponse = null;

        HttpURLConnection urlConnection = null;

        BufferedReader reader = null;
        ProgressDialog mDialog = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            mDialog.setMessage("please wait.");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params1) {
            // The JSON text arrives as the one execute argument.
            String data = params1[0];
            try {

                URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/activity/updateCallNote");

                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setUseCaches(false);

                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);

                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");

                urlConnection.setConnectTimeout(30 * 1000);
                urlConnection.setReadTimeout(30 * 1000);

                urlConnection.addRequestProperty("Token", mToken);

                urlConnection.connect();

                // The body goes out as UTF-8, and closing the writer before getResponseCode
                // flushes it.
                OutputStream stream = urlConnection.getOutputStream();

                Writer writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF-8"));
                writer.write(data);
                writer.close();

                urlConnection.getResponseCode();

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

                if (buffer.length() == 0) {
                    return null;
                }

                JsonResponse = buffer.toString();

                return JsonResponse;

            } catch (IOException mIOException) {

            } finally {

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

                if (reader != null) {

                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }

                }

            }

            // Reached after a caught IOException, giving onPostExecute a null result and so the
            // retry message.
            return null;
        }

        @Override
        protected void onPostExecute(String asyncResult) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // The server's message is shown for any parsed response, before the status decides
            // what happens next.
            String lStatus = null, lMessage = null;
            try {
                JSONObject mJsonObject = new JSONObject(asyncResult);

                if (mJsonObject != null) {

                    lStatus = mJsonObject.optString("Status");
                    lMessage = mJsonObject.optString("Message");

                    try {
                        Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

                    } catch (Exception mException) {

                    }
                }
            } catch (Exception mException) {

            }

            // Only Status "Success" (any case) leaves this screen. Other statuses keep the user
            // here with the toast already shown and the button enabled again.
            if (lStatus != null && lStatus.length() > 0 && lStatus.equalsIgnoreCase("Success")) {

                // Leaves the form once saved; the transaction is not added to the back stack.
                mainContext.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new Activity_Wall_Fragment(), "ActivityWall").commit();

            } else if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0
                    && lStatus.equalsIgnoreCase("Failed")
                    && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {

                Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
                DBHelper_SBS_IB mDbHelper = new DBHelper_SBS_IB(getActivity());
                if (mDbHelper != null) {
                    mDbHelper.deleteUser();
                }
                Intent mIntent = new Intent(getActivity(), LoginScreen.class);
                startActivity(mIntent);
                getActivity().overridePendingTransition(0, 0);

            } else {

                // The post failed: the user is told when no answer came, and can save again.
                if (lStatus == null) {
                    Toast.makeText(getActivity(), "Call notes could not be saved! Please try again.", Toast.LENGTH_LONG).show();
                }
                mUpdateCallNotes_BT.setEnabled(true);
            }

        }
    }

	/**
	 * Searches contacts of the selected company for mContact_AutoComplete.
	 */
	private class AsynClassForContactList extends AsyncTask<String, String, String>{

		HttpURLConnection urlConnection       = null;
		BufferedReader    reader              = null;
		String            JsonResponse        = null;
		String            lStatus,lMessage   ;


		@Override
		protected void onPreExecute() {

		}


		@Override
		protected String doInBackground(String... params) {

			try {

				String lSearchText = mSearchContact;
				if (mSearchContact!=null && mSearchContact.length()>0){

					// The whole search text is encoded as a query value, into a local, so the field
					// keeps the text as typed.
					lSearchText = URLEncoder.encode(mSearchContact, "UTF-8");
				}

				// mSelectedCompanyID, set by the contact watcher, narrows the search to that
				// company.
				URL url =  new URL(Constant.sURL + Constant.sVersionNumber +"/client/bindContactAutoCompleteByCompany?UserId="+ mUserId+
						"&CompanyId="+mSelectedCompanyID+"&SearchText="+lSearchText);

				urlConnection = (HttpURLConnection) url.openConnection();

				urlConnection.setUseCaches(false);
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.setConnectTimeout(30000);
				urlConnection.setReadTimeout(30000);
				urlConnection.addRequestProperty("Token", mToken);
				urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

				urlConnection.connect();

				urlConnection.getResponseCode();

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

				if (buffer.length() == 0) {

					return null;
				}

				JsonResponse = buffer.toString();

				return JsonResponse;

			} catch (Exception exception) {

				return null;

			} finally {

				if (urlConnection != null) {

					urlConnection.disconnect();
				}
				if (reader != null) {

					try {

						reader.close();

					} catch (IOException exception1) {

					}
				}

			}

		}

		@Override
		protected void onPostExecute(String result) {
			// The user may have left the screen while the request ran.
			if (getActivity() == null) return;

			// parseAndSet fills lStatus, lMessage and the suggestion list; on failure it empties
			// the list.
			parseAndSet(result);

			// Session expired: drop the stored user and go back to the login screen
			if (lStatus!=null && lStatus.length()>0 && lMessage!=null && lMessage.length()>0 && lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")){

				Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

				DBHelper_SBS_IB helper_SBS_IB = new DBHelper_SBS_IB(getActivity());

				if (helper_SBS_IB !=null)
					helper_SBS_IB.deleteUser();

				Intent intent = new Intent(getActivity(), LoginScreen.class);
				startActivity(intent);
				getActivity().overridePendingTransition(0, 0);

			}

			// Suggestions show from two characters.
			if (mContact_AutoComplete_Model_List!=null && mContact_AutoComplete_Model_List.size()>0){

				mContact_AutoComplete.setThreshold(2);

				mContact_AutoComplete_Adapter = new Contact_AutoComplete_Adapter(getActivity(), R.layout.update_call_fragment, R.id.nameText, mContact_AutoComplete_Model_List);

				mContact_AutoComplete.setAdapter(mContact_AutoComplete_Adapter);

			}else{

				// With no suggestions the adapter is removed, and the add icon's listener is
				// replaced by one with the same steps as the one set in onCreateView; it stays in
				// place after later searches.
				mContact_AutoComplete.setAdapter(null);

				// No suggestions: allow adding the typed text as a new participant
				mAdd_ParticipantIV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

						if (mContact_AutoComplete.getText().toString()!=null && mContact_AutoComplete.getText().toString().length()>0){

							String lContact = mContact_AutoComplete.getText().toString();

							if (mCompanyIndividual_AutoComplete.getText().toString()!=null && mCompanyIndividual_AutoComplete.getText().toString().length()>0){

								lContact = lContact + " " + mCompanyIndividual_AutoComplete.getText().toString();
							}

							if (lContact!=null && lContact.length()>0){

								lContact = lContact.toLowerCase();
							}

							// Duplicate key: contact, a space and company, lower-cased, the same
							// form as the other contact handlers.
							if (lContact!=null && lContact.length()>0 && mMatchContactList.contains(lContact)){

								Toast.makeText(getActivity(), "This Contact has already been selected.", Toast.LENGTH_LONG).show();

							}else{

								contactDynamicList.add(mContact_AutoComplete.getText().toString());
								mMatchContactList.add(lContact);
								// Keyed by the contact alone with "0", so makeJSONData, which
								// looks up contact plus company, sends ContactId "0".
								mContact_AutoComplete_Hashmap.put(mContact_AutoComplete.getText().toString(), "0");
							}

							mContact_AutoComplete.setText("");

							if (contactDynamicList!=null && contactDynamicList.size()>0){

								parseDynamicFullLayout();

								contactDynamicList = new ArrayList<String>();
							}
						}
					}
				});

			}

			if (mContact_AutoComplete_Adapter!=null)
				mContact_AutoComplete_Adapter.notifyDataSetChanged();

		}

		private void parseAndSet(String JsonData) {

			try{

				JSONObject lJsonObject = new JSONObject(JsonData);

				if (lJsonObject!=null){

					lStatus = lJsonObject.optString("Status");
					lMessage = lJsonObject.optString("Message");

					JSONArray lJSONArray = lJsonObject.optJSONArray("Data");

					JSONObject lJSonObject = null;

					if (lJSONArray!=null && lJSONArray.length()>0){

						mContact_AutoComplete_Model_List = new ArrayList<Contact_AutoComplete_Model>();

						for (int i=0;i<lJSONArray.length();i++){

							mContact_AutoComplete_Model  = new Contact_AutoComplete_Model();

							lJSonObject = lJSONArray.optJSONObject(i);

							if (lJSonObject!=null){

								mContact_AutoComplete_Model.setName(lJSonObject.optString("DisplayText"));
								mContact_AutoComplete_Model.setValue(lJSonObject.optString("DisplayValue"));

								// The key joins DisplayText with the company box's text as read
								// when the response is parsed, matching the lookup in
								// makeJSONData.
								mContact_AutoComplete_Hashmap.put(lJSonObject.optString("DisplayText") + mCompanyIndividual_AutoComplete.getText().toString(), lJSonObject.optString("DisplayValue"));

								mContact_AutoComplete_Model.setHashContact(mContact_AutoComplete_Hashmap);

								mContact_AutoComplete_Model_List.add(mContact_AutoComplete_Model);

							}
						}
					}else{

						mContact_AutoComplete_Model_List = new ArrayList<Contact_AutoComplete_Model>();
					}
				}
			}catch(Exception e){
				// An unreadable or missing response leaves no suggestions, not the last search's.
				mContact_AutoComplete_Model_List = new ArrayList<Contact_AutoComplete_Model>();
			}
		}
	}

	/**
	 * Searches companies for mCompanyIndividual_AutoComplete, reading mSearchCompany.
	 */
	private class AsynClassForCompanyList extends AsyncTask<String, String, String>{

		HttpURLConnection urlConnection       = null;
		BufferedReader    reader              = null;
		String            JsonResponse        = null;
		String            lStatus,lMessage   ;


		@Override
		protected void onPreExecute() {

		}


		@Override
		protected String doInBackground(String... params) {

			try {

				String lSearchText = mSearchCompany;
				if (mSearchCompany!=null && mSearchCompany.length()>0){

					// Same encoding as the contact search, also into a local.
					lSearchText = URLEncoder.encode(mSearchCompany, "UTF-8");
				}

				URL url =  new URL(Constant.sURL + Constant.sVersionNumber +"/client/bindCompanyAutoComplete?UserId="+ mUserId+
						"&SearchText="+lSearchText);

				urlConnection = (HttpURLConnection) url.openConnection();

				urlConnection.setUseCaches(false);
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.setConnectTimeout(30000);
				urlConnection.setReadTimeout(30000);
				urlConnection.addRequestProperty("Token", mToken);
				urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

				urlConnection.connect();

				urlConnection.getResponseCode();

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

				if (buffer.length() == 0) {

					return null;
				}

				JsonResponse = buffer.toString();

				return JsonResponse;

			} catch (Exception exception) {

				return null;

			} finally {

				if (urlConnection != null) {

					urlConnection.disconnect();
				}
				if (reader != null) {

					try {

						reader.close();

					} catch (IOException exception1) {

					}
				}

			}

		}

		@Override
		protected void onPostExecute(String result) {
			// The user may have left the screen while the request ran.
			if (getActivity() == null) return;

			parseAndSet(result);

			// Session expired: drop the stored user and go back to the login screen
			if (lStatus!=null && lStatus.length()>0 && lMessage!=null && lMessage.length()>0 && lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")){

				Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

				DBHelper_SBS_IB helper_SBS_IB = new DBHelper_SBS_IB(getActivity());

				if (helper_SBS_IB !=null)
					helper_SBS_IB.deleteUser();

				Intent intent = new Intent(getActivity(), LoginScreen.class);
				startActivity(intent);
				getActivity().overridePendingTransition(0, 0);

			}

			// Suggestions show from two characters; with no results the adapter is removed.
			if (mCompany_AutoComplete_Model_List!=null && mCompany_AutoComplete_Model_List.size()>0){

				mCompanyIndividual_AutoComplete.setThreshold(2);

				mCompany_AutoComplete_Adapter = new Company_AutoComplete_Adapter(getActivity(), R.layout.update_call_fragment, R.id.nameText, mCompany_AutoComplete_Model_List);

				mCompanyIndividual_AutoComplete.setAdapter(mCompany_AutoComplete_Adapter);

			}else{

				mCompanyIndividual_AutoComplete.setAdapter(null);

			}

			if (mCompany_AutoComplete_Adapter!=null)
				mCompany_AutoComplete_Adapter.notifyDataSetChanged();

		}

		private void parseAndSet(String JsonData) {

			try{

				JSONObject lJsonObject = new JSONObject(JsonData);

				if (lJsonObject!=null){

					lStatus = lJsonObject.optString("Status");
					lMessage = lJsonObject.optString("Message");

					JSONArray lJSONArray = lJsonObject.optJSONArray("Data");

					JSONObject lJSonObject = null;

					if (lJSONArray!=null && lJSONArray.length()>0){

						mCompany_AutoComplete_Model_List = new ArrayList<Company_AutoComplete_Model>();

						for (int i=0;i<lJSONArray.length();i++){

							mCompany_AutoComplete_Model  = new Company_AutoComplete_Model();

							lJSonObject = lJSONArray.optJSONObject(i);

							if (lJSonObject!=null){

								mCompany_AutoComplete_Model.setName(lJSonObject.optString("DisplayText"));
								mCompany_AutoComplete_Model.setValue(lJSonObject.optString("DisplayValue"));

								// Entries accumulate across searches and are never removed, so a
								// company seen in any search resolves to its ID later.
								mCompany_AutoComplete_Hashmap.put(lJSonObject.optString("DisplayText"), lJSonObject.optString("DisplayValue"));

								mCompany_AutoComplete_Model.setHashCompany(mCompany_AutoComplete_Hashmap);

								mCompany_AutoComplete_Model_List.add(mCompany_AutoComplete_Model);

							}
						}
					}else{

						// An answer without data gives an empty list, which clears the adapter.
						mCompany_AutoComplete_Model_List = new ArrayList<Company_AutoComplete_Model>();
					}
				}
			}catch(Exception e){

			}
		}
	}


// Sector tag lookup: an async task that fetches the tag list over HTTP, parses it,
// and fills the autocomplete field.

  private class AsynClassForSectorTag extends AsyncTask<String, String, String> {

    /**
     * Tag search results for the tag box; the task reads mSearchSector, not its execute argument.
     */
    String lMessage;
    String lStatus;
    String JsonResponse = null;
    HttpURLConnection urlConnection = null;
    BufferedReader reader = null;

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... params) {

      try {
        // The search text is encoded as a query value; a null search is sent as "null".
        URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/client/getAllTags?UserId="
                + mUserId + "&SearchText=" + URLEncoder.encode(String.valueOf(mSearchSector), "UTF-8"));
        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setUseCaches(false);
        urlConnection.setRequestProperty("Accept", "application/json");
        urlConnection.setConnectTimeout(30000);
        urlConnection.setReadTimeout(30000);
        String lToken = mToken;
        urlConnection.addRequestProperty("Token", lToken);
        urlConnection.addRequestProperty("Content-Type",
                "application/x-www-form-urlencoded; charset=UTF-8");
        urlConnection.connect();
        urlConnection.getResponseCode();
        InputStream inputStream = urlConnection.getInputStream();
        StringBuffer buffer = new StringBuffer();

        if (inputStream == null) {
          return null;
        }
        reader = new BufferedReader(new InputStreamReader(inputStream));

        String inputLine;
        while ((inputLine = reader.readLine()) != null)

        {
          buffer.append(inputLine + "\n");
        }

        if (buffer.length() == 0) {
          return null;
        }
        JsonResponse = buffer.toString();

        return JsonResponse;

      } catch (Exception e) {
        return null;
      } finally {
        if (urlConnection != null) {
          urlConnection.disconnect();
        }
        if (reader != null) {
          try {
            reader.close();
          } catch (final IOException e) {

          }
        }
      }

    }

    @Override
    protected void onPostExecute(String s) {
      // The user may have left the screen while the request ran.
      if (getActivity() == null) return;
      parseAndSet(s);

      if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0
              && lStatus.equalsIgnoreCase("Failed")
              && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
        Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
        DBHelper_SBS_IB db = new DBHelper_SBS_IB(getActivity());
        if (db != null) {
          db.deleteUser();
        }
        Intent intent = new Intent(getActivity(), LoginScreen.class);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
      }

      if (mSector_AutoComplete_Model_List != null && mSector_AutoComplete_Model_List.size() > 0) {
        mTag_AutoComplete.setThreshold(2);
        // Suggestions show from two characters; with no results the adapter is removed.
        mSector_AutoComplete_Adapter = new Sector_AutoComplete_Adapter(getActivity(), R.layout.update_call_fragment, R.id.nameText, mSector_AutoComplete_Model_List);
        mTag_AutoComplete.setAdapter(mSector_AutoComplete_Adapter);

      } else {
        mTag_AutoComplete.setAdapter(null);
      }
      if (mSector_AutoComplete_Adapter != null) {
        mSector_AutoComplete_Adapter.notifyDataSetChanged();
      }
    }

    // Reads status, message and the tag list from the response; any parse failure is ignored.
    private void parseAndSet(String s) {
      try {
        JSONObject responseObject = new JSONObject(s);

        if (responseObject != null) {
          lStatus = responseObject.optString("Status");
          lMessage = responseObject.optString("Message");

          JSONArray jsonArrayData = responseObject.optJSONArray("Data");

          if (jsonArrayData != null && jsonArrayData.length() > 0) {
            mSector_AutoComplete_Model_List = new ArrayList<Sector_AutoComplete_Model>();
            // The sector map is recreated per response with data, unlike the other maps here,
            // which keep entries across searches.
            mSector_AutoComplete_Hashmap = new HashMap<String, String>();
            for (int y = 0; y < jsonArrayData.length(); y++) {
              mSector_AutoComplete_Model = new Sector_AutoComplete_Model();

              JSONObject jsonObject1 = jsonArrayData.optJSONObject(y);
              if (jsonObject1 != null) {

                mSector_AutoComplete_Model.setName(jsonObject1.optString("DisplayText"));
                mSector_AutoComplete_Model.setValue(jsonObject1.optString("DisplayValue"));
                mSector_AutoComplete_Hashmap.put(jsonObject1.optString("DisplayText"), jsonObject1.optString("DisplayValue"));
                mSector_AutoComplete_Model.setHashSector(mSector_AutoComplete_Hashmap);
                mSector_AutoComplete_Model_List.add(mSector_AutoComplete_Model);
              }

            }

          } else {
            mSector_AutoComplete_Model_List = new ArrayList<Sector_AutoComplete_Model>();

          }

        }
      } catch (Exception e) {

      }
    }
  }

}
