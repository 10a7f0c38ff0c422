/*
 * Shows the signed-in user's activities in a list, fetched as JSON from a server endpoint. The
 * list loads when the view is created, on each swipe-to-refresh, and every 105 seconds from a
 * timer. Two AsyncTask inner classes run the same GET with the user id and token from the
 * application object, unescape "&amp;", and parse the body into Activity_Wall_Model objects in the
 * shared mActivity_Wall_List, which then backs an Activity_Wall_Adapter on the ListView. Both
 * tasks also write lStatus and lMessage; a "Failed" status with the session-expired message clears
 * the stored user and opens LoginScreen. onAttach must set mainContext before onCreateView runs,
 * and onDestroyView cancels the timer.
 */
package com.pririvo.smartbrokersuiteIB;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pririvo.smartbrokersuiteIB.model.Activity_Wall_Model;
import com.pririvo.smartbrokersuiteIB.model.Company_Model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Wall_Fragment extends Fragment {

    /**
     * Root view inflated in onCreateView; instantiateViews looks up the list and refresh layout
     * inside it.
     */
    View myView;
    /**
     * Replaced with a new list by either task's parseAndSet, and only when the response has a
     * non-empty "Data" array, so a failed or empty fetch leaves the previous list in place.
     */
    ArrayList<Activity_Wall_Model> mActivity_Wall_List;
    /**
     * Scratch reference reassigned for every array entry while parsing; each finished model lives
     * on inside mActivity_Wall_List.
     */
    Activity_Wall_Model mActivity_Wall_Model;
    /**
     * USERNAME to USERID map, recreated for each activity entry, so after a parse it holds the
     * participants of the last entry that has a "Participants" array.
     */
    HashMap<String,String> mParticipants_Hashmap;
    /**
     * Host activity cast in onAttach; used for connectivity checks, adapters and toasts.
     */
    MainActivity mainContext;
    /**
     * lStatus and lMessage keep the values from the last response that parsed; mUserID and mToken
     * are re-read from the application object on each request.
     */
    String lStatus, lMessage, mUserID, mToken;
    ListView mActivityWall_LV;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created by refreshWall and cancelled in onDestroyView.
     */
    Timer mTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        myView = inflater.inflate(R.layout.activity_wall_fragment, container, false);
        // These header views are static fields on MainActivity, so each fragment shown there sets
        // its own title and icon visibility.
        MainActivity.sHeaderTextView.setText("Activity Wall");
        MainActivity.sMenuIV.setVisibility(View.VISIBLE);
        MainActivity.sOpen_Call_NotesIV.setVisibility(View.VISIBLE);
        MainActivity.sEditTV.setVisibility(View.GONE);
        // Must run before the refresh layout is configured below, because mSwipeRefreshLayout
        // stays null until this lookup.
        instantiateViews();
        // With no connection no request is made and no toast is shown, so the list stays empty.
        if(Utility.isConnectingToInternet(mainContext)) {
            // The "" argument is ignored by doInBackground; the URL comes from the application
            // object and Constant.
            new AsynClassForActivityWall().execute("");
        }
        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setColorSchemeResources(R.color.appColor);
        // Pull-to-refresh uses the foreground task, so the modal progress dialog gives the
        // progress feedback.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(Utility.isConnectingToInternet(mainContext)) {
                    new AsynClassForActivityWall().execute("");
                }
                // The swipe spinner is cleared at once rather than when the task ends; the dialog
                // covers the wait.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // The timer's first run has zero delay, so opening the screen starts the foreground
        // request above and a background request for the same data.
        refreshWall();
        handleAnalytics();
        return myView;
    }

    private void handleAnalytics()
    {
        // Requires the application class to be SmartBrokerIBApplication and the fragment to be
        // attached, since getActivity() is dereferenced directly.
        Tracker lTracker = ((SmartBrokerIBApplication) getActivity().getApplication()).getDefaultTracker();

        lTracker.setScreenName("Activity_Wall");
        // Sends one screen-view hit each time the view is created, including after returning from
        // the back stack.
        lTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void refreshWall() {
        // The Handler is created on the main thread, so runnables posted to it run there, which is
        // the thread AsyncTask.execute must be called from.
        final Handler handler = new Handler();
        // Each call creates a new Timer and overwrites mTimer; onDestroyView can only cancel the
        // one still referenced.
        mTimer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {

            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own background thread, so the AsyncTask is
                // started by hopping to the main thread through the handler.
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // Any exception while creating or starting the task is swallowed, so
                            // one failure does not stop later timer runs.
                            AsynClassForBackgroundActivityWall performBackgroundTask = new AsynClassForBackgroundActivityWall();
                            performBackgroundTask.execute("");
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // Zero initial delay and a 105000 ms period, i.e. 105 s. schedule() uses fixed-delay
        // timing, so a late run pushes the following ones back instead of firing catch-up runs.
        mTimer.schedule(doAsynchronousTask, 0, 105000); //execute every 105 sec
    }

    /**
     * Silent periodic fetch: same request and parsing as the foreground task, but no progress
     * dialog and no "No activity found!" toast.
     */
    private class AsynClassForBackgroundActivityWall extends AsyncTask<String, String, String> {

        ProgressDialog mDialog = new ProgressDialog(getContext());
        String JsonResponse = null;
        /**
         * Kept as fields rather than locals so the finally block can disconnect and close them on
         * every exit path.
         */
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // If the fragment has been detached when a timer run fires, getActivity() is null;
                // the resulting exception is caught below and the task returns null.
                SmartBrokerIBApplication lApp = (SmartBrokerIBApplication) getActivity().getApplicationContext();
                if (lApp != null) {
                    mUserID = lApp.getUserId_2();
                    mToken = lApp.getToken();
                }
                // Endpoint is base URL + version + "/activity/getAllActivities/" + user id; if
                // lApp were null the previous mUserID would be used.
                URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/activity/getAllActivities/" + mUserID);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30000);
                // Connect and read each time out after 30 s; a timeout is an IOException, so the
                // catch below turns it into a null result.
                urlConnection.setReadTimeout(30000);
                // The session token goes in a "Token" header; the server reports an expired
                // session through the Status and Message fields parsed later.
                urlConnection.addRequestProperty("Token", mToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();
                // getResponseCode sends the request; for an HTTP error status (400 or above)
                // getInputStream throws, which also ends in a null result.
                urlConnection.getResponseCode();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                // No charset is given, so the platform default decoding applies.
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so "\n" is re-added; JSON parsing ignores
                    // that whitespace.
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                JsonResponse = buffer.toString();
                if (JsonResponse != null && JsonResponse.length() > 0) {
                    if (JsonResponse.contains("&amp;")) {
                        // Every literal "&amp;" is turned back into "&" before parsing, e.g.
                        // "R&amp;D" becomes "R&D". The pattern has no regex metacharacters, so
                        // replaceAll acts as a plain replace.
                        JsonResponse = JsonResponse.replaceAll("&amp;", "&");
                    }
                }

            } catch (Exception e) {
                // Every failure (network, HTTP error, detached fragment) produces null, which
                // onPostExecute passes to parseAndSet.
                return null;
            } finally {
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
            return JsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            // Parsing must come first because it sets lStatus, lMessage and the list checked
            // below; a null or non-JSON result throws inside parseAndSet, is caught there, and
            // changes nothing.
            parseAndSet(result);
            // Both strings must be non-empty; after a failed parse they still hold the previous
            // response's values.
            if(lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0) {
                // The message must match this exact text, ignoring case; any other "Failed"
                // response falls through to the list update.
                if (lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
                    DBHelper_SBS_IB lDBHelper_sbs_ib = new DBHelper_SBS_IB(getActivity());
                    if(lDBHelper_sbs_ib != null){
                        // Removes the stored user so the login screen starts without a saved
                        // session.
                        lDBHelper_sbs_ib.deleteUser();
                    }
                    Intent intent = new Intent(getActivity(), LoginScreen.class);
                    startActivity(intent);
                    // Arguments of 0, 0 turn off the enter and exit animations for the switch to
                    // the login screen.
                    getActivity().overridePendingTransition( 0, 0);
                }
            }
            // Since parseAndSet only replaces the list when "Data" is non-empty, an empty or
            // failed response leaves the previous list here and it is set on the ListView again.
            if (mActivity_Wall_List != null && mActivity_Wall_List.size() > 0) {
                Activity_Wall_Adapter lActivity_Wall_Adapter = new Activity_Wall_Adapter(mainContext, mActivity_Wall_List);
                mActivityWall_LV.setAdapter(lActivity_Wall_Adapter);
            }
        }

        /**
         * Turns the response into Activity_Wall_Model objects. getJSONObject/getJSONArray throw
         * when a key is missing, and the single catch then ends the whole parse; entries already
         * added stay in the list. Example: Data has 3 entries and the 2nd lacks "ActivityOwner",
         * so the list keeps only the 1st.
         */
        private void parseAndSet(String lData) {
            try {
                JSONObject lJsonObject = new JSONObject(lData);
                if (lJsonObject != null) {
                    // optString returns "" for a missing key, so after a successful parse lStatus
                    // and lMessage are non-null.
                    lStatus = lJsonObject.optString("Status");
                    lMessage = lJsonObject.optString("Message");
                    JSONArray lActivityWall_JsonArray = lJsonObject.optJSONArray("Data");
                    if (lActivityWall_JsonArray != null && lActivityWall_JsonArray.length() > 0) {
                        // The only place a new list is created, and only when "Data" has at least
                        // one entry; otherwise the previous list is kept.
                        mActivity_Wall_List = new ArrayList<Activity_Wall_Model>();
                        for (int i = 0; i < lActivityWall_JsonArray.length(); i++) {
                            JSONObject lJSONObjectForActivityWall = lActivityWall_JsonArray.optJSONObject(i);
                            // A model is created even for a null entry but is only added inside
                            // the check below, so null entries are skipped.
                            mActivity_Wall_Model = new Activity_Wall_Model();
                            if (lJSONObjectForActivityWall != null) {

                                mActivity_Wall_Model.setActivityDate(lJSONObjectForActivityWall.optString("ActivityDate"));
                                mActivity_Wall_Model.setActivityId(lJSONObjectForActivityWall.optString("ActivityId"));
                                mActivity_Wall_Model.setCommonKey(lJSONObjectForActivityWall.optString("CommonKey"));
                                mActivity_Wall_Model.setMeetingType(lJSONObjectForActivityWall.optString("MeetingType"));
                                mActivity_Wall_Model.setReference(lJSONObjectForActivityWall.optString("Reference"));
                                mActivity_Wall_Model.setEditFlag(lJSONObjectForActivityWall.optString("EditFlag"));
                                mActivity_Wall_Model.setIsNew(lJSONObjectForActivityWall.optString("isNew"));
                                mActivity_Wall_Model.setViewFlag(lJSONObjectForActivityWall.optString("ViewFlag"));

                                // Required key: a missing "ActivityOwner" or owner "USERNAME"
                                // throws and stops the parse.
                                JSONObject lOwnerObject = lJSONObjectForActivityWall.getJSONObject("ActivityOwner");
                                if (lOwnerObject != null) {
                                    String lOwnerName = lOwnerObject.getString("USERNAME");
                                    mActivity_Wall_Model.setOwner(lOwnerName);
                                }
                                //Sector
                                JSONArray mTags_JsonArray = lJSONObjectForActivityWall.getJSONArray("Tags"); //Tags
                                // optString converts non-string tags to text, e.g. the number 5
                                // becomes "5".
                                ArrayList<String> lStringArrayList = new ArrayList<>();
                                for (int k = 0; k < mTags_JsonArray.length(); k++) {
                                    String lTag = mTags_JsonArray.optString(k);
                                    lStringArrayList.add(lTag);
                                }
                                mActivity_Wall_Model.setSectorList(lStringArrayList);

                                //Companies
                                JSONArray mCompanies_JsonArray = lJSONObjectForActivityWall.getJSONArray("Companies"); //Companies
                                ArrayList<Company_Model> mCompany_List = new ArrayList<>();

                                for (int v = 0; v < mCompanies_JsonArray.length(); v++) {
                                    JSONObject mCompanies_JsonObject = mCompanies_JsonArray.optJSONObject(v);
                                    Company_Model lCompany_Model = new Company_Model();
                                    String lCompaniesName = mCompanies_JsonObject.optString("CompanyName");
                                    // The heading depends only on the company count: 2 or more
                                    // gives "Multiple", exactly 1 gives that company's name, 0
                                    // leaves it unset. Inside the loop it is set again each pass
                                    // with the same result.
                                    if (mCompanies_JsonArray.length() > 1) {
                                        String lCompanyName = "Multiple";
                                        mActivity_Wall_Model.setHeadingMultiOrNot(lCompanyName);
                                    } else if (mCompanies_JsonArray.length() == 1) {
                                        mActivity_Wall_Model.setHeadingMultiOrNot(lCompaniesName);
                                    }
                                    //Contacts
                                    if (mCompanies_JsonObject != null) {
                                        // Each company object must have a "Contacts" array, or the
                                        // parse stops.
                                        JSONArray mContact_JsonArray = mCompanies_JsonObject.getJSONArray("Contacts"); //Contacts
                                        ArrayList<String> lContact_NameList = new ArrayList<>();
                                        for (int n = 0; n < mContact_JsonArray.length(); n++) {
                                            JSONObject mContact_JsonObject = mContact_JsonArray.optJSONObject(n);
                                            if (mContact_JsonObject != null) {
                                                String lContactName = mContact_JsonObject.optString("ContactName");
                                                lContact_NameList.add(lContactName);

                                                // The meeting line is built from this company's
                                                // contacts: ["A","B","C"] gives "A and Others.",
                                                // ["A"] gives "A.". A later company with contacts
                                                // overwrites an earlier one, so companies X [A,B]
                                                // then Y [C] end as "C.".
                                                if (lContact_NameList.size() > 1) {
                                                    String lMeetingNames = lContact_NameList.get(0);
                                                    String lMeetingName = lMeetingNames + " and Others.";
                                                    mActivity_Wall_Model.setMeetingMultiOrNot(lMeetingName);
                                                } else if (lContact_NameList.size() == 1) {
                                                    String lMeetingNames = lContactName;
                                                    String lMeetingName = lMeetingNames + ".";
                                                    mActivity_Wall_Model.setMeetingMultiOrNot(lMeetingName);
                                                }
                                            }
                                            // The same growing name list is passed on each contact
                                            // pass; a company with no contacts never has
                                            // setContactsList called.
                                            lCompany_Model.setContactsList(lContact_NameList);
                                        }
                                    }
                                    // Name comes from optString, so a missing "CompanyName" stores
                                    // "".
                                    lCompany_Model.setCompanyName(lCompaniesName);

                                    mCompany_List.add(lCompany_Model);
                                }

                                //Participants
                                JSONArray mParticipants_JsonArray = lJSONObjectForActivityWall.getJSONArray("Participants"); //Participants
                                ArrayList<Company_Model> mParticipants_Model_List = new ArrayList<>();
                                if (mParticipants_JsonArray != null) {
                                    // Recreated for every activity entry, so the map does not
                                    // collect participants across activities.
                                    mParticipants_Hashmap = new HashMap<>();
                                    // One list object is shared by all participant models of this
                                    // activity and is passed to each of them as it grows.
                                    ArrayList<String> mParticipantsList = new ArrayList<>();
                                    for (int j = 0; j < mParticipants_JsonArray.length(); j++) {
                                        JSONObject mParticipants_JsonObject = mParticipants_JsonArray.optJSONObject(j);
                                        Company_Model lCompany_Model = new Company_Model();
                                        if (mParticipants_JsonObject != null) {
                                            String mParticipants_Name = mParticipants_JsonObject.optString("USERNAME");
                                            mParticipantsList.add(mParticipants_Name);
                                            lCompany_Model.setUSERNAME(mParticipants_JsonObject.optString("USERNAME"));
                                            // Keyed by USERNAME, so two participants with the same
                                            // name keep only the later USERID.
                                            mParticipants_Hashmap.put(mParticipants_JsonObject.optString("USERNAME"),mParticipants_JsonObject.optString("USERID"));
                                        }
                                        // Added even when the entry is null, in which case the
                                        // model carries no USERNAME.
                                        mParticipants_Model_List.add(lCompany_Model);
                                        lCompany_Model.setParticipantsList(mParticipantsList);
                                    }
                                }
                                mActivity_Wall_Model.setParticipantsList(mParticipants_Model_List); //Participants

                                //ActivityList
                                mActivity_Wall_Model.setCompaniesList(mCompany_List);
                                // Added only after every required key of this entry was read, so a
                                // partly parsed entry never reaches the list.
                                mActivity_Wall_List.add(mActivity_Wall_Model);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Foreground fetch used on view creation and on pull-to-refresh: the request and parsing match
     * the background task, plus a modal dialog and a toast when nothing can be shown.
     */
    private class AsynClassForActivityWall extends AsyncTask<String, String, String> {

        ProgressDialog mDialog = new ProgressDialog(getContext());
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        @Override
        protected void onPreExecute() {

            mDialog.setMessage("please wait...");
            // Not cancelable by back or by an outside touch, so the screen is blocked until
            // onPostExecute dismisses the dialog.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Same detached-fragment case as the background task: a null activity throws, is
                // caught, and yields null.
                SmartBrokerIBApplication lApp = (SmartBrokerIBApplication) getActivity().getApplicationContext();
                if (lApp != null) {
                    mUserID = lApp.getUserId_2();
                    mToken = lApp.getToken();
                }
                // Same endpoint and headers as the background task; a change to the request must
                // be made in both classes.
                URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/activity/getAllActivities/" + mUserID);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                urlConnection.addRequestProperty("Token", mToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();
                // As in the background task, an HTTP error status makes getInputStream throw,
                // giving a null result.
                urlConnection.getResponseCode();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                JsonResponse = buffer.toString();
                if (JsonResponse != null && JsonResponse.length() > 0) {
                    // Same "&amp;" to "&" unescape as the background task, applied before parsing.
                    if (JsonResponse.contains("&amp;")) {
                        JsonResponse = JsonResponse.replaceAll("&amp;", "&");
                    }
                }

            } catch (Exception e) {
                // A null result reaches onPostExecute, where parsing fails quietly and the toast
                // below may appear.
                return null;
            } finally {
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
            return JsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing so the dialog closes on every outcome, including a null
            // result.
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
            parseAndSet(result);
            if(lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0) {
                // Same session-expired handling as the background task: clear the stored user and
                // open LoginScreen.
                if (lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
                    DBHelper_SBS_IB lDBHelper_sbs_ib = new DBHelper_SBS_IB(getActivity());
                    if(lDBHelper_sbs_ib != null){
                        lDBHelper_sbs_ib.deleteUser();
                    }
                    Intent intent = new Intent(getActivity(), LoginScreen.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition( 0, 0);
                }
            }
            // With an earlier non-empty list still held, a failed refresh shows that list again
            // instead of the toast.
            if (mActivity_Wall_List != null && mActivity_Wall_List.size() > 0) {
                Activity_Wall_Adapter lActivity_Wall_Adapter = new Activity_Wall_Adapter(mainContext, mActivity_Wall_List);
                mActivityWall_LV.setAdapter(lActivity_Wall_Adapter);
            }else
            {
                // Shown when no parse has yet produced a list, e.g. the first fetch failed or
                // returned an empty "Data" array.
                Toast.makeText(mainContext, "No activity found!", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Same parsing as the background task's parseAndSet; any change to the JSON handling must
         * be made in both copies.
         */
        private void parseAndSet(String lData) {
            try {
                JSONObject lJsonObject = new JSONObject(lData);
                if (lJsonObject != null) {
                    lStatus = lJsonObject.optString("Status");
                    lMessage = lJsonObject.optString("Message");
                    JSONArray lActivityWall_JsonArray = lJsonObject.optJSONArray("Data");
                    if (lActivityWall_JsonArray != null && lActivityWall_JsonArray.length() > 0) {
                        mActivity_Wall_List = new ArrayList<Activity_Wall_Model>();
                        for (int i = 0; i < lActivityWall_JsonArray.length(); i++) {
                            JSONObject lJSONObjectForActivityWall = lActivityWall_JsonArray.optJSONObject(i);
                            mActivity_Wall_Model = new Activity_Wall_Model();
                            if (lJSONObjectForActivityWall != null) {

                                mActivity_Wall_Model.setActivityDate(lJSONObjectForActivityWall.optString("ActivityDate"));
                                mActivity_Wall_Model.setActivityId(lJSONObjectForActivityWall.optString("ActivityId"));
                                mActivity_Wall_Model.setCommonKey(lJSONObjectForActivityWall.optString("CommonKey"));
                                mActivity_Wall_Model.setMeetingType(lJSONObjectForActivityWall.optString("MeetingType"));
                                mActivity_Wall_Model.setReference(lJSONObjectForActivityWall.optString("Reference"));
                                mActivity_Wall_Model.setEditFlag(lJSONObjectForActivityWall.optString("EditFlag"));
                                mActivity_Wall_Model.setIsNew(lJSONObjectForActivityWall.optString("isNew"));
                                mActivity_Wall_Model.setViewFlag(lJSONObjectForActivityWall.optString("ViewFlag"));

                                // A missing "ActivityOwner" throws and ends the parse, as in the
                                // background copy.
                                JSONObject lOwnerObject = lJSONObjectForActivityWall.getJSONObject("ActivityOwner");
                                if (lOwnerObject != null) {
                                    String lOwnerName = lOwnerObject.getString("USERNAME");
                                    mActivity_Wall_Model.setOwner(lOwnerName);
                                }
                                //Sector
                                JSONArray mTags_JsonArray = lJSONObjectForActivityWall.getJSONArray("Tags"); //Tags
                                ArrayList<String> lStringArrayList = new ArrayList<>();
                                for (int k = 0; k < mTags_JsonArray.length(); k++) {
                                    String lTag = mTags_JsonArray.optString(k);
                                    lStringArrayList.add(lTag);
                                }
                                mActivity_Wall_Model.setSectorList(lStringArrayList);

                                //Companies
                                JSONArray mCompanies_JsonArray = lJSONObjectForActivityWall.getJSONArray("Companies"); //Companies
                                ArrayList<Company_Model> mCompany_List = new ArrayList<>();

                                for (int v = 0; v < mCompanies_JsonArray.length(); v++) {
                                    JSONObject mCompanies_JsonObject = mCompanies_JsonArray.optJSONObject(v);
                                    Company_Model lCompany_Model = new Company_Model();
                                    String lCompaniesName = mCompanies_JsonObject.optString("CompanyName");
                                    // Company count decides the heading: 2 or more gives
                                    // "Multiple", exactly 1 gives its name, 0 leaves it unset.
                                    if (mCompanies_JsonArray.length() > 1) {
                                        String lCompanyName = "Multiple";
                                        mActivity_Wall_Model.setHeadingMultiOrNot(lCompanyName);
                                    } else if (mCompanies_JsonArray.length() == 1) {
                                        mActivity_Wall_Model.setHeadingMultiOrNot(lCompaniesName);
                                    }
                                    //Contacts
                                    if (mCompanies_JsonObject != null) {
                                        JSONArray mContact_JsonArray = mCompanies_JsonObject.getJSONArray("Contacts"); //Contacts
                                        ArrayList<String> lContact_NameList = new ArrayList<>();
                                        for (int n = 0; n < mContact_JsonArray.length(); n++) {
                                            JSONObject mContact_JsonObject = mContact_JsonArray.optJSONObject(n);
                                            if (mContact_JsonObject != null) {
                                                String lContactName = mContact_JsonObject.optString("ContactName");
                                                lContact_NameList.add(lContactName);

                                                // Meeting line from this company's contacts:
                                                // ["A","B"] gives "A and Others.", ["A"] gives "A.",
                                                // and later companies overwrite earlier ones.
                                                if (lContact_NameList.size() > 1) {
                                                    String lMeetingNames = lContact_NameList.get(0);
                                                    String lMeetingName = lMeetingNames + " and Others.";
                                                    mActivity_Wall_Model.setMeetingMultiOrNot(lMeetingName);
                                                } else if (lContact_NameList.size() == 1) {
                                                    String lMeetingNames = lContactName;
                                                    String lMeetingName = lMeetingNames + ".";
                                                    mActivity_Wall_Model.setMeetingMultiOrNot(lMeetingName);
                                                }
                                            }
                                            lCompany_Model.setContactsList(lContact_NameList);
                                        }
                                    }
                                    lCompany_Model.setCompanyName(lCompaniesName);

                                    mCompany_List.add(lCompany_Model);
                                }

                                //Participants
                                JSONArray mParticipants_JsonArray = lJSONObjectForActivityWall.getJSONArray("Participants"); //Participants
                                ArrayList<Company_Model> mParticipants_Model_List = new ArrayList<>();
                                if (mParticipants_JsonArray != null) {
                                    mParticipants_Hashmap = new HashMap<>();
                                    ArrayList<String> mParticipantsList = new ArrayList<>();
                                    for (int j = 0; j < mParticipants_JsonArray.length(); j++) {
                                        JSONObject mParticipants_JsonObject = mParticipants_JsonArray.optJSONObject(j);
                                        Company_Model lCompany_Model = new Company_Model();
                                        if (mParticipants_JsonObject != null) {
                                            String mParticipants_Name = mParticipants_JsonObject.optString("USERNAME");
                                            mParticipantsList.add(mParticipants_Name);
                                            lCompany_Model.setUSERNAME(mParticipants_JsonObject.optString("USERNAME"));
                                            // Duplicate USERNAME values keep the last USERID put
                                            // here.
                                            mParticipants_Hashmap.put(mParticipants_JsonObject.optString("USERNAME"),mParticipants_JsonObject.optString("USERID"));
                                        }
                                        mParticipants_Model_List.add(lCompany_Model);
                                        lCompany_Model.setParticipantsList(mParticipantsList);
                                    }
                                }
                                mActivity_Wall_Model.setParticipantsList(mParticipants_Model_List); //Participants

                                //ActivityList
                                mActivity_Wall_Model.setCompaniesList(mCompany_List);
                                mActivity_Wall_List.add(mActivity_Wall_Model);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is started with each view in onCreateView, so it stops with that view.
        if (mTimer != null) {
            // Timer.cancel stops future runs but does not interrupt a run already in progress, and
            // AsyncTasks already started still complete.
            mTimer.cancel();
        }
    }

    /**
     * Depends on myView, so it can only run after inflation in onCreateView.
     */
    private void instantiateViews() {
        mActivityWall_LV = (ListView)myView.findViewById(R.id.activityWall_listview);
        mSwipeRefreshLayout = (SwipeRefreshLayout)myView.findViewById(R.id.swipeToRefresh);
    }

    @Override
    public void onAttach(Context context) {
        // Runs before onCreateView, which is why mainContext is usable there.
        super.onAttach(context);

        if (context instanceof Activity){
            // The cast throws ClassCastException if the host activity is not a MainActivity.
            mainContext =(MainActivity) context;
        }
    }
}
