/*
 * Fills a list with one row per company: a heading with the company name and, under it, one line
 * per participant built in code. The participants come from mParticipantLists at the same
 * position, as one string holding a bracketed, comma-separated list. Each line shows a round badge
 * with up to two initials and the name beside it, both taken from the text after the last '/' of
 * the entry. Tapping the participant area replaces MainActivity's content frame with the wall
 * detail fragment.
 */
package com.pririvo.smartbrokersuiteIB;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Participant_Adapter extends ArrayAdapter<String> {

    /**
     * Kept to get the layout inflater and to reach the hosting activity's fragment manager.
     */
    Context context;
    private final String[] mCompanyNames;
    /**
     * One bracketed list string per company, for example "[Ann Lee, Bo]".
     */
    private final String[] mParticipantLists;
    /**
     * Rows are counted from mCompanyNames, so mParticipantLists must have at least as many
     * entries, matched by index. The context must be a MainActivity, because getView casts it.
     */
    public Participant_Adapter(Context context,
                               String[] mCompanyNames, String[] mParticipantLists) {
        super(context, R.layout.participant_row, mCompanyNames);
        this.context = context;
        this.mCompanyNames = mCompanyNames;
        this.mParticipantLists = mParticipantLists;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so participant lines
        // added below never stack onto a recycled row.
        View rowView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.participant_row, null, true);


        // set the heading
        TextView mHeadingTV = (TextView) rowView.findViewById(
                R.id.Contact_Company_HeadingTV);
        mHeadingTV.setText(mCompanyNames[position]);
        final MainActivity lContext = (MainActivity) context;

        // strip the enclosing brackets and split into user names
        String[] separated = (mParticipantLists[position]).replaceAll("^.|.$", "").split(",");
        List<String> mUserNameList = new ArrayList<String>();
        // The regex removes the first and last characters whatever they are: "[Ann Lee, Bo]"
        // becomes "Ann Lee, Bo" and splits into "Ann Lee" and " Bo". The leading space is kept
        // here and removed later, and entries made only of spaces are dropped.
        for (int i = 0; i < separated.length; i++) {
            if (separated[i].trim().length() > 0)
                mUserNameList.add(separated[i]);
        }

        // Blank names are skipped, so an empty list "[]" leaves this list empty and the row shows no
        // participants.
        if (mUserNameList != null && mUserNameList.size() > 0) {
            LinearLayout mainLayout = (LinearLayout) rowView.findViewById(R.id.multiplePartyLayout);
            // Clears any children the row layout declares inside this area, so only the lines
            // built here remain.
            if (mainLayout.getChildCount() > 0)
                mainLayout.removeAllViews();
              for (int i = 0; i < mUserNameList.size(); i++) {

                LinearLayout childLayout = new LinearLayout(getContext());

                // The width fills the row, and the 1.17 weight only matters if the parent hands
                // out weighted space.
                LinearLayout.LayoutParams mChildLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1.17f);
                childLayout.setLayoutParams(mChildLayoutParams);
                childLayout.setOrientation(LinearLayout.HORIZONTAL);
                childLayout.setPadding(5, 5, 5, 5);


                TextView space = new TextView(getContext());
                // A width of 0 with weights lets the four views share the row by weight: spacer
                // 0.02, badge 0.09, spacer 0.02 and name 0.98 sum to 1.11, so the name gets about
                // 88% of the width and the badge about 8%.
                LinearLayout.LayoutParams mLeadingSpaceLayoutParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mLeadingSpaceLayoutParams.weight = 0.02f;
                space.setLayoutParams(mLeadingSpaceLayoutParams);
                space.setSingleLine(true);
                space.setEllipsize(TextUtils.TruncateAt.END);
                space.setTextColor(Color.parseColor("#000000"));


                //Set profile initials
                TextView mProfile_NameTV = new TextView(getContext());
                // The badge is 80 pixels tall, and its text size of 10 is in scaled pixels.
                LinearLayout.LayoutParams mInitialsLayoutParams = new LinearLayout.LayoutParams(
                        0,
                        80);
                mInitialsLayoutParams.weight = 0.09f;
                mProfile_NameTV.setLayoutParams(mInitialsLayoutParams);
                mProfile_NameTV.setSingleLine(true);
                mProfile_NameTV.setGravity(Gravity.CENTER);
                mProfile_NameTV.setTextColor(Color.parseColor("#FFFFFF"));
                mProfile_NameTV.setTextSize(10);
                mProfile_NameTV.setBackgroundResource(R.drawable.rounded_textview);
                // Only the text after the last '/' is used, so "Sales/Ann Lee" gives "Ann Lee"; an
                // entry with no '/' is kept whole.
                String mProfileNameList[] = mUserNameList.get(i).toString().split("/");
                String mProfileName = mProfileNameList[mProfileNameList.length - 1];

                // Leading spaces are removed first, or " Bo" would split into an empty first word.
                // Initials are the first letters of the first two words, so "Ann Lee" (also with
                // more than one space between the words) gives "AL" and "Bo" gives "B".
                String mProfileNameSpaceRemoved[] = mProfileName.replaceAll("^\\s+", "").split("\\s+");

                if (mProfileNameSpaceRemoved.length == 1) {
                    mProfile_NameTV.setText( "" + mProfileNameSpaceRemoved[0].charAt(0));
                } else {
                    mProfile_NameTV.setText( "" + mProfileNameSpaceRemoved[0].charAt(0) + mProfileNameSpaceRemoved[1].charAt(0));
                }

                TextView space1 = new TextView(getContext());
                LinearLayout.LayoutParams mSpaceLayoutParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mSpaceLayoutParams.weight = 0.02f;
                space1.setLayoutParams(mSpaceLayoutParams);
                space1.setSingleLine(true);
                space1.setEllipsize(TextUtils.TruncateAt.END);
                space1.setTextColor(Color.parseColor("#000000"));

                //Set full name
                TextView mProfile_ContentTV = new TextView(getContext());
                LinearLayout.LayoutParams mContentLayoutParams = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mContentLayoutParams.weight = 0.98f;
                mProfile_ContentTV.setLayoutParams(mContentLayoutParams);
                mProfile_ContentTV.setSingleLine(true);
                mProfile_ContentTV.setTextSize(13);
                mProfile_ContentTV.setEllipsize(TextUtils.TruncateAt.END);
                mProfile_ContentTV.setTextColor(Color.parseColor("#000000"));
                // Same last-segment rule as the badge, but only leading spaces are removed, so "
                // Bo" shows as "Bo" and inner spaces stay.
                String mfullNameList[] = mUserNameList.get(i).toString().split("/");
                String mfullName = mfullNameList[mfullNameList.length - 1];

                String mfullNameSpaceRemoved = mfullName.replaceAll("^\\s+", "");

                mProfile_ContentTV.setText(mfullNameSpaceRemoved);
                mProfile_ContentTV.setGravity(Gravity.CENTER|Gravity.LEFT);


                // The listener sits on the whole participant area rather than on one line, so it
                // is set again on each pass, and a tap anywhere in the area opens the same
                // fragment. lContext is final so that this anonymous class can capture it.
                mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentManager fragmentManager = lContext.getSupportFragmentManager();
                        // replace removes whatever fragment is in content_frame, and the
                        // transaction is not added to the back stack, so Back does not return
                        // here.
                        fragmentManager.beginTransaction().replace(R.id.content_frame,new Activity_Wall_Detail_Fragment()).commit();
                    }
                });

                // add all the elements to the child layout
                childLayout.addView(space);
                childLayout.addView(mProfile_NameTV);
                childLayout.addView(space1);
                childLayout.addView(mProfile_ContentTV);


                // add child to the main layout
                mainLayout.addView(childLayout);


            }
        }

        return rowView;
    }

}
