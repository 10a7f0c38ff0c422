/*
 * Binds a list of search results to RecyclerView rows, each showing either a contact or a
 * corporate entry. onCreateViewHolder inflates the row layout, and the ViewHolder caches its four
 * widgets once. onBindViewHolder then picks the icon, texts and type label from the item's search
 * type.
 */
package com.pririvo.smartbrokersuiteIB;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvo.smartbrokersuiteIB.model.Search_Corporate_Contact_Model;

import java.util.ArrayList;

public class Search_Corporate_Contact_Adapter extends RecyclerView.Adapter<Search_Corporate_Contact_Adapter.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy, so the caller's changes to it show up in the
     * rows once the adapter is notified.
     */
    private ArrayList<Search_Corporate_Contact_Model> itemsData;

    public interface OnItemClickListener {
        void onItemClick(Search_Corporate_Contact_Model item);
    }

    public Search_Corporate_Contact_Adapter(FragmentActivity activity, ArrayList<Search_Corporate_Contact_Model> itemsData) {
        this.itemsData = itemsData;
    }

    @Override
    public Search_Corporate_Contact_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_corporate_client_row, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The type is matched ignoring case, and a contact row shows the contact's name with its
        // company on a second line. Any other type sets nothing, so a recycled row keeps the
        // content it last showed, and a null search type throws here.
        if (itemsData.get(position).getSearchType()
                .equalsIgnoreCase("Contact")) {
            holder.lTypeIconIV.setImageResource(R.drawable.client_icon);
            holder.lCorporateContactNameTV.setText(itemsData.get(position).getCONTACTNAME());
            holder.lCorporateNameTV.setText(itemsData.get(position).getContactCompanyName());
            holder.lCorporateNameTV.setVisibility(View.VISIBLE);
            holder.lTypeTV.setText("Contact");
        } else if (itemsData.get(position).getSearchType()
                .equalsIgnoreCase("Corporate")) {
            // Corporate rows show the company name as the main text and clear and hide the second
            // line.
            holder.lTypeIconIV.setImageResource(R.drawable.corporate_new);
            holder.lCorporateContactNameTV.setText(itemsData.get(position).getCompanyName());
            holder.lCorporateNameTV.setText("");
            holder.lCorporateNameTV.setVisibility(View.GONE);
            holder.lTypeTV.setText("Corporate");
        }
    }

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    /**
     * Finds the four row widgets once for each inflated row, so binding only has to set their
     * content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView lCorporateContactNameTV,lTypeTV,lCorporateNameTV;
        public ImageView lTypeIconIV;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            lCorporateContactNameTV = (TextView) itemLayoutView.findViewById(R.id.CorporateContactNameTV);
            lTypeTV = (TextView) itemLayoutView.findViewById(R.id.TypeTV);
            lCorporateNameTV = (TextView) itemLayoutView.findViewById(R.id.CorporateNameTV);
            lTypeIconIV = (ImageView) itemLayoutView.findViewById(R.id.TypeIconIV);
        }
    }
}
