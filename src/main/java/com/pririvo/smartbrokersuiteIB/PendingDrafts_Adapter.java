/*
 * Lists pending drafts, one row per draft ID string, and lets the user open or delete each draft.
 * getView splits an ID such as "x_42_d" on underscores and shows a label built from the date part
 * and the user name from the application object. Tapping the label opens Draft_Call_Fragment with
 * the server ID. Tapping delete asks for confirmation and then starts
 * AsyncForDeleteDraftCallNotes, which sends the server ID and session token to the deleteDraft
 * endpoint. On success it returns to the activity wall; when the server reports an expired session
 * it clears the stored user and opens the login screen.
 */
package com.pririvo.smartbrokersuiteIB;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pririvo.smartbrokersuiteIB.model.Pending_Draft_Model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class PendingDrafts_Adapter extends ArrayAdapter<Pending_Draft_Model>
{
	
	/**
	 * The list passed in, which is also the list the base ArrayAdapter holds; getView and the
	 * delete listener read drafts from it by position.
	 */
	private final ArrayList<Pending_Draft_Model>	mPendingDrafts;
	Context											context;
	/**
	 * These fields are shared by every row. getView and each delete tap overwrite them, so a row's
	 * listeners and the delete task take their own copy of the server ID.
	 */
	String											lDraftServerID	= null;
	String											lDraftServerDate;
	String											mUserName;
	String											mUserId;
	String											mToken;
	
	public PendingDrafts_Adapter(Context context, ArrayList<Pending_Draft_Model> lPendingDrafts)
	{
		super(context, R.layout.pending_draft_row, lPendingDrafts);
		this.context = context;
		mPendingDrafts = lPendingDrafts;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		LayoutInflater lInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh row, and the listeners below are attached to that row for
		// this position.
		View rowView = lInflater.inflate(R.layout.pending_draft_row, null, true);
		// The cast needs the adapter to be built with MainActivity as its context, whose support
		// fragment manager the transactions below use.
		final MainActivity lContext = (MainActivity) context;
		
		TextView lDraft_TV = (TextView) rowView.findViewById(R.id.pending_draft_TV);
		ImageView lDelete_IV = (ImageView) rowView.findViewById(R.id.DeleteDraftIV);
		// A null or empty list gives a null ID, which skips the label and the open listener; the
		// delete listener is still attached.
		final String lDraftID = (mPendingDrafts != null && mPendingDrafts.size() > 0) ? mPendingDrafts
				.get(position).getDraftID()
				: null;
		
		if (lDraftID != null && lDraftID.length() > 0) {
			final String[] lArray = lDraftID.split("_");
			// Only IDs with at least three underscore parts are used. For "x_42_d", part 1 "42" is
			// the server ID and part 2 "d" the date, so the label reads "Pending Draft_<user>_d".
			if (lArray != null && lArray.length > 2) {
				
				lDraftServerID = lArray[1];
				lDraftServerDate = lArray[2];
				SmartBrokerIBApplication lApp = (SmartBrokerIBApplication) lContext
						.getApplicationContext();
				if (lApp != null) {
					mUserName = lApp.getUser_2();
				}
				lDraft_TV.setText("Pending Draft" + "_" + mUserName + "_" + lDraftServerDate);
			}
			final String lRowDraftServerID = lDraftServerID;
			lDraft_TV.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					FragmentTransaction lFt = lContext.getSupportFragmentManager()
							.beginTransaction();
					Draft_Call_Fragment lFrag = new Draft_Call_Fragment();
					lFt.replace(R.id.content_frame, lFrag);
					lFt.addToBackStack(null);
					// commit only schedules the transaction, so the arguments set just after it
					// are in place before the fragment is created; addToBackStack lets Back return
					// to this list.
					lFt.commit();
					Bundle lBundle = new Bundle();
					lBundle.putString("DraftID", lRowDraftServerID);
					lFrag.setArguments(lBundle);
					
				}
			});
		}
		
		lDelete_IV.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// This re-reads this row's ID and hands its server ID to the delete task, so rows
				// drawn before the task runs can't change which draft is deleted.
				String[] lTempArray = mPendingDrafts.get(position).getDraftID().split("_");
				// An ID with fewer than three parts gives a null server ID, which is passed to the
				// task as is.
				final String lDeleteDraftServerID = lTempArray.length > 2 ? lTempArray[1] : null;
				if (lTempArray != null && lTempArray.length > 2) {
					
					lDraftServerID = lTempArray[1];
					lDraftServerDate = lTempArray[2];
				}
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Only the Yes button starts the delete; No lets the dialog close with
						// nothing else done.
						switch (which)
						{
						case DialogInterface.BUTTON_POSITIVE:
							new AsyncForDeleteDraftCallNotes().execute(lDeleteDraftServerID);
							break;
						
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				};
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("Are you sure you want to delete Draft?")
						.setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();
				
			}
		});
		
		return rowView;
	}
	
	// class for deleting the draft call notes
	private class AsyncForDeleteDraftCallNotes extends AsyncTask<String, String, String>
	{
		/**
		 * Taken from the adapter's context, which must be MainActivity; onPostExecute uses it for
		 * fragment changes, toasts and the login intent.
		 */
		final MainActivity			lContext	= (MainActivity) context;
		String						JsonResponse	= null;
		HttpURLConnection			urlConnection	= null;
		BufferedReader				reader			= null;
		
		ProgressDialog				mDialog			= new ProgressDialog(PendingDrafts_Adapter.this.getContext());
		
		@Override
		protected void onPreExecute()
		{
			mDialog.setMessage("please wait...");
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			// The user can't dismiss the dialog, so it stays until onPostExecute closes it.
			mDialog.show();
			
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			try {
				
				SmartBrokerIBApplication lApp = (SmartBrokerIBApplication) lContext
						.getApplicationContext();
				if (lApp != null) {
					mUserId = lApp.getUserId_2();
					mToken = lApp.getToken();
				}
				
				// Builds a GET request such as .../activity/deleteDraft?CallNoteId=42 from the
				// first parameter.
				URL url = new URL(Constant.sURL + Constant.sVersionNumber
						+ "/activity/deleteDraft?CallNoteId=" + params[0]);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setUseCaches(false);
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.setConnectTimeout(30000);
				urlConnection.setReadTimeout(30000);
				// The session token read from the application object goes in a Token header.
				urlConnection.addRequestProperty("Token", mToken);
				urlConnection.addRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				urlConnection.connect();
				// The status code is not checked here; for an HTTP error status getInputStream
				// throws, and the catch below makes the task return null.
				urlConnection.getResponseCode();
				InputStream lInputStream = urlConnection.getInputStream();
				StringBuffer lBuffer = new StringBuffer();
				if (lInputStream == null) {
					return null;
				}
				reader = new BufferedReader(new InputStreamReader(lInputStream));
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines are rejoined with newlines; an empty body returns null.
					lBuffer.append(line + "\n");
				}
				
				if (lBuffer.length() == 0) {
					return null;
				} else {
					JsonResponse = lBuffer.toString();
				}
				// This undoes one level of HTML escaping: "&amp;" becomes "&".
				if (JsonResponse != null && JsonResponse.length() > 0
						&& JsonResponse.contains("&amp;")) {
					JsonResponse = JsonResponse.replaceAll("&amp;", "&");
				}
				return JsonResponse;
				
			} catch (Exception e) {
			} finally {
				// Runs on success, early return and exception alike, releasing the connection and
				// the reader.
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
			return null;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			String lMessage = null;
			String lStatus = null;
			
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			try {
				// A null or non-JSON result throws here and is swallowed, leaving status and
				// message null so nothing further happens.
				JSONObject lObject = new JSONObject(result);
				if (lObject != null) {
					lStatus = lObject.optString("Status");
					lMessage = lObject.optString("Message");
					
				}
			} catch (Exception e) {
				
			}
			if (lStatus != null && lStatus.length() > 0 && lMessage != null
					&& lMessage.length() > 0) {
				// On success the activity wall replaces the current screen, tagged "ActivityWall"
				// and not added to the back stack, and the server's message is shown.
				if (lStatus.equalsIgnoreCase("Success")) {
					FragmentTransaction lFt = lContext.getSupportFragmentManager()
							.beginTransaction();
					Activity_Wall_Fragment lFrag = new Activity_Wall_Fragment();
					lFt.replace(R.id.content_frame, lFrag, "ActivityWall");
					lFt.commit();
					
					Toast.makeText(lContext, lMessage, Toast.LENGTH_SHORT).show();
				}
				
				// Only this exact message, compared without case, triggers logout: the stored user
				// is deleted and the login screen opens with no transition animation.
				if (lStatus.equalsIgnoreCase("Failed")
						&& lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")) {
					
					Toast.makeText(lContext, lMessage, Toast.LENGTH_LONG).show();
					DBHelper_SBS_IB lDB = new DBHelper_SBS_IB(lContext);
					if (lDB != null) {
						lDB.deleteUser();
					}
					Intent intent = new Intent(lContext, LoginScreen.class);
					lContext.startActivity(intent);
					lContext.overridePendingTransition(0, 0);
					
				}
			}
		}
	}
	
}
