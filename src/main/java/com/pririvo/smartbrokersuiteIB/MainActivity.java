/*
 * Hosts the signed-in screens: a toolbar with a custom header view, a right-side navigation drawer
 * built from title and icon resources, and a content frame whose fragment is swapped on
 * navigation. The header views are held in static fields so that fragments such as Logout_Fragment
 * can set the title and toggle icons. The Activity Wall fragment is loaded first under a tag that
 * onBackPressed uses to decide whether to ask before exiting.
 */
package com.pririvo.smartbrokersuiteIB;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvo.smartbrokersuiteIB.model.Search_Corporate_Contact_Model;

import java.util.ArrayList;

/**
 * MainActivity Class Start
 * This Class is used to call fragments and navigation drawer
 * */

public class MainActivity extends AppCompatActivity {

    /**
     * Member Variable Declaration Start
     * */

    String[] navTitles; //Title names for Navigation drawer
    /**
     * Obtained with obtainTypedArray and passed to RecyclerViewAdapter together with navTitles, so
     * both arrays are expected in the same order.
     */
    TypedArray navIcons; //icons for Navigation drawer

    RecyclerView recyclerView;
    RecyclerView.Adapter recyclerViewAdapter;

    private Toolbar mToolbar;
    private ActionBarDrawerToggle mToggle;
    DrawerLayout mDrawerLayout;

    /**
     * Static so that fragments can reach the toolbar views; they are reassigned each time onCreate
     * runs.
     */
    static TextView sHeaderTextView, sEditTV;

    static ImageView sMenuIV, sOpen_Call_NotesIV;

    /**
     * Tag given to the Activity Wall fragment at start-up; onBackPressed looks it up to decide
     * whether Back should prompt.
     */
    String TAG_FRAGMENT = "ActivityWall";

    static ArrayList<Search_Corporate_Contact_Model> sSearchResultList;

    /**
     * Member Variable Declaration End
     * */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_toolbar);

        /**
         * Assign Toolbar View
         * */

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Removes the toolbar's default content insets so that the custom view spans the full
        // width.
        mToolbar.setContentInsetsAbsolute(0, 0);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.logo_sbs));
        View v = getLayoutInflater().inflate(R.layout.toolbar_navigation_action, null);
        // The custom layout fills the action bar, and the title and home icon are hidden so that
        // only this view shows.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        actionBar.setCustomView(v, lp);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // setDisplayOptions(0, DISPLAY_SHOW_CUSTOM) clears the custom flag, and the next line sets
        // it again.
        getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        /**
         * ID Settings for Toolbar Elements
         * */

        sHeaderTextView = (TextView) v.findViewById(R.id.TitleTV);
        // These views live in the inflated custom toolbar v, so they are found through v rather
        // than through the activity.
        sMenuIV = (ImageView) v.findViewById(R.id.Menu_IV);
        sOpen_Call_NotesIV = (ImageView) v.findViewById(R.id.Open_Call_NotesIV);
        sEditTV = (TextView) v.findViewById(R.id.EditTV);

        /**
         * Assign object and value of Drawer Layout
         * */

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        /**
         * Calling Navigation Drawer View
         * */

        recyclerView = (RecyclerView) findViewById(R.id.nav_view);

        navTitles = getResources().getStringArray(R.array.navDrawerItems); //get titles from strings.xml

        navIcons = getResources().obtainTypedArray(R.array.navDrawerIcons); //array for icons from drawable

        recyclerView.addItemDecoration(new MainMenuDividerItemDecoration(this));

        recyclerViewAdapter = new RecyclerViewAdapter(navTitles, navIcons, MainActivity.this);
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        /**
         * Load the Activity Wall fragment as the start page
         * */

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new Activity_Wall_Fragment();
        transaction.addToBackStack(null);
        // Committed with TAG_FRAGMENT so that onBackPressed can find it; because it is on the back
        // stack, Back from fragments opened later returns here.
        transaction.replace(R.id.content_frame, fragment, TAG_FRAGMENT);
        transaction.addToBackStack(null);
        transaction.commit();

        /**
         * icon Click listener for Menu button
         * */

        sMenuIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is anchored to the right edge, so Gravity.RIGHT is used for both the
                // check and the open.
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                    // Hides the keyboard when the drawer opens; when nothing has focus,
                    // getCurrentFocus() returns null and the resulting exception is swallowed.
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                }       //layout to the right side
            }
        });

        /**
         * Open the Create Call fragment
         * */

        sOpen_Call_NotesIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Opens Create_Call_Fragment in the content frame, and the back-stack entry lets
                // Back return to the previous fragment.
                Fragment fragment = new Create_Call_Fragment();
                transaction.addToBackStack(null);
                transaction.replace(R.id.content_frame, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    /**
     * Back Press event implemented
     * Asks for confirmation before exiting from the Activity Wall
     * */

    @Override
    public void onBackPressed() {
        // The prompt appears only while the tagged Activity Wall fragment is visible; on any other
        // fragment, Back pops the fragment back stack as usual.
        Fragment myFragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);

        if (myFragment != null && myFragment.isVisible()) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Yes finishes the activity, and No only closes the dialog.
                            finish();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;

                        default:
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Do you want to exit?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Activate the navigation drawer toggle
        if (mToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
