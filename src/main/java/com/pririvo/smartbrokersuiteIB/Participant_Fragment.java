/*
 * Builds the participants screen from the list shared through Constant.sCompany_Model_List, adding
 * one line per entry into the layout's participant area. Each line shows a round badge with up to
 * two initials and the part of the entry's user name after the last '/'. Before building, it sets
 * the title on MainActivity's static header views and hides the call-notes and edit controls. With
 * an empty or missing list a message is shown instead. A screen-view hit is then sent to the
 * application's tracker, but a null entry ends the method early with no view and no hit.
 */
package com.pririvo.smartbrokersuiteIB;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pririvo.smartbrokersuiteIB.model.Company_Model;

import java.util.ArrayList;

public class Participant_Fragment extends Fragment {

    /**
     * The message view, shown only when there are no participants; instantiateViews looks it up.
     */
    TextView mNoParticipant_TV;
    View myView;
    /**
     * Refers to the shared list itself, so entries added elsewhere appear the next time this view
     * is built.
     */
    ArrayList<Company_Model> mCompany_Model_List;
    /**
     * Set from the "Owner" fragment argument, and only on the empty-list path.
     */
    String mUserName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        myView = inflater.inflate(R.layout.participant_fragment, container, false);

        // These are static views owned by MainActivity, so the activity must have created them
        // before this view is built.
        MainActivity.sHeaderTextView.setText("Participants");
        MainActivity.sMenuIV.setVisibility(View.VISIBLE);
        MainActivity.sOpen_Call_NotesIV.setVisibility(View.GONE);
        MainActivity.sEditTV.setVisibility(View.GONE);
        // Must run after myView is inflated, because it looks the message view up inside it.
        instantiateViews();

        mCompany_Model_List = new ArrayList<>();
        mCompany_Model_List = Constant.sCompany_Model_List;

        if (mCompany_Model_List != null && mCompany_Model_List.size() > 0) {

            mNoParticipant_TV.setVisibility(View.GONE);

            for (int i = 0; i < mCompany_Model_List.size(); i++) {
                // A null entry stops the build: the method returns null, so the fragment has no
                // view, no analytics hit is sent, and lines already added stay only in the
                // discarded myView.
                if (mCompany_Model_List.get(i) == null){
                    return null;
                }
                String mName = mCompany_Model_List.get(i).getUSERNAME();


                // assign main layout
                LinearLayout mMainLayout = (LinearLayout) myView.findViewById(R.id.multiplePartyLayout);

                // initialize the heading layout
                LinearLayout topLayout = new LinearLayout(getContext());

                LinearLayout.LayoutParams mTopLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1.17f);
                topLayout.setLayoutParams(mTopLayoutParams);
                topLayout.setOrientation(LinearLayout.HORIZONTAL);
                topLayout.setPadding(5, 5, 5, 5);

                TextView space = new TextView(getContext());
                LinearLayout.LayoutParams mHeadingSpaceLayoutParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mHeadingSpaceLayoutParams.weight = 0.02f;
                space.setLayoutParams(mHeadingSpaceLayoutParams);
                space.setSingleLine(true);
                space.setEllipsize(TextUtils.TruncateAt.END);
                space.setTextColor(Color.parseColor("#000000"));


                //Set heading
                TextView mParticipantHEADINGTV = new TextView(getContext());
                LinearLayout.LayoutParams mContentLayoutParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mContentLayoutParams.weight = 1f;
                mParticipantHEADINGTV.setLayoutParams(mContentLayoutParams);
                mParticipantHEADINGTV.setSingleLine(true);
                mParticipantHEADINGTV.setTextSize(14);
                mParticipantHEADINGTV.setText("Participants");
                mParticipantHEADINGTV.setEllipsize(TextUtils.TruncateAt.END);
                mParticipantHEADINGTV.setTextColor(Color.parseColor("#000000"));

                topLayout.addView(space);
                topLayout.addView(mParticipantHEADINGTV);

                LinearLayout childLayout = new LinearLayout(getContext());

                // Each entry gets its own horizontal line, padded by 5 pixels on every side.
                LinearLayout.LayoutParams mChildLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1.17f);
                childLayout.setLayoutParams(mChildLayoutParams);
                childLayout.setOrientation(LinearLayout.HORIZONTAL);
                childLayout.setPadding(5, 5, 5, 5);


                TextView space1 = new TextView(getContext());
                // The weights share the line as spacer 0.02, badge 0.075, spacer 0.02 and name
                // 0.98, which sum to 1.095, so the name takes about 89.5% of the width and the
                // badge about 6.8%.
                LinearLayout.LayoutParams mLeadingSpaceLayoutParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mLeadingSpaceLayoutParams.weight = 0.02f;
                space1.setLayoutParams(mLeadingSpaceLayoutParams);
                space1.setSingleLine(true);
                space1.setEllipsize(TextUtils.TruncateAt.END);
                space1.setTextColor(Color.parseColor("#000000"));


                //Set profile initials
                TextView mProfile_NameTV = new TextView(getContext());
                // The badge is 75 pixels tall, with white text of size 10 in scaled pixels on the
                // rounded drawable.
                LinearLayout.LayoutParams mInitialsLayoutParams = new LinearLayout.LayoutParams(
                        0,
                        75);
                mInitialsLayoutParams.weight = 0.075f;
                mProfile_NameTV.setLayoutParams(mInitialsLayoutParams);
                mProfile_NameTV.setSingleLine(true);
                mProfile_NameTV.setGravity(Gravity.CENTER);
                mProfile_NameTV.setTextColor(Color.parseColor("#FFFFFF"));
                mProfile_NameTV.setTextSize(10);
                mProfile_NameTV.setBackgroundResource(R.drawable.rounded_textview);
                // Only the part after the last '/' is used, so "Team/Ann Lee" gives "Ann Lee", and
                // a name with no '/' stays whole.
                String mProfileNameList[] = mName.split("/");
                String mProfileName = mProfileNameList[mProfileNameList.length - 1];

                // Leading spaces are removed before splitting, so the first word is not empty.
                // "Ann Lee" (also with more than one space between the words) shows "AL", and a
                // single word such as "Bo" shows "B".
                String mProfileNameSpaceRemoved[] = mProfileName.replaceAll("^\\s+", "").split("\\s+");

                if(mProfileNameSpaceRemoved.length == 1){
                    mProfile_NameTV.setText( "" + mProfileNameSpaceRemoved[0].charAt(0));
                }else{
                    mProfile_NameTV.setText( "" + mProfileNameSpaceRemoved[0].charAt(0) + mProfileNameSpaceRemoved[1].charAt(0));
                }

                TextView space2 = new TextView(getContext());
                LinearLayout.LayoutParams mSpaceLayoutParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mSpaceLayoutParams.weight = 0.02f;
                space2.setLayoutParams(mSpaceLayoutParams);
                space2.setSingleLine(true);
                space2.setEllipsize(TextUtils.TruncateAt.END);
                space2.setTextColor(Color.parseColor("#000000"));

                //Set full name
                TextView mProfile_ContentTV = new TextView(getContext());
                LinearLayout.LayoutParams mContentLayoutParams1 = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mContentLayoutParams1.weight = 0.98f;
                mProfile_ContentTV.setLayoutParams(mContentLayoutParams1);
                mProfile_ContentTV.setSingleLine(true);
                mProfile_ContentTV.setTextSize(13);
                mProfile_ContentTV.setEllipsize(TextUtils.TruncateAt.END);
                mProfile_ContentTV.setTextColor(Color.parseColor("#000000"));
                // Same last-segment rule as the badge, but only leading spaces are trimmed, so
                // "Team/ Bo" shows "Bo".
                String mfullNameList[] = mName.split("/");
                String mfullName = mfullNameList[mfullNameList.length - 1];

                String mfullNameSpaceRemoved = mfullName.replaceAll("^\\s+", "");

                mProfile_ContentTV.setText(mfullNameSpaceRemoved);
                mProfile_ContentTV.setGravity(Gravity.CENTER|Gravity.LEFT);

                // add all the elements to the child layout
                childLayout.addView(space1);
                childLayout.addView(mProfile_NameTV);
                childLayout.addView(space2);
                childLayout.addView(mProfile_ContentTV);


                // add child to the main layout
                mMainLayout.addView(childLayout);


            }
        } else {
            mNoParticipant_TV.setVisibility(View.VISIBLE);
            // Arguments are optional, and without them mUserName stays an empty string.
            if (getArguments() != null) {
                mUserName = getArguments().getString("Owner");
            }
            // The message text is fixed and does not depend on the arguments.
            mNoParticipant_TV.setText("There is no participants!");
        }

        handleAnalytics();
        return myView;
    }

    private void handleAnalytics() {
        // The application object must be a SmartBrokerIBApplication for this cast to succeed.
        Tracker t = ((SmartBrokerIBApplication)getActivity().getApplication()).getDefaultTracker();
        // The screen name is set on the tracker before the hit is built, so this hit is reported
        // under it; later hits from the same tracker also carry it until it is changed.
        t.setScreenName("Participant_Fragment");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void instantiateViews() {
        mNoParticipant_TV = (TextView) myView.findViewById(R.id.NoParticipant_TV);
    }
}
