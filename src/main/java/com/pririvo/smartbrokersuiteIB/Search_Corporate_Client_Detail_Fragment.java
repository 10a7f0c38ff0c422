/*
 * Shows the detail screen for one search result, either a corporate record or a contact, chosen by
 * which ID arrives in the fragment's arguments. onCreateView inflates a layout holding both detail
 * sections, resets the shared header controls on MainActivity, and starts one background task for
 * each non-empty ID when a connection is available. Each task fetches JSON from the client
 * endpoint using the user ID and token from the application object. It then parses the JSON on the
 * UI thread into its own fields and copies the non-empty values into the text views. A "Success"
 * status shows that task's section and hides the other, while the session-expired failure clears
 * the stored user and opens the login screen.
 */
package com.pririvo.smartbrokersuiteIB;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class Search_Corporate_Client_Detail_Fragment extends Fragment {

    /**
     * Root view inflated in onCreateView; instantiateViews looks up every widget in it, so it must
     * be set first.
     */
    View myView;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so the connectivity
     * checks there already have it; it stays null if the host is not an Activity.
     */
    MainActivity mainContext;
    /**
     * The IDs come from the arguments; each task's doInBackground overwrites the user ID and token
     * from the application object before it builds the URL.
     */
    String mCorporateID, mContactID, mToken, mUserID;
    /**
     * A successful load leaves only one of these two visible; if both tasks succeed, the later one
     * decides which.
     */
    LinearLayout mCorporateLayout,mContactLayout;

    //    Corporate_Detail
    TextView mCorporateNameTV, mBloombergCodeTV, mCorporateOfficeTV,
            mRemarkTV, mSectorTV;

    //    Contact_Detail
    TextView mContactCompanyNameTV, mContactNameTV, mDesignationTV, mContactTypeTV, mAddressTV,
            mEmailTV, mMobilePhoneTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        myView = inflater.inflate(R.layout.search_coporate_client_detail, container, false);

        // These static header widgets belong to the host activity and are shared across screens,
        // so each fragment resets them when its view is created.
        MainActivity.sHeaderTextView.setText("Detail");
        MainActivity.sMenuIV.setVisibility(View.VISIBLE);
        MainActivity.sOpen_Call_NotesIV.setVisibility(View.INVISIBLE);
        MainActivity.sEditTV.setVisibility(View.GONE);

        // Must run before either task starts, since onPostExecute writes straight to these views.
        instantiateViews();

        // getArguments() must not be null, so the fragment has to be created with a Bundle. An
        // absent or empty "CorporateID" skips the company request. With no connection nothing is
        // requested and the views keep their layout defaults, with no message shown.
        if (getArguments().getString("CorporateID") != null && getArguments().getString("CorporateID").length() > 0) {
            mCorporateID = getArguments().getString("CorporateID");
            if(Utility.isConnectingToInternet(mainContext)) {
                new AsynClassForCompanyDetail().execute();
            }
        }

        // Checked independently of the corporate ID, so both requests can run when both IDs are
        // given; each shows its own progress dialog.
        if (getArguments().getString("ContactID") != null && getArguments().getString("ContactID").length() > 0) {
            mContactID = getArguments().getString("ContactID");
            if(Utility.isConnectingToInternet(mainContext)) {
                new AsynClassForContactDetail().execute();
            }
        }

        // Reports a screen view to the default analytics tracker every time the view is created,
        // even when no request was made.
        handleAnalytics();

        return myView;
    }

    private void handleAnalytics() {

        // The cast assumes the application class is SmartBrokerIBApplication; any other type
        // throws ClassCastException.
        Tracker tracker = ((SmartBrokerIBApplication) getActivity().getApplication())
                .getDefaultTracker();
        tracker.setScreenName("Search_Corporate_Detail_Fragment");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // Any Activity passes this test and is then cast to MainActivity, so a host activity of
        // another type throws ClassCastException here.
        if (context instanceof Activity){
            mainContext =(MainActivity) context;
        }
    }

    /**
     * Fetches one company by mCorporateID. parseAndSet writes the l-prefixed fields and
     * onPostExecute reads them right after, both on the UI thread.
     */
    private class AsynClassForCompanyDetail extends AsyncTask<String, String, String> {

        /**
         * Built when onCreateView constructs the task, while the fragment is attached and
         * getContext() returns its host.
         */
        ProgressDialog mDialog = new ProgressDialog(getContext());
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String lStatus, lMessage, lCompanyName, lBLOOMBERGCODE, lCORPORATEOFFICE,
                lREMARKS, lSector;

        @Override
        protected void onPreExecute() {

            mDialog.setMessage("please wait...");
            // Neither back nor an outside tap closes the dialog, so it stays until onPostExecute
            // dismisses it.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // Runs on the background thread. If the fragment has detached by now,
                // getActivity() returns null, the call throws, and the catch returns null.
                SmartBrokerIBApplication lApp = (SmartBrokerIBApplication) getActivity().getApplicationContext();
                if (lApp != null) {
                    mUserID = lApp.getUserId_2();
                    mToken = lApp.getToken();
                }

                // The path is base URL, version, then
                // "/client/findCompanyById/{corporateID}/{userID}", with both IDs concatenated as
                // they are.
                URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/client/" + "findCompanyById/" + mCorporateID + "/"+ mUserID);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                // The session token travels in a "Token" header rather than in the URL.
                urlConnection.addRequestProperty("Token", mToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                urlConnection.connect();
                // The return value is ignored. A 4xx or 5xx status makes getInputStream throw an
                // IOException, which the catch turns into a null result.
                urlConnection.getResponseCode();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a trailing newline, so any body with at least one line leaves
                    // the buffer non-empty; only a zero-line body reaches the null return below.
                    buffer.append(line + "\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                JsonResponse = buffer.toString();

                if (JsonResponse != null && JsonResponse.length() > 0) {
                    // Any "&amp;" in the body becomes "&" before parsing, so "A &amp; B" displays
                    // as "A & B". replaceAll takes a regex, but this pattern has no special
                    // characters.
                    if (JsonResponse.contains("&amp;") == true) {
                        JsonResponse = JsonResponse.replaceAll("&amp;", "&");
                    }
                }
                return JsonResponse;
            } catch (Exception e) {
                return null;
            } finally {
                // Runs on every path, including the early null returns and exceptions, so the
                // connection and the reader are released either way.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissed before the getActivity check so the dialog does not stay up after the
            // fragment has gone.
            if ( mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // If the fragment detached during the request, all view updates and navigation are
            // skipped.
            if (getActivity() == null) return;
            if (result != null) {
                parseAndSet(result);
            }
            // Status and message must both be non-empty; after a null result or unparsable JSON
            // they stay null and nothing further happens.
            if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0) {
                // The message must match this exact sentence, ignoring case, and any other failure
                // text is ignored. The stored user is deleted before LoginScreen starts, and
                // overridePendingTransition(0, 0) suppresses the switch animation.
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
                // Also checked after the expired branch, but a status equal to "Failed" can never
                // equal "Success", so at most one branch acts.
                if (lStatus.equalsIgnoreCase("Success")) {

                    mContactLayout.setVisibility(View.GONE);
                    mCorporateLayout.setVisibility(View.VISIBLE);

                    // optString yields "" for a missing key, so an absent field fails this test
                    // and its view keeps whatever text the layout gave it.
                    if (lCompanyName != null && lCompanyName.length() > 0) {
                        mCorporateNameTV.setText(lCompanyName);
                    }

                    if (lBLOOMBERGCODE != null && lBLOOMBERGCODE.length() > 0) {
                        mBloombergCodeTV.setText(lBLOOMBERGCODE);
                    }

                    if (lCORPORATEOFFICE != null && lCORPORATEOFFICE.length() > 0) {
                        mCorporateOfficeTV.setText(lCORPORATEOFFICE);
                    }

                    if (lREMARKS != null && lREMARKS.length() > 0) {
                        mRemarkTV.setText(lREMARKS);
                    }

                    if (lSector != null && lSector.length() > 0) {
                        mSectorTV.setText(lSector);
                    }
                }
            }
        }

        /**
         * Reads Status and Message from the top level and the company fields from each object in
         * the Data array. Each element overwrites the previous values, so with two elements only
         * the second one's values remain. A JSON error is swallowed and leaves any fields already
         * set, so onPostExecute works with whatever was read.
         */
        private void parseAndSet(String result) {

            JSONObject lObject = null;
            try {
                lObject = new JSONObject(result);
                if (lObject != null) {
                    lStatus = lObject.optString("Status");
                    lMessage = lObject.optString("Message");
                    JSONArray lDataArray = lObject.optJSONArray("Data");
                    if (lDataArray != null && lDataArray.length() > 0) {
                        for (int i = 0; i < lDataArray.length(); i++) {
                            JSONObject lCompanyObject = lDataArray.optJSONObject(i);
                            if (lCompanyObject != null) {
                                lCompanyName = lCompanyObject.optString("CompanyName");
                                lBLOOMBERGCODE = lCompanyObject.optString("BLOOMBERGCODE");
                                lCORPORATEOFFICE = lCompanyObject.optString("CORPORATEOFFICE");
                                lREMARKS = lCompanyObject.optString("REMARKS");
                                // lSector is set only when SECTOR is a non-empty object; otherwise
                                // it keeps an earlier element's value or stays null, and the
                                // sector view is left as it is.
                                JSONObject lSectorObject = lCompanyObject.optJSONObject("SECTOR");
                                if (lSectorObject != null && lSectorObject.length() > 0) {
                                    lSector = lSectorObject.optString("sectorName");
                                }
                            }
                        }

                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same request and result handling as the company task, but for one contact by mContactID,
     * filling the contact views and showing the contact section.
     */
    private class AsynClassForContactDetail extends AsyncTask<String, String, String> {

        ProgressDialog mDialog = new ProgressDialog(getContext());
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String lStatus, lMessage, lCompanyName, lCONTACTNAME, lDESIGNATION,
                lCONTACTTYPE, lADDRESS, lEMAIL, lMOBILEPHONE, lOFFICEPHONE;

        @Override
        protected void onPreExecute() {

            mDialog.setMessage("please wait...");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                SmartBrokerIBApplication lApp = (SmartBrokerIBApplication) getActivity().getApplicationContext();
                if (lApp != null) {
                    mUserID = lApp.getUserId_2();
                    mToken = lApp.getToken();
                }

                // Same path pattern as the company request, with "findContactById/" and mContactID
                // in place of the company segment.
                URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/client/" + "findContactById/" + mContactID + "/"+ mUserID);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                urlConnection.addRequestProperty("Token", mToken);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

                urlConnection.connect();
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
                    return null;
                }
                JsonResponse = buffer.toString();

                if (JsonResponse != null && JsonResponse.length() > 0) {
                    if (JsonResponse.contains("&amp;") == true) {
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
                    } catch (IOException e) {
                    }
                }
            }

        }

        @Override
        protected void onPostExecute(String result) {

            if ( mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (getActivity() == null) return;
            if (result != null) {
                parseAndSet(result);
            }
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
                if (lStatus.equalsIgnoreCase("Success")) {

                    // Mirrors the company task: shows the contact section and hides the corporate
                    // one.
                    mContactLayout.setVisibility(View.VISIBLE);
                    mCorporateLayout.setVisibility(View.GONE);

                    if (lCompanyName != null && lCompanyName.length() > 0) {
                        mContactCompanyNameTV.setText(lCompanyName);
                    }

                    if (lCONTACTNAME != null && lCONTACTNAME.length() > 0) {
                        mContactNameTV.setText(lCONTACTNAME);
                    }

                    if (lDESIGNATION != null && lDESIGNATION.length() > 0) {
                        mDesignationTV.setText(lDESIGNATION);
                    }

                    if (lCONTACTTYPE != null && lCONTACTTYPE.length() > 0) {
                        mContactTypeTV.setText(lCONTACTTYPE);
                    }

                    if (lADDRESS != null && lADDRESS.length() > 0) {
                        mAddressTV.setText(lADDRESS);
                    }

                    if (lEMAIL != null && lEMAIL.length() > 0) {
                        mEmailTV.setText(lEMAIL);
                    }

                    // Puts both numbers into one view. Mobile "555" and office "777" show as "555
                    // / 777", a single number shows alone, and when both are empty the view keeps
                    // its layout text.
                    if ((lMOBILEPHONE != null && lMOBILEPHONE.length() > 0) && (lOFFICEPHONE != null && lOFFICEPHONE.length() > 0)) {
                        mMobilePhoneTV.setText(lMOBILEPHONE + " / " + lOFFICEPHONE);
                    } else if ((lMOBILEPHONE != null && lMOBILEPHONE.length() > 0) && (lOFFICEPHONE == null || lOFFICEPHONE.length() <= 0)) {
                        mMobilePhoneTV.setText(lMOBILEPHONE);
                    } else if ((lMOBILEPHONE == null || lMOBILEPHONE.length() <= 0) && (lOFFICEPHONE != null && lOFFICEPHONE.length() > 0)) {
                        mMobilePhoneTV.setText(lOFFICEPHONE);
                    }
                }
            }
        }

        /**
         * As in the company parser, each Data element overwrites the fields, so the last contact
         * object in the array is the one displayed.
         */
        private void parseAndSet(String result) {

            JSONObject lObject = null;
            try {
                lObject = new JSONObject(result);
                if (lObject != null) {
                    lStatus = lObject.optString("Status");
                    lMessage = lObject.optString("Message");
                    JSONArray lDataArray = lObject.optJSONArray("Data");
                    if (lDataArray != null && lDataArray.length() > 0) {
                        for (int i = 0; i < lDataArray.length(); i++) {
                            JSONObject lContactObject = lDataArray.optJSONObject(i);
                            if (lContactObject != null) {

                                // The company name sits in a nested COMPANY object; if that is
                                // missing or empty, lCompanyName keeps an earlier element's value
                                // or stays null.
                                JSONObject lCompanyObject = lContactObject.optJSONObject("COMPANY");
                                if (lCompanyObject != null && lCompanyObject.length() > 0) {
                                    lCompanyName = lCompanyObject.optString("CompanyName");
                                }

                                lADDRESS = lContactObject.optString("ADDRESS");
                                lCONTACTNAME = lContactObject.optString("CONTACTNAME");
                                lCONTACTTYPE = lContactObject.optString("CONTACTTYPE");
                                lDESIGNATION = lContactObject.optString("DESIGNATION");
                                lEMAIL = lContactObject.optString("EMAIL");
                                lMOBILEPHONE = lContactObject.optString("MOBILEPHONE");
                                lOFFICEPHONE = lContactObject.optString("OFFICEPHONE");
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Looks up every widget once per created view. Each ID must exist in
     * search_coporate_client_detail, or its field is null and the first setText or setVisibility
     * on it throws.
     */
    private void instantiateViews() {

        mCorporateLayout = (LinearLayout) myView.findViewById(R.id.CorporateLayout);
        mContactLayout = (LinearLayout) myView.findViewById(R.id.ContactLayout);

//        Contact Detail
        mContactCompanyNameTV=(TextView)myView.findViewById(R.id.ContactCompanyNameTV);
        mContactNameTV = (TextView) myView.findViewById(R.id.ContactNameTV);
        mDesignationTV = (TextView) myView.findViewById(R.id.DesignationTV);
        mContactTypeTV = (TextView) myView.findViewById(R.id.ContactTypeTV);
        mAddressTV = (TextView) myView.findViewById(R.id.AddressTV);
        mEmailTV = (TextView) myView.findViewById(R.id.EmailTV);
        mMobilePhoneTV = (TextView) myView.findViewById(R.id.MobilePhoneTV);

//        Corporate Detail
        mCorporateNameTV = (TextView) myView.findViewById(R.id.CorporateNameTV);
        mSectorTV = (TextView) myView.findViewById(R.id.SectorTV);
        mCorporateOfficeTV = (TextView) myView.findViewById(R.id.CorporateOfficeTV);
        mBloombergCodeTV = (TextView) myView.findViewById(R.id.BloombergCodeTV);
        mRemarkTV = (TextView) myView.findViewById(R.id.RemarkTV);
    }
}
