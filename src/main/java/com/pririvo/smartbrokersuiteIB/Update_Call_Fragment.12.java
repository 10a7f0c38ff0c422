package com.pririvo.smartbrokersuiteIB;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;
import com.pririvo.smartbrokersuiteIB.model.Sector_AutoComplete_Model;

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

// Sector tag lookup: an async task that fetches the tag list over HTTP, parses it,
// and fills the autocomplete field.
public class Update_Call_Fragment extends Fragment {
  String mSearchSector;
  ArrayList<Sector_AutoComplete_Model> mSector_AutoComplete_Model_List;
  Sector_AutoComplete_Model mSector_AutoComplete_Model;
  HashMap<String, String> mSector_AutoComplete_Hashmap;
  AutoCompleteTextView mTag_AutoComplete;
  Sector_AutoComplete_Adapter mSector_AutoComplete_Adapter;
  String mToken;
  String mUserId;

  private class AsynClassForSectorTag extends AsyncTask<String, String, String> {

    String lMessage;
    String lStatus;
    String JsonResponse = null;
    HttpURLConnection urlConnection = null;
    BufferedReader reader = null;

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected String doInBackground(String... params) {

      try {
        // String.valueOf turns a null search into the text "null" before it is UTF-8 encoded.
        URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/client/getAllTags?UserId="
                + mUserId + "&SearchText=" + URLEncoder.encode(String.valueOf(mSearchSector), "UTF-8"));
        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setUseCaches(false);
        urlConnection.setRequestProperty("Accept", "application/json");
        urlConnection.setConnectTimeout(30000);
        urlConnection.setReadTimeout(30000);
        String lToken = mToken;
        urlConnection.addRequestProperty("Token", lToken);
        urlConnection.addRequestProperty("Content-Type",
                "application/x-www-form-urlencoded; charset=UTF-8");
        urlConnection.connect();
        // Sends the request. For an error status, getInputStream throws, and the task returns
        // null.
        urlConnection.getResponseCode();
        InputStream inputStream = urlConnection.getInputStream();
        StringBuffer buffer = new StringBuffer();

        if (inputStream == null) {
          return null;
        }
        reader = new BufferedReader(new InputStreamReader(inputStream));

        String inputLine;
        while ((inputLine = reader.readLine()) != null)

        {
          // Each line gets a newline, so a non-empty body always ends with one.
          buffer.append(inputLine + "\n");
        }

        // An empty body is treated like a failure and gives null.
        if (buffer.length() == 0) {
          return null;
        }
        JsonResponse = buffer.toString();

        return JsonResponse;

      } catch (Exception e) {
        return null;
      } finally {
        // Runs on every return path, including the early null returns.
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
      parseAndSet(s);

      // The session check matches this exact message, ignoring case. On a match it removes the
      // stored user and opens the login screen without a transition animation.
      if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0
              && lStatus.equalsIgnoreCase("Failed")
              && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
        Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
        DBHelper_SBS_IB db = new DBHelper_SBS_IB(getActivity());
        if (db != null) {
          db.deleteUser();
        }
        Intent intent = new Intent(getActivity(), LoginScreen.class);
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
      }

      if (mSector_AutoComplete_Model_List != null && mSector_AutoComplete_Model_List.size() > 0) {
        // Suggestions appear only after two typed characters.
        mTag_AutoComplete.setThreshold(2);
        mSector_AutoComplete_Adapter = new Sector_AutoComplete_Adapter(getActivity(), R.layout.update_call_fragment, R.id.nameText, mSector_AutoComplete_Model_List);
        mTag_AutoComplete.setAdapter(mSector_AutoComplete_Adapter);

      } else {
        mTag_AutoComplete.setAdapter(null);
      }
      if (mSector_AutoComplete_Adapter != null) {
        mSector_AutoComplete_Adapter.notifyDataSetChanged();
      }
    }

    // Reads status, message and the tag list from the response; any parse failure is ignored.
    private void parseAndSet(String s) {
      // A null response from any fetch failure throws here and is swallowed, so status and message
      // stay null and the fragment's earlier tag list is kept.
      try {
        JSONObject responseObject = new JSONObject(s);

        if (responseObject != null) {
          lStatus = responseObject.optString("Status");
          lMessage = responseObject.optString("Message");

          JSONArray jsonArrayData = responseObject.optJSONArray("Data");

          if (jsonArrayData != null && jsonArrayData.length() > 0) {
            // Every model gets the same map, which grows to hold all DisplayText to DisplayValue
            // pairs; a repeated DisplayText keeps the last value.
            mSector_AutoComplete_Model_List = new ArrayList<Sector_AutoComplete_Model>();
            mSector_AutoComplete_Hashmap = new HashMap<String, String>();
            for (int y = 0; y < jsonArrayData.length(); y++) {
              mSector_AutoComplete_Model = new Sector_AutoComplete_Model();

              JSONObject jsonObject1 = jsonArrayData.optJSONObject(y);
              if (jsonObject1 != null) {

                mSector_AutoComplete_Model.setName(jsonObject1.optString("DisplayText"));
                mSector_AutoComplete_Model.setValue(jsonObject1.optString("DisplayValue"));
                mSector_AutoComplete_Hashmap.put(jsonObject1.optString("DisplayText"), jsonObject1.optString("DisplayValue"));
                mSector_AutoComplete_Model.setHashSector(mSector_AutoComplete_Hashmap);
                mSector_AutoComplete_Model_List.add(mSector_AutoComplete_Model);
              }

            }

          } else {
            // Missing or empty Data gives an empty list, which clears the adapter after parsing.
            mSector_AutoComplete_Model_List = new ArrayList<Sector_AutoComplete_Model>();

          }

        }
      } catch (Exception e) {

      }
    }
  }
}
