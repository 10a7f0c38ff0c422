package com.pririvo.smartbrokersuiteIB;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;
import com.pririvo.smartbrokersuiteIB.model.FollowUpParticipants_AutoComplete_Model;
import com.pririvo.smartbrokersuiteIB.model.Participants_AutoComplete_Model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment with two participant autocomplete fields and a post of updated call notes. mUserId and
 * mToken must be set before any task runs, because every request puts them in the URL or the Token
 * header. The hash map fields must also be non-null before a search result is parsed.
 */
public class Update_Call_Fragment extends Fragment{

    MainActivity mainContext;

    String mUserId;
    String mToken;

    AutoCompleteTextView mParticipants_AutoComplete;

    String mSearchParticipant;
    Participants_AutoComplete_Model mParticipants_AutoComplete_Model;
    ArrayList<Participants_AutoComplete_Model> mParticipants_AutoComplete_Model_List;
    HashMap<String, String> mParticipants_AutoComplete_Hashmap;
    Participants_AutoComplete_Adapter mParticipants_AutoComplete_Adapter;

    AutoCompleteTextView mFollowUpParticipants_AutoComplete;

    String mSearchFollowUpParticipant;
    FollowUpParticipants_AutoComplete_Model mFollowUpParticipants_AutoComplete_Model;
    ArrayList<FollowUpParticipants_AutoComplete_Model> mFollowUpParticipants_AutoComplete_Model_List;
    HashMap<String,String> mFollowUpParticipants_AutoComplete_Hashmap ;
    FollowUpParticipants_AutoComplete_Adapter mFollowUpParticipants_AutoComplete_Adapter;

    /**
     * Looks up participants for mSearchParticipant and fills mParticipants_AutoComplete. An
     * AsyncTask runs only once, so each search needs a new instance, and its fields start fresh
     * every time.
     */
    private class AsynClassForParticipant extends AsyncTask<String, String, String> {

        String JsonResponse = null;

        HttpURLConnection urlConnection = null;

        BufferedReader reader = null;

        String lStatus, lMessage;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params1) {
            try {

                URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/user/getAllParticipants?UserId="
                        + mUserId + "&SearchText=" + mSearchParticipant);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                // Connect and read each get 30 s, so a stalled server can hold the task for about
                // 60 s before it yields null.
                urlConnection.setConnectTimeout(30 * 1000);
                urlConnection.setReadTimeout(30 * 1000);
                urlConnection.addRequestProperty("Token", mToken);
                urlConnection.addRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();

                // This sends the request and reads the status. For a status of 400 or above,
                // getInputStream throws, and the task returns null.
                urlConnection.getResponseCode();

                InputStream inputStream = urlConnection.getInputStream();

                StringBuffer buffer = new StringBuffer();

                if (inputStream == null) {
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;

                while ((line = reader.readLine()) != null) {

                    // readLine strips line breaks, so one newline is added back per line. The
                    // trailing whitespace this leaves is ignored by the JSON parser.
                    buffer.append(line + "\n");
                }

                // An empty body returns null, so the caller sees it exactly like a failed request.
                if (buffer.length() == 0) {
                    return null;
                }

                JsonResponse = buffer.toString();

                return JsonResponse;

            } catch (Exception mException) {

            } finally {
                // Runs on every exit path, including the early null returns and exceptions.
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
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Must run first. It sets lStatus, lMessage and the model list that the checks below
            // read. On a null or non-JSON result it throws internally and changes nothing.
            parseAndSet(result);

            // Expired session: clear the stored user and return to the login screen
            if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0
                    && lStatus.equalsIgnoreCase("Failed")
                    && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {

                Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
                DBHelper_SBS_IB mDbHelper = new DBHelper_SBS_IB(getActivity());
                if (mDbHelper != null) {
                    mDbHelper.deleteUser();
                }
                Intent mIntent = new Intent(getActivity(), LoginScreen.class);
                startActivity(mIntent);
                getActivity().overridePendingTransition(0, 0);

            }

            // After a failed request the list keeps the previous search's results, so the old
            // suggestions stay. An empty Data array replaces the list with an empty one, which
            // clears the dropdown.
            if (mParticipants_AutoComplete_Model_List != null && mParticipants_AutoComplete_Model_List.size() > 0) {

                // Suggestions appear only after two characters are typed.
                mParticipants_AutoComplete.setThreshold(2);
                mParticipants_AutoComplete_Adapter = new Participants_AutoComplete_Adapter(getActivity(),
                        R.layout.update_call_fragment, R.id.nameText, mParticipants_AutoComplete_Model_List);
                mParticipants_AutoComplete.setAdapter(mParticipants_AutoComplete_Adapter);
            } else {
                mParticipants_AutoComplete.setAdapter(null);

            }

            // The field keeps the last adapter even after setAdapter(null), so this may notify an
            // adapter no longer attached.
            if (mParticipants_AutoComplete_Adapter != null) {
                mParticipants_AutoComplete_Adapter.notifyDataSetChanged();
            }

        }

        /**
         * Fills the model list from Data. Entries that are not JSON objects are skipped.
         */
        private void parseAndSet(String sResult) {

            try {

                JSONObject mJsonObject = new JSONObject(sResult);

                if (mJsonObject != null) {

                    lStatus = mJsonObject.optString("Status");

                    lMessage = mJsonObject.optString("Message");

                    JSONArray mJsonArray = mJsonObject.optJSONArray("Data");

                    if (mJsonArray != null && mJsonArray.length() > 0) {

                        mParticipants_AutoComplete_Model_List = new ArrayList<Participants_AutoComplete_Model>();

                        for (int i = 0; i < mJsonArray.length(); i++) {

                            mParticipants_AutoComplete_Model = new Participants_AutoComplete_Model();

                            JSONObject mJsonObjectArrayData = mJsonArray.optJSONObject(i);

                            if (mJsonObjectArrayData != null) {

                                mParticipants_AutoComplete_Model.setName(mJsonObjectArrayData
                                        .optString("DisplayText"));
                                mParticipants_AutoComplete_Model.setValue(mJsonObjectArrayData
                                        .optString("DisplayValue"));

                                // Every model gets the same shared map, keyed by DisplayText. The
                                // map is not cleared here, so it accumulates across searches. A
                                // repeated DisplayText keeps the last DisplayValue: "Ann"→"7" then
                                // "Ann"→"9" leaves "Ann"→"9".
                                mParticipants_AutoComplete_Hashmap.put(
                                        mJsonObjectArrayData.optString("DisplayText"),
                                        mJsonObjectArrayData.optString("DisplayValue"));

                                mParticipants_AutoComplete_Model.setHashParticipants(mParticipants_AutoComplete_Hashmap);

                                mParticipants_AutoComplete_Model_List.add(mParticipants_AutoComplete_Model);

                            }

                        }

                    } else {
                        mParticipants_AutoComplete_Model_List = new ArrayList<Participants_AutoComplete_Model>();
                    }
                }

            } catch (Exception mException) {
            }
        }
    }
    /**
     * Same lookup as AsynClassForParticipant, but driven by mSearchFollowUpParticipant. It fills
     * the follow-up field and the follow-up map.
     */
    private class AsynClassForFollowUpParticipant extends AsyncTask<String, String, String> {

        String JsonResponse = null;

        HttpURLConnection urlConnection = null;

        BufferedReader reader = null;

        String lStatus, lMessage;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params1) {
            try {

                URL mUrl = new URL(Constant.sURL + Constant.sVersionNumber + "/user/getAllParticipants?UserId="
                        + mUserId + "&SearchText=" + mSearchFollowUpParticipant);

                urlConnection = (HttpURLConnection) mUrl.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30 * 1000);
                urlConnection.setReadTimeout(30 * 1000);
                urlConnection.addRequestProperty("Token", mToken);
                urlConnection.addRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();

                urlConnection.getResponseCode();

                InputStream mInputStream = urlConnection.getInputStream();

                StringBuffer buffer = new StringBuffer();

                if (mInputStream == null) {
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(mInputStream));

                String line;

                while ((line = reader.readLine()) != null) {

                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    return null;
                }

                JsonResponse = buffer.toString();

                return JsonResponse;

            } catch (Exception mException) {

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
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Must precede the checks below, which read the status, message and list it sets.
            parseAndSet(result);

            // Expired session: clear the stored user and return to the login screen
            if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0
                    && lStatus.equalsIgnoreCase("Failed")
                    && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {

                Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
                DBHelper_SBS_IB mDbHelper = new DBHelper_SBS_IB(getActivity());
                if (mDbHelper != null) {
                    mDbHelper.deleteUser();
                }
                Intent mIntent = new Intent(getActivity(), LoginScreen.class);
                startActivity(mIntent);
                getActivity().overridePendingTransition(0, 0);

            }

            // A failed request leaves the previous results in place. An empty Data array clears
            // the suggestions.
            if (mFollowUpParticipants_AutoComplete_Model_List != null && mFollowUpParticipants_AutoComplete_Model_List.size() > 0) {

                mFollowUpParticipants_AutoComplete.setThreshold(2);
                mFollowUpParticipants_AutoComplete_Adapter = new FollowUpParticipants_AutoComplete_Adapter(getActivity(),
                        R.layout.create_call_fragment, R.id.nameText, mFollowUpParticipants_AutoComplete_Model_List);
                mFollowUpParticipants_AutoComplete.setAdapter(mFollowUpParticipants_AutoComplete_Adapter);

            } else {
                mFollowUpParticipants_AutoComplete.setAdapter(null);
            }

            if (mFollowUpParticipants_AutoComplete_Adapter != null) {
                mFollowUpParticipants_AutoComplete_Adapter.notifyDataSetChanged();
            }
        }

        private void parseAndSet(String sResult) {

            try {

                JSONObject mJsonObject = new JSONObject(sResult);

                if (mJsonObject != null) {

                    lStatus = mJsonObject.optString("Status");

                    lMessage = mJsonObject.optString("Message");

                    JSONArray mJsonArray = mJsonObject.optJSONArray("Data");

                    if (mJsonArray != null && mJsonArray.length() > 0) {

                        mFollowUpParticipants_AutoComplete_Model_List = new ArrayList<>();

                        for (int i = 0; i < mJsonArray.length(); i++) {

                            mFollowUpParticipants_AutoComplete_Model = new FollowUpParticipants_AutoComplete_Model();

                            JSONObject mJsonObjectArrayData = mJsonArray.optJSONObject(i);

                            if (mJsonObjectArrayData != null) {

                                mFollowUpParticipants_AutoComplete_Model.setName(mJsonObjectArrayData
                                        .optString("DisplayText"));
                                mFollowUpParticipants_AutoComplete_Model.setValue(mJsonObjectArrayData
                                        .optString("DisplayValue"));

                                // Shared across all follow-up models and across searches. A
                                // duplicate DisplayText keeps the last value.
                                mFollowUpParticipants_AutoComplete_Hashmap.put(
                                        mJsonObjectArrayData.optString("DisplayText"),
                                        mJsonObjectArrayData.optString("DisplayValue"));

                                mFollowUpParticipants_AutoComplete_Model.setHashFollowUpParticipants(mFollowUpParticipants_AutoComplete_Hashmap);

                                mFollowUpParticipants_AutoComplete_Model_List.add(mFollowUpParticipants_AutoComplete_Model);

                            }

                        }

                    } else {
                        mFollowUpParticipants_AutoComplete_Model_List = new ArrayList<>();
                    }
                }

            } catch (Exception mException) {
            }
        }
    }

    /**
     * Posts the JSON in params1[0] to updateCallNote. On success it replaces the content frame
     * with the activity wall.
     */
    private class AsyncForPostUpdatedCallNotes extends AsyncTask<String, Integer, String> {

        String JsonResponse = null;

        HttpURLConnection urlConnection = null;

        BufferedReader reader = null;
        /**
         * Built when the task is constructed, so the fragment must be attached at that point or
         * getContext() gives no context.
         */
        ProgressDialog mDialog = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            mDialog.setMessage("please wait.");
            // The user cannot dismiss the dialog. It closes only in onPostExecute.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params1) {
            // Exactly one argument is required, the JSON request body. It is read outside the try,
            // so a missing argument is not caught.
            String data = params1[0];
            try {

                URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/activity/updateCallNote");

                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setUseCaches(false);

                urlConnection.setRequestMethod("POST");

                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");

                urlConnection.setConnectTimeout(30 * 1000);
                urlConnection.setReadTimeout(30 * 1000);

                urlConnection.addRequestProperty("Token", mToken);

                urlConnection.connect();

                // The body must be fully written before getResponseCode. Closing the writer
                // flushes it onto the connection.
                OutputStream stream = urlConnection.getOutputStream();

                Writer writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF-8"));
                writer.write(data);
                writer.close();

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

            } catch (IOException mIOException) {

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

            return null;
        }

        @Override
        protected void onPostExecute(String asyncResult) {
            // Dismissed first so the dialog closes on every outcome, including a null result.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            String lStatus = null, lMessage = null;
            try {
                JSONObject mJsonObject = new JSONObject(asyncResult);

                if (mJsonObject != null) {

                    lStatus = mJsonObject.optString("Status");
                    lMessage = mJsonObject.optString("Message");

                    try {
                        // Shows the server message for any status. It shows an empty toast if
                        // Message is absent.
                        Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

                    } catch (Exception mException) {

                    }
                }
            } catch (Exception mException) {

            }

            // Only Status "Success" (any case) leaves this screen. Other statuses keep the user
            // here with the toast already shown.
            if (lStatus != null && lStatus.length() > 0 && lStatus.equalsIgnoreCase("Success")) {

                mainContext.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new Activity_Wall_Fragment(), "ActivityWall").commit();

            } else if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0
                    && lStatus.equalsIgnoreCase("Failed")
                    && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {

                Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
                DBHelper_SBS_IB mDbHelper = new DBHelper_SBS_IB(getActivity());
                if (mDbHelper != null) {
                    mDbHelper.deleteUser();
                }
                Intent mIntent = new Intent(getActivity(), LoginScreen.class);
                startActivity(mIntent);
                getActivity().overridePendingTransition(0, 0);

            }

        }
    }

}
