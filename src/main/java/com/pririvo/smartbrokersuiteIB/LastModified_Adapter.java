/*
 * Builds one row per LastModified_Model from last_modified_row by copying model fields into text
 * views. Empty or null fields leave the layout's own text in place. The follow-up date, follow-up
 * by and follow-up notes are the exceptions and get fallback text. Meeting and follow-up notes are
 * rendered as HTML.
 */
package com.pririvo.smartbrokersuiteIB;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pririvo.smartbrokersuiteIB.model.LastModified_Model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LastModified_Adapter extends ArrayAdapter<LastModified_Model> {
    private final Context context;
    /**
     * The same list passed to the superclass. getView reads each row's model from it by position.
     */
    private final ArrayList<LastModified_Model> values;

    public LastModified_Adapter(Context context, ArrayList<LastModified_Model> list) {
        super(context, R.layout.last_modified_row, list);
        this.context = context;
        this.values = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a new row and ignores convertView, so rows are not recycled while
        // scrolling.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.last_modified_row, null,
                true);

        // The context must be a MainActivity, or this cast throws ClassCastException.
        MainActivity mainContext = (MainActivity) context;

        TextView ReferenceNumberTV = (TextView) rowView
                .findViewById(R.id.ReferenceNumberTV);

        TextView ContactTV = (TextView) rowView.findViewById(R.id.ContactTV);

        TextView CompanyTV = (TextView) rowView.findViewById(R.id.CompanyTV);

        TextView Tags_TV = (TextView) rowView.findViewById(R.id.Tags_TV);

        TextView Meeting_DateTV = (TextView) rowView
                .findViewById(R.id.Meeting_DateTV);

        TextView MeetingTypeTV = (TextView) rowView
                .findViewById(R.id.MeetingTypeTV);

        TextView Meeting_Notes_TV = (TextView) rowView
                .findViewById(R.id.Meeting_Notes_TV);

        TextView NotificationTo_TV = (TextView) rowView
                .findViewById(R.id.NotificationTo_TV);

        TextView FollowUpRequired_TV = (TextView) rowView
                .findViewById(R.id.FollowUpRequired_TV);

        TextView FollowUpDate_TV = (TextView) rowView
                .findViewById(R.id.FollowUpDate_TV);

        TextView FollowUpBy_TV = (TextView) rowView
                .findViewById(R.id.FollowUpBy_TV);

        TextView FollowUpNotes_TV = (TextView) rowView
                .findViewById(R.id.FollowUpNotes_TV);

        TextView UpdatedOn_TV = (TextView) rowView
                .findViewById(R.id.UpdatedOn_TV);

        String mReference, mContact, mTags, mCompany, mMeetingDate, mMeetingType, mMeetingNotes, mNotificationTo, mFollowUpRequired, mFollowUpDate, mFollowUpBy, mFollowUpNotes, mEntryDate;
        // With a null or empty list, the freshly inflated row is returned with its layout text
        // unchanged.
        if (values != null && values.size() > 0) {

            mReference = values.get(position).getReference();
            mContact = values.get(position).getContactName();
            mTags = values.get(position).getTagList();
            mCompany = values.get(position).getCompnyName();
            mMeetingDate = values.get(position).getDate();
            mMeetingType = values.get(position).getMeetingType();
            mMeetingNotes = values.get(position).getMeetingNotes();
            mNotificationTo = values.get(position).getNotificationToNames();
            mFollowUpRequired = values.get(position).getFollowupRequired();
            // The follow-up date shown is the model's "followupto" value.
            mFollowUpDate = values.get(position).getFollowupto();
            mFollowUpBy = values.get(position).getFollowupby();
            mFollowUpNotes = values.get(position).getFollowupNotes();
            mEntryDate = values.get(position).getEntryDate();

            // Each plain field follows the same rule: set only when non-empty, otherwise the
            // layout text stays.
            if (mReference != null && mReference.length() > 0)
                ReferenceNumberTV.setText(mReference);

            if (mContact != null && mContact.length() > 0)
                ContactTV.setText(mContact);

            if (mCompany != null && mCompany.length() > 0)
                CompanyTV.setText(mCompany);

            if (mTags != null && mTags.length() > 0)
                Tags_TV.setText(mTags);

            if (mMeetingDate != null && mMeetingDate.length() > 0)

                Meeting_DateTV.setText(mMeetingDate);

            if (mMeetingType != null && mMeetingType.length() > 0)
                MeetingTypeTV.setText(mMeetingType);

            // Html.fromHtml turns markup in the notes into styled text instead of showing the raw
            // tags.
            if (mMeetingNotes != null && mMeetingNotes.length() > 0)

                Meeting_Notes_TV.setText(Html.fromHtml(mMeetingNotes));

            if (mNotificationTo != null && mNotificationTo.length() > 0)

                NotificationTo_TV.setText(mNotificationTo);

            if (mFollowUpRequired != null && mFollowUpRequired.length() > 0)
                FollowUpRequired_TV.setText(mFollowUpRequired);
            // Unlike the fields above, the follow-up fields fall back to fixed messages when they
            // are empty.
            if (mFollowUpDate != null && mFollowUpDate.length() > 0) {
                FollowUpDate_TV.setText(mFollowUpDate);

            } else {
                FollowUpDate_TV.setText("No follow up date");
            }

            if (mFollowUpBy != null && mFollowUpBy.length() > 0) {
                FollowUpBy_TV.setText(mFollowUpBy);

            } else {
                FollowUpBy_TV.setText("No follow up by");
            }

            if (mFollowUpNotes != null && mFollowUpNotes.length() > 0) {
                FollowUpNotes_TV.setText(Html.fromHtml(mFollowUpNotes));

            } else {
                FollowUpNotes_TV.setText("No follow up notes");
            }

            if (mEntryDate != null && mEntryDate.length() > 0) {
                // "Updated on" shows the model's EntryDate as received, with no date formatting.
                UpdatedOn_TV.setText(mEntryDate);
            }

        }

        return rowView;

    }

    /**
     * Parses input in yyyy-MM-dd form and rewrites it as dd/MM/yyyy, so the day and year swap
     * places around the month. Input that cannot be parsed, including null, returns an empty
     * string.
     */
    private String changeDateFormat(String date) {
        try {

            SimpleDateFormat mInputFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");

            Date mDate = mInputFormat.parse(date);

            SimpleDateFormat mDesiredFormat = new SimpleDateFormat(
                    "dd/MM/yyyy");
            date = mDesiredFormat.format(mDate);

            return date;
        } catch (Exception e) {
            date = "";

            return date;
        }
    }




}
