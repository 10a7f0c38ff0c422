package com.pririvo.smartbrokersuiteIB;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Update_Call_Fragment extends Fragment {

    String mToken;
    View myView;
    HashMap<String, String> mSendNotificationParticipants_AutoComplete_Hashmap;
    /**
     * Fetches the user's groups with a GET request. It fills the participant list and the
     * name-to-id map, then builds one removable row per group.
     */
    private class AsynClassForSendNotificationGroup extends AsyncTask<String, String, String> {

        /**
         * The dialog is built when the task object is constructed, from the fragment's context at
         * that time.
         */
        ProgressDialog mDialog = new ProgressDialog(getContext());

        String JsonResponse = null;

        HttpURLConnection urlConnection = null;

        BufferedReader reader = null;
        String lGroup = null;
        @Override
        protected void onPreExecute() {
            mDialog.setMessage("please wait...");
            // The dialog cannot be dismissed by the user. Only onPostExecute closes it, and it
            // does so for every result, including null.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // If the fragment is detached, getActivity() returns null. The resulting exception
                // is caught below and the task yields null. The token read here is the same field
                // AsyncForPostCorporate sends as its header.
                SmartBrokerIBApplication mSBSIBApplication=(SmartBrokerIBApplication)getActivity().getApplicationContext();
                if(mSBSIBApplication!=null){
                    mUserId=mSBSIBApplication.getUserId_2();
                    mToken=mSBSIBApplication.getToken();
                }

                URL url1 = new URL(Constant.sURL+Constant.sVersionNumber+"/activity/GetUserBUGroups?UserId="+mUserId);

                urlConnection = (HttpURLConnection) url1.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                urlConnection.addRequestProperty( "Token" , mToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();

                // This call makes the request happen. The status code is not checked; for error
                // statuses getInputStream throws IOException, and the task returns null.
                urlConnection.getResponseCode();

                InputStream inputStream = urlConnection.getInputStream();

                StringBuffer buffer = new StringBuffer();

                if (inputStream == null) {

                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;

                while ((line = reader.readLine()) != null) {

                    // Every line gets a trailing newline. The JSON parser skips whitespace, so
                    // this does not affect parsing.
                    buffer.append(line + "\n");
                }
                if (buffer.length() == 0) {

                    return null;
                }
                JsonResponse = buffer.toString();
                if (JsonResponse != null && JsonResponse.length() > 0) {

                    // The service returns HTML-escaped ampersands
                    if (JsonResponse.contains("&amp;")) {
                        JsonResponse = JsonResponse.replaceAll("&amp;", "&");
                    }
                }

                return JsonResponse;

            }
            catch (Exception e) {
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
        }

        @Override
        protected void onPostExecute(String result) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // A null or non-JSON result throws inside parseAndSet and is swallowed there. lStatus
            // and lMessage then keep any values from an earlier response.
            parseAndSet(result);
            // Session expiry is recognised only by status "Failed" together with this exact
            // message, ignoring case. The local user record is then deleted and the login screen
            // opened.
            if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0 && lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {

                Toast.makeText(getActivity(), lMessage,Toast.LENGTH_LONG).show();

                DBHelper_SBS_IB mDBHelper_SBS_ib=new DBHelper_SBS_IB(getActivity());
                if(mDBHelper_SBS_ib!=null){

                    mDBHelper_SBS_ib.deleteUser();
                }
                Intent logoutip = new Intent(getActivity(), LoginScreen.class);

                startActivity(logoutip);
                // Passing 0, 0 disables the transition animation.
                getActivity().overridePendingTransition(0, 0);

            }
        }
        private void parseAndSet(String jsonResponse) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                if (jsonObject != null) {
                    // These are fragment fields, read by onPostExecute right after this call.
                    lStatus = jsonObject.optString("Status");
                    lMessage = jsonObject.optString("Message");
                    JSONArray dataArray=null;

                    dataArray = jsonObject.optJSONArray("Data");

                    int len = 0;
                    if (dataArray != null && dataArray.length() > 0) {
                        len = dataArray.length();
                    }
                    for (int loop = 0; loop < len; loop++) {

                        // Each entry has the form "id~name"
                        lGroup=dataArray.optString(loop);
                        // Entries that are empty or contain no "~" are skipped. An entry of just
                        // "~" splits to an empty array and is also skipped.
                        String[] spitarr = null;
                        if(lGroup!=null && lGroup.length()>0){
                            if(lGroup.contains("~")){
                                spitarr = lGroup.split("~");
                            }
                        }
                        if(spitarr!=null && spitarr.length>0) {
                            // Each entry splits as "id~name": index 1, the display name, goes into
                            // the list and is the map key, and index 0 is the id it maps to. For
                            // example, "12~Team / Alpha Beta" adds "Team / Alpha Beta" mapped to
                            // "12". If the entry has nothing after "~", split gives one element,
                            // and index 1 throws, which ends the whole parse in the outer catch.
                            sendNotificationParticipantDynamicList.add(spitarr[1]);
                            mSendNotificationParticipants_AutoComplete_Hashmap.put(spitarr[1], spitarr[0]);

                        }


                        // The participant layout is cleared and rebuilt after every parsed entry.
                        // After the last entry it holds one row per list entry, in list order.
                        if (sendNotificationParticipantDynamicList != null && sendNotificationParticipantDynamicList.size() > 0) {
                            LinearLayout parentLayout = (LinearLayout) myView.findViewById(R.id.SendNotificationParticipantLayout);
                            parentLayout.setPadding(5, 5, 5, 5);
                            if (parentLayout.getChildCount() > 0) {
                                parentLayout.removeAllViews();
                            }

                            for (int pCount = 0; pCount < sendNotificationParticipantDynamicList.size(); pCount++) {

                                LinearLayout horizontalLayout = new LinearLayout(getContext());
                                // The 2.0f is this row's weight inside the parent layout, not a
                                // weightSum. The children have width 0 and weights 0.02, 0.075,
                                // 0.02, 0.98, 0.073 and 0.037, which total 1.205. The name column
                                // therefore gets about 0.98 / 1.205, roughly 81% of the row.
                                horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f));

                                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                                horizontalLayout.setPadding(5, 5, 5, 5);

                                final TextView textView = new TextView(getContext());
                                LinearLayout.LayoutParams paramsTextViewOne = new LinearLayout.LayoutParams(
                                        0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramsTextViewOne.weight = 0.02f;

                                textView.setLayoutParams(paramsTextViewOne);

                                textView.setSingleLine(true);
                                textView.setEllipsize(TextUtils.TruncateAt.END);
                                textView.setTextColor(Color.parseColor("#000000"));


                                final TextView details = new TextView(getContext());

                                LinearLayout.LayoutParams paramsTextViewTwo = new LinearLayout.LayoutParams(
                                        0, 75);
                                paramsTextViewTwo.weight = 0.075f;

                                details.setLayoutParams(paramsTextViewTwo);
                                details.setSingleLine(true);
                                details.setGravity(Gravity.CENTER);
                                details.setTextColor(Color.parseColor("#FFFFFF"));
                                details.setTextSize(10);
                                details.setBackgroundResource(R.drawable.rounded_textview);

                                final TextView nameshows = new TextView(getContext());

                                // The badge uses only the text after the last "/", with leading
                                // spaces stripped. It takes the first letter of each of the first
                                // two space-separated words, so " Alpha Beta" gives "AB". A single
                                // word gives one letter.
                                String[] splitfirstandlastName = sendNotificationParticipantDynamicList.get(pCount).toString().split("/");
                                String removedSpace = splitfirstandlastName[splitfirstandlastName.length - 1].replaceAll("^\\s+", "");
                                String[] splitfirstandlastIntials = removedSpace.split(" ");

                                if (splitfirstandlastIntials.length == 1) {
                                    details.setText("" + splitfirstandlastIntials[0].charAt(0));
                                } else {
                                    details.setText("" + splitfirstandlastIntials[0].charAt(0) + splitfirstandlastIntials[1].charAt(0));

                                }

                                final TextView spaceBetweenElements = new TextView(getContext());

                                LinearLayout.LayoutParams paramsTextViewThree = new LinearLayout.LayoutParams(
                                        0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramsTextViewThree.weight = 0.02f;

                                spaceBetweenElements.setLayoutParams(paramsTextViewThree);

                                spaceBetweenElements.setSingleLine(true);
                                spaceBetweenElements.setEllipsize(TextUtils.TruncateAt.END);
                                spaceBetweenElements.setTextColor(Color.parseColor("#000000"));


                                LinearLayout.LayoutParams paramsNameShow = new LinearLayout.LayoutParams(
                                        0, ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramsNameShow.weight = 0.98f;
                                nameshows.setLayoutParams(paramsNameShow);
                                nameshows.setSingleLine(true);
                                nameshows.setTextSize(13);
                                nameshows.setEllipsize(TextUtils.TruncateAt.END);
                                nameshows.setTextColor(Color.parseColor("#000000"));
                                String[] splitfirst = sendNotificationParticipantDynamicList.get(pCount).toString().split("/");

                                nameshows.setText(splitfirst[splitfirst.length - 1].replaceAll("^\\s+", ""));
                                nameshows.setGravity(Gravity.LEFT | Gravity.CENTER);
                                final ImageView removeElementButton = new ImageView(getActivity());
                                LinearLayout.LayoutParams paramsremoveElementButton = new LinearLayout.LayoutParams(
                                        0, 70);
                                paramsremoveElementButton.gravity = Gravity.LEFT | Gravity.CENTER;
                                paramsremoveElementButton.weight = 0.073f;
                                removeElementButton.setLayoutParams(paramsremoveElementButton);
                                removeElementButton.setBackgroundResource(R.drawable.new_delete);
                                final ImageView secondaryImageView = new ImageView(getActivity());
                                LinearLayout.LayoutParams paramssecondaryImageView = new LinearLayout.LayoutParams(0,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                paramssecondaryImageView.gravity = Gravity.CENTER;
                                paramssecondaryImageView.weight = 0.037f;
                                secondaryImageView.setLayoutParams(paramssecondaryImageView);
                                secondaryImageView.setBackgroundResource(R.drawable.new_delete);
                                // INVISIBLE keeps this view's share of the width, so the delete
                                // icon and name keep the same positions in every row.
                                secondaryImageView.setVisibility(View.INVISIBLE);
                                horizontalLayout.addView(textView);
                                horizontalLayout.addView(details);
                                horizontalLayout.addView(spaceBetweenElements);
                                horizontalLayout.addView(nameshows);
                                horizontalLayout.addView(removeElementButton);
                                horizontalLayout.addView(secondaryImageView);

                                removeElementButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The shown name is compared with whole list entries, so
                                        // only an entry equal to its shown text is removed from
                                        // the list. The map keeps its mapping either way, and the
                                        // row's views are hidden with GONE rather than removed
                                        // from the layout.
                                        String nameselected = nameshows.getText().toString();
                                        if (nameselected != null && nameselected.length() > 0) {
                                            if (sendNotificationParticipantDynamicList.contains(nameselected)) {
                                                int position = sendNotificationParticipantDynamicList.indexOf(nameselected);
                                                sendNotificationParticipantDynamicList.remove(position);
                                                textView.setVisibility(View.GONE);
                                                spaceBetweenElements.setVisibility(View.GONE);
                                                details.setVisibility(View.GONE);
                                                nameshows.setVisibility(View.GONE);
                                                removeElementButton.setVisibility(View.GONE);
                                                secondaryImageView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                });

                                parentLayout.addView(horizontalLayout);


                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }
    /**
     * POSTs a JSON body to the addCompany endpoint and shows the server's message. It handles
     * session expiry the same way as the group task.
     */
    private class AsyncForPostCorporate extends AsyncTask<String, Integer, String> {

        String JsonResponse = null;

        HttpURLConnection urlConnection = null;

        BufferedReader reader = null;
        ProgressDialog mDialog = new ProgressDialog(getContext());

        @Override
        protected void onPreExecute() {
            mDialog.setMessage("please wait.");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The request body must be passed as the first parameter. It is read before the try,
            // so a missing parameter throws out of the task uncaught.
            String data = params[0];
            try {
                URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/activity/addCompany");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                urlConnection.addRequestProperty("Token", mToken);
                urlConnection.connect();

                Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                writer.write(data);
                // Closing the writer flushes the body. It must happen before getResponseCode,
                // which sends the request and reads the reply.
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

            } catch (IOException e) {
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
        }

        @Override
        protected void onPostExecute(String result) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            String Status = null;
            String lMessage = null;
            try {
                // A null result throws here and is swallowed. Status then stays null, so no toast
                // appears and no logout happens.
                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject != null) {
                    Status = jsonObject.optString("Status");
                    lMessage = jsonObject.optString("Message");
                    try {
                        // The server message is shown before the status is checked. On session
                        // expiry, the same message is shown again below.
                        Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }


                }
            } catch (Exception e) {}
            // Success needs no further action beyond the toast above.
            if (Status != null && Status.length() > 0 && Status.equalsIgnoreCase("Success")) {

            } else if (Status != null && Status.length() > 0 && lMessage != null && lMessage.length() > 0 && Status.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {

                Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
                DBHelper_SBS_IB mDBHelper_SBS_ib = new DBHelper_SBS_IB(getActivity());
                if (mDBHelper_SBS_ib != null) {
                    mDBHelper_SBS_ib.deleteUser();
                }
                Intent logoutip = new Intent(getActivity(), LoginScreen.class);
                startActivity(logoutip);
                getActivity().overridePendingTransition(0, 0);


            }
        }
    }


    /**
     * The list and the map must be created before the group task runs. If either is null, the
     * first add or put throws and no rows are built.
     */
    ArrayList<String> sendNotificationParticipantDynamicList;
    String mUserId;
    String lStatus;
    String lMessage;

}
