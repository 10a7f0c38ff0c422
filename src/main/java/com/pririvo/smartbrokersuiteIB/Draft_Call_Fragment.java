/*
 * Builds the call-notes form through the superclass and then, when arguments were given and a
 * network is up, loads one draft from the back-end on a background thread. The answer body goes to
 * parseExistingData on the main thread, which fills the form. The load starts after
 * super.onCreateView returns, so the form's views already exist when the answer arrives.
 */
package com.pririvo.smartbrokersuiteIB;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

// The call-notes form of Update_Call_Fragment, filled with the draft whose server id arrives
// as the "DraftID" argument.
public class Draft_Call_Fragment extends Update_Call_Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lView = super.onCreateView(inflater, container, savedInstanceState);
        // No arguments means no draft id, and with no connection no request is made; either way
        // the form stays blank.
        if (getArguments() != null && Utility.isConnectingToInternet(mainContext)) {
            new AsyncForDraft().execute(getArguments().getString("DraftID"));
        }
        return lView;
    }

    // Loads the draft by its id, as the detail screen loads a note: the answer is the "Response" form.
    private class AsyncForDraft extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(Constant.sURL + Constant.sVersionNumber
                        + "/activity/searchActivityById?UserId=" + mUserId + "&CallNoteId=" + params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                urlConnection.addRequestProperty("Token", mToken);
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuffer lBuffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line ends, so each line is rejoined with "\n".
                    lBuffer.append(line + "\n");
                }
                reader.close();
                return lBuffer.toString();
            } catch (Exception e) {
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread; a null or empty body leaves the form as built, and a
            // non-empty one is also kept as mExistingResponse before parsing.
            if (result != null && result.length() > 0) {
                mExistingResponse = result;
                parseExistingData(result);
            }
        }
    }
}
