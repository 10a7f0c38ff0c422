package com.pririvo.smartbrokersuiteIB;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.pririvo.smartbrokersuiteIB.model.PopUpCompany_AutoComplete_Model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds fields of the fragment and two background tasks: one loads company
 * names for the auto-complete box, the other loads the share-with group list
 * and builds its chips.
 */
public class Update_Call_Fragment extends Fragment {
    View myView;
    ArrayList<String> ShareWith_AutoCompleteDynamicList;
    AutoCompleteTextView lCorporate_ET;
    PopUpCompany_AutoComplete_Adapter mPopUpCompany_AutoComplete_Adapter;
    PopUpCompany_AutoComplete_Model mPopUpCompany_AutoComplete_Model;
    ArrayList<PopUpCompany_AutoComplete_Model> mPopUpCompany_AutoComplete_Model_List;
    HashMap<String, String> mCompany_AutoComplete_Hashmap;
    HashMap<String, String> mShareWith_AutoComplete_Hashmap;
    String mSearchCompany,mUserId,mToken,lStatus,lMessage;
    /**
     * Fetches company suggestions for lCorporate_ET using mSearchCompany, mUserId and mToken, all
     * read from the fragment when the task runs.
     */
    private class AsynClassForPopUpCompanyList extends
            AsyncTask<String, String, String> {
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        /**
         * These fields hide the fragment fields of the same names, so this task's parseAndSet
         * writes its own copies and the fragment's lStatus and lMessage stay untouched.
         */
        String lStatus,lMessage;

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... arg0) {
            try {
                if (mSearchCompany != null && mSearchCompany.length() > 0
                        && mSearchCompany.contains(" ")) {
                    // Only spaces are escaped. Every other character goes into the query exactly
                    // as typed.
                    mSearchCompany = mSearchCompany.replaceAll(" ", "%20");
                }
                URL url = new URL(Constant.sURL
                        + Constant.sVersionNumber
                        + "/client/bindCompanyAutoComplete?UserId="
                        + mUserId + "&SearchText=" +mSearchCompany);
                urlConnection = (HttpURLConnection) url
                        .openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept",
                        "application/json");
                // Connecting and reading can each take up to 30 seconds, so a call can take up to
                // about a minute.
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                String lToken = mToken;
                urlConnection.addRequestProperty("Token", lToken);
                urlConnection
                        .addRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=UTF-8");

                urlConnection.connect();
                // This sends the request and the status code is not used. For an error status,
                // getInputStream throws, the catch returns null, and finally still disconnects and
                // closes the reader.
                urlConnection.getResponseCode();

                InputStream inputStream = urlConnection
                        .getInputStream();

                StringBuffer buffer = new StringBuffer();
                // This null check comes before the reader is built, so a null stream returns
                // without touching the reader.
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(
                        inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Every line gets a trailing newline, so the buffer is empty only when the
                    // stream gave no lines at all.
                    buffer.append(line + "\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                JsonResponse = buffer.toString();
            } catch (Exception e) {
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
            // A null result makes the JSONObject constructor throw inside parseAndSet, and the
            // catch swallows it. The status fields and the list then keep whatever values they had
            // before.
            parseAndSet(result);
            if (lStatus != null && lStatus.length() > 0
                    && lMessage != null && lMessage.length() > 0) {
                // Logout happens only when the status is "Failed" and the message matches this
                // exact text, ignoring case. Any other failure is ignored here.
                if (lStatus
                        .equalsIgnoreCase("Failed")
                        && lMessage
                        .equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage,
                            Toast.LENGTH_LONG).show();

                    // delete the user values from db
                    DBHelper_SBS_IB lDbhelper = new DBHelper_SBS_IB(
                            getActivity());
                    if (lDbhelper != null) {
                        lDbhelper.deleteUser();
                    }
                    /** Goto Login Screen Activity */
                    Intent lLoginScreen = new Intent(getActivity(),
                            LoginScreen.class);
                    startActivity(lLoginScreen);
                    // Passing 0, 0 turns off the transition animation. The current activity is not
                    // finished, so it stays on the back stack.
                    getActivity().overridePendingTransition(0, 0);
                }
            }
            if(mPopUpCompany_AutoComplete_Model_List != null &&
                    mPopUpCompany_AutoComplete_Model_List.size() > 0) {
                // With a threshold of 2, suggestions appear only after two characters are typed.
                lCorporate_ET.setThreshold(2);
                mPopUpCompany_AutoComplete_Adapter = new PopUpCompany_AutoComplete_Adapter(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                        R.id.nameText, mPopUpCompany_AutoComplete_Model_List);
                lCorporate_ET.setAdapter(mPopUpCompany_AutoComplete_Adapter);
            }else{
                // A missing or empty list removes the adapter, so old suggestions are not shown
                // for the new text.
                lCorporate_ET.setAdapter(null);
            }
            // The adapter field keeps the previous adapter after setAdapter(null), so this can
            // notify an adapter that is no longer attached.
            if(mPopUpCompany_AutoComplete_Adapter != null){
                mPopUpCompany_AutoComplete_Adapter.notifyDataSetChanged();
            }
        }

        private void parseAndSet(String str) {
            try {
                JSONObject json = new JSONObject(str);
                if (json != null) {
                    lStatus = json.optString("Status");
                    lMessage = json.optString("Message");
                    JSONArray jsonArray = json.optJSONArray("Data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mPopUpCompany_AutoComplete_Model_List = new ArrayList<>();
                        for(int i=0;i<jsonArray.length();i++){
                            mPopUpCompany_AutoComplete_Model = new PopUpCompany_AutoComplete_Model();
                            JSONObject jsonObj = jsonArray.optJSONObject(i);
                            if(jsonObj != null){
                                mPopUpCompany_AutoComplete_Model.setName(jsonObj.optString("DisplayText"));
                                mPopUpCompany_AutoComplete_Model.setValue(jsonObj.optString("DisplayValue"));
                                // The map is never reset here, so names from earlier searches stay
                                // in it, and a repeated DisplayText keeps only the last
                                // DisplayValue. Every model gets the same map instance, not a
                                // copy. The map must be non-null, or the put throws, the catch
                                // swallows it, and the list keeps only the rows built so far.
                                mCompany_AutoComplete_Hashmap.put(jsonObj.optString("DisplayText"),jsonObj.optString("DisplayValue"));
                                mPopUpCompany_AutoComplete_Model.setHashPopUpCompany(mCompany_AutoComplete_Hashmap);
                                mPopUpCompany_AutoComplete_Model_List.add(mPopUpCompany_AutoComplete_Model);
                            }
                        }
                    } else {
                        // An empty Data array gives an empty list, and onPostExecute then clears
                        // the dropdown.
                        mPopUpCompany_AutoComplete_Model_List = new ArrayList<>();
                    }

                }
            } catch (Exception e) {

            }
        }
    }
    /**
     * Fetches the user's share-with groups, then adds each one to
     * ShareWith_AutoCompleteDynamicList and mShareWith_AutoComplete_Hashmap and shows one
     * removable row per name. A modal dialog is shown while the request runs.
     */
    private class AsynClassForShareWithGroup extends
            AsyncTask<String, String, String> {
        /**
         * The dialog takes the context when the task is built, so the task must be created while
         * the fragment is attached.
         */
        ProgressDialog mDialog = new ProgressDialog(getContext());
        protected void onPreExecute() {
            mDialog.setMessage("please wait...");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String lGroup = null;

        @Override
        protected String doInBackground(String... arg0) {
            try {

                // This runs off the main thread and needs getActivity() to be non-null. It
                // overwrites the fragment's user id and token, which the company task reads later.
                SmartBrokerIBApplication s = (SmartBrokerIBApplication)getActivity().getApplicationContext();
                if(s != null){
                    mUserId = s.getUserId_2();
                    mToken = s.getToken();
                }

                URL url = new URL(Constant.sURL
                        + Constant.sVersionNumber
                        + "/activity/GetUserBUGroupActShare/"+mUserId);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept",
                        "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);

                String lToken = mToken;
                urlConnection.addRequestProperty("Token", lToken);
                urlConnection
                        .addRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=UTF-8");

                urlConnection.connect();

                urlConnection.getResponseCode();

                InputStream inputStream = urlConnection
                        .getInputStream();

                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(
                        inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                JsonResponse = buffer.toString();

                // Every "&amp;" in the whole body becomes "&" before parsing, so group names show
                // a plain ampersand.
                if(JsonResponse != null && JsonResponse.length() > 0 && JsonResponse.contains("&amp;")){
                    JsonResponse =  JsonResponse.replaceAll("&amp;","&");
                }

            } catch (Exception e) {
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
            // The dialog is closed before parsing, so it goes away even when the response is null
            // or cannot be parsed.
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
            parseAndSet(result);
            if (lStatus != null && lStatus.length() > 0
                    && lMessage != null && lMessage.length() > 0) {
                if (lStatus
                        .equalsIgnoreCase("Failed")
                        && lMessage
                        .equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage,
                            Toast.LENGTH_LONG).show();

                    // delete the user values from db
                    DBHelper_SBS_IB lDbhelper = new DBHelper_SBS_IB(
                            getActivity());
                    if (lDbhelper != null) {
                        lDbhelper.deleteUser();
                    }
                    /** Goto Login Screen Activity */
                    Intent lLoginScreen = new Intent(getActivity(),
                            LoginScreen.class);
                    startActivity(lLoginScreen);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        }

        private void parseAndSet(String str) {
            try {
                JSONObject json = new JSONObject(str);
                if (json != null) {
                    // This class declares no lStatus or lMessage, so these writes go to the
                    // fragment fields that the other task's fields hide.
                    lStatus = json.optString("Status");
                    lMessage = json.optString("Message");
                    JSONArray jsonArray = json.optJSONArray("Data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for(int i=0;i<jsonArray.length();i++){
                            // Each entry is read as "id~name". The part after "~" is listed and
                            // used as the map key, and the part before it is the map value.
                            // Entries without "~" add nothing, but the chips are still rebuilt.
                            lGroup = jsonArray.optString(i);
                            String[] lArray = null;
                            if(lGroup != null && lGroup.length() > 0){
                                if(lGroup.contains("~")){
                                    lArray = lGroup.split("~");
                                }
                            }
                            if(lArray != null && lArray.length > 0) {
                                ShareWith_AutoCompleteDynamicList.add(lArray[1]);
                                mShareWith_AutoComplete_Hashmap.put(lArray[1],lArray[0]);
                            }
                            // The whole chip layout is rebuilt once per entry, inside the outer
                            // loop. Clearing the old views first keeps each pass from stacking
                            // rows, so the screen ends up showing the full list.
                            if (ShareWith_AutoCompleteDynamicList != null && ShareWith_AutoCompleteDynamicList.size() > 0) {

                                // parseAndSet runs from onPostExecute on the main thread, which is
                                // why it can build views here. myView must already be inflated.
                                LinearLayout dynamicLayout = (LinearLayout) myView.findViewById(R.id.ShareWithLayout);
                                dynamicLayout.setPadding(5,5,5,5);

                                if (dynamicLayout.getChildCount() > 0) {
                                    dynamicLayout.removeAllViews();
                                }
                                for (int j = 0; j < ShareWith_AutoCompleteDynamicList.size(); j++) {
                                    final LinearLayout lDynamicRaw = new LinearLayout(getContext());
                                    // The weight of 2.0 applies along the vertical parent. The
                                    // width always fills the parent.
                                    lDynamicRaw.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                                    lDynamicRaw.setOrientation(LinearLayout.HORIZONTAL);
                                    lDynamicRaw.setPadding(5,5,5,5);


                                    final TextView leftMargin_TV = new TextView(getContext());
                                    LinearLayout.LayoutParams left_Marginparams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    left_Marginparams.weight = 0.02f;
                                    leftMargin_TV.setLayoutParams(left_Marginparams);
                                    leftMargin_TV.setSingleLine(true);
                                    leftMargin_TV.setEllipsize(TextUtils.TruncateAt.END);
                                    leftMargin_TV.setTextColor(Color.parseColor("#000000"));

                                    final TextView participantInitials_TV = new TextView(getContext());
                                    // These LayoutParams sizes are raw pixels, so the chip is 75
                                    // px tall on every screen density.
                                    LinearLayout.LayoutParams participantInitials_Params = new LinearLayout.LayoutParams(0, 75);
                                    participantInitials_Params.weight = 0.075f;
                                    participantInitials_TV.setLayoutParams(participantInitials_Params);
                                    participantInitials_TV.setSingleLine(true);
                                    participantInitials_TV.setGravity(Gravity.CENTER);
                                    participantInitials_TV.setTextColor(Color.parseColor("#FFFFFF"));
                                    participantInitials_TV.setTextSize(10);
                                    participantInitials_TV.setBackgroundResource(R.drawable.rounded_textview);


                                    // initials from the first two words of the last "/" segment
                                    String[] lNameParts = ShareWith_AutoCompleteDynamicList.get(j).toString().split("/");
                                    // Example: "Sales/ North Team" gives the last segment " North
                                    // Team". With the leading spaces stripped this is "North
                                    // Team", so the chip shows "NT". A single word such as "Admin"
                                    // shows "A".
                                    String[] str1 =  lNameParts[lNameParts.length - 1].replaceAll("^\\s+","").split(" ");


                                    if(str1.length == 1)
                                    {
                                        participantInitials_TV.setText(""+ str1[0].charAt(0) );
                                    }
                                    else{
                                        participantInitials_TV.setText(""+ str1[0].charAt(0) + str1[1].charAt(0));
                                    }

                                    final TextView space_TV = new TextView(getContext());
                                    LinearLayout.LayoutParams space_Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    space_Params.weight = 0.02f;
                                    space_TV.setLayoutParams(space_Params);
                                    space_TV.setSingleLine(true);
                                    space_TV.setEllipsize(TextUtils.TruncateAt.END);
                                    space_TV.setTextColor(Color.parseColor("#000000"));

                                    final TextView participantName_TV = new TextView(getContext());
                                    LinearLayout.LayoutParams participantName_Params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // All six row children have width 0, so width is split by
                                    // weight. The weights add to 1.205, so the name gets
                                    // 0.98/1.205, about 81% of the row.
                                    participantName_Params.weight = 0.98f;
                                    participantName_TV.setLayoutParams(participantName_Params);
                                    participantName_TV.setSingleLine(true);
                                    participantName_TV.setTextSize(13f);
                                    participantName_TV.setEllipsize(TextUtils.TruncateAt.END);
                                    participantName_TV.setTextColor(Color.parseColor("#000000"));
                                    String[] str2 = ShareWith_AutoCompleteDynamicList.get(j).toString().split("/");
                                    participantName_TV.setText(str2[str2.length - 1].replaceAll("^\\s+",""));
                                    participantName_TV.setGravity(Gravity.LEFT | Gravity.CENTER);

                                    final ImageView imageClose_IV = new ImageView(getActivity());
                                    // 70 px tall, a little shorter than the initials chip.
                                    LinearLayout.LayoutParams imageClose_IV_Param = new LinearLayout.LayoutParams(0, 70);
                                    imageClose_IV_Param.gravity = Gravity.LEFT | Gravity.CENTER;
                                    imageClose_IV_Param.weight = 0.073f;
                                    imageClose_IV.setLayoutParams(imageClose_IV_Param);
                                    imageClose_IV.setBackgroundResource(R.drawable.new_delete);

                                    final ImageView rightMarginImage_IV = new ImageView(getActivity());
                                    LinearLayout.LayoutParams rightMarginImage_IV_Param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    rightMarginImage_IV_Param.gravity = Gravity.CENTER;
                                    rightMarginImage_IV_Param.weight = 0.037f;
                                    rightMarginImage_IV.setLayoutParams(rightMarginImage_IV_Param);
                                    rightMarginImage_IV.setBackgroundResource(R.drawable.new_delete);
                                    // INVISIBLE still takes its weighted share of space, so this
                                    // image works as a right margin that matches the close icon.
                                    rightMarginImage_IV.setVisibility(View.INVISIBLE);

                                    lDynamicRaw.addView(leftMargin_TV);
                                    lDynamicRaw.addView(participantInitials_TV);
                                    lDynamicRaw.addView(space_TV);
                                    lDynamicRaw.addView(participantName_TV);
                                    lDynamicRaw.addView(imageClose_IV);
                                    lDynamicRaw.addView(rightMarginImage_IV);

                                    imageClose_IV.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String str1 = participantName_TV.getText().toString();
                                            if(str1 != null && str1.length() > 0){
                                                if(ShareWith_AutoCompleteDynamicList.contains(str1)){
                                                    int lIndex = ShareWith_AutoCompleteDynamicList.indexOf(str1);
                                                    // Only the first matching entry leaves the list, and
                                                    // the map entry stays. The row's children are hidden
                                                    // with GONE so they no longer take space, but the
                                                    // row container itself stays in the layout.
                                                    ShareWith_AutoCompleteDynamicList.remove(lIndex);
                                                    leftMargin_TV.setVisibility(View.GONE);
                                                    space_TV.setVisibility(View.GONE);
                                                    participantInitials_TV.setVisibility(View.GONE);
                                                    participantName_TV.setVisibility(View.GONE);
                                                    imageClose_IV.setVisibility(View.GONE);
                                                    rightMarginImage_IV.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    });
                                    dynamicLayout.addView(lDynamicRaw);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }
}
