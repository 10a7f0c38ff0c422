/*
 * Loads the signed-in user's pending drafts and lists them through PendingDrafts_Adapter. onAttach
 * stores the host MainActivity, and onCreateView updates the shared header. When the network check
 * passes, onCreateView also starts AsynClassForPendingDraftCount, which fetches the drafts from
 * fillDropdownForDraft with the user ID and token. Its onPostExecute parses the reply into status,
 * message and a list of Pending_Draft_Model, sends an expired session to the login screen, and
 * then shows either the list with its count or a zero count with a notice.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pririvo.smartbrokersuiteIB.model.Pending_Draft_Model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Pending_Draft_Fragment extends Fragment
{
	View										myView;
	/**
	 * Set in onAttach, which runs before onCreateView, so the network check there can use it.
	 */
	MainActivity								mainContext;
	ListView									mPendingDrafts_LV;
	ArrayList<Pending_Draft_Model>				mPending_Draft_List;
	com.pririvo.smartbrokersuiteIB.model.Pending_Draft_Model	mPending_Draft_Model;
	String										mUserID;
	String										mToken;
	TextView									mPending_Count_TV;
	/**
	 * Status and message of the last parsed reply, kept on the fragment and shared by parseAndSet
	 * and onPostExecute.
	 */
	String										lStatus;
	String										lMessage;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		myView = inflater.inflate(R.layout.pending_drafts_fragment, container, false);
		MainActivity.sHeaderTextView.setText("Pending Drafts");
		MainActivity.sMenuIV.setVisibility(View.VISIBLE);
		MainActivity.sOpen_Call_NotesIV.setVisibility(View.VISIBLE);
		MainActivity.sEditTV.setVisibility(View.GONE);
		instantiateViews();
		
		// With no connection nothing is requested, so the list stays empty and the count text
		// keeps its layout value.
		if (Utility.isConnectingToInternet(mainContext)) {
			new AsynClassForPendingDraftCount().execute("");
		}
		
		handleAnalytics();
		
		return myView;
	}
	
	/**
	 * Reports a screen view named "Pending_Draft_List" through the application's default Google
	 * Analytics tracker each time the view is created.
	 */
	private void handleAnalytics()
	{
		SmartBrokerIBApplication application = (SmartBrokerIBApplication) getActivity()
				.getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Pending_Draft_List");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
	}
	
	private void instantiateViews()
	{
		mPendingDrafts_LV = (ListView) myView.findViewById(R.id.pending_drafts_listview);
		mPending_Count_TV = (TextView) myView.findViewById(R.id.Pending_Count_TV);
	}
	
	// class for calling http service to load the pending drafts
	private class AsynClassForPendingDraftCount extends AsyncTask<String, String, String>
	{
		
		String				JsonResponse	= null;
		HttpURLConnection	urlConnection	= null;
		BufferedReader		reader			= null;
		
		ProgressDialog		mDialog			= new ProgressDialog(Pending_Draft_Fragment.this.getContext());
		
		@Override
		protected void onPreExecute()
		{
			mDialog.setMessage("please wait...");
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
			
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			try {
				
				// The user ID and token come from the application object and are stored in fields
				// before the request is built.
				SmartBrokerIBApplication lApp = (SmartBrokerIBApplication) getActivity()
						.getApplicationContext();
				if (lApp != null) {
					mUserID = lApp.getUserId_2();
					mToken = lApp.getToken();
				}
				
				// The user ID goes in the query string and the token in a Token header, as in the
				// delete request in PendingDrafts_Adapter.
				URL url = new URL(Constant.sURL + Constant.sVersionNumber
						+ "/activity/fillDropdownForDraft?UserId=" + mUserID);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setUseCaches(false);
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.setConnectTimeout(30000);
				urlConnection.setReadTimeout(30000);
				urlConnection.addRequestProperty("Token", mToken);
				urlConnection.addRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				urlConnection.connect();
				// An HTTP error status makes getInputStream throw, which ends in the catch and a
				// null result.
				urlConnection.getResponseCode();
				InputStream lInputStream = urlConnection.getInputStream();
				StringBuffer lBuffer = new StringBuffer();
				if (lInputStream == null) {
					return null;
				}
				reader = new BufferedReader(new InputStreamReader(lInputStream));
				String line;
				while ((line = reader.readLine()) != null) {
					lBuffer.append(line + "\n");
				}
				
				if (lBuffer.length() == 0) {
					return null;
				} else {
					JsonResponse = lBuffer.toString();
				}
				if (JsonResponse != null && JsonResponse.length() > 0
						&& JsonResponse.contains("&amp;")) {
					JsonResponse = JsonResponse.replaceAll("&amp;", "&");
				}
				return JsonResponse;
				
			} catch (Exception e) {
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
			// Reached only after an exception; onPostExecute then treats the null as no drafts.
			return null;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// This fills lStatus, lMessage and mPending_Draft_List. A null or invalid result
			// leaves the status and message as they were and the list null.
			parseAndSet(result);
			if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0) {
				
				// An exact session-expired message, compared without case, deletes the stored user
				// and opens the login screen; the list handling below still runs afterwards.
				if (lStatus.equalsIgnoreCase("Failed")
						&& lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
					
					Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
					DBHelper_SBS_IB lDB = new DBHelper_SBS_IB(getActivity());
					if (lDB != null) {
						lDB.deleteUser();
					}
					Intent intent = new Intent(getActivity(), LoginScreen.class);
					startActivity(intent);
					getActivity().overridePendingTransition(0, 0);
					
				}
			}
			
			// For example, a Data array with two IDs gives two rows and the label "Pending Draft
			// (2)".
			if (mPending_Draft_List != null && mPending_Draft_List.size() > 0) {
				PendingDrafts_Adapter lAdapter = new PendingDrafts_Adapter(getActivity(),
						mPending_Draft_List);
				mPendingDrafts_LV.setAdapter(lAdapter);
				mPending_Count_TV.setText("Pending Draft" + " (" + mPending_Draft_List.size()
						+ ")");
			} else {
				
				// Reached when the reply is null or unparsable, or its Data array is missing or
				// empty.
				mPending_Count_TV.setText("Pending Draft" + " (" + 0 + ")");
				Toast.makeText(getActivity(), "There is no pending draft!", Toast.LENGTH_LONG)
						.show();
			}
			
		}
		
		private void parseAndSet(String res)
		{
			// Cleared first, so a failed parse can't leave the list from an earlier load.
			mPending_Draft_List = null;
			try {
				JSONObject lObject = new JSONObject(res);
				if (lObject != null) {
					lStatus = lObject.optString("Status");
					lMessage = lObject.optString("Message");
					JSONArray lArray = lObject.optJSONArray("Data");
					// A new list is created only when Data has entries. Otherwise the list stays
					// null.
					if (lArray != null && lArray.length() > 0) {
						mPending_Draft_List = new ArrayList<Pending_Draft_Model>();
						for (int i = 0; i < lArray.length(); i++) {
							mPending_Draft_Model = new com.pririvo.smartbrokersuiteIB.model.Pending_Draft_Model();
							// Each array element becomes one draft ID as a string, such as
							// "x_42_d", which the adapter later splits on underscores.
							mPending_Draft_Model.setDraftID(lArray.optString(i));
							mPending_Draft_List.add(mPending_Draft_Model);
						}
					}
				}
			} catch (Exception e) {
				
			}
			
		}
		
	}
	
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if (context instanceof Activity) {
			
			mainContext = (MainActivity) context;
			
		}
		
	}
	
}
