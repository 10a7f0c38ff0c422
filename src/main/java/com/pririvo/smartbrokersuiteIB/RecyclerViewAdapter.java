/*
 * Drives the navigation drawer's RecyclerView. Position 0 is a header showing the user name from
 * SmartBrokerIBApplication with initials, and positions 1 to titles.length are menu items.
 * getItemViewType chooses type 0 or 1, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills only item rows. ViewHolder clicks close the drawer and swap the fragment
 * in content_frame. The context passed in must be a MainActivity, because both view creation and
 * clicks cast it.
 */
package com.pririvo.smartbrokersuiteIB;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * titles and icons are parallel arrays read at index position - 1, so icons needs at least as
     * many entries as titles.
     */
    String[] titles;
    TypedArray icons;
    Context context;

    RecyclerViewAdapter(String[] navTitles, TypedArray navIcons, Context context) {
        titles = navTitles;

        icons = navIcons;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        MainActivity MA;
        MA=(MainActivity)context;
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.drawer_item_layout, null);
            ViewHolder vhItem = new ViewHolder(v, viewType, context);
            return vhItem;
        } else if (viewType == 0) {
            View v = inflater.inflate(R.layout.drawer_header_layout, null);
            String user = null;
            TextView username = (TextView) v.findViewById(R.id.userName);
            TextView shortName = (TextView) v.findViewById(R.id.imageView_round);

            SmartBrokerIBApplication application = ((SmartBrokerIBApplication) MA.getApplicationContext());
            if (application != null) {
                user = application.getUser_2();
            }
            if (user != null) {
                username.setText((user + ""));
                // Trimming and splitting on runs of spaces gives the initials, e.g. "Alpha  Beta
                // Gamma" gives ["Alpha","Beta","Gamma"] and "AB", and "Alpha" gives "A"; a blank
                // name splits to [""] and leaves the initials empty.
                String[] str = user.trim().split(" +");
                if (str.length == 1) {
                    shortName.setText(str[0].length() > 0 ? ("" + str[0].charAt(0)) : "");
                } else {
                    shortName.setText(("" + str[0].charAt(0) + (str[1]).charAt(0)));
                }
            }


            ViewHolder vhHeader = new ViewHolder(v, viewType, context);
            return vhHeader;
        }
        // Unreached in practice, because getItemViewType only returns 0 or 1.
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The header (position 0) has no navTitle or navIcon, so binding is skipped for it.
        if (position != 0) {
            holder.navTitle.setText(titles[position - 1]);
            // Falls back to -1 when the icon entry has no resource id.
            holder.navIcon.setImageResource(icons.getResourceId(position -1, -1));
        }
    }


    @Override
    public int getItemCount() {
        // One extra slot for the header row ahead of the titles.
        return titles.length + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView navTitle;
        ImageView navIcon;
        Context context;

        public ViewHolder(View itemView, int ViewType, Context c) {
            super(itemView);
            context = c;
            // The header row also gets this listener; at position 0 no switch case matches, so a
            // click only closes the drawer.
            itemView.setOnClickListener(this);
           
            if (ViewType == 1) {
                navTitle = (TextView) itemView.findViewById(R.id.tv_NavTitle);
                navIcon = (ImageView) itemView.findViewById(R.id.iv_NavIcon);
            }
           
        }

        @Override
        public void onClick(View v) {
            MainActivity main=(MainActivity)(context);
            main.mDrawerLayout.closeDrawers();
            FragmentTransaction fragmentTransaction = main.getSupportFragmentManager().beginTransaction();
            // The cases 1 to 6 must follow the order of titles, since item position n shows
            // titles[n - 1]. Any position outside those cases only closes the drawer and never
            // commits the transaction.
            switch (getPosition()) {
                case 1: // Activity Wall
                    // Only this fragment is given a tag ("ActivityWall"), so it can later be
                    // looked up by tag.
                    fragmentTransaction.replace(R.id.content_frame, new Activity_Wall_Fragment(), "ActivityWall");
                    // Adding to the back stack lets the back button return to the previous content
                    // fragment.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    break;
                case 2: // Search Latest
                    fragmentTransaction.replace(R.id.content_frame, new Search_Fragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    break;               
                case 3: // Create call
                    fragmentTransaction.replace(R.id.content_frame, new Create_Call_Fragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    break;
                case 4: // Pending Drafts
                    fragmentTransaction.replace(R.id.content_frame, new Pending_Draft_Fragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    break;
                case 5: //Contact(Corporate)
                    fragmentTransaction.replace(R.id.content_frame, new Search_corporate_Contact_Fragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    break;
                case 6: //Logout
                    fragmentTransaction.replace(R.id.content_frame, new Logout_Fragment());
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    break;
            }
        }
    }
}
