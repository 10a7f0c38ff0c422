package com.pririvo.smartbrokersuiteIB;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;
import com.pririvo.smartbrokersuiteIB.model.Company_AutoComplete_Model;
import com.pririvo.smartbrokersuiteIB.model.Contact_AutoComplete_Model;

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

public class Update_Call_Fragment extends Fragment {

	ArrayList<String>                       contactDynamicList;
	ImageView                               mAdd_ParticipantIV;
	AutoCompleteTextView                    mCompanyIndividual_AutoComplete;
	Company_AutoComplete_Adapter            mCompany_AutoComplete_Adapter;
	HashMap<String, String>                 mCompany_AutoComplete_Hashmap;
	Company_AutoComplete_Model              mCompany_AutoComplete_Model;
	ArrayList<Company_AutoComplete_Model>   mCompany_AutoComplete_Model_List;
	AutoCompleteTextView                    mContact_AutoComplete;
	Contact_AutoComplete_Adapter            mContact_AutoComplete_Adapter;
	HashMap<String, String>                 mContact_AutoComplete_Hashmap;
	Contact_AutoComplete_Model              mContact_AutoComplete_Model;
	ArrayList<Contact_AutoComplete_Model>   mContact_AutoComplete_Model_List;
	ArrayList<String>                       mMatchContactList;
	String                                  mSearchCompany;
	String                                  mSearchContact;
	String                                  mSelectedCompanyID;
	String                                  mToken;
	String                                  mUserId;

	/**
	 * Fetches contact suggestions for the selected company and, on the UI thread, fills the
	 * contact field or enables adding typed text as a new participant.
	 */
	private class AsynClassForContactList extends AsyncTask<String, String, String>{

		HttpURLConnection urlConnection       = null;
		BufferedReader    reader              = null;
		String            JsonResponse        = null;
		String            lStatus,lMessage   ;


		@Override
		protected void onPreExecute() {

		}


		@Override
		protected String doInBackground(String... params) {

			try {

				if (mSearchContact!=null && mSearchContact.length()>0){

					if (mSearchContact.contains(" ")){

						// Only spaces are percent-encoded; the rest of the search text goes into
						// the query as typed. The field itself is rewritten, so a later run finds
						// no spaces left to replace.
						mSearchContact= mSearchContact.replaceAll(" ", "%20");
					}
				}

				URL url =  new URL(Constant.sURL + Constant.sVersionNumber +"/client/bindContactAutoCompleteByCompany?UserId="+ mUserId+
						"&CompanyId="+mSelectedCompanyID+"&SearchText="+mSearchContact);

				urlConnection = (HttpURLConnection) url.openConnection();

				urlConnection.setUseCaches(false);
				urlConnection.setRequestProperty("Accept", "application/json");
				urlConnection.setConnectTimeout(30000);
				urlConnection.setReadTimeout(30000);
				urlConnection.addRequestProperty("Token", mToken);
				urlConnection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

				urlConnection.connect();

				urlConnection.getResponseCode();

				// For an HTTP error status getInputStream throws, so the catch below returns null;
				// the earlier response code is never checked.
				InputStream inputStream = urlConnection.getInputStream();

				StringBuffer buffer = new StringBuffer();

				if (inputStream == null) {

					return null;
				}

				reader = new BufferedReader(new InputStreamReader(inputStream));

				String line;

				while ((line = reader.readLine()) != null) {


					// readLine drops line terminators, so each line gets a newline back and the
					// body ends with one.
					buffer.append(line + "\n");
				}

				if (buffer.length() == 0) {

					return null;
				}

				JsonResponse = buffer.toString();

				return JsonResponse;

			} catch (Exception exception) {

				// Any failure yields null. parseAndSet then fails and swallows the error, so
				// status, message and the model list keep their values from the previous run.
				return null;

			} finally {

				if (urlConnection != null) {

					urlConnection.disconnect();
				}
				if (reader != null) {

					try {

						reader.close();

					} catch (IOException exception1) {

					}
				}

			}

		}

		@Override
		protected void onPostExecute(String result) {

			// Must run first: it sets lStatus and lMessage, which the session check reads.
			parseAndSet(result);

			// Session expired: drop the stored user and go back to the login screen
			if (lStatus!=null && lStatus.length()>0 && lMessage!=null && lMessage.length()>0 && lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")){

				Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

				DBHelper_SBS_IB helper_SBS_IB = new DBHelper_SBS_IB(getActivity());

				if (helper_SBS_IB !=null)
					helper_SBS_IB.deleteUser();

				Intent intent = new Intent(getActivity(), LoginScreen.class);
				startActivity(intent);
				getActivity().overridePendingTransition(0, 0);

			}

			if (mContact_AutoComplete_Model_List!=null && mContact_AutoComplete_Model_List.size()>0){

				// Suggestions drop down once two characters are typed.
				mContact_AutoComplete.setThreshold(2);

				mContact_AutoComplete_Adapter = new Contact_AutoComplete_Adapter(getActivity(), R.layout.update_call_fragment, R.id.nameText, mContact_AutoComplete_Model_List);

				mContact_AutoComplete.setAdapter(mContact_AutoComplete_Adapter);

			}else{

				// Clearing the adapter removes stale suggestions from an earlier search.
				mContact_AutoComplete.setAdapter(null);

				// No suggestions: allow adding the typed text as a new participant
				mAdd_ParticipantIV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

						if (mContact_AutoComplete.getText().toString()!=null && mContact_AutoComplete.getText().toString().length()>0){

							String lContact = mContact_AutoComplete.getText().toString();

							if (mCompanyIndividual_AutoComplete.getText().toString()!=null && mCompanyIndividual_AutoComplete.getText().toString().length()>0){

								// The duplicate key is contact text, a space, then company text,
								// lowercased. For example, "Sam" with "Delta" gives "sam delta",
								// so the same name under another company counts as new.
								lContact = lContact + " " + mCompanyIndividual_AutoComplete.getText().toString();
							}

							if (lContact!=null && lContact.length()>0){

								lContact = lContact.toLowerCase();
							}

							if (lContact!=null && lContact.length()>0 && mMatchContactList.contains(lContact)){

								Toast.makeText(getActivity(), "This Contact has already been selected.", Toast.LENGTH_LONG).show();

							}else{

								// contactDynamicList keeps the typed text as entered, while
								// mMatchContactList keeps the lowercased key.
								contactDynamicList.add(mContact_AutoComplete.getText().toString());
								mMatchContactList.add(lContact);
								// Typed contacts map to "0" instead of a server DisplayValue.
								mContact_AutoComplete_Hashmap.put(mContact_AutoComplete.getText().toString(), "0");
							}

							// The field is cleared even when a duplicate was rejected.
							mContact_AutoComplete.setText("");

							if (contactDynamicList!=null && contactDynamicList.size()>0){

								parseDynamicFullLayout();

								// A new list is started after each parseDynamicFullLayout call, so
								// an entry is only passed to it once.
								contactDynamicList = new ArrayList<String>();
							}
						}
					}
				});

			}

			if (mContact_AutoComplete_Adapter!=null)
				mContact_AutoComplete_Adapter.notifyDataSetChanged();

		}

		/**
		 * A missing or empty "Data" array leaves an empty list, which the caller treats as no
		 * suggestions.
		 */
		private void parseAndSet(String JsonData) {

			try{

				JSONObject lJsonObject = new JSONObject(JsonData);

				if (lJsonObject!=null){

					lStatus = lJsonObject.optString("Status");
					lMessage = lJsonObject.optString("Message");

					JSONArray lJSONArray = lJsonObject.optJSONArray("Data");

					JSONObject lJSonObject = null;

					if (lJSONArray!=null && lJSONArray.length()>0){

						mContact_AutoComplete_Model_List = new ArrayList<Contact_AutoComplete_Model>();

						for (int i=0;i<lJSONArray.length();i++){

							mContact_AutoComplete_Model  = new Contact_AutoComplete_Model();

							lJSonObject = lJSONArray.optJSONObject(i);

							if (lJSonObject!=null){

								mContact_AutoComplete_Model.setName(lJSonObject.optString("DisplayText"));
								mContact_AutoComplete_Model.setValue(lJSonObject.optString("DisplayValue"));

								// The key joins DisplayText and the current company text with no
								// separator. For example, "Sam" and "Delta" give "SamDelta".
								// Entries from earlier searches are never removed.
								mContact_AutoComplete_Hashmap.put(lJSonObject.optString("DisplayText") + mCompanyIndividual_AutoComplete.getText().toString(), lJSonObject.optString("DisplayValue"));

								// Every model receives the same shared map, not its own copy.
								mContact_AutoComplete_Model.setHashContact(mContact_AutoComplete_Hashmap);

								mContact_AutoComplete_Model_List.add(mContact_AutoComplete_Model);

							}
						}
					}else{

						mContact_AutoComplete_Model_List = new ArrayList<Contact_AutoComplete_Model>();
					}
				}
			}catch(Exception e){

			}
		}
	}

	/**
	 * Fetches company suggestions for the typed search text and binds them to the company field.
	 */
	private class AsynClassForCompanyList extends AsyncTask<String, String, String>{

		HttpURLConnection urlConnection       = null;
		BufferedReader    reader              = null;
		String            JsonResponse        = null;
		String            lStatus,lMessage   ;


		@Override
		protected void onPreExecute() {

		}


		@Override
		protected String doInBackground(String... params) {

			try {

				if (mSearchCompany!=null && mSearchCompany.length()>0){

					if (mSearchCompany.contains(" ")){

						// Same space-only encoding as the contact search, also rewriting the
						// field.
						mSearchCompany= mSearchCompany.replaceAll(" ", "%20");
					}
				}

				URL url =  new URL(Constant.sURL + Constant.sVersionNumber +"/client/bindCompanyAutoComplete?UserId="+ mUserId+
						"&SearchText="+mSearchCompany);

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

			} catch (Exception exception) {

				return null;

			} finally {

				if (urlConnection != null) {

					urlConnection.disconnect();
				}
				if (reader != null) {

					try {

						reader.close();

					} catch (IOException exception1) {

					}
				}

			}

		}

		@Override
		protected void onPostExecute(String result) {

			parseAndSet(result);

			// Session expired: drop the stored user and go back to the login screen
			if (lStatus!=null && lStatus.length()>0 && lMessage!=null && lMessage.length()>0 && lStatus.equalsIgnoreCase("Failed") && lMessage.equalsIgnoreCase("Your session has expired !!!! Please try login again")){

				Toast.makeText(getActivity(), lMessage, Toast.LENGTH_LONG).show();

				DBHelper_SBS_IB helper_SBS_IB = new DBHelper_SBS_IB(getActivity());

				if (helper_SBS_IB !=null)
					helper_SBS_IB.deleteUser();

				Intent intent = new Intent(getActivity(), LoginScreen.class);
				startActivity(intent);
				getActivity().overridePendingTransition(0, 0);

			}

			if (mCompany_AutoComplete_Model_List!=null && mCompany_AutoComplete_Model_List.size()>0){

				// As with contacts, suggestions appear after two characters.
				mCompanyIndividual_AutoComplete.setThreshold(2);

				mCompany_AutoComplete_Adapter = new Company_AutoComplete_Adapter(getActivity(), R.layout.update_call_fragment, R.id.nameText, mCompany_AutoComplete_Model_List);

				mCompanyIndividual_AutoComplete.setAdapter(mCompany_AutoComplete_Adapter);

			}else{

				mCompanyIndividual_AutoComplete.setAdapter(null);

			}

			if (mCompany_AutoComplete_Adapter!=null)
				mCompany_AutoComplete_Adapter.notifyDataSetChanged();

		}

		private void parseAndSet(String JsonData) {

			try{

				JSONObject lJsonObject = new JSONObject(JsonData);

				if (lJsonObject!=null){

					lStatus = lJsonObject.optString("Status");
					lMessage = lJsonObject.optString("Message");

					JSONArray lJSONArray = lJsonObject.optJSONArray("Data");

					JSONObject lJSonObject = null;

					if (lJSONArray!=null && lJSONArray.length()>0){

						mCompany_AutoComplete_Model_List = new ArrayList<Company_AutoComplete_Model>();

						for (int i=0;i<lJSONArray.length();i++){

							mCompany_AutoComplete_Model  = new Company_AutoComplete_Model();

							lJSonObject = lJSONArray.optJSONObject(i);

							if (lJSonObject!=null){

								mCompany_AutoComplete_Model.setName(lJSonObject.optString("DisplayText"));
								mCompany_AutoComplete_Model.setValue(lJSonObject.optString("DisplayValue"));

								// Company keys are DisplayText alone. A repeated name keeps the
								// DisplayValue of the last row seen.
								mCompany_AutoComplete_Hashmap.put(lJSonObject.optString("DisplayText"), lJSonObject.optString("DisplayValue"));

								mCompany_AutoComplete_Model.setHashCompany(mCompany_AutoComplete_Hashmap);

								mCompany_AutoComplete_Model_List.add(mCompany_AutoComplete_Model);

							}
						}
					}else{

						mCompany_AutoComplete_Model_List = new ArrayList<Company_AutoComplete_Model>();
					}
				}
			}catch(Exception e){

			}
		}
	}
}
