package com.pririvo.smartbrokersuiteIB;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;
import com.pririvo.smartbrokersuiteIB.model.SendNotificationParticipants_AutoComplete_Model;
import com.pririvo.smartbrokersuiteIB.model.Tag_Model;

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
 * Fragment whose three background tasks fetch search suggestions and a tag list from the server.
 * Each task reads its response off the UI thread, then parses it and updates the fragment's fields
 * and adapters on the UI thread.
 */
public class Update_Call_Fragment extends Fragment{

    String mUserId;
    String mToken;

    String mSearchSendNotificationParticipant;
    String mSearchShareWith_AutoComplete;

    String lMessage, lStatus;

    AutoCompleteTextView mShareWith_AutoComplete;
    SendNotificationParticipants_AutoComplete_Adapter mShareWith_AutoComplete_Adapter;
    HashMap<String,String> mShareWith_AutoComplete_Hashmap;
    ArrayList<SendNotificationParticipants_AutoComplete_Model> mShareWith_AutoComplete_Model_List;
    SendNotificationParticipants_AutoComplete_Model mShareWith_AutoComplete_Model;

    AutoCompleteTextView mSendNotificationParticipants_AutoComplete;
    SendNotificationParticipants_AutoComplete_Adapter mSendNotificationParticipants_AutoComplete_Adapter;
    HashMap<String,String> mSendNotificationParticipants_AutoComplete_Hashmap;
    ArrayList<SendNotificationParticipants_AutoComplete_Model> mSendNotificationParticipants_AutoComplete_Model_List;
    SendNotificationParticipants_AutoComplete_Model mSendNotificationParticipants_AutoComplete_Model;

    ArrayList<Tag_Model> mTag_List;
    Tag_Model mTag_Model;
    HashMap<String,String> mTag_Hashmap;

    /**
     * Declares its own lStatus and lMessage, which hide the fragment's fields of the same name, so
     * the session check in onPostExecute sees only this task's response.
     */
    private class AsynClassForShareWith extends AsyncTask<String, String, String> {
        String lMessage;
        String lStatus;
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // search text is typed by the user, so it is encoded as a query value
                String lSearchText = mSearchShareWith_AutoComplete == null ? null : URLEncoder.encode(mSearchShareWith_AutoComplete, "UTF-8");
                // A null search text is concatenated as the literal text "null".
                URL url = new URL(Constant.sURL+Constant.sVersionNumber+"/user/notificationTo"+"?"+"UserId="+mUserId + "&" + "SearchText" + "=" + lSearchText);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                // Both limits are in milliseconds: 30000 allows 30 seconds to connect and 30
                // seconds for each read.
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                // mUserId and mToken are read as they stand; this task does not load them, while
                // AsynClassForTags does.
                String lToken = mToken;
                urlConnection.addRequestProperty("Token", lToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();
                // This sends the request. For an error status, getInputStream throws IOException,
                // which the catch turns into a null result.
                urlConnection.getResponseCode();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                // An empty body returns null, the same as a failed request, and parsing it later
                // fails silently.
                if (buffer.length() == 0) {
                    return null;
                }
                JsonResponse = buffer.toString();
                return JsonResponse;
            }catch(Exception e){
                return null;
            }finally{
                if(urlConnection != null){
                    urlConnection.disconnect();
                }
                if(reader != null){
                    try{
                        reader.close();
                    }catch(final IOException ioexception){

                    }
                }
            }

        }

        @Override
        protected void onPostExecute(String result) {
            parseAndSet(result);
            // optString returns an empty string for a missing key, so both keys must be present
            // and non-empty before the session check runs.
            if(lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0){
                // Only this exact message, compared case-insensitively, counts as an expired
                // session; the stored user is deleted and the login screen opens with no
                // transition animation.
                if(lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")){
                    Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

                    DBHelper_SBS_IB lDBHelper_SBS_IB = new DBHelper_SBS_IB(getActivity());

                    if(lDBHelper_SBS_IB != null){
                        lDBHelper_SBS_IB.deleteUser();
                    }

                    Intent lIntent = new Intent(getActivity(), LoginScreen.class);
                    startActivity(lIntent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }

            if(mShareWith_AutoComplete_Model_List != null && mShareWith_AutoComplete_Model_List.size() > 0){
                // Suggestions appear once two characters are typed.
                mShareWith_AutoComplete.setThreshold(2);
                mShareWith_AutoComplete_Adapter = new SendNotificationParticipants_AutoComplete_Adapter(getActivity(), R.layout.create_call_fragment, R.id.nameText, mShareWith_AutoComplete_Model_List);
                mShareWith_AutoComplete.setAdapter(mShareWith_AutoComplete_Adapter);
            }else{
                mShareWith_AutoComplete.setAdapter(null);
            }

            // After the adapter is removed above, this field still holds the previous adapter, so
            // that old adapter is notified too.
            if(mShareWith_AutoComplete_Adapter != null){
                mShareWith_AutoComplete_Adapter.notifyDataSetChanged();
            }
        }

        /**
         * A null or non-JSON result throws in the JSONObject constructor and is swallowed, so
         * status, message and the list keep their previous values; if the list is still null,
         * onPostExecute then removes the adapter.
         */
        private void parseAndSet(String result) {
            try{
                JSONObject lJSONObject = new JSONObject(result);
                if(lJSONObject != null){
                    lStatus = lJSONObject.optString("Status");
                    lMessage = lJSONObject.optString("Message");
                    JSONArray lJSONArraylocal = lJSONObject.optJSONArray("Data");
                    if(lJSONArraylocal != null && lJSONArraylocal.length() > 0){
                        mShareWith_AutoComplete_Model_List = new ArrayList<SendNotificationParticipants_AutoComplete_Model>();
                        for(int i = 0; i < lJSONArraylocal.length(); i++){
                            mShareWith_AutoComplete_Model = new SendNotificationParticipants_AutoComplete_Model();
                            JSONObject lJSONObjectData = lJSONArraylocal.optJSONObject(i);
                            if(lJSONObjectData != null){
                                mShareWith_AutoComplete_Model.setName(lJSONObjectData.optString("DisplayText"));
                                mShareWith_AutoComplete_Model.setValue(lJSONObjectData.optString("DisplayValue"));
                                // All models share this one map, so a repeated DisplayText keeps
                                // the last DisplayValue, and entries from earlier searches are not
                                // removed here.
                                mShareWith_AutoComplete_Hashmap.put(lJSONObjectData.optString("DisplayText"), lJSONObjectData.optString("DisplayValue"));
                                mShareWith_AutoComplete_Model.setHashSendNotificationParticipants(mShareWith_AutoComplete_Hashmap);
                                mShareWith_AutoComplete_Model_List.add(mShareWith_AutoComplete_Model);
                            }
                        }

                    }else{
                        // An empty or missing Data array gives an empty list, not the old one,
                        // which makes onPostExecute remove the adapter.
                        mShareWith_AutoComplete_Model_List = new ArrayList<SendNotificationParticipants_AutoComplete_Model>();
                    }

                }
            }catch(Exception e){

            }

        }
    }


    /**
     * Same flow as AsynClassForShareWith, but for the send-notification field; its own lStatus and
     * lMessage also hide the fragment's fields.
     */
    private class AsynClassForSendNotificationParticipant extends AsyncTask<String, String, String> {
        String lMessage;
        String lStatus;
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // search text is typed by the user, so it is encoded as a query value
                String lSearchText = mSearchSendNotificationParticipant == null ? null : URLEncoder.encode(mSearchSendNotificationParticipant, "UTF-8");
                URL url = new URL(Constant.sURL+Constant.sVersionNumber+"/user/notificationTo"+"?"+"UserId="+mUserId + "&" + "SearchText" + "=" + lSearchText);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);

                String lToken = mToken;
                urlConnection.addRequestProperty("Token", lToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();
                urlConnection.getResponseCode();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                JsonResponse = buffer.toString();
                return JsonResponse;
            } catch (Exception e) {
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException ioexception) {

                    }
                }
            }

        }

        @Override
        protected void onPostExecute(String result) {
            parseAndSet(result);
            if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0) {
                if (lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

                    DBHelper_SBS_IB lDBHelper_SBS_IB = new DBHelper_SBS_IB(getActivity());

                    if (lDBHelper_SBS_IB != null) {
                        lDBHelper_SBS_IB.deleteUser();
                    }

                    Intent lIntent = new Intent(getActivity(), LoginScreen.class);
                    startActivity(lIntent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }

            if (mSendNotificationParticipants_AutoComplete_Model_List != null && mSendNotificationParticipants_AutoComplete_Model_List.size() > 0) {
                mSendNotificationParticipants_AutoComplete.setThreshold(2);
                mSendNotificationParticipants_AutoComplete_Adapter = new SendNotificationParticipants_AutoComplete_Adapter(getActivity(), R.layout.create_call_fragment, R.id.nameText, mSendNotificationParticipants_AutoComplete_Model_List);
                mSendNotificationParticipants_AutoComplete.setAdapter(mSendNotificationParticipants_AutoComplete_Adapter);
            } else {
                mSendNotificationParticipants_AutoComplete.setAdapter(null);
            }

            if (mSendNotificationParticipants_AutoComplete_Adapter != null) {
                mSendNotificationParticipants_AutoComplete_Adapter.notifyDataSetChanged();
            }
        }

        /**
         * Same rules as the share-with parse: on a null or unreadable result, status, message and
         * the list stay unchanged.
         */
        private void parseAndSet(String result) {
            try {
                JSONObject lJSONObject = new JSONObject(result);
                if (lJSONObject != null) {
                    lStatus = lJSONObject.optString("Status");
                    lMessage = lJSONObject.optString("Message");
                    JSONArray lJSONArraylocal = lJSONObject.optJSONArray("Data");
                    if (lJSONArraylocal != null && lJSONArraylocal.length() > 0) {
                        mSendNotificationParticipants_AutoComplete_Model_List = new ArrayList<SendNotificationParticipants_AutoComplete_Model>();
                        for (int i = 0; i < lJSONArraylocal.length(); i++) {
                            mSendNotificationParticipants_AutoComplete_Model = new SendNotificationParticipants_AutoComplete_Model();
                            JSONObject lJSONObjectData = lJSONArraylocal.optJSONObject(i);
                            if (lJSONObjectData != null) {
                                mSendNotificationParticipants_AutoComplete_Model.setName(lJSONObjectData.optString("DisplayText"));
                                mSendNotificationParticipants_AutoComplete_Model.setValue(lJSONObjectData.optString("DisplayValue"));
                                // One shared map for every model; a repeated DisplayText keeps the
                                // last DisplayValue.
                                mSendNotificationParticipants_AutoComplete_Hashmap.put(lJSONObjectData.optString("DisplayText"), lJSONObjectData.optString("DisplayValue"));
                                mSendNotificationParticipants_AutoComplete_Model.setHashSendNotificationParticipants(mSendNotificationParticipants_AutoComplete_Hashmap);
                                mSendNotificationParticipants_AutoComplete_Model_List.add(mSendNotificationParticipants_AutoComplete_Model);
                            }
                        }

                    } else {
                        // An empty Data array replaces the list with an empty one, so
                        // onPostExecute removes the adapter.
                        mSendNotificationParticipants_AutoComplete_Model_List = new ArrayList<SendNotificationParticipants_AutoComplete_Model>();
                    }

                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Declares no lStatus or lMessage, so parseAndSet and the session check use the fragment's
     * fields; when a parse fails, whatever values were already there are checked again.
     */
    private class AsynClassForTags extends AsyncTask<String, String, String> {
        /**
         * The dialog is built when the task object is created, using the fragment's context at
         * that moment.
         */
        ProgressDialog mDialog = new ProgressDialog(getContext());
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        @Override
        protected void onPreExecute() {

            mDialog.setMessage("please wait...");
            // The dialog cannot be closed with Back or by tapping outside it; only onPostExecute
            // dismisses it.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                // Reloads the user id and token from the application object on every run, so the
                // search tasks use the latest values after this task.
                SmartBrokerIBApplication mSmartBrokerIBApplication = (SmartBrokerIBApplication) getActivity().getApplicationContext();
                if(mSmartBrokerIBApplication != null){
                    mUserId = mSmartBrokerIBApplication.getUserId_2();
                    mToken = mSmartBrokerIBApplication.getToken();
                }
                URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/client/getTagList" + "?" + "UserId=" + mUserId);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);

                String lToken = mToken;
                urlConnection.addRequestProperty("Token", lToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();
                urlConnection.getResponseCode();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }
                JsonResponse = buffer.toString();

                // the tag list comes back with HTML-escaped ampersands
                if(JsonResponse != null && JsonResponse.length() > 0){
                    if(JsonResponse.contains("&amp;")){
                        JsonResponse = JsonResponse.replaceAll("&amp;", "&");
                    }
                }

                return JsonResponse;
            } catch (Exception e) {
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException ioexception) {

                    }
                }
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so it closes even when the result is null or
            // unreadable.
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }

            parseAndSet(result);
            if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0) {
                if (lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

                    DBHelper_SBS_IB lDBHelper_SBS_IB = new DBHelper_SBS_IB(getActivity());

                    if (lDBHelper_SBS_IB != null) {
                        lDBHelper_SBS_IB.deleteUser();
                    }

                    Intent lIntent = new Intent(getActivity(), LoginScreen.class);
                    startActivity(lIntent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        }

        private void parseAndSet(String result) {
            try {
                JSONObject lJSONObject = new JSONObject(result);
                if (lJSONObject != null) {
                    lStatus = lJSONObject.optString("Status");
                    lMessage = lJSONObject.optString("Message");

                    JSONArray lJSONArraylocal = lJSONObject.optJSONArray("Data");
                    // Unlike the search tasks, an empty or missing Data array leaves mTag_List and
                    // mTag_Hashmap as they were.
                    if (lJSONArraylocal != null && lJSONArraylocal.length() > 0) {
                        mTag_List = new ArrayList<Tag_Model>();
                        for (int i = 0; i < lJSONArraylocal.length(); i++) {
                            JSONObject lJSONObjectData = lJSONArraylocal.optJSONObject(i);
                            // The model is created before the null check; a Data entry that is not
                            // an object is skipped and its model dropped.
                            mTag_Model = new Tag_Model();
                            if (lJSONObjectData != null) {
                                mTag_Model.setDisplayText(lJSONObjectData.optString("DisplayText"));
                                mTag_Model.setDisplayValue(lJSONObjectData.optString("DisplayValue"));
                                // A repeated DisplayText keeps the last DisplayValue in the map,
                                // while the list keeps every entry.
                                mTag_Hashmap.put(lJSONObjectData.optString("DisplayText"), lJSONObjectData.optString("DisplayValue"));
                                mTag_List.add(mTag_Model);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }

        }
    }

}
