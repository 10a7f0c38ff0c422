package com.pririvo.smartbrokersuiteIB;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment holding meeting notes, follow-up notes and a list of sector tags; its two background
 * tasks fill in the corporate's sector tag and the notes character limit.
 */
public class Update_Call_Fragment extends Fragment {

    /**
     * mLimitCount keeps the server's limit as text and is parsed only where it is used. It lives
     * on the fragment, so a later response without Data leaves the earlier value in force.
     */
    String mCompId, mUserId, mToken, mLimitCount;

    MainActivity mainContext;
    AutoCompleteTextView mTag_AutoComplete;
    View myView;
    EditText mMeeting_Notes_ET, mFollowUp_Notes_ET;

    /**
     * Selected sector tags in display order. Entries are kept unique by the contains check before
     * each add.
     */
    ArrayList<String> tagDynamicList;
    TextView mMeetingTextCount, mFollowUpMeetingTextCount;

    /**
     * Fetches the sector for mCompId and mUserId and adds its first entry as a tag, rebuilding the
     * tag rows from tagDynamicList.
     */
    private class AsyncForAutoFillTag extends AsyncTask<String, String, String> {
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... url) {
            String lFinalJsonResponse = null;
            try {

                // getActivity() is called off the main thread here. The user id and token are
                // refreshed from the application before the URL is built, so the request uses the
                // current session.
                SmartBrokerIBApplication applicationContext = (SmartBrokerIBApplication) getActivity().getApplicationContext();

                if (applicationContext != null) {
                    mUserId = applicationContext.getUserId_2();
                    mToken = applicationContext.getToken();
                }

                String lgiveURL = Constant.sURL + Constant.sVersionNumber + "/client/GetCorporateSector/" + mCompId + "/" + mUserId;
                URL lURL = new URL(lgiveURL);
                urlConnection = (HttpURLConnection) lURL.openConnection();

                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");

                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);

                String lToken = mToken;

                urlConnection.addRequestProperty("Token", lToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                urlConnection.connect();

                // The status code is not checked. For an error status, getInputStream throws, the
                // catch below turns that into null, and onPostExecute then shows nothing.
                urlConnection.getResponseCode();

                InputStream lInputStream = urlConnection.getInputStream();
                StringBuffer lBuffer = new StringBuffer();
                // lBuffer is used to store the response in the form of stream

                if (lInputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(lInputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // A newline is appended after every line, so even a single blank line leaves
                    // the buffer non-empty. The length check below only catches a body with no
                    // lines at all.
                    lBuffer.append(line + "\n");
                }

                if (lBuffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }

                JsonResponse = lBuffer.toString();

                // Unescape HTML-encoded ampersands in the response
                if (JsonResponse != null && JsonResponse.length() > 0) {
                    if (JsonResponse.contains("&amp;")) {
                        // replaceAll takes a regex, but "&amp;" has no special characters, so it
                        // is replaced literally. This runs on the raw JSON text before parsing, so
                        // escaped ampersands inside tag names arrive as "&".
                        JsonResponse = JsonResponse.replaceAll("&amp;", "&");
                    }
                }

                lFinalJsonResponse = JsonResponse;
            } catch (Exception e) {
                lFinalJsonResponse = null;
            } finally {
                // The connection is disconnected before the reader is closed. Any close failure is
                // swallowed, so the body already read is still returned.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        // Ignore
                    }
                }
            }
            return lFinalJsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            String lStatus = null, lMessage = null;
            try {
                // A null or unparsable result leaves lStatus null, so neither the success branch
                // nor the session-expiry branch runs.
                JSONObject lOuterJsonObject = new JSONObject(result);

                if (lOuterJsonObject != null) {
                    lStatus = lOuterJsonObject.optString("Status");
                    lMessage = lOuterJsonObject.optString("Message");
                }
            } catch (Exception e) {
                lStatus = null;
                lMessage = null;
            }

            if (lStatus != null && lStatus.length() > 0) {
                if (lStatus.equalsIgnoreCase("Success")) {
                    try {
                        JSONObject lGetData = new JSONObject(result);
                        JSONArray data = lGetData.optJSONArray("Data");

                        if (data != null && data.length() > 0) {
                            String lPrimarySector = data.optString(0);

                            // optString turns a JSON null entry into the text "null". That text is
                            // what marks a corporate without a mapped sector. In that case a
                            // dialog is shown and no tag is added.
                            if (lPrimarySector != null && lPrimarySector.equalsIgnoreCase("null")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mainContext);

                                TextView tv = new TextView(mainContext);
                                tv.setText("Please map sector to the corporate!");
                                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                tv.setTextSize(15);
                                tv.setTextColor(Color.BLACK);
                                tv.setPadding(3, 8, 3, 3);
                                builder.setCustomTitle(tv);
                                builder.setCancelable(false)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();

                                return;
                            }

                            if (data != null && data.length() > 0) {
                                String lOuterJsonArray = data.optString(0);

                                if (!TextUtils.isEmpty(lOuterJsonArray)) {
                                    // The sector goes through the autocomplete field, so it
                                    // follows the same path as a tag the user picked. The field is
                                    // cleared again below.
                                    mTag_AutoComplete.setText(lOuterJsonArray);

                                    if (mTag_AutoComplete.getText().toString() != null && mTag_AutoComplete.getText().toString().length() > 0) {
                                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                                        String lClickedItem = mTag_AutoComplete.getText().toString();

                                        if (lClickedItem != null && lClickedItem.length() > 0) {
                                            // Duplicates are detected with exact, case-sensitive
                                            // equality. A sector already in the list only triggers
                                            // the toast and is not added twice.
                                            if (tagDynamicList.contains(lClickedItem)) {
                                                Toast.makeText(getActivity(), "This Sector tag has already been selected.", Toast.LENGTH_LONG).show();
                                            } else {
                                                tagDynamicList.add(mTag_AutoComplete.getText().toString());
                                            }
                                        }

                                        mTag_AutoComplete.setText("");

                                        if (tagDynamicList != null && tagDynamicList.size() > 0) {
                                            LinearLayout lMultipleTag_LL = (LinearLayout) myView.findViewById(R.id.multipleTagLayout);
                                            lMultipleTag_LL.setPadding(5, 5, 5, 5);

                                            // Every existing row is removed and all rows are
                                            // rebuilt from tagDynamicList, so the screen always
                                            // matches the list order.
                                            if (lMultipleTag_LL.getChildCount() > 0) {
                                                lMultipleTag_LL.removeAllViews();
                                            }

                                            for (int i = 0; i < tagDynamicList.size(); i++) {
                                                final LinearLayout layout = new LinearLayout(getContext());
                                                // Child widths are 0 with weights 1, 0.8, 0.15 and
                                                // 0.05, which sum to 2.0. Before margins, the tag
                                                // text takes 1/2.0 = 50% of the row, the invisible
                                                // spacer 40%, the delete icon 7.5% and the invisible
                                                // right image 2.5%.
                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
                                                layout.setLayoutParams(layoutParams);
                                                layout.setOrientation(LinearLayout.HORIZONTAL);
                                                layout.setPadding(5, 5, 5, 5);

                                                TextView LeftMarginTv = new TextView(getContext());
                                                LinearLayout.LayoutParams leftMarginTextViewParams =
                                                        new LinearLayout.LayoutParams(
                                                                0,
                                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                                leftMarginTextViewParams.weight = 0.02f;
                                                LeftMarginTv.setLayoutParams(leftMarginTextViewParams);
                                                LeftMarginTv.setSingleLine(true);
                                                LeftMarginTv.setEllipsize(TextUtils.TruncateAt.END);
                                                LeftMarginTv.setTextColor(Color.parseColor("#000000"));

                                                final TextView participantNameTv = new TextView(getContext());
                                                LinearLayout.LayoutParams layoutParamsNew =
                                                        new LinearLayout.LayoutParams(
                                                                0,
                                                                90);
                                                layoutParamsNew.weight = 1f;
                                                layoutParamsNew.setMargins(15, 0, 15, 0);
                                                participantNameTv.setLayoutParams(layoutParamsNew);
                                                participantNameTv.setSingleLine(true);
                                                participantNameTv.setTextSize(13);
                                                participantNameTv.setBackgroundResource(R.drawable.button_border);
                                                participantNameTv.setEllipsize(TextUtils.TruncateAt.END);
                                                participantNameTv.setTextColor(Color.parseColor("#000000"));
                                                participantNameTv.setText(tagDynamicList.get(i).toString());
                                                participantNameTv.setGravity(Gravity.CENTER);

                                                final TextView SpaceTv = new TextView(getContext());
                                                LinearLayout.LayoutParams spaceTextViewParams =
                                                        new LinearLayout.LayoutParams(
                                                                0,
                                                                90);
                                                spaceTextViewParams.weight = 0.8f;
                                                spaceTextViewParams.setMargins(15, 0, 15, 0);
                                                SpaceTv.setLayoutParams(spaceTextViewParams);
                                                SpaceTv.setSingleLine(true);
                                                SpaceTv.setTextSize(13);
                                                SpaceTv.setBackgroundResource(R.drawable.button_border);
                                                SpaceTv.setEllipsize(TextUtils.TruncateAt.END);
                                                SpaceTv.setTextColor(Color.parseColor("#000000"));
                                                // This view is INVISIBLE rather than GONE, so it
                                                // still reserves its 40% share and pushes the delete
                                                // icon to the right.
                                                SpaceTv.setVisibility(View.INVISIBLE);

                                                final ImageView closeImage = new ImageView(getActivity());
                                                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, 70);
                                                imageParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                                imageParams.weight = 0.15f;
                                                closeImage.setLayoutParams(imageParams);
                                                closeImage.setBackgroundResource(R.drawable.new_delete);

                                                final ImageView RightMarginImage = new ImageView(getActivity());
                                                LinearLayout.LayoutParams rightMarginImageParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                rightMarginImageParams.gravity = Gravity.CENTER;
                                                rightMarginImageParams.weight = 0.05f;
                                                RightMarginImage.setLayoutParams(rightMarginImageParams);
                                                RightMarginImage.setBackgroundResource(R.drawable.new_delete);
                                                RightMarginImage.setVisibility(View.INVISIBLE);


                                                // Each listener captures the views of its own row.
                                                // Because tags are unique, indexOf finds exactly
                                                // this tag's entry. Only the row's children are
                                                // hidden, and the row layout itself stays in the
                                                // container.
                                                closeImage.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        String ParticipantTextViewTxt = participantNameTv.getText().toString();
                                                        if (ParticipantTextViewTxt != null && ParticipantTextViewTxt.length() > 0 && tagDynamicList.contains(ParticipantTextViewTxt)) {
                                                            int itemPosition = tagDynamicList.indexOf(ParticipantTextViewTxt);
                                                            tagDynamicList.remove(itemPosition);
                                                            participantNameTv.setVisibility(View.GONE);
                                                            closeImage.setVisibility(View.GONE);
                                                            RightMarginImage.setVisibility(View.GONE);
                                                            SpaceTv.setVisibility(View.GONE);
                                                        }
                                                    }
                                                });

                                                layout.addView(participantNameTv);
                                                layout.addView(SpaceTv);
                                                layout.addView(closeImage);
                                                layout.addView(RightMarginImage);
                                                lMultipleTag_LL.addView(layout);

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                // lMessage is non-null here, because it is set together with lStatus from
                // optString. It matches only this exact message text, ignoring case.
                if (lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

                    // Clears the stored user before opening the login screen, so the expired
                    // session is not reused.
                    DBHelper_SBS_IB lDBHelper = new DBHelper_SBS_IB(getActivity());
                    if (lDBHelper != null) {
                        lDBHelper.deleteUser();
                    }

                    Intent LoginIntent = new Intent(getActivity(), LoginScreen.class);
                    startActivity(LoginIntent);
                    // Passing 0, 0 removes the transition animation when switching to the login
                    // screen.
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        }
    }

    /**
     * Fetches the notes character limit and shows how many characters are left in the meeting and
     * follow-up notes fields.
     */
    private class AsynClassForWordLimit extends AsyncTask<String, String, String> {
        String lStatus, lMessage;
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... url) {
            String lFinalJsonResponse_INN = null;

            try {
                String lUrl = Constant.sURL + Constant.sVersionNumber + "/activity/GetWordLimit";
                URL lURL = new URL(lUrl);
                urlConnection = (HttpURLConnection) lURL.openConnection();

                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");

                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);

                // Uses mToken as already set on the fragment. Unlike AsyncForAutoFillTag, this
                // task does not refresh it from the application first.
                String lToken = mToken;

                urlConnection.addRequestProperty("Token", lToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                urlConnection.connect();

                urlConnection.getResponseCode();

                InputStream lInputStream = urlConnection.getInputStream();
                StringBuffer lBuffer = new StringBuffer();
                // lBuffer is used to store the response in the form of stream

                if (lInputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(lInputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    lBuffer.append(line + "\n");
                }

                if (lBuffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }

                JsonResponse = lBuffer.toString();
                System.out.print(JsonResponse);
                lFinalJsonResponse_INN = JsonResponse;
            } catch (Exception e) {
                lFinalJsonResponse_INN = null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        // Ignore
                    }
                }
            }
            return lFinalJsonResponse_INN;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && result.length() > 0) {
                try {
                    JSONObject lOuterJSONObject = new JSONObject(result);

                    if (lOuterJSONObject != null) {
                        lStatus = lOuterJSONObject.optString("Status");
                        lMessage = lOuterJSONObject.optString("Message");

                        JSONArray lData = lOuterJSONObject.optJSONArray("Data");

                        if (lData != null && lData.length() > 0) {
                            // Only the first Data entry is used as the limit. If that entry is
                            // missing or not a string, the catch leaves mLimitCount as it was.
                            mLimitCount = lData.getString(0);
                        }
                    }
                } catch (Exception e) {
                }
            }

            if (mLimitCount != null && mLimitCount.length() > 0) {
                // EditText.length() counts characters in the current text, not words.
                int lMeetingNotesCount = mMeeting_Notes_ET.length();
                int lFollowUpNotesCount = mFollowUp_Notes_ET.length();

                int lLimitCount = 0;

                if (mLimitCount != null && mLimitCount.length() > 0) {
                    lLimitCount = Integer.parseInt(mLimitCount);
                }

                // Meeting notes use >= while follow-up notes use >. With a limit of 500, meeting
                // notes of 500 characters show the toast, and follow-up notes of 500 show "0
                // Characters Left".
                if (lMeetingNotesCount >= lLimitCount) {
                    Toast.makeText(mainContext, "Meeting notes should be less than" + mLimitCount + "characters!", Toast.LENGTH_LONG).show();
                    // Returning here also skips the follow-up count and the session-expiry check
                    // below.
                    return;
                } else {

                    // Example: a limit of 500 with 120 characters typed shows "380 Characters
                    // Left".
                    String lLeftWord = String.valueOf(lLimitCount - lMeetingNotesCount);
                    mMeetingTextCount.setText(lLeftWord + " Characters Left");
                }

                if (mLimitCount != null && mLimitCount.length() > 0) {
                    lLimitCount = Integer.parseInt(mLimitCount);
                }

                if (lFollowUpNotesCount > lLimitCount) {
                    Toast.makeText(mainContext, "Follow up notes should be less than" + mLimitCount + "characters!", Toast.LENGTH_LONG).show();
                    return;
                } else {

                    String lLeftWord = String.valueOf(lLimitCount - lFollowUpNotesCount);
                    mFollowUpMeetingTextCount.setText(lLeftWord + " Characters Left");
                }
            }

            // Runs only when both fields came back non-empty. It is reached after the limit
            // handling, unless one of the returns above fired first.
            if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0) {
                if (lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
                    Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

                    DBHelper_SBS_IB lDBHelper = new DBHelper_SBS_IB(getActivity());
                    if (lDBHelper != null) {
                        lDBHelper.deleteUser();
                    }

                    Intent LoginIntent = new Intent(getActivity(), LoginScreen.class);
                    startActivity(LoginIntent);
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        }
    }
}
