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

import com.pririvo.smartbrokersuiteIB.model.Tag_Model;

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
 * Screen that loads the user's tag list from the server and shows it in a list. The request runs
 * once each time the view is created, and nothing is fetched while offline.
 */
public class Tag_Fragment extends Fragment
{
	MainActivity mainContext;
	Tag_Model mTag_Model;
	ArrayList<Tag_Model> mTag_List;
	String mUserId, mToken;
	String lStatus, lMessage;
	ListView mTagLV;
	View myView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		myView = inflater.inflate(R.layout.tag_fragment, container, false);

		// The header widgets are static on MainActivity, so this fragment sets them for its own
		// screen every time its view is built.
		MainActivity.sHeaderTextView.setText("Tags");
		MainActivity.sMenuIV.setVisibility(View.VISIBLE);
		MainActivity.sOpen_Call_NotesIV.setVisibility(View.INVISIBLE);
		MainActivity.sEditTV.setVisibility(View.GONE);

		// This must run after inflation, because it looks up the list inside myView.
		instantiateViews();

		SmartBrokerIBApplication smartBrokerApplication = (SmartBrokerIBApplication) getActivity()
				.getApplicationContext();
		if (smartBrokerApplication != null)
		{
			mUserId = smartBrokerApplication.getUserId_2();
		}

		// Execute only when internet is available
		if (Utility.isConnectingToInternet(mainContext))
		{
			// The task never reads this argument.
			new AsynClassForTags().execute("");
		}

		return myView;
	}

	private void instantiateViews()
	{
		mTagLV = (ListView) myView.findViewById(R.id.TagLV);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if (context instanceof Activity)
		{
			// Only a MainActivity host is expected here. The cast throws ClassCastException for
			// any other Activity.
			mainContext = (MainActivity) context;
		}
	}

	/**
	 * Fetches the tag list in the background and returns the response body, or null if the stream
	 * is empty or any exception occurs. onPostExecute then parses the result on the UI thread and
	 * fills the list.
	 */
	private class AsynClassForTags extends AsyncTask<String, String, String>
	{

		String JsonResponse = null;
		HttpURLConnection urlConnection = null;
		BufferedReader reader = null;
		/**
		 * The dialog takes the fragment's context when the task is constructed, so the task must
		 * be created while the fragment is attached.
		 */
		ProgressDialog mDialog = new ProgressDialog(getContext());

		@Override
		protected void onPreExecute()
		{
			// Progress dialog : show
			mDialog.setMessage("please wait...");
			// The user cannot dismiss the dialog; only onPostExecute hides it.
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				// Read user id and token from the application
				SmartBrokerIBApplication smartBrokerApplication = (SmartBrokerIBApplication) getActivity()
						.getApplicationContext();
				if (smartBrokerApplication != null)
				{
					mUserId = smartBrokerApplication.getUserId_2();
					mToken = smartBrokerApplication.getToken();
				}

				// The resulting URL is sURL + sVersionNumber + "/client/getTagList?UserId=" + id.
				// The id is appended without URL encoding.
				String mUriTags = Constant.sURL + Constant.sVersionNumber + "/client/getTagList?" + "UserId="
						+ mUserId;
				URL url = new URL(mUriTags);

				// Create the urlConnection
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setUseCaches(false);
				urlConnection.setRequestProperty("Accept", "application/json");
				// Connecting and each read are each capped at 30000 ms, which is 30 seconds.
				urlConnection.setConnectTimeout(30000);
				urlConnection.setReadTimeout(30000);
				urlConnection.addRequestProperty("Token", mToken);
				urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

				urlConnection.connect();
				// For error status codes (400 and above), getInputStream throws, so the request
				// ends in the catch and returns null.
				urlConnection.getResponseCode();
				// Create a get request to request for a response
				InputStream inputStream = urlConnection.getInputStream();
				// Create a string buffer to read the response
				StringBuffer buffer = new StringBuffer();
				if (inputStream == null)
				{
					// Nothing to do.
					return null;
				}

				// Input Stream
				reader = new BufferedReader(new InputStreamReader(inputStream));

				String line;
				while ((line = reader.readLine()) != null)
				{
					// Since it's JSON, adding a newline isn't necessary (it
					// won't affect parsing)
					// But it does make debugging a *lot* easier if you print
					// out the completed
					// buffer for debugging.
					buffer.append(line + "\n");
				}
				if (buffer.length() == 0)
				{
					// Stream was empty. No point in parsing.
					return null;
				}
				JsonResponse = buffer.toString();
				if (JsonResponse != null && JsonResponse.length() > 0)
				{
					// Escaped ampersands are turned back before parsing, so "M&amp;A" becomes
					// "M&A". This is the only entity that gets replaced.
					if (JsonResponse.contains("&amp;"))
					{
						JsonResponse = JsonResponse.replaceAll("&amp;", "&");
					}
				}
				return JsonResponse;
			}
			// handle the Exceptions; resources are released in finally
			catch (Exception e)
			{
			}
			finally
			{
				// urlConnection instance is not null then disconnect the
				// connection
				if (urlConnection != null)
				{
					// This runs after the return above as well, so the connection is closed on
					// success too.
					urlConnection.disconnect();
				}
				// If the reader instance is not null then close the reader
				if (reader != null)
				{
					try
					{
						reader.close();
					}
					catch (final IOException e)
					{
					}
				}
			}
			// Reached only when an exception was caught.
			return null;
		}

		/*
		 * onPostExecute method will get called automatically, When
		 * doInBackground method returns.
		 */
		@Override
		protected void onPostExecute(String result)
		{
			// progress dialog: hide
			if (mDialog != null && mDialog.isShowing())
			{
				mDialog.dismiss();
			}
			if (getActivity() == null) return;
			// post parse
			parseAndSet(result);

			// Session expiry is detected only by Status "Failed" together with this exact message
			// text, ignoring case. In that case the stored user is deleted and the login screen
			// opens.
			if (lStatus != null && lStatus.length() > 0 && lMessage != null && lMessage.length() > 0
					&& lStatus.equalsIgnoreCase("Failed")
					&& lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again"))
			{
				Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();
				DBHelper_SBS_IB mDBHelper = new DBHelper_SBS_IB(getActivity());
				if (mDBHelper != null)
				{
					mDBHelper.deleteUser();
				}
				Intent mIntent = new Intent(getActivity(), LoginScreen.class);
				startActivity(mIntent);
				// No transition animation
				getActivity().overridePendingTransition(0, 0);
			}
			// If no list was produced, the adapter is left as it was.
			if (mTag_List != null && mTag_List.size() > 0)
			{
				Tag_Adapter mTag_Adapter = new Tag_Adapter(getActivity(), mTag_List);

				mTagLV.setAdapter(mTag_Adapter);
			}
		}

		/**
		 * Fills lStatus, lMessage and mTag_List from the response. Null or malformed input throws
		 * inside the try and leaves the status fields unchanged; mTag_List is cleared first, so
		 * an earlier list is not shown again.
		 */
		private void parseAndSet(String parseStr)
		{
			JSONArray mTagsArray = null;
			mTag_List = null;
			try
			{
				JSONObject mTagsObject = new JSONObject(parseStr);
				if (mTagsObject != null)
				{
					lStatus = mTagsObject.optString("Status");
					lMessage = mTagsObject.optString("Message");
					mTagsArray = mTagsObject.optJSONArray("Data");
					if (mTagsArray != null && mTagsArray.length() > 0)
					{
						// A list is built only when Data has entries, so a missing or empty
						// array leaves no list.
						mTag_List = new ArrayList<Tag_Model>();
						for (int i = 0; i < mTagsArray.length(); i++)
						{
							JSONObject mTagObject = mTagsArray.optJSONObject(i);
							mTag_Model = new Tag_Model();
							// Null elements are skipped, so the list can be shorter than Data.
							if (mTagObject != null)
							{
								// optString gives "" for a missing key.
								mTag_Model.setDisplayText(mTagObject.optString("DisplayText"));
								mTag_Model.setDisplayValue(mTagObject.optString("DisplayValue"));

								mTag_List.add(mTag_Model);
							}
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	}
}
