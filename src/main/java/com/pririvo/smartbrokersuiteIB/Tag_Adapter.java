/*
 * Shows a list of tags, one tag_row per Tag_Model, with each row's text taken from the model's
 * display text.
 */
package com.pririvo.smartbrokersuiteIB;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pririvo.smartbrokersuiteIB.model.Tag_Model;

import java.util.ArrayList;

public class Tag_Adapter extends ArrayAdapter<Tag_Model> {
    private final Context context;
    private final ArrayList<Tag_Model> values;

    public Tag_Adapter(Context context, ArrayList<Tag_Model> values) {
        super(context, R.layout.tag_row, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused, so each row starts
        // from the layout's defaults.
        View rowView = inflater.inflate(R.layout.tag_row, null, true);
        String tagText = "";
        TextView mTagTV = (TextView) rowView.findViewById(R.id.Tag_TV);

        if (values != null && values.size() > 0) {
            tagText = values.get(position).getDisplayText();
        }

        // A null or empty display text leaves the TextView with whatever text the layout gives it.
        if (tagText != null && tagText.length() > 0) {
            mTagTV.setText(tagText);
        }
        return rowView;
    }
}
