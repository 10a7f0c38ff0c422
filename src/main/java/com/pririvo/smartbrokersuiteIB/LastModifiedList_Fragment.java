/*
 * Shows the saved versions of one record. When the view is created, it reads a token from the
 * application and a "Reference" argument from the fragment's arguments. It then posts
 * {"reference": ...} as JSON to the DisplayCallNotesVersionsData endpoint on a background task.
 * The reply is parsed into LastModified_Model rows, which are shown through LastModified_Adapter.
 * parseAndSet stores the status, message and list in fields that onPostExecute reads right after
 * it, so the two must run in that order. A "Failed" status with the session-expired message
 * deletes the stored user and opens LoginScreen.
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
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pririvo.smartbrokersuiteIB.model.LastModified_Model;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastModifiedList_Fragment extends Fragment {

	/**
	 * Set in onAttach. The connectivity check, the adapter and the toasts all use it.
	 */
	MainActivity mainContext;
	View myView;
	ListView mLastModified_LV;
	/**
	 * mToken is sent as the Token header, and mReference as the body's "reference" value.
	 */
	String mReference, mToken, mUserID;
	
	/**
	 * Filled only by parseAndSet. It stays null until a response has a non-empty Data array, and
	 * onPostExecute treats null or empty as "No history found!".
	 */
	ArrayList<LastModified_Model> mLastModified_Model_List;
	LastModified_Model mLastModified_Model;
	
	/**
	 * Status and Message of the last parsed response. They keep older values if a later parse
	 * fails before reaching them.
	 */
	String lStatus, lMessage; 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.last_modified_fragment, container, false);
		
		// These header views are static fields on MainActivity, so this screen changes the shared
		// header for as long as it is shown.
		MainActivity.sHeaderTextView.setText("Last Modified Detail");
		MainActivity.sMenuIV.setVisibility(View.GONE);
		MainActivity.sOpen_Call_NotesIV.setVisibility(View.GONE);
		MainActivity.sEditTV.setVisibility(View.GONE);
		

		instantiateViews();
		
		SmartBrokerIBApplication lApp = (SmartBrokerIBApplication) getActivity().getApplicationContext();
		if(lApp != null){
			mToken = lApp.getToken();
		}
		
		// Without arguments, mReference stays null. org.json's put drops a key given a null value,
		// so the object is empty and the request below is skipped.
		if(getArguments() != null){
			mReference = getArguments().getString("Reference");
		}
		
		
		JSONObject mJSONObject = new JSONObject();
		mJSONObject = makeJSONData();
		// If there is no reference or no connection, nothing is requested and no message is shown.
		if(mJSONObject.length()>0 && Utility.isConnectingToInternet(mainContext))
		{
			new AsyncForPostLastModified().execute(mJSONObject+"");
		}
		
	
		handleAnalytics ();
		return myView;
	}


	private void instantiateViews() {
		mLastModified_LV  = (ListView)myView.findViewById(R.id.LastModified_LV);
	}
	@Override
	public void onAttach(Context pContext) {
		super.onAttach(pContext);
		// The host must be a MainActivity. The cast only checks for Activity, so any other host
		// would throw here.
		if(pContext instanceof Activity){
			mainContext = (MainActivity) pContext;
		}
	}
	private void handleAnalytics (){
        //Get a Tracker
        Tracker t =((SmartBrokerIBApplication) getActivity().getApplication()).getDefaultTracker();
        //Set screen name
        t.setScreenName("Activity_Wall");
        //Send a screen view
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

	private JSONObject makeJSONData() {
		JSONObject jobject;
		try {
			jobject = new JSONObject();
			jobject.put("reference", mReference);
			return jobject;
		} catch (JSONException e) {
			return null;
		}
	}
	/**
	 * params[0] is the request JSON text. The result is the raw response body, or null on empty
	 * body or I/O failure.
	 */
	private class AsyncForPostLastModified extends AsyncTask<String, Integer, String> {
		/**
		 * Created when the task is constructed on the main thread, using the fragment's current
		 * context.
		 */
		ProgressDialog mDialog = new ProgressDialog(getContext());
		String JsonResponse = null;
		HttpURLConnection urlConnection = null;
		BufferedReader reader = null;

		@Override
		protected void onPreExecute() {
			mDialog.setMessage("please wait.");
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String l_url = Constant.sURL+Constant.sVersionNumber+"/activity/DisplayCallNotesVersionsData";
			String responseJson=null;
			String requestJson = params[0];
			try {
				URL url = new URL(l_url);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setUseCaches(false);
				urlConnection.setDoOutput(true);
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("Content-Type", "application/json");
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.setConnectTimeout(30000);
				urlConnection.setReadTimeout(30000);
				urlConnection.addRequestProperty("Token", mToken);
				urlConnection.connect();
				Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
				writer.write(requestJson);
				writer.close();

				// The status code is not checked. For an error status, HttpURLConnection's
				// getInputStream throws IOException, which leads to the null return in the catch.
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
						// Since it's JSON, adding a newline isn't necessary (it won't
						// affect parsing) but it does make debugging a *lot* easier
						// if you print out the completed
						// buffer for debugging.
					buffer.append(line + "\n");
				}
				if (buffer.length() == 0) {
						// Stream was empty. No point in parsing.
					return null;
				}
					responseJson = buffer.toString();

			} catch (IOException e) {
				return null;
			} finally {
				// Runs on every path, including the early null returns, so the connection and
				// reader are always released.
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

			return responseJson;
		}

		@Override
		protected void onPostExecute(String s) {
			// The dialog is dismissed before the detach check, so it does not stay on screen if
			// the fragment has gone.
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			// If the fragment is detached, getActivity() is null and the UI must not be touched.
			if (getActivity() == null) return;
			// With a null result, parseAndSet throws inside its own catch. The fields then keep
			// their previous values.
			parseAndSet(s);
			if(lStatus != null && lStatus.length()>0){
				if(lMessage != null && lMessage.length()>0){
					// Both status and message must match this exact text, ignoring case, for the
					// logout path to run.
					if(lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")){
						
						Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
						
						DBHelper_SBS_IB db_IB = new DBHelper_SBS_IB(getActivity());
						if(db_IB != null){
							db_IB.deleteUser();
						}
						
						Intent intent = new Intent(getActivity(), LoginScreen.class);
						// session expired, take to login screen
						startActivity(intent);
						getActivity().overridePendingTransition(0, 0);
					}
				}
			}
			
			
			// This runs even after the session-expired branch, so the history toast can follow the
			// login redirect.
			if(mLastModified_Model_List != null && mLastModified_Model_List.size() > 0){
				LastModified_Adapter mAdapter = new LastModified_Adapter(mainContext, mLastModified_Model_List);
				mLastModified_LV.setAdapter(mAdapter);
			}else{
				Toast.makeText(mainContext, "No history found!", Toast.LENGTH_LONG).show();
			}
			
		}
	}


	/**
	 * Replaces the list only when "Data" is a non-empty array. Elements that are not JSON objects
	 * are skipped. For example, Data [{...}, "x"] yields one model. Any exception is swallowed,
	 * which can leave the status set while the list keeps older data.
	 */
	private void parseAndSet(String s) {
		try {
			JSONObject lJsonObjectMain = new JSONObject(s);
			if(lJsonObjectMain != null){
				
				// optString returns an empty string for a missing key, so these fields are never
				// null after a successful parse.
				lStatus = lJsonObjectMain.optString("Status");
				lMessage = lJsonObjectMain.optString("Message");
				
				JSONArray lJsonArray = lJsonObjectMain.optJSONArray("Data");
				if(lJsonArray != null && lJsonArray.length() > 0){
					
					mLastModified_Model_List = new ArrayList<LastModified_Model>();
					
					for(int i=0; i<lJsonArray.length() ; i++){
						
						JSONObject mJSONObj = lJsonArray.optJSONObject(i);
						
						// A new model is made for every index, but it is added only when that
						// element is an object.
						mLastModified_Model = new LastModified_Model();
						
						if(mJSONObj != null){
							
							mLastModified_Model.setReference(mJSONObj.optString("reference"));
							mLastModified_Model.setContactName(mJSONObj.optString("contactName"));
							mLastModified_Model.setCompnyName(mJSONObj.optString("compnyName"));
							mLastModified_Model.setEntryDate(mJSONObj.optString("EntryDate"));
							mLastModified_Model.setDate(mJSONObj.optString("date"));
							mLastModified_Model.setTagList(mJSONObj.optString("tagList"));
							mLastModified_Model.setMeetingType(mJSONObj.optString("meetingType"));
							mLastModified_Model.setMeetingNotes(mJSONObj.optString("meetingNotes"));
							mLastModified_Model.setNotificationToNames(mJSONObj.optString("notificationToNames"));
							mLastModified_Model.setFollowupRequired(mJSONObj.optString("followupRequired"));
							mLastModified_Model.setFollowupNotes(mJSONObj.optString("followupNotes"));
							mLastModified_Model.setFollowupto(mJSONObj.optString("followupto"));
							mLastModified_Model.setFollowupby(mJSONObj.optString("followupby"));
							
							mLastModified_Model_List.add(mLastModified_Model);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
