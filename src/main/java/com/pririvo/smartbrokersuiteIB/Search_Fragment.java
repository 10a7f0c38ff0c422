/*
 * Implements a call-notes search screen. On creation it loads past searches from the local
 * database into a history list. A tap on a history entry, or the keyboard search action, starts a
 * background request to the server's activity search endpoint; typed searches are also saved to
 * history. The background task takes the user id and token from the application object, reads the
 * JSON reply, turns it into activity models and shows them in the results list, or sends the user
 * to the login screen when the session has expired. Search_String is the state shared between the
 * listeners and the task, which reads it on its background thread.
 */
package com.pririvo.smartbrokersuiteIB;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pririvo.smartbrokersuiteIB.model.Activity_Wall_Model;
import com.pririvo.smartbrokersuiteIB.model.Company_Model;
import com.pririvo.smartbrokersuiteIB.model.Recent_Search_Model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosted by MainActivity, whose static header views it changes and to which onAttach casts the
 * context.
 */
public class Search_Fragment extends Fragment {

    View myView;
    /**
     * Set only in onAttach; the listeners pass it to the connectivity check before starting a
     * search.
     */
    MainActivity mainContext;

    EditText mSearch_ET;
    TextView mClear_Search_TV;
    ImageView mSearch_IV;
    ListView mSearch_LV;
    ListView mRecent_Search_LV;

    DBHelper_SBS_IB mDBHelper;
    ArrayList<Recent_Search_Model> mRecent_Search_Model_List;
    Recent_Search_Model mRecent_Search_Model;

    LinearLayout mRecentLayout, mNoSearchLayout;

    /**
     * Search_String holds the text of the latest search, written by the history click or the
     * editor listener and read later by the task; mUserID and mToken are filled by the task from
     * the application object.
     */
    String Search_String,mUserID,mToken;

    /**
     * Reused as a scratch object while parsing; a fresh instance is created for each array
     * element.
     */
    Activity_Wall_Model mActivity_Wall_Model;
    ArrayList<Activity_Wall_Model> mActivity_Wall_List;
    /**
     * Rebuilt for each parsed activity, so after parsing it holds only the last activity's
     * username-to-id pairs; a repeated username keeps the last id.
     */
    HashMap<String,String> mParticipants_Hashmap;

    /**
     * Sets the shared header, binds the views, fills the history list, wires the three listeners
     * and sends an analytics screen view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.search_fragment, container, false);

        // setting header

        MainActivity.sHeaderTextView.setText("Search Call Notes");
        MainActivity.sMenuIV.setVisibility(View.VISIBLE);
        MainActivity.sOpen_Call_NotesIV.setVisibility(View.INVISIBLE);
        MainActivity.sEditTV.setVisibility(View.GONE);

        instantiateViews();

        // The helper is kept in a field and reused by the listeners, which also create it lazily
        // if it is still null.
        if(mDBHelper ==null){
            mDBHelper = new DBHelper_SBS_IB(getActivity());
        }
        mDBHelper.open();

        // Any failure while reading history is swallowed; if getRecentSearch throws, the list
        // stays null and the empty-history layout is shown below.
        try{
            Cursor cursor = mDBHelper.getRecentSearch();
            mRecent_Search_Model_List =new ArrayList<>();
            if(cursor!=null){
                int recentSearchColIndex = cursor.getColumnIndex("Recent_Search");
                if(cursor.moveToFirst()){
                    do{
                        mRecent_Search_Model = new Recent_Search_Model();

                        // This local shadows the field of the same name; null or empty rows are
                        // skipped, so the list can be shorter than the cursor.
                        String Search_String = cursor.getString(recentSearchColIndex);
                        if(Search_String!=null && Search_String.length()>0 ){
                            mRecent_Search_Model.setRecent_Search(Search_String);
                            mRecent_Search_Model_List.add(mRecent_Search_Model);
                        }
                    }while(cursor.moveToNext());
                }
                // The helper is closed here only when a cursor came back.
                cursor.close();
                mDBHelper.close();

            }
        }catch (Exception e){

        }

        // An empty or missing history shows the no-search layout instead of the list.
        if(mRecent_Search_Model_List!=null && mRecent_Search_Model_List.size()>0){
            mNoSearchLayout.setVisibility(View.GONE);
            mRecent_Search_LV.setVisibility(View.VISIBLE);
            Recent_Search_Adapter recent_search_adapter = new Recent_Search_Adapter(getActivity(),mRecent_Search_Model_List);
            if(recent_search_adapter!=null && recent_search_adapter.getCount() > 0){
                mRecent_Search_LV.setAdapter(recent_search_adapter);
            }
        }else{
            mRecent_Search_LV.setAdapter(null);
            mNoSearchLayout.setVisibility(View.VISIBLE);
            mRecent_Search_LV.setVisibility(View.GONE);
        }

        // click
        mRecent_Search_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the same list the adapter was built from; with no
                // connection the tap does nothing.
                Search_String = mRecent_Search_Model_List.get(position).getRecent_Search();
                if(Utility.isConnectingToInternet(mainContext)){
                    new AsynClassForSearch().execute("");
                }
            }
        });

        mSearch_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed with true; any other action returns false so
                // the field's default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Both the request and the history insert need non-empty text; the insert
                    // happens even when offline and no request is sent.
                    if(mSearch_ET.getText().toString()!=null && mSearch_ET.getText().toString().length()>0){
                        // search api
                        Search_String = mSearch_ET.getText().toString();
                        if(Utility.isConnectingToInternet(mainContext)){
                            new AsynClassForSearch().execute("");
                        }
                        // insert searched item into database
                        if(mDBHelper ==null){
                            mDBHelper = new DBHelper_SBS_IB(getActivity());
                        }
                        mDBHelper.open();
                        // The insert runs whether or not the network request was started above.
                        if(mDBHelper!=null){
                            try{
                                if(Search_String!=null && Search_String.length()>0){
                                    // A %20 in Search_String is kept in the history as a space,
                                    // the same way the search task reads it.
                                    if(Search_String!=null && Search_String.length()>0 && Search_String.contains("%20")){
                                        Search_String = Search_String.replaceAll("%20"," ");
                                    }
                                    mDBHelper.insertRecentSearch(Search_String);
                                }
                                mDBHelper.close();
                            }catch (Exception e){
                            }
                        }
                    }
                    return true;
                } else {
                    return false;
                }

            }
        });

        // clear search

        mClear_Search_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes all history rows, then empties and hides the history list; any exception
                // is swallowed, which can leave the visibility unchanged.
                try{
                    if(mDBHelper ==null){
                        mDBHelper = new DBHelper_SBS_IB(getActivity());
                    }

                    if(mDBHelper !=null){
                        mDBHelper.deleteRecentSearch();
                        Toast.makeText(getActivity(),"Search history cleared!",Toast.LENGTH_LONG).show();
                        mRecent_Search_LV.setAdapter(null);
                    }
                    mNoSearchLayout.setVisibility(View.VISIBLE);
                    mRecent_Search_LV.setVisibility(View.GONE);
                }catch (Exception e){

                }
            }
        });

        // google analytics code...!
        handleAnalytics();

        return myView;
    }
    /**
     * The cast needs the application to be SmartBrokerIBApplication; the tracker is tagged with
     * this screen name before the hit is sent.
     */
    private void handleAnalytics(){
        // ANALYTICS

        // Get tracker.
        Tracker t = ((SmartBrokerIBApplication) getActivity().getApplication()).getDefaultTracker();
        // Set screen name...!
        t.setScreenName("Search_Fragment");
        // Send a screen view.!!!
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // ANALYTICS
    }

    /**
     * Must run after myView has been inflated, since every lookup goes through it.
     */
    private void instantiateViews() {
        mSearch_ET = (EditText)myView.findViewById(R.id.Search_ET);
        mSearch_IV = (ImageView)myView.findViewById(R.id.Search_IV);
        mRecentLayout = (LinearLayout)myView.findViewById(R.id.recent_layout);
        mSearch_LV = (ListView)myView.findViewById(R.id.Search_LV);
        mRecent_Search_LV = (ListView)myView.findViewById(R.id.Recent_Search_LV);
        mClear_Search_TV = (TextView)myView.findViewById(R.id.Clear_Search_TV);
        mNoSearchLayout = (LinearLayout)myView.findViewById(R.id.NoSearchLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            // The cast requires the hosting activity to be MainActivity; a non-Activity context
            // leaves mainContext null.
            mainContext = (MainActivity) context;
        }
    }

    /**
     * Each search creates a new instance: onPreExecute shows a blocking dialog, doInBackground
     * fetches the reply off the UI thread, and onPostExecute parses it and updates the lists on
     * the UI thread.
     */
    private class AsynClassForSearch extends AsyncTask<String, String, String> {

        /**
         * Created when the task is constructed, so the fragment must be attached at that point.
         */
        ProgressDialog mDialog = new ProgressDialog(getContext());

        String JsonResponse = null;

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String URL;

        String lStatus, lMessage;
        @Override
        protected void onPreExecute() {
            mDialog.setMessage("please wait...");
            // Neither back nor an outside touch closes the dialog; only onPostExecute dismisses
            // it.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // Credentials are read on the background thread; if sbApp is null they keep their
                // values from an earlier search.
                SmartBrokerIBApplication sbApp = (SmartBrokerIBApplication) getActivity().getApplicationContext();
                if (sbApp != null) {
                    mUserID = sbApp.getUserId_2();
                    mToken = sbApp.getToken();
                }

                // Spaces become %20 here and are turned back into spaces just below before
                // encoding, so the query is the same either way. For "bank & co": "bank%20&%20co",
                // then "bank & co", then "bank+%26+co" from URLEncoder, and finally
                // "bank%20%26%20co". A local copy is rewritten, so the shared Search_String field
                // keeps the typed text.
                String lSearch_String = Search_String;
                if(lSearch_String!=null && lSearch_String.length()>0 && lSearch_String.contains(" ")){
                    lSearch_String = lSearch_String.replace(" ","%20");
                }

                // encode the search text so characters like '&' or '#' can't alter the query
                String searchText = lSearch_String != null
                        ? URLEncoder.encode(lSearch_String.replace("%20", " "), "UTF-8").replace("+", "%20")
                        : null;

                // With user id 42 and the text "bank & co" this ends in
                // "searchActivities?UserId=42&SearchText=bank%20%26%20co"; the user id is not
                // encoded, and a null search text is sent as "null".
                URL = Constant.sURL + Constant.sVersionNumber + "/activity/searchActivities?UserId=" + mUserID + "&SearchText="+searchText;

                URL url = new URL(URL);

                //create the connection
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setUseCaches(false);

                urlConnection.setRequestProperty("Accept", "application/json");

                // Connect and read each time out after 30 seconds; a timeout lands in the catch
                // below and yields null.
                urlConnection.setConnectTimeout(30000);

                urlConnection.setReadTimeout(30000);

                // The session token travels in the Token header rather than in the query.
                urlConnection.addRequestProperty("Token", mToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                urlConnection.connect();
                // The status code is not checked here; for an error status, getInputStream throws
                // and the catch returns null.
                urlConnection.getResponseCode();

                InputStream inputStream = urlConnection.getInputStream();

                // Read the input stream into a String
                StringBuffer buffer = new StringBuffer();

                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line = null;

                // Lines are joined with newline separators, which JSON parsing ignores.
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing) but it does make debugging a *lot* easier if you print out the completed buffer for debugging.
                    buffer.append(line + "\n");
                }

                // An empty body returns null, which onPostExecute treats as no records.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }

                JsonResponse = buffer.toString();

                // Every "&amp;" in the raw body becomes "&", for example "R&amp;D" becomes "R&D",
                // before parsing.
                if(JsonResponse!=null && JsonResponse.length()>0 && JsonResponse.contains("&amp;")){
                    JsonResponse = JsonResponse.replaceAll("&amp;","&");
                }

                return JsonResponse;
            } catch (Exception e) {

                // Any failure, including a bad URL, a timeout or an HTTP error status, ends the
                // task with null and no message to the user.
                return null;
            } finally {
                // Runs on every path, including the early null returns, so the connection and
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
        protected void onPostExecute(String s) {
            // The dialog is dismissed before the detach check so it never stays on screen after
            // the task ends.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (getActivity() == null) return;

            parseAndSet(s);

            if(lStatus!=null && lStatus.length()>0 && lMessage!=null && lMessage.length()>0){
                // Session expiry is recognised only by this exact status and message, compared
                // case-insensitively; the stored user is deleted and LoginScreen opens with no
                // transition, and the result handling below still runs.
                if(lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")){
                    Toast.makeText(getActivity(),lMessage,Toast.LENGTH_LONG).show();
                    // go to login page.
                    DBHelper_SBS_IB dbHelper_sbs_ib  = new DBHelper_SBS_IB(getActivity());
                    if(dbHelper_sbs_ib !=null){
                        dbHelper_sbs_ib.deleteUser();
                    }
                    Intent intent = new Intent(getActivity(),LoginScreen.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }

            // Results replace the recent-search section; with none, a toast appears and the
            // results list is emptied while the history layout stays as it is.
            if(mActivity_Wall_List!=null && mActivity_Wall_List.size()>0){
                mRecentLayout.setVisibility(View.GONE);
                mSearch_LV.setVisibility(View.VISIBLE);
                Activity_Wall_Adapter lActivity_Wall_Adapter = new Activity_Wall_Adapter(getActivity(),mActivity_Wall_List);
                mSearch_LV.setAdapter(lActivity_Wall_Adapter);
            }else{
                Toast.makeText(getActivity(),"No record found!",Toast.LENGTH_LONG).show();
                mSearch_LV.setAdapter(null);
            }

        }

        /**
         * Fills lStatus, lMessage and mActivity_Wall_List from the response. Any exception,
         * including a null response, is swallowed; the list is cleared first, so a failed search
         * does not show the previous search's results.
         */
        private void parseAndSet(String response) {

            mActivity_Wall_List = null;
            try {
                JSONObject jsonObjectResult = new JSONObject(response);

                if(jsonObjectResult!=null){
                    // optString gives "" for a missing key, so a reply without Status or Message
                    // fails the length checks in onPostExecute.
                    lStatus = jsonObjectResult.optString("Status");
                    lMessage = jsonObjectResult.optString("Message");
                    JSONArray jsonArray = jsonObjectResult.optJSONArray("Data");
                    // A missing or empty Data array still yields an empty, non-null list in the
                    // else branch.
                    if(jsonArray!=null && jsonArray.length()>0){
                        mActivity_Wall_List = new ArrayList<>();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            mActivity_Wall_Model = new Activity_Wall_Model();

                            // A null array element is skipped because the add to the result list
                            // sits inside this block.
                            if(jsonObject!=null){
                                mActivity_Wall_Model.setActivityDate(jsonObject.optString("ActivityDate"));
                                mActivity_Wall_Model.setActivityId(jsonObject.optString("ActivityId"));
                                mActivity_Wall_Model.setCommonKey(jsonObject.optString("CommonKey"));
                                mActivity_Wall_Model.setMeetingType(jsonObject.optString("MeetingType"));

                                mActivity_Wall_Model.setReference(jsonObject.optString("Reference"));
                                mActivity_Wall_Model.setEditFlag(jsonObject.optString("EditFlag"));

                                mActivity_Wall_Model.setIsNew(jsonObject.optString("isNew"));
                                mActivity_Wall_Model.setViewFlag(jsonObject.optString("ViewFlag"));

                                // getJSONObject and getJSONArray throw on a missing key or wrong
                                // type, which ends the whole parse; activities added before that
                                // stay in the list.
                                JSONObject activityOwnerObject = jsonObject.getJSONObject("ActivityOwner");
                                if(activityOwnerObject!=null){
                                    // Owners
                                    String Username = activityOwnerObject.getString("USERNAME");
                                    mActivity_Wall_Model.setOwner(Username);
                                }

                                // Sectors (tags)
                                JSONArray sectorArray = jsonObject.getJSONArray("Tags");
                                // Tags are copied as strings; a non-string tag is converted to its
                                // string form.
                                ArrayList<String> Sector_List = new ArrayList<>();
                                for (int j=0;j<sectorArray.length();j++){
                                    Sector_List.add(sectorArray.optString(j));
                                }
                                mActivity_Wall_Model.setSectorList(Sector_List);

                                // Companies
                                JSONArray companyArray = jsonObject.getJSONArray("Companies");
                                ArrayList<Company_Model> CompanyList = new ArrayList<>();
                                for (int k=0;k<companyArray.length();k++){
                                    JSONObject companyJsonObject = companyArray.optJSONObject(k);
                                    Company_Model companyModel = new Company_Model();
                                    String companyName = companyJsonObject.optString("CompanyName");
                                    // Two or more companies set the heading to "Multiple", exactly
                                    // one sets it to that company's name, and none leaves it
                                    // unset.
                                    if(companyArray.length() > 1){
                                        mActivity_Wall_Model.setHeadingMultiOrNot("Multiple");
                                    }else if(companyArray.length()==1){
                                        mActivity_Wall_Model.setHeadingMultiOrNot(companyName);
                                    }
                                    if(companyJsonObject!=null){
                                        // now contacts
                                        JSONArray contactsArray = companyJsonObject.getJSONArray("Contacts");
                                        ArrayList<String> contactsList = new ArrayList<>();
                                        for (int l=0;l<contactsArray.length();l++){
                                            JSONObject contactsJsonObject = contactsArray.optJSONObject(l);
                                            if(contactsJsonObject!=null){
                                                String ContactName = contactsJsonObject.optString("ContactName");
                                                contactsList.add(ContactName);
                                                // The label restarts with each company's contact
                                                // list, so with company one having A and B and
                                                // company two having C, the result is "C." rather
                                                // than "A and Others.".
                                                if(contactsList.size() >1){
                                                    mActivity_Wall_Model.setMeetingMultiOrNot(contactsList.get(0)+ " and Others.");
                                                }else if(contactsList.size() ==1){
                                                    mActivity_Wall_Model.setMeetingMultiOrNot(ContactName+ ".");
                                                }
                                            }
                                            // Every company shares its own contactsList reference,
                                            // so setting it inside the loop leaves the full list
                                            // in place.
                                            companyModel.setContactsList(contactsList);
                                        }
                                    }
                                    companyModel.setCompanyName(companyName);
                                    CompanyList.add(companyModel);
                                }

                                // Each participant becomes a Company_Model carrying only USERNAME;
                                // a null element still adds an empty model.
                                JSONArray participantsArray = jsonObject.getJSONArray("Participants");
                                ArrayList<Company_Model> ParticipantsList = new ArrayList<>();

                                if(participantsArray!=null){
                                    mParticipants_Hashmap = new HashMap<>();
                                    // One list is shared by every participant model and keeps
                                    // growing, so after the loop each model sees all usernames.
                                    ArrayList<String> Participants_List = new ArrayList<>();
                                    for (int m=0;m<participantsArray.length();m++){
                                        JSONObject participantsJsonObject = participantsArray.optJSONObject(m);
                                        Company_Model companyModel = new Company_Model();
                                        if(participantsJsonObject!=null){
                                            String UserName = participantsJsonObject.optString("USERNAME");
                                            Participants_List.add(UserName);
                                            companyModel.setUSERNAME(participantsJsonObject.optString("USERNAME"));
                                            // Maps username to USERID for this activity; missing
                                            // keys map to empty strings.
                                            mParticipants_Hashmap.put(participantsJsonObject.optString("USERNAME"),participantsJsonObject.optString("USERID"));
                                        }
                                        ParticipantsList.add(companyModel);
                                        companyModel.setParticipantsList(Participants_List);
                                    }
                                }

                                mActivity_Wall_Model.setParticipantsList(ParticipantsList);

                                mActivity_Wall_Model.setCompaniesList(CompanyList);

                                // An activity is added only after all its nested arrays have been
                                // parsed without an exception.
                                mActivity_Wall_List.add(mActivity_Wall_Model);
                            }
                        }
                    }else{
                        mActivity_Wall_List = new ArrayList<>();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
