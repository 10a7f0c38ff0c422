/*
 * Shows a logout confirmation page inside MainActivity's content frame. Yes deletes the stored
 * user through DBHelper_SBS_IB, restarts at LoginScreen and closes the host activity, while No
 * swaps the Activity Wall fragment back in. On creation it rewrites the static toolbar views that
 * MainActivity exposes, so MainActivity's onCreate must have assigned them first.
 */
package com.pririvo.smartbrokersuiteIB;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Logout Fragment Class start
 * This Class is used to invoke Logout page
 * */

public class Logout_Fragment extends Fragment {

    /**
     * Variable Declaration Start
     * */

    View myView;

    /**
     * The Yes and No buttons, bound by instantiateViews from the inflated logout_page layout.
     */
    Button mLogout_Yes_BT,mLogout_No_BT;

    /**
     * Variable Declaration End
     * */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        myView = inflater.inflate(R.layout.logout_page, container, false);

        /**
         * Assign Header Content
         * */
        MainActivity.sHeaderTextView.setText("Logout");
        // Shows the menu icon and hides the call-notes and edit controls that other screens may
        // have left visible.
        MainActivity.sMenuIV.setVisibility(View.VISIBLE);
        MainActivity.sOpen_Call_NotesIV.setVisibility(View.GONE);
        MainActivity.sEditTV.setVisibility(View.GONE);

        // Must come after the inflate above, since it looks the buttons up in myView.
        instantiateViews();

        mLogout_Yes_BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DBHelper_SBS_IB mDBHelper = new DBHelper_SBS_IB(getActivity());

                if(mDBHelper != null){
                    mDBHelper.deleteUser();
                }

                Intent intent = new Intent(getActivity(),LoginScreen.class);

                startActivity(intent);
                // overridePendingTransition(0, 0) suppresses the switch animation, and finish()
                // removes MainActivity so that Back cannot return to it.
                getActivity().overridePendingTransition( 0, 0);
                getActivity().finish();
            }
        });

        mLogout_No_BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = new Activity_Wall_Fragment();
                // Added to the back stack so that Back returns to this logout page.
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, fragment).commit();
            }
        });

        return myView;
    }

    /**
     * Method declaration
     * used to Assign values and objects of UI components
     * */

    private void instantiateViews(){
        mLogout_Yes_BT = (Button)myView.findViewById(R.id.Logout_Yes_BT);
        mLogout_No_BT =(Button)myView.findViewById(R.id.Logout_No_BT);
    }
}
