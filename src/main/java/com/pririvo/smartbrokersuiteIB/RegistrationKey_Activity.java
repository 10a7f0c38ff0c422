/*
 * Gates entry to LoginScreen behind a registration key. In onCreate, when
 * mDBHelper.ifRegKeyEmpty() returns true, getApplicationContent reads the stored URL and Version
 * into the application and Constant.sURL, and the screen finishes straight away. Otherwise the
 * button decrypts the typed key with CryptLib and passes it to setValues. setValues splits the key
 * on "-", sets the version and URL, rewrites the stored row and moves on to LoginScreen. A screen
 * view is sent to analytics on every onCreate, including the redirect path.
 */
package com.pririvo.smartbrokersuiteIB;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import javax.crypto.IllegalBlockSizeException;

public class RegistrationKey_Activity extends Activity {

	Context mContext;
	DBHelper_SBS_IB mDBHelper;
	Button mRegKeySignInBT ;
	EditText mRegKeyET;
	String mRegKey , mVersionDB , mURLDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_key_activity);
		mContext = this;

		// Must run after setContentView, or the view lookups return null.
		instantiateViews();
		if(mDBHelper == null) {
			mDBHelper = new DBHelper_SBS_IB(mContext);
		}
		mDBHelper.open();

		if (mDBHelper != null && mDBHelper.ifRegKeyEmpty()){
			getApplicationContent();
			SmartBrokerIBApplication application = ((SmartBrokerIBApplication) this.getApplication());
			if (application != null) {
				application.setURL(mURLDB);
				// The trailing "/" lets other code append request paths straight onto
				// Constant.sURL.
				Constant.sURL = application.URL + "/";
				application.setDomain(mVersionDB);
			}
			Intent intent = new Intent(RegistrationKey_Activity.this, LoginScreen.class);
			startActivity(intent);
			finish();
		}else {
			mRegKeySignInBT.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try{
						try{
							if(mRegKeyET.getText().toString().length()>0 && !mRegKeyET.getText().toString().equals("")){

								CryptLib cryptLib = new CryptLib();
								// The typed text is decrypted with a fixed key and IV. Input that
								// does not decode throws and is caught below.
								String mRegKey = cryptLib.decrypt(mRegKeyET.getText().toString(),"REGISTRATION_KEY_PLACEHOLDER","REGISTRATION_IV_PLACEHOLDER");

								String mRegKey_Normal = new String (mRegKey);
								setValues(mRegKey_Normal);

							}else {
								Utility.showAlert("Please Enter Registration Key.. ", RegistrationKey_Activity.this);
							}
						}
						catch(IllegalBlockSizeException e) {
							Utility.showAlert("Please Enter Correct Registration Key.. ", RegistrationKey_Activity.this);
						}
						catch(IllegalArgumentException e) {
							Utility.showAlert("Please Enter Correct Registration Key.. ", RegistrationKey_Activity.this);
						}
					}
					catch (Exception e){

					}

				}
			});
		}

        handleAnalytics();

	}

    /**
     * Sends a "Registration_Key" screen view through the application's default Tracker.
     */
    private void handleAnalytics(){
        //Google Analytics
        // Get tracker.
        SmartBrokerIBApplication application = (SmartBrokerIBApplication) getApplication();
        Tracker t = application.getDefaultTracker();
        // Set screen name.
        t.setScreenName("Registration_Key");
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

	private void getApplicationContent() {
		if(mDBHelper == null) {
			mDBHelper = new DBHelper_SBS_IB(mContext);
		}
		mDBHelper.open();
		try{
			Cursor mApplicationContentCursor = mDBHelper.getRegKeyInfo();

			if ((mApplicationContentCursor!=null)) {
				final int mURLDBIndx = mApplicationContentCursor.getColumnIndex("URL");
				// Unlike getColumnIndex above, which returns -1 for a missing column, this throws
				// when "Version" is absent. The outer catch then leaves mURLDB and mVersionDB
				// unchanged.
				final int mVersionDBIndx = mApplicationContentCursor.getColumnIndexOrThrow("Version");

				if (mApplicationContentCursor.moveToFirst()) {
					// Every row overwrites the fields, so the values from the last row win.
					do {
						mURLDB = mApplicationContentCursor.getString(mURLDBIndx);
						mVersionDB = mApplicationContentCursor.getString(mVersionDBIndx);
					} while (mApplicationContentCursor.moveToNext());
				}

				// The cursor and database are closed only when the query returned a cursor.
				mApplicationContentCursor.close();
				mDBHelper.close();
			}
		}catch (Exception e){

		}
	}

	private void setValues(String registrationKey) {
		SmartBrokerIBApplication application = ((SmartBrokerIBApplication)this.getApplication());
		if (registrationKey!= null && registrationKey.length()>0){

			if (registrationKey.contains("-")){
				// Fields are positional. For example, "C1-R-2-host" splits to
				// ["C1","R","2","host"], which sets version "2", URL "host" and Constant.sURL
				// "host/". A key with fewer than four parts, or with no "-", leaves the
				// application's earlier version or URL in place.
				String[] mBrokerage = registrationKey.split("-");

				for(int i = 0; i < mBrokerage.length; i++){
					if(i==0){
						String ClientCode = mBrokerage[i];
					}
					if(i==1){
						String RegStatus = mBrokerage[i];
					}
					if(i==2){
						application.setVersion(mBrokerage[i]);
					}
					if(i==3){
						application.setURL(mBrokerage[i]);
						Constant.sURL = application.getURL() + "/";
					}
				}
			}
			if(mDBHelper == null) {
				mDBHelper = new DBHelper_SBS_IB(mContext);
			}
			try {
				mDBHelper.open();
				// The old row is deleted before the current URL and Version are inserted, so
				// getApplicationContent on a later launch reads these values.
				mDBHelper.deleteRegKey();
				mDBHelper.insertRegKey(application.URL,application.Version);
				mDBHelper.close();
			}
			catch (Exception e){

			}

			// Navigation still happens if the database write threw, because that exception is
			// caught above.
			Intent intent = new Intent(RegistrationKey_Activity.this, LoginScreen.class);
			startActivity(intent);
			finish();
		}
	}

	private void instantiateViews() {
		mRegKeySignInBT = (Button)findViewById(R.id.RegKeySignInBT);
		mRegKeyET = (EditText)findViewById(R.id.RegKeyET);
	}
}
