package com.pririvo.smartbrokersuiteIB;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.pririvo.smartbrokersuiteIB.model.Company_Model;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form for updating a call or meeting record. It holds the meeting and follow-up notes,
 * participants, tags, companies and contacts, with speech input for both note fields.
 */
public class Update_Call_Fragment extends Fragment {
    View myView;
    TextView mFollow_UpTV, mMeeting_DateTV, mSave_Draft_TV, mAddCorporate_TV, mMeetingTextCount, mFollowUpMeetingTextCount;
    Button mUpdateCallNotes_BT, mCancelBtn;
    ImageView mSpeechIV_FollowUp, mSpeechIV_Meeting, mAdd_ParticipantIV, mTagImage, mRefresh_IV;
    AutoCompleteTextView mContact_AutoComplete, mTag_AutoComplete, mParticipants_AutoComplete, mFollowUpParticipants_AutoComplete,
            mShareWith_AutoComplete, mCompanyIndividual_AutoComplete, mSendNotificationParticipants_AutoComplete;
    CheckBox mFollowUp_Required_CB, mShareCAF_CB;
    EditText mFollowUp_Notes_ET, mMeeting_Notes_ET, mOtherMeeting_ET;
    LinearLayout mFollowUpRequired_Layout, mOtherMeeting_Layout, mMultipleTagLayout;
    ArrayList<String> lContactsList, tagDynamicList, participantDynamicList, followUpParticipantList, followUpAutoCompleteParticipantList;
    HashMap<String, String> mContact_AutoComplete_Hashmap, mParticipants_AutoComplete_Hashmap, mFollowUpParticipants_AutoComplete_Hashmap,
            mCompany_AutoComplete_Hashmap;
    ArrayList<Company_Model> mCompanyModel_List;
    Company_Model mCompanyModel;
    RadioGroup mMeetingType_RadioGroup;
    RadioButton mMeeting_RB, mTele_RB, mVC_RB, mConference_RB, mOther_RB;
    String mMeetingDate, mMeetingNotes, mMeetingType, mReference, mFollowUpDate, mFollowUpNotes, mActivityOwner, mFollowUpRequired, mActivityOwnerID, mCommonKey, mMessage;
    MainActivity mainContext;
    TextView mNormalMeetingTV, mUnderlineMeetingTV, mItalicMeetingTV, mBoldMeetingTV,
            mNormalFollowUpTV, mUnderlineFollowUpTV, mItalicFollowUpTV, mBoldFollowUpTV;

    /**
     * myView must already be inflated before this runs. Every field below is a lookup into it and
     * is null if the id is absent from the layout.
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
        // The contact field is bound to the view with id Participants_AutoComplete. Meeting
        // participants use the view with id WebParticipants_AutoComplete.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The host must be MainActivity. Any other Activity makes this cast throw
            // ClassCastException.
            mainContext = (MainActivity) context;
        }
    }

    // Showing google speech input dialog for the follow-up notes
    private void promptSpeechInputFollowUp() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Say something!");
        try {
            // The result comes back to onActivityResult with code 100 for the follow-up notes.
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException a) {
            // The toast is shown when no activity on the device can handle speech recognition.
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
            // Code 101 routes the result to the meeting notes field.
            startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    "Sorry! Your device doesn't support speech input",
                    Toast.LENGTH_SHORT).show();
        }
    }

    // Receiving speech input: 100 = follow-up notes, 101 = meeting notes
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 100 must match promptSpeechInputFollowUp, and 101 must match
            // promptSpeechInput, or the recognized text lands in the wrong field.
            case 100: {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String text = "";
                    if (mFollowUp_Notes_ET.getText().toString() != null
                            && mFollowUp_Notes_ET.getText().toString().length() > 0) {
                        text = mFollowUp_Notes_ET.getText().toString();
                    }
                    if (text != null && text.length() > 0) {
                        // Speech is appended to existing text with one space between them rather
                        // than replacing it. Only the first result is used, which the recognizer
                        // returns as its best match.
                        mFollowUp_Notes_ET.setText(text + " " + result.get(0));
                    } else {
                        mFollowUp_Notes_ET.setText(result.get(0));
                    }
                    if (mFollowUp_Notes_ET.getText().toString() != null
                            && mFollowUp_Notes_ET.getText().toString().length() > 0) {
                        // mMessage holds the full text of whichever notes field last received
                        // speech. It is not tied to one field.
                        mMessage = mFollowUp_Notes_ET.getText().toString();
                    }
                }
                break;
            }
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
     * Parses the server response for an existing activity into the form's fields, the lookup maps
     * and the lists, then fills the form from them.
     */
    private void parseExistingData(String result) {
        try {
            JSONObject mainJsonObj = new JSONObject(result);
            // Only these two maps are recreated on each call. The lists and the company and
            // contact maps are appended to, so they must already exist, and repeated calls
            // accumulate duplicate entries in them.
            mParticipants_AutoComplete_Hashmap = new HashMap<>();
            mFollowUpParticipants_AutoComplete_Hashmap = new HashMap<>();
            if (mainJsonObj != null) {
                mainJsonObj.optString("Status");
                JSONArray jsonArray = mainJsonObj.optJSONArray("Data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    // Each entry in Data overwrites the scalar fields such as date, notes and
                    // type, so the last entry wins. Participants, tags and companies from every
                    // entry are added together.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            // ActivityDate, ActivityDetails, Participants, Tags, ActivityOwner,
                            // Companies and each company's Contacts are read with getters that
                            // throw when the key is missing. The optString fields fall back to an
                            // empty string instead.
                            mMeetingDate = jsonObject.getString("ActivityDate");
                            mMeetingNotes = jsonObject.getString("ActivityDetails");
                            mFollowUpDate = jsonObject.optString("FollowupDate");
                            mFollowUpNotes = jsonObject.optString("FollowupNotes");
                            mReference = jsonObject.optString("Reference");
                            mFollowUpRequired = jsonObject.optString("FollowupRequired");
                            mCommonKey = jsonObject.optString("CommonKey");
                            mMeetingType = jsonObject.optString("MeetingType");
                            /*This is the parsing for followUp Required participants*/
                            if (mFollowUpRequired != null && mFollowUpRequired.length() > 0) {
                                if (mFollowUpRequired.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray2 = jsonObject.getJSONArray("FollowupBY");
                                    for (int j = 0; j < jsonArray2.length(); j++) {
                                        JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
                                        if (jsonObject2 != null) {
                                            String followUpBy = jsonObject2.optString("USERNAME");
                                            String followUpID = jsonObject2.optString("USERID");
                                            // A repeated USERNAME keeps only the last USERID in
                                            // the map, but it appears twice in both lists.
                                            mFollowUpParticipants_AutoComplete_Hashmap.put(followUpBy, followUpID);
                                            followUpParticipantList.add(followUpBy);
                                            followUpAutoCompleteParticipantList.add(followUpBy);

                                        }
                                    }
                                } else if (mFollowUpRequired.equalsIgnoreCase("false")) {
                                    // When no follow-up is required, the meeting's own
                                    // participants seed the follow-up lists and map. The same
                                    // Participants array is read again below for the meeting list.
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
                            for (int k = 0; k < jsonArray3.length(); k++) {
                                // optString turns a non-string tag, such as a number, into its
                                // text form, and a null entry into an empty string.
                                String tag = (String) jsonArray3.optString(k);
                                tagDynamicList.add(tag);
                            }
                            JSONObject activityOwnerObj = jsonObject.getJSONObject("ActivityOwner");

                            // getJSONObject throws rather than returning null, so a missing owner
                            // ends parsing before this check is reached.
                            if (activityOwnerObj != null) {
                                mActivityOwner = activityOwnerObj.getString("USERNAME");
                                mActivityOwnerID = activityOwnerObj.getString("USERID");
                            }
                            JSONArray companiesArray = jsonObject.getJSONArray("Companies");
                            for (int k = 0; k < companiesArray.length(); k++) {
                                JSONObject companiesObj = (JSONObject) companiesArray.optJSONObject(k);
                                // A new model is built for each company, and its name is set only
                                // after its contacts are read.
                                mCompanyModel = new Company_Model();
                                String companyName = companiesObj.optString("CompanyName");
                                String companyID = companiesObj.optString("CompanyID");
                                mCompany_AutoComplete_Hashmap.put(companyName, companyID);
                                if (companiesObj != null) {
                                    JSONArray contactsArray = companiesObj.getJSONArray("Contacts");
                                    // Each company gets a fresh contact list. The list is attached
                                    // inside the loop, so a company with an empty Contacts array
                                    // never has a list set here.
                                    lContactsList = new ArrayList<String>();
                                    for (int l = 0; l < contactsArray.length(); l++) {
                                        JSONObject contactsObj = contactsArray.optJSONObject(l);
                                        if (contactsObj != null) {
                                            String contactName = contactsObj.optString("ContactName");
                                            String contactID = contactsObj.optString("ContactId");
                                            // Contacts are keyed by contact name followed by
                                            // company name, with no separator. For example,
                                            // contact "Sam" in company "Acme" is stored as
                                            // "SamAcme". This keeps the same contact name in two
                                            // companies apart, but a repeated name within one
                                            // company overwrites the earlier ID.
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
        // This runs whether or not parsing succeeded. Any JSON error above stops parsing at that
        // point, so the fields and lists filled before the error remain and are shown, while later
        // entries are skipped without notice.
        fillExistingData();
    }
}
