/*
 * Keeps session values in memory for the life of the process, such as server address, API version,
 * signed-in user and token, so any screen can set or read them through the application object;
 * this class saves none of them. It also builds the analytics tracker once and hands the same
 * instance to every later caller.
 */
package com.pririvo.smartbrokersuiteIB;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class SmartBrokerIBApplication extends Application {

    String URL;
    String Version;

    String UserId;
    String User;
    String Username;
    String Password;
    String Domain;
    String Token;


    private Tracker tracker;

    public String getURL() {
        return URL;
    }

    public void setURL(String uRL) {
        URL = uRL;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    /**
     * Pairs with setUserId, as getUser_2 pairs with setUser.
     */
    public String getUserId_2() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUser_2() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getDomain() {
        return Domain;
    }

    public void setDomain(String domain) {
        Domain = domain;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    //getDefaultTracker
    synchronized public Tracker getDefaultTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.analytics);
        }
        return tracker;
    }
}
