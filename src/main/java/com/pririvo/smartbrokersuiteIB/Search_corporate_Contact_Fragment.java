/*
 * Runs a remote search over contacts and corporates, lists the hits and opens a detail screen when
 * a hit is tapped. onAttach keeps the host MainActivity, and onCreateView wires three entry
 * points: the filter dialog, the keyboard search key and taps on list rows. Each search entry sets
 * Search_String and mType on the fragment, then starts a fresh AsynClassForSearch. That task
 * builds the request from those fields and the user id and token held by the application object,
 * fetches the JSON off the main thread, then parses it into mSearch_Corporate_Contact_Model_List
 * and shows it. The same list is what the tap handler indexes by position and what gets published
 * to MainActivity.sSearchResultList.
 */
package com.pririvo.smartbrokersuiteIB;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pririvo.smartbrokersuiteIB.model.Search_Corporate_Contact_Model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Search_corporate_Contact_Fragment extends Fragment{
    EditText mSearch_ET;
    TextView mFoundResultTV;
    RecyclerView mSearchRecyclerView;
    ImageView mFilterToolIV;
    /**
     * Root of the inflated layout; instantiateViews looks every view up inside it, so it must be
     * assigned first.
     */
    View myView;

    AlertDialog mFilterAlertDialog;
    /**
     * Scratch holder reused by parseAndSet: a new instance is created for each row before it is
     * added to the list.
     */
    Search_Corporate_Contact_Model mSearch_Corporate_Contact_Model;
    /**
     * Stays null until a response carries a non-empty "Data" array; parseAndSet resets it to null
     * at the start of every parse, so a failed search never leaves old rows behind.
     */
    ArrayList<Search_Corporate_Contact_Model> mSearch_Corporate_Contact_Model_List;
    /**
     * Set in onAttach and used as the context for dialogs, toasts, connectivity checks and the row
     * click listener.
     */
    MainActivity mainContext;
    CharSequence[] values = {"Corporate", "Contact","All"};
    /**
     * Inputs for the next request, set on the main thread just before the task starts. mType is
     * one of "All", "Corporate" or "Contact" and picks both the URL's last segment and the parse
     * branch. Search_String is overwritten with its encoded form during the request, which is
     * harmless because every search re-reads it from the EditText.
     */
    String Search_String,mType;
    /**
     * Filled from the application object inside doInBackground, just before the URL is built.
     */
    String mUserID,mToken;

    /**
     * The context argument is not used; the fragment is created with no arguments.
     */
    public static Fragment newInstance(Context context) {
        Search_corporate_Contact_Fragment contactFragment = new Search_corporate_Contact_Fragment();
        return contactFragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.search_corporate_client_fragment, null);
        // The header and toolbar icons are static views on MainActivity, so this screen sets its
        // own title and icon visibility each time its view is created.
        MainActivity.sHeaderTextView.setText("Search Contact/Corporate");
        MainActivity.sMenuIV.setVisibility(View.VISIBLE);
        MainActivity.sOpen_Call_NotesIV.setVisibility(View.INVISIBLE);
        MainActivity.sEditTV.setVisibility(View.GONE);
        // Must run before any listener below is attached, since those listeners are set on the
        // views it looks up.
        instantiateViews();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mSearchRecyclerView.setLayoutManager(linearLayoutManager);

        mFilterToolIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positions of these labels are what the dialog reports: 0 is Corporate, 1 is
                // Contact and 2 is All.
                final CharSequence[] items = {"Corporate", "Contact","All"};
                // Checked positions as Integers in the order they were checked. A new list and
                // dialog are made on every tap of the icon, and the null checked-array starts
                // every box unchecked, so no choice carries over.
                final ArrayList selectedItems=new ArrayList();
                AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(mainContext);
                builder.setTitle("Select Filters")
                        .setIcon(R.drawable.filter_tool_small)
                        .setMultiChoiceItems(items,null ,
                                new DialogInterface.OnMultiChoiceClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int indexSelected, boolean isChecked) {
                                        if (isChecked) {
                                            selectedItems.add(indexSelected);
                                        } else if (selectedItems.contains(indexSelected)) {
                                            // Integer.valueOf makes this remove by value;
                                            // remove(int) would instead remove whatever sits at
                                            // that position.
                                            selectedItems.remove(Integer.valueOf(indexSelected));
                                        }
                                    }
                                })
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Joins the checked positions with commas in the order checked;
                                // checking Contact then All gives "1,2," and the trailing comma is
                                // cut below to leave "1,2".
                                String str="";
                                for (int i = 0; i <selectedItems.size() ; i++) {
                                    str=str+selectedItems.get(i).toString()+",";
                                }
                                // When nothing was checked the string stays empty and both guards
                                // skip everything, so OK then closes the dialog without searching.
                                if(str!=null && str.length()>0)
                                    str=str.substring(0,str.lastIndexOf(","));
                                if(str!=null && str.length()>0) {
                                    // Any choice that includes All (2), or that checks both
                                    // Corporate and Contact, searches everything; only 0 searches
                                    // corporates and only 1 searches contacts. For "1,2" the
                                    // second clause matches and mType becomes "All". Checking with
                                    // contains works because every position is a single digit.
                                    if ((str.contains("0") && str.contains("1") && str.contains("2"))||
                                            (!str.contains("0")&& str.contains("1") && str.contains("2"))||
                                            (str.contains("0")&& !str.contains("1") && str.contains("2"))||
                                            (str.contains("0") && str.contains("1")&& !str.contains("2"))||
                                            (!str.contains("0")&& !str.contains("1") && str.contains("2"))){
                                        // The search runs only when online and the text box is
                                        // non-empty; otherwise the dialog closes with no message.
                                        if(Utility.isConnectingToInternet(mainContext) && mSearch_ET.getText().toString()!=null && mSearch_ET.getText().toString().length()>0){
                                            Search_String=mSearch_ET.getText().toString();
                                            mType="All";
                                            new AsynClassForSearch().execute("");
                                        }
                                    } else if( (str.contains("0") && !str.contains("1") && !str.contains("2"))){
                                        if(Utility.isConnectingToInternet(mainContext) && mSearch_ET.getText().toString()!=null && mSearch_ET.getText().toString().length()>0){
                                            Search_String=mSearch_ET.getText().toString();
                                            mType="Corporate";
                                            new AsynClassForSearch().execute("");
                                        }
                                    }else if((!str.contains("0") && str.contains("1") && !str.contains("2"))){
                                        if(Utility.isConnectingToInternet(mainContext) && mSearch_ET.getText().toString()!=null && mSearch_ET.getText().toString().length()>0){
                                            Search_String=mSearch_ET.getText().toString();
                                            mType="Contact";
                                            new AsynClassForSearch().execute("");
                                        }
                                    }
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();

            }
        });
        // The keyboard's search key always searches both kinds. Returning true consumes that
        // action, while other editor actions return false and keep their default handling.
        mSearch_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty text gets a toast; a missing connection silently does nothing.
                    if(mSearch_ET.getText().toString()!=null && mSearch_ET.getText().toString().length()>0){
                        Search_String=mSearch_ET.getText().toString();
                        if(Utility.isConnectingToInternet(mainContext)){
                            mType="All";
                            new AsynClassForSearch().execute("");
                        }
                    }else{
                        Toast.makeText(mainContext,"Please enter search text",Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return false;
            }
        });
        mSearchRecyclerView.addOnItemTouchListener(new RecyclerItemClickListner(mainContext, mSearchRecyclerView, new RecyclerItemClickListner.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FragmentTransaction ft;
                // Publishes the current results to MainActivity before leaving this screen for a
                // detail screen.
                MainActivity.sSearchResultList =mSearch_Corporate_Contact_Model_List;
                // Guards taps made while the list is null. Otherwise the position maps straight
                // into this list, because onPostExecute builds the adapter from the same list.
                if(mSearch_Corporate_Contact_Model_List!=null && mSearch_Corporate_Contact_Model_List.size()>0){
                    Search_Corporate_Contact_Model mSearch_Corporate_Contact_Model_Single=mSearch_Corporate_Contact_Model_List.get(position);
                    // Both kinds open the same detail fragment; only the argument key differs
                    // ("ContactID" or "CorporateID"), telling it which id it received. Rows of any
                    // other search type do nothing. Adding to the back stack lets the back key
                    // return to these results.
                    if(mSearch_Corporate_Contact_Model_Single.getSearchType().equalsIgnoreCase("Contact")){
                        ft = ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction();
                        Bundle args = new Bundle();
                        args.putString("ContactID",mSearch_Corporate_Contact_Model_Single.getCONTACTID());
                        Fragment contactDetailFragment = new Search_Corporate_Client_Detail_Fragment();
                        contactDetailFragment.setArguments(args);
                        ft.replace(R.id.content_frame, contactDetailFragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }else   if(mSearch_Corporate_Contact_Model_Single.getSearchType().equalsIgnoreCase("Corporate")){
                        ft = ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction();
                        Bundle args = new Bundle();
                        args.putString("CorporateID",mSearch_Corporate_Contact_Model_Single.getCompanyID());
                        Fragment corporateDetailFragment = new Search_Corporate_Client_Detail_Fragment();
                        corporateDetailFragment.setArguments(args);
                        ft.replace(R.id.content_frame, corporateDetailFragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        // Reports a screen view each time the view is created, so returning from a detail screen
        // reports it again.
        handleAnalytics();
        return myView;

    }
    private void handleAnalytics() {

        // Assumes the application class is SmartBrokerIBApplication; the cast throws
        // ClassCastException otherwise.
        SmartBrokerIBApplication application = (SmartBrokerIBApplication) getActivity().getApplication();

        Tracker t = application.getDefaultTracker();

        // Set screen name.
        t.setScreenName("Search_Corporate_Fragment");

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }
    /**
     * Any Activity host is cast to MainActivity, so the fragment must be hosted by MainActivity or
     * the cast throws ClassCastException.
     */
    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);

        if (context instanceof Activity){
            mainContext=(MainActivity) context;
        }
    }

    private void instantiateViews() {
        mSearch_ET=(EditText) myView.findViewById(R.id.Search_ET);
        mSearchRecyclerView=(RecyclerView)myView.findViewById(R.id.SearchRecyclerView);
        mFilterToolIV=(ImageView) myView.findViewById(R.id.FilterToolIV);
        mFoundResultTV=(TextView)myView.findViewById(R.id.FoundResultTV);
    }

    /**
     * One search request. onPreExecute shows a blocking progress dialog, doInBackground returns
     * the raw response text or null, and onPostExecute parses it and updates the list. An
     * AsyncTask can execute only once, so every search creates a new instance.
     */
    private class AsynClassForSearch extends AsyncTask<String, String, String> {
        /**
         * Created together with the task using getContext(), so the fragment must be attached when
         * the task is constructed.
         */
        ProgressDialog mDialog = new ProgressDialog(getContext());
        /**
         * Written by parseAndSet and read by onPostExecute; being per-task fields, they only ever
         * hold values from this task's own response.
         */
        String lStatus, lMessage,mFoundResultCount;
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        @Override
        protected void onPreExecute() {

            mDialog.setMessage("please wait...");
            // The dialog cannot be dismissed by the user and closes only in onPostExecute, so the
            // screen stays blocked until the request finishes.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                SmartBrokerIBApplication application = (SmartBrokerIBApplication) getActivity().getApplicationContext();

                // If the application object is null, the user id and token keep whatever values
                // these fragment fields already held.
                if(application!=null){
                    mUserID=application.getUserId_2();
                    mToken=application.getToken();
                }

                // The search text becomes a path segment, so it is percent-encoded
                if(Search_String!=null && Search_String.length()>0){
                    // URLEncoder writes a space as "+", which a path segment reads as a literal
                    // plus, so it is swapped for "%20"; "a b&c" becomes "a+b%26c" and then
                    // "a%20b%26c".
                    Search_String=URLEncoder.encode(Search_String,"UTF-8").replace("+","%20");
                }
               // Request path is base URL, version, "/client/SearchAll/", then the encoded text,
               // the user id and the search type as three further segments; the id and the type
               // are inserted unencoded. No method is set, so HttpURLConnection sends a GET.
               URL url = new URL(Constant.sURL+Constant.sVersionNumber+"/client/SearchAll/"+Search_String+"/"+mUserID+"/"+mType);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept",
                        "application/json");
                // Connect and read each time out after 30 seconds; a timeout throws, lands in the
                // catch and yields null.
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                // The local name shadows the field, so the outer fragment's token is read
                // explicitly.
                String mToken = Search_corporate_Contact_Fragment.this.mToken;
                urlConnection.addRequestProperty(
                        "Token", mToken);

                urlConnection.addRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");

                urlConnection.connect();
                // The status code itself is not used; for error statuses getInputStream throws
                // IOException, which the catch turns into a null result.
                urlConnection.getResponseCode();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                // No charset is given, so the platform default is used, which on Android is UTF-8.
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't
                    // affect parsing) but it does make debugging a *lot* easier
                    // if you print out the completed buffer for debugging.
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                JsonResponse = buffer.toString();
                // Undoes HTML-escaped ampersands in the whole response so names show "&"; no other
                // entity is translated.
                if (JsonResponse != null && JsonResponse.length() > 0 && JsonResponse.contains("&amp;")) {
                    JsonResponse = JsonResponse.replaceAll("&amp;", "&");
                }
                return JsonResponse;

            } catch (Exception e) {
                // Any failure, including a network or HTTP error, yields null, which onPostExecute
                // handles as no results.
                return null;
            } finally {

                // Runs on every exit path, including the early null returns, so the connection and
                // reader are always released.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // parseAndSet resets the list to null before parsing and catches its own exceptions,
            // so a null or unparsable result falls through to the no-results branch below.
            parseAndSet(result);

            // Session expiry is recognised only by this exact status and message text, compared
            // ignoring case. The stored user is deleted and the login screen opened without a
            // transition animation; the result handling below still runs afterwards.
            if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0) {
                if (lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
                    DBHelper_SBS_IB dbHelper_sbs_ib = new DBHelper_SBS_IB(getActivity());
                    if (dbHelper_sbs_ib != null) {
                        dbHelper_sbs_ib.deleteUser();
                    }
                    Intent loginIntent = new Intent(getActivity(), LoginScreen.class);
                    startActivity(loginIntent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
            if(mSearch_Corporate_Contact_Model_List!=null && mSearch_Corporate_Contact_Model_List.size()>0){
                mSearchRecyclerView.setVisibility(View.VISIBLE);
                mFoundResultTV.setVisibility(View.VISIBLE);
                // The count text comes from the lengths of the parsed arrays; 3 contacts and 2
                // corporates show "5 Results Found".
                if(mFoundResultCount!=null && mFoundResultCount.length()>0)
                    mFoundResultTV.setText(mFoundResultCount +" Results Found");
                else
                    mFoundResultTV.setText("0 Result Found");
                // A new adapter is built for every search over the same list the row tap handler
                // reads from.
                Search_Corporate_Contact_Adapter search_Corporate_Contact_Adapter = new Search_Corporate_Contact_Adapter(getActivity(),mSearch_Corporate_Contact_Model_List);
                mSearchRecyclerView.setAdapter(search_Corporate_Contact_Adapter);
                // The soft keyboard is hidden once results arrive, using the window token of
                // whichever view currently has focus.
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

            }else{
                mFoundResultTV.setVisibility(View.VISIBLE);
                mFoundResultTV.setText("0 Result Found");
                Toast.makeText(getActivity(), "No record found!", Toast.LENGTH_LONG).show();
                // Removing the adapter clears rows left from an earlier search.
                mSearchRecyclerView.setAdapter(null);
            }
        }

        /**
         * Expects an object with "Status", "Message" and a "Data" array whose elements hold
         * "Contacts" and/or "Corporates" arrays; mType decides which of those arrays are read.
         * getJSONArray and getJSONObject throw when their key is missing or of the wrong type, so
         * parsing stops at that point. Rows added before the throw stay in the list, but the count
         * and MainActivity.sSearchResultList are not updated.
         */
        private void parseAndSet(String jsonStr) {
            // Results of an earlier search must not survive an empty or failed one
            mSearch_Corporate_Contact_Model_List = null;
            try {
                JSONObject jobjMain = new JSONObject(jsonStr);
                if (jobjMain != null) {
                    lStatus = jobjMain.optString("Status");
                    lMessage = jobjMain.optString("Message");

                    JSONArray jarrData = jobjMain.optJSONArray("Data");
                    // Both counts start at zero on every parse and take their values from the
                    // lengths of the arrays that were read.
                    int lContactCount=0;
                    int lCorporateCount=0;
                    if (jarrData != null && jarrData.length() > 0) {
                        mSearch_Corporate_Contact_Model_List = new ArrayList<>();
                        for (int i = 0; i < jarrData.length(); i++) {
                            JSONObject jobjData = jarrData.optJSONObject(i);
                            // Elements that are not objects, or any element seen while mType is
                            // empty, add no rows.
                            if (jobjData != null && mType!=null && mType.length()>0) {
                                // For "All", contacts are added before corporates, so within each
                                // element the list shows contacts first.
                                if (mType.equalsIgnoreCase("All")) {
                                    if(jobjData.getJSONArray("Contacts")!=null && jobjData.getJSONArray("Contacts").length()>0) {
                                        JSONArray jarrContacts = jobjData.getJSONArray("Contacts");
                                        lContactCount=jarrContacts.length();
                                        for (int ii = 0; ii < jarrContacts.length(); ii++) {
                                            JSONObject jobjContact = jarrContacts.optJSONObject(ii);
                                            if (jobjContact != null) {
                                                mSearch_Corporate_Contact_Model = new Search_Corporate_Contact_Model();
                                                mSearch_Corporate_Contact_Model.setCONTACTID(jobjContact.optString("CONTACTID"));
                                                mSearch_Corporate_Contact_Model.setCONTACTNAME(jobjContact.optString("CONTACTNAME"));
                                                mSearch_Corporate_Contact_Model.setSearchType("Contact");
                                                // A contact's company name is set only when its
                                                // "COMPANY" object has at least one key.
                                                JSONObject jobjCompanyData=jobjContact.getJSONObject("COMPANY");
                                                if(jobjCompanyData!=null && jobjCompanyData.length()>0){
                                                    mSearch_Corporate_Contact_Model.setContactCompanyName(jobjCompanyData.optString("CompanyName"));
                                                }
                                                mSearch_Corporate_Contact_Model_List.add(mSearch_Corporate_Contact_Model);
                                            }
                                        }
                                    }
                                    if (jobjData.getJSONArray("Corporates") != null && jobjData.getJSONArray("Corporates").length()>0) {
                                        JSONArray jarrCorporates = jobjData.getJSONArray("Corporates");
                                        lCorporateCount=jarrCorporates.length();
                                        for (int ii = 0; ii < jarrCorporates.length(); ii++) {
                                            JSONObject jobjCorporate = jarrCorporates.optJSONObject(ii);
                                            if (jobjCorporate != null) {
                                                mSearch_Corporate_Contact_Model = new Search_Corporate_Contact_Model();
                                                mSearch_Corporate_Contact_Model.setCompanyID(jobjCorporate.optString("CompanyID"));
                                                mSearch_Corporate_Contact_Model.setCompanyName(jobjCorporate.optString("CompanyName"));
                                                mSearch_Corporate_Contact_Model.setSearchType("Corporate");
                                                mSearch_Corporate_Contact_Model_List.add(mSearch_Corporate_Contact_Model);
                                            }
                                        }
                                    }
                                }
                                // Same handling as the corporate half of the "All" branch, applied
                                // alone.
                                if(mType.equalsIgnoreCase("Corporate")){
                                    if(jobjData.getJSONArray("Corporates")!=null && jobjData.getJSONArray("Corporates").length()>0) {
                                        JSONArray jarrCorporates = jobjData.getJSONArray("Corporates");
                                        lCorporateCount=jarrCorporates.length();
                                        for (int ii = 0; ii < jarrCorporates.length(); ii++) {
                                            JSONObject jobjCorporate = jarrCorporates.optJSONObject(ii);
                                            if (jobjCorporate != null) {
                                                mSearch_Corporate_Contact_Model = new Search_Corporate_Contact_Model();
                                                mSearch_Corporate_Contact_Model.setCompanyID(jobjCorporate.optString("CompanyID"));
                                                mSearch_Corporate_Contact_Model.setCompanyName(jobjCorporate.optString("CompanyName"));
                                                mSearch_Corporate_Contact_Model.setSearchType("Corporate");
                                                mSearch_Corporate_Contact_Model_List.add(mSearch_Corporate_Contact_Model);
                                            }
                                        }
                                    }
                                }
                                // Same handling as the contact half of the "All" branch, applied
                                // alone.
                                if(mType.equalsIgnoreCase("Contact")){
                                    if(jobjData.getJSONArray("Contacts")!=null && jobjData.getJSONArray("Contacts").length()>0) {
                                        JSONArray jarrContacts = jobjData.getJSONArray("Contacts");
                                        lContactCount=jarrContacts.length();
                                        for (int ii = 0; ii < jarrContacts.length(); ii++) {
                                            JSONObject jobjContact = jarrContacts.optJSONObject(ii);
                                            if (jobjContact != null) {
                                                mSearch_Corporate_Contact_Model = new Search_Corporate_Contact_Model();
                                                mSearch_Corporate_Contact_Model.setCONTACTID(jobjContact.optString("CONTACTID"));
                                                mSearch_Corporate_Contact_Model.setCONTACTNAME(jobjContact.optString("CONTACTNAME"));
                                                mSearch_Corporate_Contact_Model.setSearchType("Contact");
                                                JSONObject jobjCompanyData=jobjContact.getJSONObject("COMPANY");
                                                if(jobjCompanyData!=null && jobjCompanyData.length()>0){
                                                    mSearch_Corporate_Contact_Model.setContactCompanyName(jobjCompanyData.optString("CompanyName"));
                                                }
                                                mSearch_Corporate_Contact_Model_List.add(mSearch_Corporate_Contact_Model);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Set only when "Data" was non-empty; otherwise it keeps its null start
                        // value, and onPostExecute falls back to showing "0 Result Found".
                        mFoundResultCount=String.valueOf(lContactCount+lCorporateCount);
                    }
                    // Publishes the parsed list, null when "Data" was empty, so MainActivity holds
                    // the same results this screen displays.
                    MainActivity.sSearchResultList =mSearch_Corporate_Contact_Model_List;
                }
            } catch (Exception e) {
                // Exceptions are only logged; whatever rows were built before the failure remain
                // in the list.
                e.printStackTrace();
            }
        }
    }

}
