package com.pririvo.smartbrokersuiteIB;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.TextView;
import com.pririvo.smartbrokersuiteIB.model.Company_Model;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Fragment for updating a call record; the m* string fields and lists hold saved values that
 * fillExistingData copies into the views.
 */
public class Update_Call_Fragment extends Fragment {
	View myView;
	String mMeetingDate = null;
	 String mMeetingNotes = null;
	 String mMeetingType = null;
	 String mFollowUpRequired = null;
	 String mFollowUpDate = null;
	 String mFollowUpNotes = null;
	ArrayList<String> participantDynamicList;
	ArrayList<String> tagDynamicList;
	ArrayList<String> followUpParticipantList;
	ArrayList<Company_Model> mCompanyModel_List;
	
	
	TextView mMeeting_DateTV,mFollow_UpTV;
	EditText mMeeting_Notes_ET,mFollowUp_Notes_ET;
	LinearLayout mFollowUpRequired_Layout;
	
	 RadioButton mMeeting_RB,mTele_RB,mVC_RB,mConference_RB,mOther_RB;
	 CheckBox mFollowUp_Required_CB;
	
	 /**
	  * Copies saved values into the form. myView and the widget fields must already be bound. Each
	  * section runs only when its value is non-null and non-empty, so an empty value leaves the
	  * view as it was.
	  */
	 private void fillExistingData(){
		 //Filling saved date in Meeting Date
		 if( mMeetingDate != null && mMeetingDate.length()>0 ){
			 // Only values containing "-" are read as yyyy-MM-dd and reformatted; any other value
			 // is shown as stored.
			 if (mMeetingDate.contains("-")) {
					SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
					Date dateObj = null;
					try {
						dateObj = curFormater.parse(mMeetingDate);
					} catch (Exception e) {
					}
					// The month is not zero-padded but the day is, so day 5 of month 3 is shown as
					// "05/3/" followed by the year.
					SimpleDateFormat postFormater = new SimpleDateFormat("dd/M/yyyy");
					// The field is overwritten with the display form, which has no "-", so a
					// second call shows it without reformatting.
					mMeetingDate = postFormater.format(dateObj);
			 }
			 
			 mMeeting_DateTV.setText(mMeetingDate);
		 }
		 
		 //Filling saved notes in Meeting Notes
		if( mMeetingNotes != null && mMeetingNotes.length()>0 ){
			 // Notes are stored as HTML; fromHtml renders the markup instead of showing the tags
			 // as text.
			 mMeeting_Notes_ET.setText(Html.fromHtml(mMeetingNotes));
		 }
		 
		if( mFollowUpRequired != null && mFollowUpRequired.length()>0 ){
			//Checking and filling if follow up flag is set to true
			if( mFollowUpRequired.equalsIgnoreCase("true") ){
				mFollowUp_Required_CB.setChecked(true);
				mFollowUpRequired_Layout.setVisibility(View.VISIBLE);
				//Filling saved Follow Up Date
				if( mFollowUpDate != null && mFollowUpDate.length()>0 ){
					
					if (mFollowUpDate.contains("-")) {
						SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
						Date dateObj = null;
						try {
							dateObj = curFormater.parse(mFollowUpDate);
						} catch (Exception e) {
						}
						
						SimpleDateFormat postFormater = new SimpleDateFormat("dd/M/yyyy");
						mFollowUpDate = postFormater.format(dateObj);
					}
					
					mFollow_UpTV.setText(mFollowUpDate);
				 }
				
				//Filling saved Follow Up Notes
				if( mFollowUpNotes != null && mFollowUpNotes.length()>0 ){
					mFollowUp_Notes_ET.setText(Html.fromHtml(mFollowUpNotes));
				 }
				
				if( followUpParticipantList != null && followUpParticipantList.size()>0 ){
					//Initializing and filling saved follow up participants
					LinearLayout multipleFollowUpParticipantLayout = (LinearLayout) myView.findViewById(R.id.multipleFollowUpParticipantLayout);
					multipleFollowUpParticipantLayout.setPadding(5, 5,5, 5);
					
					// Old rows are cleared so that calling this again does not duplicate the
					// participant list.
					if( multipleFollowUpParticipantLayout.getChildCount()>0 )
						multipleFollowUpParticipantLayout.removeAllViews();
					// Each row holds a left gap, an initials bubble, a spacer, the name, a delete
					// icon and an invisible right icon.
					for(int i =0 ; i<followUpParticipantList.size();i++){
						LinearLayout linear = new LinearLayout(getContext());
						linear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2.0f));
						linear.setOrientation(LinearLayout.HORIZONTAL);
						linear.setPadding(5, 5, 5, 5);
				
						//Left
						TextView leftTextView = new TextView(getContext());
						// Width 0 with a weight means the row width is shared by weight alone. The
						// six weights sum to 1.205, so the name (0.98) gets about 81% of the row.
						LinearLayout.LayoutParams leftCountryParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
						leftCountryParams.weight = 0.02f;
						leftTextView.setLayoutParams(leftCountryParams);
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
						// Entries may carry a prefix before "/"; only the text after the last "/"
						// is shown. "X/ Ab Cd" shows "Ab Cd".
						String[] splited2 = str.split("/");
						String lastName = splited2[splited2.length-1];
						// Leading spaces are stripped before splitting so the first word is not
						// empty. "Ab Cd" gives the initials "AC", and a single word gives one
						// letter.
						String[] nameArr =  lastName.replaceAll("^\\s+", "").split(" ");
						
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
						// INVISIBLE rather than GONE, so it keeps its weight and rows stay
						// aligned.
						ImageViewIconR.setVisibility(View.INVISIBLE);
						
						
						linear.addView(leftTextView);
						linear.addView(textViewLogo);
						linear.addView(space);
						linear.addView(textViewCand);
						linear.addView(ImageViewIcon);
						linear.addView(ImageViewIconR);
						
						// The handler matches the shown name against the list. Removal happens
						// only when an entry equals that text exactly, and indexOf takes the first
						// match, so with duplicates the earliest entry is removed.
						ImageViewIcon.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String buttonText = textViewCand.getText().toString();
								
								if( buttonText != null && buttonText.length()>0 && followUpParticipantList.contains(buttonText) ){
									int id = followUpParticipantList.indexOf(buttonText);
									followUpParticipantList.remove(id);
									// Views are hidden with GONE rather than removed, so the empty
									// row container stays in the parent layout.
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
				 mFollowUp_Required_CB.setChecked(false);
				 mFollowUpRequired_Layout.setVisibility(View.GONE);
			 }
		 }
		
		//Adding Other participants in Dynamic Layout
		if( participantDynamicList != null && participantDynamicList.size()>0 ){
			// Other participants use the same row layout and delete rule as follow-up
			// participants.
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
				LinearLayout.LayoutParams leftCountryParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
				leftCountryParams.weight = 0.02f;
				leftTextView.setLayoutParams(leftCountryParams);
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
				String[] nameArr =  lastName.replaceAll("^\\s+", "").split(" ");
				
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
					String buttonText = textViewCand.getText().toString();
						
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
		
		// Any non-empty type that matches none of the four names selects the Other button.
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
			
			LinearLayout multipleTagLayout = (LinearLayout) myView.findViewById(R.id.multipleTagLayout);
			multipleTagLayout.setPadding(5, 5, 5, 5);
			
			// Old tag rows are cleared so repeated calls do not duplicate tags.
			if( multipleTagLayout.getChildCount() > 0 )
				multipleTagLayout.removeAllViews();
			
			for(int i =0 ; i<tagDynamicList.size();i++){
				LinearLayout linear = new LinearLayout(getContext());
				linear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2.0f));
				linear.setOrientation(LinearLayout.HORIZONTAL);
				linear.setPadding(5, 5, 5, 5);
				//Left
				TextView leftTextView = new TextView(getContext());
				LinearLayout.LayoutParams leftCountryParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
				leftCountryParams.weight = 0.02f;
				leftTextView.setLayoutParams(leftCountryParams);
				
				leftTextView.setSingleLine(true);
				leftTextView.setEllipsize(TruncateAt.END);
				leftTextView.setTextColor(Color.parseColor("#000000"));
				//Text View
				final TextView textViewCand = new TextView(getContext());
				// Tag weights are 1.0 + 0.8 + 0.15 + 0.05 = 2.0, so the tag text takes half the
				// row width.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 90);
				params.weight = 1.000f;
				params.setMargins(15,0,15, 0);
				textViewCand.setLayoutParams(params);
				textViewCand.setSingleLine(true);
				textViewCand.setTextSize(13);
				textViewCand.setBackgroundResource(R.drawable.button_border);
				textViewCand.setEllipsize(TruncateAt.END);
				textViewCand.setTextColor(Color.parseColor("#000000"));
				// Tags are shown whole, with no "/" splitting, so the delete handler compares the
				// full tag text.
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
				// The spacer stays INVISIBLE so it keeps its share of the width without drawing
				// its border.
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
			
			// Each company adds one row per contact. Unlike the other sections, rows are appended
			// to dynamicLayout without clearing it first.
			for (int jCom = 0; jCom < mCompanyModel_List.size(); jCom++) {
				ArrayList<String> participantArrayList = mCompanyModel_List.get(jCom).getContactsList();
				final String finalCompanyHeading = mCompanyModel_List.get(jCom).getCompanyName();
				
				LinearLayout participantLayout	= (LinearLayout) myView.findViewById(R.id.dynamicLayout);
				
				for(int i =0 ; i<participantArrayList.size();i++){
					// The company index and contact index are captured when the row is built; the
					// delete handler looks entries up by these indexes.
					final int finalI = jCom;
					final int finalJ = i;
					LinearLayout linear = new LinearLayout(getContext());
					// The six weights here also sum to 1.205; the container weight of 1.17 only
					// applies inside the parent layout.
					linear.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.170000f));
					linear.setOrientation(LinearLayout.HORIZONTAL);
					linear.setPadding(5, 5, 5, 5);
			
					//Left
					TextView leftTextView = new TextView(getContext());
					LinearLayout.LayoutParams leftCountryParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
					leftCountryParams.weight = 0.02f;
					leftTextView.setLayoutParams(leftCountryParams);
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
					String[] nameArr =  lastName.replaceAll("^\\s+", "").split(" ");
					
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
					
					// The company name is appended in parentheses, e.g. "Ab Cd (Co)"; the delete
					// handler splits at "(" to get the name back.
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
					
					// The delete listener is attached only when the company name is non-empty;
					// otherwise the icon does nothing when tapped.
					if( finalCompanyHeading != null && finalCompanyHeading.length()>0 ){
						ImageViewIcon.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								String compName = finalCompanyHeading;
								String linearEmpText = textViewCand.getText().toString();
								
								String candName = null;
								if( linearEmpText != null && linearEmpText.length()>0 )
									candName = linearEmpText.split("\\(")[0].trim();
								
								// The stored company name and contact at the captured indexes must
								// still contain the captured values before anything is removed.
								if( compName != null && compName.length()>0 && mCompanyModel_List.get(finalI).getCompanyName().contains(compName) && candName != null && candName.length()>0 && mCompanyModel_List.get(finalI).getContactsList().get(finalJ).contains(candName) ){
									
									String eName = mCompanyModel_List.get(finalI).getCompanyName();
									String eEmp = mCompanyModel_List.get(finalI).getContactsList().get(finalJ);
									int searchId = -1;
									int searchPosition = -1;
									// The indexes are taken only when the company name and the
									// contact equal the captured values exactly, not just contain
									// them.
									if( eName != null && eName.equals(compName) && eEmp != null && eEmp.equals(candName) ){
										searchId = finalI;
										searchPosition = finalJ;
									}
									
									mCompanyModel_List.get(searchId).getContactsList().remove(searchPosition);
									
									// A company whose last contact has been removed is dropped
									// from mCompanyModel_List.
									if( mCompanyModel_List.get(searchId).getContactsList().size() == 0 ){
										mCompanyModel_List.remove(searchId);
									}
									
									// As in the other sections, the row's views are hidden but the
									// row container is kept.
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

}
