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

// Screen for updating a call. Two calendars and their date-picker listeners
// write the chosen meeting and follow-up dates to their labels.
public class Update_Call_Fragment extends Fragment {

    Button mCancelBtn;

    TextView mMeeting_DateTV,mFollow_UpTV,mAddCorporate_TV,mMeetingTextCount,mFollowUpMeetingTextCount,mBoldFollowUpTV;
    TextView mItalicFollowUpTV,mNormalFollowUpTV,mUnderlineFollowUpTV,mItalicMeetingTV,mUnderlineMeetingTV,mNormalMeetingTV,mBoldMeetingTV;

    RadioGroup mMeetingType_RadioGroup;

    LinearLayout LayoutContact,mOtherMeeting_Layout,mMultipleTagLayout,mFollowUpRequired_Layout;

    EditText mMeeting_Notes_ET,mFollowUp_Notes_ET,mOtherMeeting_ET;

    Company_AutoComplete_Model mCompany_AutoComplete_Model;
    ArrayList<Company_AutoComplete_Model> mCompany_AutoComplete_Model_List;
    Company_AutoComplete_Adapter mCompany_AutoComplete_Adapter;

    PopUpCompany_AutoComplete_Model mPopUpCompany_AutoComplete_Model;
    ArrayList<PopUpCompany_AutoComplete_Model> mPopUpCompany_AutoComplete_Model_List;
    PopUpCompany_AutoComplete_Adapter mPopUpCompany_AutoComplete_Adapter;

    SendNotificationParticipants_AutoComplete_Adapter mSendNotificationParticipants_AutoComplete_Adapter,mShareWith_AutoComplete_Adapter;

    SendNotificationParticipants_AutoComplete_Model mSendNotificationParticipants_AutoComplete_Model,mShareWith_AutoComplete_Model;
    ArrayList<SendNotificationParticipants_AutoComplete_Model> mSendNotificationParticipants_AutoComplete_Model_List,mShareWith_AutoComplete_Model_List;

    Contact_AutoComplete_Model mContact_AutoComplete_Model;
    ArrayList<Contact_AutoComplete_Model> mContact_AutoComplete_Model_List;
    Contact_AutoComplete_Adapter mContact_AutoComplete_Adapter;

    DBHelper_SBS_IB mDBHelper;
    Tag_Model mTag_Model;
    Sector_AutoComplete_Adapter mSector_AutoComplete_Adapter;
    Sector_AutoComplete_Model mSector_AutoComplete_Model;
    ArrayList<Sector_AutoComplete_Model> mSector_AutoComplete_Model_List;
    /**
     * Request code that marks speech input results. Changing it means any code that checks results
     * must use the same value.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    Participants_AutoComplete_Model mParticipants_AutoComplete_Model;
    ArrayList<Participants_AutoComplete_Model> mParticipants_AutoComplete_Model_List;
    FollowUpParticipants_AutoComplete_Model mFollowUpParticipants_AutoComplete_Model;
    ArrayList<FollowUpParticipants_AutoComplete_Model> mFollowUpParticipants_AutoComplete_Model_List;
    Participants_AutoComplete_Adapter mParticipants_AutoComplete_Adapter;
    FollowUpParticipants_AutoComplete_Adapter mFollowUpParticipants_AutoComplete_Adapter;
    RadioButton  mMeeting_RB,mTele_RB,mVC_RB,mConference_RB,mOther_RB,mSelectedRadioButton;

    AutoCompleteTextView mParticipants_AutoComplete,mFollowUpParticipants_AutoComplete,lCorporate_ET;

    Button mUpdateCallNotes_BT;
    String mCorporateName,mCorporateAddress,mMeetingDate,mMeetingNotes,mFollowUpNotes,mReference,mFollowUpRequired,mLimitCount,mMessage;
    String mSelectedCompanyID,mCommonKey,mUserId,mToken,mUserName,mActivityOwner,mActivityOwnerID,mCompId,lStatus,lMessage,mMeetingType,mFollowUpDate,mSectorTag;

    MainActivity mainContext;
    View myView;

    /**
     * This holds the current date and time when the fragment is created, until a date is picked.
     * The meeting listener updates only year, month and day.
     */
    Calendar meetingCalendar = Calendar.getInstance();
    AutoCompleteTextView mCompanyIndividual_AutoComplete;
    HashMap<String,String> mCompany_AutoComplete_Hashmap,mContact_AutoComplete_Hashmap,mParticipants_AutoComplete_Hashmap,mFollowUpParticipants_AutoComplete_Hashmap,mSendNotificationParticipants_AutoComplete_Hashmap,mShareWith_AutoComplete_Hashmap;
    HashMap<String,String> mTag_Hashmap,mSector_AutoComplete_Hashmap;
    ArrayList<Company_Model> mCompanyModel_List;

    ArrayList<String> lContactsList = null,ShareWith_AutoCompleteDynamicList;
    ArrayList<String> companyDynamicList;
    ArrayList<String> contactDynamicList;
    ArrayList<String> sendNotificationParticipantDynamicList;

    Company_Model mCompanyModel;
    ArrayList<Tag_Model> mTag_List;
    ArrayList<String> tagDynamicList;
    ArrayList<String> followUpParticipantList,participantDynamicList;

    CheckBox mFollowUp_Required_CB,mShareCAF_CB;
    ArrayList<String> followUpAutoCompleteParticipantList,mMatchContactList;

    AutoCompleteTextView mContact_AutoComplete,mSendNotificationParticipants_AutoComplete,mTag_AutoComplete,mShareWith_AutoComplete;

    ImageView mRefresh_IV,mTagImage,mAdd_ParticipantIV,mSpeechIV_Meeting,mSpeechIV_FollowUp;

    TextView mSave_Draft_TV;

    String mSearchParticipant,mSearchFollowUpParticipant,mSearchCompany,mSearchContact,mSearchShareWith_AutoComplete,mSearchSector,mSearchSendNotificationParticipant,mRemarks,mExistingResponse;

    /**
     * The framework rebuilds fragments through a public no-argument constructor, so this must stay
     * public and take no arguments.
     */
    public Update_Call_Fragment() {
        // Required empty public constructor
    }

    /**
     * Keeps meetingCalendar and the meeting label in step. Both are written together, so the label
     * always shows the date last picked here.
     */
    DatePickerDialog.OnDateSetListener lMeetingDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // The fields are set one by one and the calendar keeps its time of day. A day that
            // does not exist in the month is resolved by the lenient calendar when a value is
            // read.
            meetingCalendar.set(Calendar.YEAR, year);
            meetingCalendar.set(Calendar.MONTH, monthOfYear);
            meetingCalendar.set(Calendar.DATE, dayOfMonth);

            // The picker's month is zero-based, so one is added for display. For example,
            // dayOfMonth 5, monthOfYear 0 and year Y give "5/1/Y". The label is day first with no
            // zero padding.
            mMeeting_DateTV.setText(dayOfMonth + "/" + (monthOfYear+1) + "/" + year);

        }
    };
    /**
     * This is separate from meetingCalendar, so picking a follow-up date never moves the meeting
     * date.
     */
    Calendar followUpCalendar = Calendar.getInstance();


    /**
     * Same steps as the meeting listener, but for the follow-up date. It writes only
     * followUpCalendar and mFollow_UpTV and never touches the meeting values.
     */
    DatePickerDialog.OnDateSetListener lFollowUpDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            followUpCalendar.set(Calendar.YEAR, year);
            followUpCalendar.set(Calendar.MONTH, monthOfYear);
            followUpCalendar.set(Calendar.DATE, dayOfMonth);

            // Uses the same d/M/yyyy form as the meeting label, so both dates read alike on
            // screen.
            mFollow_UpTV.setText(dayOfMonth + "/" + (monthOfYear+1) + "/" + year);

        }
    };

}
