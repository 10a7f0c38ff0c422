package com.pririvo.smartbrokersuiteIB;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pririvo.smartbrokersuiteIB.model.Company_Model;
import com.pririvo.smartbrokersuiteIB.model.Tag_Model;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for updating a logged call or meeting. It gathers participants, companies, contacts and
 * tags, and builds the JSON sent for the update.
 */
public class Update_Call_Fragment extends Fragment {
	View myView;
	MainActivity mainContext;
	
	String mActivityOwner, mActivityOwnerID, mUserName;
	Company_Model mCompanyModel;
	ArrayList<Company_Model> mCompanyModel_List;
	ArrayList<String> lContactsList,companyDynamicList,contactDynamicList,ShareWith_AutoCompleteDynamicList ;

	AutoCompleteTextView lCorporate_ET;

	ArrayList<String> followUpParticipantList, participantDynamicList, sendNotificationParticipantDynamicList, tagDynamicList ;
	String mUserId, mSearchCompany, mCommonKey, mReference, mCorporateName, mCorporateAddress, mSectorTag, mRemarks, mMeetingType;
	String mMeetingDate, mMeetingNotes, mFollowUpDate, mFollowUpNotes ;
	CheckBox mFollowUp_Required_CB, mShareCAF_CB;
	ArrayList<Tag_Model> mTag_List;
	HashMap<String, String> mCompany_AutoComplete_Hashmap, mTag_Hashmap, mContact_AutoComplete_Hashmap, mShareWith_AutoComplete_Hashmap;
	HashMap<String, String> mFollowUpParticipants_AutoComplete_Hashmap, mParticipants_AutoComplete_Hashmap, mSendNotificationParticipants_AutoComplete_Hashmap;
	
	/**
	 * Shows the Add Corporate dialog. On ADD it validates the sector tag and name, then posts the
	 * new corporate if the device is online.
	 */
	private void displayDialogWindow() {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(
		          getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog));
		final View mDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.corporate_dialog, null);
		builder.create();
		// These are single-element arrays so the anonymous listeners below can assign values;
		// captured locals must be final.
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
			ArrayList<String> lTagList = new ArrayList<String>();
			// Index 0 is a prompt, not a tag. The ADD handler compares against this exact text, so
			// both literals must stay identical.
			lTagList.add("Select a Sector Tag *");
			for(int i=0; i<mTag_List.size(); i++) {
				lTagList.add(mTag_List.get(i).getDisplayText());
			}
			ArrayAdapter<String> lTagAdapter =  new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, lTagList);
			lTagAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			lTagDialog_Spinner.setAdapter(lTagAdapter);
		}
		
		// If mTag_List was empty, the spinner has no adapter and lTag[0] stays null. The tag check
		// then passes and SECTORID is sent without a value.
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
				final String lCorporateNameString = s.toString();
				// A lookup starts at two or more characters and only when online. Every further
				// keystroke starts another task with the current text.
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
			// Builder buttons close the dialog once this handler returns, so a validation toast
			// appears after the dialog has already closed.
			public void onClick(DialogInterface dialog, int which) {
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
				
				if(lTag[0] != null && lTag[0].length() > 0 && lTag[0].equalsIgnoreCase("Select a Sector Tag *"))
					Toast.makeText(getActivity(), "Please select Sector Tag!", Toast.LENGTH_LONG).show();
				else if(lCorporate_ET.getText().toString().length() == 0)
					Toast.makeText(getActivity(), "Please enter Corporate Name!", Toast.LENGTH_LONG).show();
				else {
					mCorporateName = lCorporateName[0];
					//Setting Sector Tag ID
					mSectorTag = lTagID[0];
					// An empty address or remarks field leaves any earlier value of
					// mCorporateAddress or mRemarks in place, and that value is posted again.
					if(lAddress[0] != null && lAddress[0].length() > 0)
						mCorporateAddress = lAddress[0];
					if(lRemarks[0] != null && lRemarks[0].length() > 0)
						mRemarks = lRemarks[0];
					
					JSONObject newJsonObject = new JSONObject();
					newJsonObject = makeJSONCorporate();
					if(newJsonObject.length() > 0) {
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
		JSONObject jsonObjcorporate = new JSONObject();
		try {
			jsonObjcorporate.put("CompanyName", mCorporateName);
			// org.json's put with a null value removes the key, so a null sector, address or
			// remarks field is left out of the request.
			jsonObjcorporate.put("SECTORID", mSectorTag);
			jsonObjcorporate.put("CORPORATEOFFICE", mCorporateAddress);
			jsonObjcorporate.put("REMARKS", mRemarks);
		} catch (JSONException e1) {
			// On failure this returns null rather than a partial object.
			jsonObjcorporate = null;
		}
		return jsonObjcorporate;
	}
	
	private void handleAnalytics() {
		// The cast requires the hosting application class to be SmartBrokerIBApplication.
		SmartBrokerIBApplication application = (SmartBrokerIBApplication) getActivity().getApplication();
		// The following line triggers the creation of a Tracker for this
		// Application instance.
		Tracker mTracker = application.getDefaultTracker();
		// This screen is reported to analytics under the name "Update_Call".
		mTracker.setScreenName("Update_Call");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}
	
	//Making JSON Object
	private JSONObject makeJSONData() {
		JSONObject json = new JSONObject();
		try {
			//Current User
			JSONObject json_CurrentUser = new JSONObject();
			json_CurrentUser.put("USERID", mUserId);
			json.put("CurrentUser", json_CurrentUser);
			//Common Key
			json.put("CommonKey", mCommonKey);
			
			json.put("Reference", mReference);
			
			json.put("ActivityDate", mMeetingDate);
			json.put("ActivityDetails", mMeetingNotes);
			json.put("MeetingType", mMeetingType);
			//Setting CAF
			if(mShareCAF_CB.isChecked()) json.put("CAF_Flag", true +"");
			else json.put("CAF_Flag", false +"");

			//Setting Followup Required
			if(mFollowUp_Required_CB.isChecked()) {
				json.put("FollowupRequired", true + "");
				json.put("FollowupDate", mFollowUpDate);
				json.put("FollowupNotes", mFollowUpNotes);

				/*For Follow Up By*/
				JSONArray array_jsonFollowup = new JSONArray();
				if(followUpParticipantList != null && followUpParticipantList.size() > 0) {
					for(int i=0; i<followUpParticipantList.size(); i++) {
						JSONObject json_FollowupBy = new JSONObject();
						String mUserName_FollowupParticipants = followUpParticipantList.get(i);
						if(mFollowUpParticipants_AutoComplete_Hashmap != null && mFollowUpParticipants_AutoComplete_Hashmap.size() > 0) {
							String mUserId_FollowupParticipants = mFollowUpParticipants_AutoComplete_Hashmap.get(followUpParticipantList.get(i));
							// "0" marks a name typed in that is not in the lookup map. If the map
							// is null or empty, an empty object is still added for each name.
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
					// With no follow-up participant chosen, the current user is sent as the
					// follow-up owner.
					if(followUpParticipantList.size() == 0) { //No User is added fill it with same event owner
						JSONObject json_FollowupBy = new JSONObject();
						json_FollowupBy.put("USERNAME", mUserName);
						json_FollowupBy.put("USERID", mUserId);
						array_jsonFollowup.put(json_FollowupBy);
					}
				}
				json.put("FollowupBY", array_jsonFollowup);
			} else {
				json.put("FollowupRequired", false + "");
			}
			/*Participants*/
			JSONArray array_participants = new JSONArray();
			for(int i=0; i<participantDynamicList.size(); i++) {
				JSONObject json_participants = new JSONObject();
				String mUserName_Participants = participantDynamicList.get(i);
				if(mParticipants_AutoComplete_Hashmap != null && mParticipants_AutoComplete_Hashmap.size() > 0) {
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
			for(int i=0; i<sendNotificationParticipantDynamicList.size(); i++) {
				JSONObject json_sendNotification = new JSONObject();
				String mUserName_SendNotificationParticipants = sendNotificationParticipantDynamicList.get(i);
				if(mSendNotificationParticipants_AutoComplete_Hashmap != null && mSendNotificationParticipants_AutoComplete_Hashmap.size() > 0) {
					String mUserId_SendNotificationParticipants = mSendNotificationParticipants_AutoComplete_Hashmap.get(sendNotificationParticipantDynamicList.get(i));
					if(mUserId_SendNotificationParticipants != null) {
						json_sendNotification.put("USERNAME", mUserName_SendNotificationParticipants);
						// Notification and share entries use USERIDWITHTYPE, not USERID, for the
						// map value.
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
				if(mShareWith_AutoComplete_Hashmap != null && mShareWith_AutoComplete_Hashmap.size() > 0) {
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
			// Tags are sent as plain strings, not objects.
			for(int t=0; t<tagDynamicList.size(); t++) {
				array_add_Tag.put(tagDynamicList.get(t));
			}
			json.put("Tags", array_add_Tag);

			//updating Activity Owner
			JSONObject json_ActivityOwner = new JSONObject();
			// The activity owner and the logged-in user are sent separately, so an update by
			// another user keeps the original owner.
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
			for(int i=0; i<mCompanyModel_List.size(); i++) {
				JSONObject json_Companies = new JSONObject();
				String mCompanyLabel = mCompanyModel_List.get(i).getCompanyName();
				//Fetch Contacts
				ArrayList<String> contactLis = mCompanyModel_List.get(i).getContactsList();
			
				// A blank company name leaves CompanyID and CompanyName out, and only the Contacts
				// array is sent for it.
				if(mCompanyLabel != null && mCompanyLabel.length() > 0) {
					if(mCompany_AutoComplete_Hashmap != null && mCompany_AutoComplete_Hashmap.size() > 0) {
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
				for(int c=0; c<contactLis.size(); c++) {
					JSONObject json_Contacts = new JSONObject();
					String mContactAutoComplete_Label = contactLis.get(c);
					// A contact is added to the array only when the contact map has entries, so an
					// empty or null map sends an empty Contacts array. The participant lists below
					// behave differently: they still add an empty object per name.
					if(mContact_AutoComplete_Hashmap != null && mContact_AutoComplete_Hashmap.size() > 0) {
						// Contact IDs are keyed by contact label followed directly by company
						// name, so the same contact under two companies resolves separately. For
						// example, "Ab" under "Cd" is looked up as "AbCd".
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
        if(companyDynamicList != null && companyDynamicList.size() > 0) {
            // Each company gets its own new list holding every entry of contactDynamicList. With 2
            // companies and 3 contacts, the result is 2 models with 3 contacts each. A company is
            // added only when contactDynamicList is non-empty.
            for(int j=0; j<companyDynamicList.size(); j++) {
                mCompanyModel = new Company_Model();
                String finalCompanyHeading = companyDynamicList.get(j);
                lContactsList = new ArrayList<String>();
                if ((contactDynamicList != null) && (contactDynamicList.size() > 0)) {
                    for (int i=0; i<contactDynamicList.size(); i++) {
                        String mParticipant = contactDynamicList.get(i);
                        lContactsList.add(mParticipant);
                        mCompanyModel.setContactsList(lContactsList);
                    }
                    mCompanyModel.setCompanyName(finalCompanyHeading);
                    mCompanyModel_List.add(mCompanyModel);

                }
            }
            //Calling drawDynamic method for designing
                if (mCompanyModel_List != null && mCompanyModel_List.size() > 0) {
                    drawDynamic(mCompanyModel_List);
                }
        }
    }

	private void drawDynamic(ArrayList<Company_Model> list) {
		// Only the last entry of mCompanyModel_List is drawn, because the loop starts at size()-1
		// and runs once. Each call therefore adds rows for the newest company only. The caller in
		// parseDynamicFullLayout calls this only when the list is non-empty.
		for (int i = (mCompanyModel_List.size()-1); i < mCompanyModel_List.size(); i++){
			@SuppressWarnings("unchecked")
			ArrayList<String> contactLis = mCompanyModel_List.get(i).getContactsList();
			final String finalCompanyHeading = mCompanyModel_List.get(i).getCompanyName();
			LinearLayout layout = (LinearLayout) myView.findViewById(R.id.dynamicLayout);
			for (int j = 0; j < contactLis.size(); j++) {

				//Layout Dynamic
				LinearLayout LL_MainDynamic = new LinearLayout(getContext());
				// The children's weights sum to 1.205 and their widths are 0, so they share the
				// row in proportion. tv_text gets 0.98/1.205, about 81% of the width.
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
				// first two. For example, "X/ Ab Cd" gives "AC".
				String target = contactLis.get(j).toString();
				String[] splitter = target.split("/");
				target = splitter[splitter.length-1].replaceAll("^\\s+", "");
				splitter = target.split(" ");
				
				if(splitter.length == 1) {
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
				
				target = contactLis.get(j).toString();
				splitter = target.split("/");
				target = splitter[splitter.length-1].replaceAll("^\\s+", "");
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
				// INVISIBLE still takes up its weighted width, which keeps every row aligned the
				// same way.
				img_About.setVisibility(View.INVISIBLE);
				
				LL_MainDynamic.addView(tv_Before);
				LL_MainDynamic.addView(tv_option);
				LL_MainDynamic.addView(tv_After);
				LL_MainDynamic.addView(tv_text);
				LL_MainDynamic.addView(img_del);
				LL_MainDynamic.addView(img_About);
				layout.addView(LL_MainDynamic);
				final int finalI = i;
				final int finalJ = j;
				if(finalCompanyHeading != null && finalCompanyHeading.length() > 0) {
					img_del.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String mnewHeading = finalCompanyHeading;
							if(tv_text.getText().toString() != null && tv_text.getText().toString().length() > 0) {
								// The contact name is read back from the row text by cutting at
								// the first "(". This parsing must change together with the "name
								// (company)" format set when the row was built.
								String splitter_Heading_8[] = tv_text.getText().toString().split("\\(");
								String mnewParticipant = splitter_Heading_8[0].trim();
								if(mnewHeading != null && mnewHeading.length() > 0
									&& mCompanyModel_List.get(finalI).getCompanyName().contains(mnewHeading) 
									&& mnewParticipant != null && mnewParticipant.length() > 0
									&& ((String) mCompanyModel_List.get(finalI).getContactsList().get(finalJ)).contains(mnewParticipant)) {

									//Searching index on the basis of companyHeading and Participant so that only 1 deletion takes place
									int index_Full = -1;
									// When several entries match, the last matching index wins, so
									// at most one entry is removed per click.
									for(int j=0; j<mCompanyModel_List.size(); j++) {
										String companyHeading_DIS = mCompanyModel_List.get(finalI).getCompanyName();
										String activeParticipant = (String) mCompanyModel_List.get(j).getContactsList().get(finalJ);
										//Locate index on the basis of heading and Participant
										if(companyHeading_DIS != null && companyHeading_DIS.equals(mnewHeading) && activeParticipant != null && activeParticipant.equals(mnewParticipant)) {
											index_Full = j;
										}
									}
									// The rows are hidden rather than removed from the layout, so
									// the row container stays in the view tree.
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
}
