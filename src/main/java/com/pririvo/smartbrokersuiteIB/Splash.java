/*
 * Starts the app by checking the stored session against the server. onCreate reads the saved
 * username and token from the local database and then, when online, AsynClassForUserProfile
 * requests the user's profile with them. parseAndSet fills mStatus, mResult, the user fields and
 * the two bitmaps from the JSON reply, and onPostExecute acts on mStatus. A failure deletes the
 * stored user and opens LoginScreen. Success shows the name, logo and photo or initials, saves the
 * user into the application object and the database, and opens MainActivity three seconds later.
 * The database read must finish before the task starts, since the request uses its values.
 */
package com.pririvo.smartbrokersuiteIB;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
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

public class Splash extends Activity {
    private static final String TAG = Splash.class.getName();
    private static final String NO_SERVER = "Unable to reach the server. Please try again later.";
    ImageView mLogoIV, mProfileIV;
    LinearLayout mMainLayout, mInitialLayout;
    TextView mInitialsTV, mUsernameTV;
    /**
     * mUserNameDB and mTokenDB come from the local database and build the request; mStatus,
     * mResult, mUserID and mUserName come from the server reply.
     */
    String mResult, mStatus, mUserID, mUserName, mUserNameDB, mDomainDB, mTokenDB;
    Bitmap mLogoBitmap, mUserImageBitmap;
    Context mContext;
    DBHelper_SBS_IB mDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // Must follow setContentView, since the view lookups search the layout it inflates.
        instantiateValues();
        mContext = this;

        if (mDBHelper == null){
            mDBHelper = new DBHelper_SBS_IB(mContext);
        }
        mDBHelper.open();
        try {
            // If the table has several rows, the loop keeps the last row's values. Any exception
            // is swallowed by the empty catch, leaving the DB fields null for the request below.
            Cursor c = mDBHelper.getUserInfo();
            if (c != null){
                int UsernameIndex = c.getColumnIndex("Username");
                // The Password lookup keeps no index; like the other OrThrow calls, it only throws
                // when the column is absent.
                c.getColumnIndexOrThrow("Password");
                int DomainIndex = c.getColumnIndexOrThrow("Domain");
                int TokenIndex = c.getColumnIndexOrThrow("Token");

                if (c.moveToFirst()){
                    do {
                        mUserNameDB = (c.getString(UsernameIndex));
                        mDomainDB = (c.getString(DomainIndex));
                        mTokenDB = (c.getString(TokenIndex));
                    }while (c.moveToNext());
                }
                c.close();
                mDBHelper.close();
            }
        } catch (Exception ex){

        }

        // Offline, no request is made: the message is shown and the splash closes.
        if (Utility.isConnectingToInternet(mContext)) {
            new AsynClassForUserProfile().execute("");
        } else {
            Toast.makeText(getApplication(), NO_SERVER, Toast.LENGTH_LONG).show();
            finish();
        }
        // Runs on every onCreate, also after the offline branch has called finish.
        handleAnalytics();

    }

    /**
     * Reports a screen view named Splash through the shared tracker held by the application
     * object.
     */
    private void handleAnalytics() {
        SmartBrokerIBApplication application = (SmartBrokerIBApplication) getApplication();
        Tracker t = application.getDefaultTracker();
        t.setScreenName("Splash");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void instantiateValues() {
        mProfileIV = (ImageView) findViewById(R.id.profileIV);
        mInitialLayout = (LinearLayout) findViewById(R.id.initial_Layout);
        mInitialsTV = (TextView) findViewById(R.id.initialsTV);
        mUsernameTV = (TextView) findViewById(R.id.UserTV);
        mLogoIV = (ImageView) findViewById(R.id.LogoIV);
        mMainLayout = (LinearLayout) findViewById(R.id.MainLayout);
    }

    /**
     * Any exception stops the parse at that point and is swallowed. A null or non-JSON reply, or a
     * missing Status or Message, leaves mStatus untouched, while fields set before the exception
     * keep their new values.
     */
    private void parseAndSet(String Response) {
        try {
            JSONObject jsonObject_Response = new JSONObject(Response);
            if (jsonObject_Response != null) {
                mStatus = jsonObject_Response.getString("Status").toString();
                mResult = jsonObject_Response.getString("Message").toString();
                // A Failed reply skips Data, so the user and image fields keep their earlier
                // values.
                if (!mStatus.equalsIgnoreCase("Failed")) {
                    JSONArray jsonArray_Data = jsonObject_Response.getJSONArray("Data");
                    if (jsonArray_Data != null && jsonArray_Data.length() > 0) {
                        // Each Data entry overwrites the same fields, so with several entries the
                        // last one that sets a value wins.
                        for (int i = 0; i < jsonArray_Data.length(); i++) {
                            JSONObject jsonObject_Data = jsonArray_Data.optJSONObject(i);
                            if (jsonObject_Data != null) {
                                JSONObject jsonObject_UserInfo = jsonObject_Data.optJSONObject("UserInfo");
                                if (jsonObject_UserInfo != null) {
                                    mUserID = jsonObject_UserInfo.optString("USERID");
                                    mUserName = jsonObject_UserInfo.optString("USERNAME");
                                }
                                String IsImageProfile = jsonObject_Data.optString("IsImage");
                                String IsLogo = jsonObject_Data.optString("IsLogo");

                                // "true" decodes the Base64 image, "false" clears it, and any
                                // other value leaves the previous bitmap; that includes the empty
                                // string optString gives for a missing key. A missing ProfileImage
                                // throws from getString and ends the parse. A missing CompanyLogo
                                // decodes an empty string instead, which yields no bitmap.
                                if (IsImageProfile.equalsIgnoreCase("true")) {
                                    byte[] decodedString = Base64.decode(jsonObject_Data.getString("ProfileImage"), Base64.DEFAULT);
                                    mUserImageBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                } else if (IsImageProfile.equalsIgnoreCase("false")) {
                                    mUserImageBitmap = null;
                                }

                                if (IsLogo.equalsIgnoreCase("true")) {
                                    byte[] decodedString = Base64.decode(jsonObject_Data.optString("CompanyLogo"), Base64.DEFAULT);
                                    mLogoBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                } else if (IsLogo.equalsIgnoreCase("false")) {
                                    mLogoBitmap = null;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception exp) {
        }
    }

    public class AsynClassForUserProfile extends AsyncTask<String, String, String> {
        /**
         * Built when the task is constructed, which onCreate does on the main thread.
         */
        ProgressDialog mDialog = new ProgressDialog(mContext);
        String JsonResponse = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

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
                // The path names the user by the stored username, and the header below carries the
                // stored token, so both depend on the database read in onCreate.
                URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/user/getUserProfile/" + mUserNameDB);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setUseCaches(false);
                urlConnection.setRequestProperty("Accept", "application/json");
                // Connect and read each wait up to 30 seconds; hitting either limit throws, and
                // the catch returns null.
                urlConnection.setConnectTimeout(30000);
                urlConnection.setReadTimeout(30000);
                urlConnection.addRequestProperty("Token", mTokenDB);
                urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                urlConnection.connect();
                // Sends the request. For a status of 400 or above, getInputStream below throws and
                // the catch turns that into a null result.
                urlConnection.getResponseCode();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();

                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;

                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with a newline, which the JSON parser treats as
                    // whitespace.
                    buffer.append(line + "\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                JsonResponse = buffer.toString();
                return JsonResponse;
            } catch (Exception ex) {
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
            // The dialog is closed before the reply is acted on, so it never stays over the Toast
            // or the next screen.
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            parseAndSet(result);
            // After a failed request mStatus stays null: the message is shown and the splash closes.
            if (mStatus == null || mStatus.length() == 0) {
                Toast.makeText(getApplication(), NO_SERVER, Toast.LENGTH_LONG).show();
                finish();
            }
            // A non-empty status other than Failed or Success matches neither branch below, so the
            // splash stays open with no navigation.
            if (mStatus != null && mStatus.length() > 0) {
                //Session
                if (mStatus.equalsIgnoreCase("Failed")) {
                    // Session expiry, or any other failure the server reports: its message is shown
                    // and the user signs in again.
                    Toast.makeText(getApplication(), mResult, Toast.LENGTH_LONG).show();

                    // Uses its own helper rather than mDBHelper, which onCreate closes after
                    // reading a non-null cursor.
                    DBHelper_SBS_IB mDB = new DBHelper_SBS_IB(mContext);
                    if (mDB != null) {
                        mDB.deleteUser();
                    }
                    Intent intent = new Intent((Splash.this), LoginScreen.class);
                    startActivity(intent);
                    finish();
                }

                if (mStatus.equalsIgnoreCase("Success")) {

                    mMainLayout.setVisibility(View.VISIBLE);

                    if (mUserName != null && mUserName.length() > 0) {
                        mUsernameTV.setText(mUserName);
                    }

                    if (mLogoBitmap != null) {
                        mLogoIV.setImageBitmap(mLogoBitmap);
                    } else {
                        mLogoIV.setImageResource(R.drawable.nologo);
                    }
                    // With no profile image, initials replace the photo. The trimmed name is split
                    // on runs of spaces and the first letter of the first one or two words is
                    // taken, so "ann  lee ray" shows "al" and "ann" shows "a".
                    if (mUserImageBitmap != null) {
                        mProfileIV.setImageBitmap(mUserImageBitmap);
                    } else {
                        if (mUserName != null && mUserName.length() > 0) {
                            String[] words = mUserName.trim().split(" +");
                            if (words.length == 1) {
                                char c0 = words[0].charAt(0);
                                mInitialsTV.setText("" + c0);
                                mInitialLayout.setVisibility(View.VISIBLE);
                                mProfileIV.setVisibility(View.GONE);

                            } else {
                                char c0 = words[0].charAt(0);
                                char c1 = words[1].charAt(0);
                                mInitialsTV.setText("" + c0 + c1);
                                mInitialLayout.setVisibility(View.VISIBLE);
                                mProfileIV.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Publishes the signed-in user to the application object so other screens can
                    // read it through getUser_2 and getUserId_2.
                    SmartBrokerIBApplication application = (SmartBrokerIBApplication) getApplication();
                    if (application != null) {
                        application.setUser(mUserName);
                        application.setUserId(mUserID);
                    }
                    if (mDBHelper == null){
                        mDBHelper = new DBHelper_SBS_IB(mContext);
                    }
                    mDBHelper.updateUserInfo(mTokenDB,mUserName,mUserID);

                    // The Handler is created on the main thread here, so the delayed Runnable runs
                    // there after 3000 ms, leaving the profile on screen for three seconds before
                    // MainActivity replaces the splash.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This method will be executed once the timer is over
                            // Start your app main activity
                            Intent intent = new Intent((Splash.this), MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 3000);
                }
            }
        }
    }
}
