package com.pririvo.smartbrokersuiteIB;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the login form; the click handler writes its fields, and the AsyncTask inner
 * classes read and write them in onPostExecute on the UI thread.
 */
public class LoginScreen extends AppCompatActivity {

    /**
     * Member Variable declaration
     */
    EditText mUsernameET, mPasswordET;
    Button mSignInBtn;
    Context mContext;

    private static final String TAG = "com.pririvo.smartbrokersuiteIB.LoginScreen";
    DBHelper_SBS_IB mDBHelper;
    /**
     * Shared state: mUserName, mPassword and mDomain hold the last parsed input, mStatus, mResult
     * and mToken hold the last parsed server reply, and the ...DB fields hold the row read by
     * getApplicationContent.
     */
    String mUserName,mPassword,mDomain,mResult,mToken,mStatus,mUserNameDB,mTokenDB,mDomainDB;
    String mServiceVersionNumber,mAPKVersionNumber,mLoginInfo;
    /**
     * Both numbers start at 0 and are overwritten only when the matching version string is
     * non-empty, so a version check that has not finished leaves the server number at 0.
     */
    int mServerVersionNo,mAPKVersionNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);

        // Must run before the sign-in listener is attached below, since it assigns mSignInBtn and
        // the two text fields.
        instantiateView();

        mContext = this;

        // Creates the helper on first use; getApplicationContent and setValues apply the same null
        // check before touching the database.
        if(mDBHelper == null){
            mDBHelper = new DBHelper_SBS_IB(mContext);
        }

        mDBHelper.open();

        if(mDBHelper != null){
            // When ifConfigEmpty() returns true the form is bypassed: the stored row is loaded,
            // pushed into the application object, and Splash replaces this activity.
            boolean isEmpty = mDBHelper.ifConfigEmpty();
            if(isEmpty){
                // Fills mUserNameDB, mDomainDB and mTokenDB; if the query fails they stay null and
                // null values are passed to the application object.
                getApplicationContent();
                SmartBrokerIBApplication app = (SmartBrokerIBApplication) this.getApplication();
                if(app != null){
                    app.setUsername(mUserNameDB);
                    app.setDomain(mDomainDB);
                    app.setToken(mTokenDB);
                }
                Intent intent = new Intent(LoginScreen.this,Splash.class);
                startActivity(intent);
                // finish() removes the login screen so that pressing Back from Splash does not
                // return here.
                finish();
            }else{

                if(Utility.isConnectingToInternet(mContext)){
                    // Runs only with connectivity; without it mServiceVersionNumber stays null and
                    // the server version number remains 0 when the user signs in.
                    new AsyncForVersionCheck().execute("");
                }

                // The app's own version string is expected in the same "v<number>" form as the
                // server's, and it is parsed again on each sign-in press.
                if(Constant.sVersionNumber != null && Constant.sVersionNumber.length() > 0){
                    mAPKVersionNumber = Constant.sVersionNumber;
                }

                mSignInBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both fields must be non-empty before trimming, so input made only of
                        // spaces passes this check and is then sent as an empty string after
                        // trim().
                        if(mUsernameET.getText().toString() != null && mUsernameET.getText().toString().length() > 0
                                && mPasswordET.getText().toString() != null && mPasswordET.getText().toString().length() > 0) {

                            mLoginInfo = mUsernameET.getText().toString();
                            mLoginInfo = mLoginInfo.trim();

                            mPassword = mPasswordET.getText().toString();
                            mPassword = mPassword.trim();

                            if(mLoginInfo.contains("\\")){

                                String[] userStr = mLoginInfo.split("\\\\", -1);

                                mDomain = userStr[0];
                                mUserName = userStr[1];

                                // If the token is null, org.json's put removes the key, so the
                                // request then carries no DeviceToken.
                                String deviceToken = FirebaseInstanceId.getInstance().getToken();

                                JSONObject jsonLogInRequest = new JSONObject();
                                try {
                                    jsonLogInRequest.put("User",mUserName);
                                    jsonLogInRequest.put("Password", mPassword);
                                    jsonLogInRequest.put("Domain",mDomain);
                                    jsonLogInRequest.put("DeviceToken",deviceToken);
                                    jsonLogInRequest.put("DeviceOS","Android");
                                } catch (JSONException e) {

                                }

                                AsyncForLogIn asyncForLogIn;

                                // Example: a server version of "v3" splits on "v" into "" and "3",
                                // so index 1 is parsed to 3; the text after "v" must be a plain
                                // integer.
                                if(mServiceVersionNumber != null && mServiceVersionNumber.length() > 0){
                                    String[] versionNo = mServiceVersionNumber.split("v");

                                    String verNo = versionNo[1];

                                    if(verNo != null && verNo.length() > 0){
                                        mServerVersionNo = Integer.parseInt(verNo);
                                    }
                                }

                                if(mAPKVersionNumber != null && mAPKVersionNumber.length() > 0){
                                    String[] versionNum = mAPKVersionNumber.split("v");

                                    String verNum = versionNum[1];

                                    if(verNum != null && verNum.length() > 0){
                                        mAPKVersionNo = Integer.parseInt(verNum);
                                    }
                                }

                                // Login proceeds when the server version equals or is below the
                                // app version; only a higher server version blocks it, with the
                                // upgrade toast. For example, server 3 and app 2 shows the toast,
                                // while server 2 and app 3 posts the request.
                                if(mServerVersionNo == mAPKVersionNo){
                                    if(jsonLogInRequest.length() > 0){

                                        // Without connectivity the press does nothing and no
                                        // message is shown.
                                        if(Utility.isConnectingToInternet(mContext)){
                                            asyncForLogIn = new AsyncForLogIn();
                                            asyncForLogIn.execute(String.valueOf(jsonLogInRequest));
                                        }
                                    }
                                }else if(mServerVersionNo < mAPKVersionNo){
                                    if(jsonLogInRequest.length() > 0){

                                        if(Utility.isConnectingToInternet(mContext)){
                                            asyncForLogIn = new AsyncForLogIn();
                                            asyncForLogIn.execute(String.valueOf(jsonLogInRequest));
                                        }
                                    }
                                }else if(mServerVersionNo > mAPKVersionNo){
                                    Toast.makeText(getApplication(),"Please upgrade your application!",Toast.LENGTH_LONG).show();
                                }
                            }else{

                                // Without a backslash, mDomain is set to "Domain" so that
                                // setValues has a non-empty domain to store, but the request below
                                // carries no Domain key.
                                mDomain = "Domain";
                                mUserName = mLoginInfo;

                                String deviceToken = FirebaseInstanceId.getInstance().getToken();

                                JSONObject jsonLogInRequest = new JSONObject();
                                try {
                                    jsonLogInRequest.put("User",mUserName);
                                    jsonLogInRequest.put("Password", mPassword);
                                    jsonLogInRequest.put("DeviceToken",deviceToken);
                                    jsonLogInRequest.put("DeviceOS","Android");
                                } catch (JSONException e) {

                                }

                                AsyncForLogIn asyncForLogIn;

                                // Same version parsing and comparison as in the backslash branch
                                // above.
                                if(mServiceVersionNumber != null && mServiceVersionNumber.length() > 0){
                                    String[] versionNo = mServiceVersionNumber.split("v");

                                    String verNo = versionNo[1];

                                    if(verNo != null && verNo.length() > 0){
                                        mServerVersionNo = Integer.parseInt(verNo);
                                    }
                                }

                                if(mAPKVersionNumber != null && mAPKVersionNumber.length() > 0){
                                    String[] versionNum = mAPKVersionNumber.split("v");

                                    String verNum = versionNum[1];

                                    if(verNum != null && verNum.length() > 0){
                                        mAPKVersionNo = Integer.parseInt(verNum);
                                    }
                                }

                                if(mServerVersionNo == mAPKVersionNo){
                                    if(jsonLogInRequest.length() > 0){

                                        if(Utility.isConnectingToInternet(mContext)){
                                            asyncForLogIn = new AsyncForLogIn();
                                            asyncForLogIn.execute(String.valueOf(jsonLogInRequest));
                                        }
                                    }
                                }else if(mServerVersionNo < mAPKVersionNo){
                                    if(jsonLogInRequest.length() > 0){

                                        if(Utility.isConnectingToInternet(mContext)){
                                            asyncForLogIn = new AsyncForLogIn();
                                            asyncForLogIn.execute(String.valueOf(jsonLogInRequest));
                                        }
                                    }
                                }else if(mServerVersionNo > mAPKVersionNo){
                                    Toast.makeText(getApplication(),"Please upgrade your application!",Toast.LENGTH_LONG).show();
                                }
                            }
                        }else{
                            Toast.makeText(getApplication(),"Please enter both Username and Password!",Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }
        }
        // Sends the screen view in both branches, including when the activity immediately forwards
        // to Splash.
        handleAnalytics();
    }

    /**
     * Reports a "LoginScreen" screen view through the application's default analytics Tracker.
     */
    private void handleAnalytics() {
        // Get tracker.
        Tracker t = ((SmartBrokerIBApplication) this.getApplication()).getDefaultTracker();

        t.setScreenName("LoginScreen");
        t.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Reads the stored user rows; when several rows exist, the loop leaves the last row's values
     * in the DB fields.
     */
    private void getApplicationContent() {
        if(mDBHelper == null)
            mDBHelper = new DBHelper_SBS_IB(mContext);

        mDBHelper.open();

        try {
            Cursor userInfo = mDBHelper.getUserInfo();
            if(userInfo != null){
                int userNameColIndex = userInfo.getColumnIndex("Username");
                // The result is unused; getColumnIndexOrThrow raises IllegalArgumentException when
                // a column is missing, which the catch below swallows, leaving the DB fields
                // unset. Username instead uses getColumnIndex, which returns -1 rather than
                // throwing.
                userInfo.getColumnIndexOrThrow("Password");
                int domainColIndex = userInfo.getColumnIndexOrThrow("Domain");
                int tokenColIndex = userInfo.getColumnIndexOrThrow("Token");

                if(userInfo.moveToFirst()){
                    do {
                        mUserNameDB = userInfo.getString(userNameColIndex);
                        mDomainDB = userInfo.getString(domainColIndex);
                        mTokenDB = userInfo.getString(tokenColIndex);

                    }while (userInfo.moveToNext());
                }
                userInfo.close();
                mDBHelper.close();
            }
        }catch (Exception ex){

        }
    }

    /**
     * Fetches the server's current version string; its non-cancelable dialog blocks the form until
     * the reply or a failure arrives.
     */
    public class AsyncForVersionCheck extends AsyncTask<String,String,String>{

        String line;

        ProgressDialog mDialog = new ProgressDialog(LoginScreen.this);

        @Override
        protected void onPreExecute() {
            //for showing dialog
            mDialog.setMessage("please wait...");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                URL url = new URL(Constant.sURL + "/sys/getCurrentVersion");

                URLConnection connect = url.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connect.getInputStream()));

                // Only the first line of the response is read; on any exception, line stays null
                // and onPostExecute ignores it.
                line = reader.readLine();
            }catch (Exception e){

            }

            return line;
        }

        @Override
        protected void onPostExecute(String result) {
            //for hiding dialog
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }
            if(result != null&& result.length() > 0){
                // Strips one leading and one trailing double quote, so a JSON string reply of "v3"
                // wrapped in quotes becomes v3.
                mServiceVersionNumber = result.replaceAll("^\"|\"$", "");
            }
        }
    }

    /**
     * Posts the JSON login request and turns the reply into stored credentials or an error toast.
     */
    private class AsyncForLogIn extends AsyncTask<String,Integer,String>{
        ProgressDialog mDialog = new ProgressDialog(LoginScreen.this);

        @Override
        protected void onPreExecute() {
            //for showing dialog
            mDialog.setMessage("please wait.");
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String logInRequest = params[0];

            HttpURLConnection conn = null;
            BufferedReader reader = null;

            try {

                // The path joins the base URL, the app's version string and the authentication
                // endpoint.
                URL url = new URL(Constant.sURL + Constant.sVersionNumber + "/user/authenticateUser");

                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type","application/json");
                conn.setRequestProperty("Accept", "application/json");

                // setDoOutput(true) opens a request body; it is written as UTF-8 JSON, and closing
                // the writer completes it.
                Writer wr = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                wr.write(logInRequest);
                wr.close();

                // Sends the request and waits for the status. The code is not inspected, but
                // getInputStream below throws an IOException for statuses of 400 and above, which
                // leads to the null return in the catch.
                conn.getResponseCode();

                InputStream inputStream = conn.getInputStream();

                StringBuffer buffer = new StringBuffer();

                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;

                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with "\n", so the reply keeps its line breaks for JSON
                    // parsing.
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty. No point in parsing.
                    return null;
                }

                return buffer.toString();

            } catch (IOException e) {
                // Any network or read failure yields null, which parseAndSet cannot parse, so
                // neither branch in onPostExecute runs and the user sees no message.
                return null;
            } finally {
                // The finally block runs on every return path, including the early null returns,
                // and releases the connection and the reader.
                if (conn != null) {
                    conn.disconnect();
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
            //for hiding dialog
            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }

            // parseAndSet clears status and message first, so values from an earlier attempt
            // cannot satisfy the checks below.
            parseAndSet(result);

            if((mStatus != null && mStatus.length() > 0) &&
                    (mResult != null && mResult.length()>0) &&
                    (mToken != null && mToken.length() > 0)) {
                // Success needs Status "Success", Message "User Authenticated" (compared
                // case-insensitively) and a non-empty token taken from Data.
                if(mStatus.equalsIgnoreCase("Success") &&
                        mResult.equalsIgnoreCase("User Authenticated")){

                    setValues();

                    Intent intent = new Intent(LoginScreen.this,Splash.class);
                    startActivity(intent);
                    finish();
                }
            }
            // Only the exact "Failed" and "Invalid User Credentials" pair is shown to the user;
            // any other reply leaves the screen unchanged.
            if((mStatus != null && mStatus.length() > 0) &&
                    (mResult != null && mResult.length()>0)){

                if(mStatus.equalsIgnoreCase("Failed") &&
                        mResult.equalsIgnoreCase("Invalid User Credentials")){

                    Toast.makeText(getApplication(),mResult,Toast.LENGTH_LONG).show();
                }
            }

        }
        /**
         * Stores the credentials just used in the database and copies them into the application
         * object, which later screens can read.
         */
        private void setValues() {

            if(mDBHelper == null){
                mDBHelper = new DBHelper_SBS_IB(mContext);
            }

            try{
                // All four values must be non-empty; otherwise nothing is stored, yet
                // onPostExecute still opens Splash.
                if(mUserName != null && mUserName.length() > 0
                        && mPassword != null && mPassword.length() > 0
                        && mDomain != null && mDomain.length() > 0
                        && mToken != null && mToken.length() > 0){

                    // Clears the previously stored user before inserting the new one, which
                    // getApplicationContent reads on a later launch.
                    mDBHelper.deleteUser();
                    mDBHelper.insertUser(mUserName,mPassword,mDomain,mToken);

                    SmartBrokerIBApplication app = (SmartBrokerIBApplication)getApplication();
                    if(app != null){
                        app.setUsername(mUserName);
                        app.setPassword(mPassword);
                        app.setDomain(mDomain);
                        app.setToken(mToken);
                    }

                }
                // The database is closed whether or not the values were stored; an exception skips
                // the close and is swallowed.
                mDBHelper.close();
            } catch (Exception ex){

            }
        }

        /**
         * Expects a JSON object with the strings Status and Message and an array Data. A null or
         * malformed result throws before any field is set. A missing Data array stops parsing
         * after Status and Message are set, so a failure message can still be shown.
         */
        private void parseAndSet(String result) {
            mStatus = null;
            mResult = null;
            try {
                JSONObject logInResponse = new JSONObject(result);
                if(logInResponse != null){
                    mStatus = logInResponse.getString("Status").toString();
                    mResult = logInResponse.getString("Message").toString();
                    JSONArray arrRes = logInResponse.getJSONArray("Data");

                    // The last entry of "Data" is kept as the token
                    if(arrRes != null && arrRes.length() > 0){
                        for(int i=0; i<arrRes.length(); i++){
                            mToken = arrRes.getString(i).toString();
                        }
                    }
                }
            }catch (Exception ex){

            }

        }
    }

    /**
     * Binds the form widgets from activity_login_screen, so it must follow setContentView.
     */
    private void instantiateView() {
        mUsernameET = (EditText) findViewById(R.id.UserNameET);
        mPasswordET= (EditText)findViewById(R.id.PasswordET);
        mSignInBtn = (Button)findViewById(R.id.SignInBtn);
    }

}
