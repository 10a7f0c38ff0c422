/*
 * Keeps the app's local SQLite store in one file at schema version 1, with nine tables whose
 * columns are all TEXT and carry no keys or constraints. onCreate builds the tables the first time
 * the file is made. The insert, query and delete methods each get the writable database from
 * SQLiteOpenHelper and work on one table. A draft is tied to its participants, follow-up
 * participants, notification participants, tags and companies only by a shared DraftID text value,
 * so callers insert the draft row and each child row separately, read them back by that ID, and
 * remove them together with deleteDraft.
 */
package com.pririvo.smartbrokersuiteIB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper_SBS_IB extends SQLiteOpenHelper {
    /**
     * Static, so every constructor call overwrites it and it holds the context of the most
     * recently built helper; open() builds its second helper from it.
     */
    private static Context mContext = null;
    public static final String DATABASE_SBS_IB = "SBS_IB_DB.db";

    /**
     * Second helper built inside open(); its readable database is stored in the database field.
     */
    private static DBHelper_SBS_IB DBHelper = null;
    /**
     * Set only by open(); close() closes this handle, while the other methods use the database
     * returned by getWritableDatabase.
     */
    private SQLiteDatabase database;

    /**
     * Registration data is a URL and version pair; nothing limits the table to one row.
     */
    public static final String REG_KEY_TABLE_NAME = "Reg_Key_Masters";
    public static final String URL_COL = "URL";
    public static final String VERSION_COL = "Version";

    /**
     * One row is added per insertUser call; the User and UserId columns stay empty until
     * updateUserInfo finds the row by its Token.
     */
    public static final String USER_TABLE_NAME = "User_Masters";
    public static final String USER_NAME_COL = "Username";
    public static final String PASSWORD_COL = "Password";
    public static final String DOMAIN_COL = "Domain";
    public static final String TOKEN_COL = "Token";
    public static final String USER_COL = "User";
    public static final String USER_ID_COL = "UserId";

    /**
     * DraftID is the value every child table repeats to link its rows to a draft.
     */
    public static final String DRAFT_TABLE_NAME = "Draft_Masters";
    public static final String DRAFT_ID_COL = "DraftID";
    public static final String COMMON_KEY_COL = "CommonKey";
    public static final String DRAFT_Date_COL = "DraftDate";
    public static final String MEETING_DATE_COL = "MeetingDate";
    public static final String MEETING_TYPE_COL = "MeetingType";
    public static final String MEETING_NOTES_COL = "MeetingNotes";
    public static final String FOLLOW_UP_REQUIRED_COL = "FollowUpRequired";
    public static final String FOLLOW_UP_DATE_COL = "FollowUpDate";
    public static final String FOLLOW_UP_NOTES_COL = "FollowUpNotes";
    public static final String SHARE_CAF_COL = "ShareCAF";

    /**
     * The DraftID constants of all child tables hold the same column name, "DraftID".
     */
    public static final String PARTICIPANT_TABLE_NAME = "Participant_Masters";
    public static final String PARTICIPANT_DRAFT_ID_COL = "DraftID";
    public static final String PARTICIPANT_NAME_COL = "ParticipantName";
    public static final String PARTICIPANT_ID_COL = "ParticipantID";

    /**
     * Besides these constants, the company table is created with the contact name and contact ID
     * columns defined further down.
     */
    public static final String COMPANY_TABLE_NAME = "Company_Masters";
    public static final String COMPANY_DRAFT_ID_COL = "DraftID";
    public static final String COMPANY_NAME_COL = "CompanyName";
    public static final String COMPANY_ID_COL = "CompanyID";

    public static final String TAG_TABLE_NAME = "Tag_Masters";
    public static final String TAG_DRAFT_ID_COL = "DraftID";
    public static final String TAG_NAME_COL = "TagName";

    public static final String FOLLOW_UP_PARTICIPANT_TABLE_NAME = "FollowUp_Participant_Masters";
    public static final String FOLLOW_UP_DRAFT_ID_COL = "DraftID";
    public static final String FOLLOW_UP_PARTICIPANT_NAME_COL = "FollowUp_ParticipantName";
    public static final String FOLLOW_UP_PARTICIPANT_ID_COL = "FollowUp_ParticipantID";

    /**
     * One column of search text; the same text inserted twice is stored as two rows.
     */
    public static final String RECENT_SEARCH_TABLE_NAME = "Recent_Search_Masters";
    public static final String RECENT_SEARCH_NAME_COL = "Recent_Search";

    public static final String NOTIFICATION_PARTICIPANT_TABLE_NAME = "Notification_Participant_Masters";
    public static final String NOTIFICATION_PARTICIPANT_DRAFT_ID_COL = "DraftID";
    public static final String NOTIFICATION_PARTICIPANT_NAME_COL = "Notification_ParticipantName";
    public static final String NOTIFICATION_PARTICIPANT_ID_COL = "Notification_ParticipantID";

    /**
     * CONTACT_NAME_COL and CONTACT_ID_COL also name columns in the company table.
     */
    public static final String CONTACT_TABLE_NAME = "Contact_Masters";
    public static final String CONTACT_DRAFT_ID_COL = "DraftID";
    public static final String CONTACT_COMPANY_NAME_COL = "CompanyName";
    public static final String CONTACT_NAME_COL = "ContactName";
    public static final String CONTACT_ID_COL = "ContactID";

    /**
     * Passes a null cursor factory and version 1; SQLiteOpenHelper opens or creates the file only
     * on the first get...Database call.
     */
    public DBHelper_SBS_IB(Context context) {
        super(context, DATABASE_SBS_IB, null, 1);
        mContext = context;
    }
    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, so edits here
     * reach only fresh installs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(
                "create table " + REG_KEY_TABLE_NAME
                        + "(" + URL_COL + " TEXT, " + VERSION_COL + " TEXT" + ")"
        );

        db.execSQL(
                "create table " + USER_TABLE_NAME
                        + "(" + USER_NAME_COL + " TEXT, " + PASSWORD_COL + " TEXT, " + DOMAIN_COL + " TEXT, " + TOKEN_COL + " TEXT, " + USER_COL + " TEXT, " + USER_ID_COL + " TEXT" + ")"
        );

        db.execSQL(
                "create table " + DRAFT_TABLE_NAME
                        + "(" + DRAFT_ID_COL + " TEXT, " + COMMON_KEY_COL + " TEXT, " + DRAFT_Date_COL + " TEXT, "
                        + MEETING_DATE_COL + " TEXT, " + MEETING_TYPE_COL + " TEXT, " + MEETING_NOTES_COL + " TEXT, "
                        + FOLLOW_UP_REQUIRED_COL + " TEXT, " + FOLLOW_UP_DATE_COL + " TEXT, " + FOLLOW_UP_NOTES_COL + " TEXT, "
                        + SHARE_CAF_COL + " TEXT" +
                        ")"
        );

        db.execSQL(
                "create table " + PARTICIPANT_TABLE_NAME
                        + "(" + PARTICIPANT_DRAFT_ID_COL + " TEXT, " + PARTICIPANT_NAME_COL + " TEXT, " + PARTICIPANT_ID_COL + " TEXT" +
                        ")"
        );

        // Company rows also carry a contact name and ID, so one company with two contacts is
        // stored as two rows with the same CompanyName.
        db.execSQL(
                "create table " + COMPANY_TABLE_NAME
                        + "(" + COMPANY_DRAFT_ID_COL + " TEXT, " + COMPANY_NAME_COL + " TEXT, " + COMPANY_ID_COL + " TEXT, " + CONTACT_NAME_COL + " TEXT, " + CONTACT_ID_COL + " TEXT" +
                        ")"
        );

        db.execSQL(
                "create table " + TAG_TABLE_NAME
                        + "(" + TAG_DRAFT_ID_COL + " TEXT, " + TAG_NAME_COL + " TEXT" +
                        ")"
        );

        db.execSQL(
                "create table " + FOLLOW_UP_PARTICIPANT_TABLE_NAME
                        + "(" + FOLLOW_UP_DRAFT_ID_COL + " TEXT, " + FOLLOW_UP_PARTICIPANT_NAME_COL + " TEXT, " + FOLLOW_UP_PARTICIPANT_ID_COL + " TEXT" +
                        ")"
        );

        // Single-column table; getRecentSearch returns every row and deleteRecentSearch clears all
        // of them.
        db.execSQL(
                "create table " + RECENT_SEARCH_TABLE_NAME
                        + "(" + RECENT_SEARCH_NAME_COL + " TEXT" +
                        ")"
        );

        db.execSQL(
                "create table " + NOTIFICATION_PARTICIPANT_TABLE_NAME
                        + "(" + NOTIFICATION_PARTICIPANT_DRAFT_ID_COL + " TEXT, " + NOTIFICATION_PARTICIPANT_NAME_COL + " TEXT, " + NOTIFICATION_PARTICIPANT_ID_COL + " TEXT" +
                        ")"
        );

    }
    /**
     * SQLiteOpenHelper calls this only when the version passed to the constructor, here 1, is
     * above the version stored in the file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //For REG_KEY_TABLE
    public boolean insertRegKey(String url, String version)
    {
        // Each call adds a row and leaves earlier rows in place unless deleteRegKey ran first, so
        // getRegKeyInfo can return several rows.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(URL_COL, url);
        cv.put(VERSION_COL, version);
        db.insert(REG_KEY_TABLE_NAME, null, cv);
        return true;
    }
    public Cursor getRegKeyInfo()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res;
        // The cursor is returned open and positioned before the first row; the caller reads it and
        // closes it.
        res = db.rawQuery("SELECT * FROM " + REG_KEY_TABLE_NAME, null);
        return res;
    }
    public boolean deleteRegKey()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row; delete returns the number removed, so the result
        // is false when the table was already empty.
        return db.delete(REG_KEY_TABLE_NAME, null, null) > 0;
    }
    public boolean ifRegKeyEmpty()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + REG_KEY_TABLE_NAME, null);
        // True when the table holds at least one row, for example after one insertRegKey, and
        // false when it holds none; moveToFirst does not affect the result.
        if(cursor.getCount() != 0) {
            cursor.moveToFirst();
            return true;
        }
        else
            return false;
    }

    //For USER_TABLE
    public boolean insertUser(String username, String password, String domain, String token)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(USER_NAME_COL, username);
        // The password is not kept on the device: the stored token signs the user in again.
        cv.putNull(PASSWORD_COL);
        // Domain and token are stored as given; the User and UserId columns are left null here.
        cv.put(DOMAIN_COL, domain);
        cv.put(TOKEN_COL, token);
        db.insert(USER_TABLE_NAME, null, cv);
        return true;
    }
    public boolean updateUserInfo(String token, String user, String userId)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(USER_COL, user);
        cv.put(USER_ID_COL, userId);
        // String.valueOf turns a null token into the text "null"; true when at least one row
        // matched, and every row with that token is updated, so two rows sharing a token both
        // change.
        return db.update(USER_TABLE_NAME, cv, TOKEN_COL + "=?", new String[]{String.valueOf(token)}) > 0;
    }
    public Cursor getUserInfo()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res;
        // Returns every user row in an open cursor that the caller reads and closes.
        res = db.rawQuery("SELECT * FROM " + USER_TABLE_NAME, null);
        return res;
    }
    public boolean deleteUser()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every user row; returns false when there were none.
        return db.delete(USER_TABLE_NAME, null, null) > 0;
    }
    public boolean ifConfigEmpty()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + USER_TABLE_NAME, null);
        // True when the user table has any row, false when it is empty.
        if(cursor.getCount() != 0) {
            cursor.moveToFirst();
            return true;
        }
        else
            return false;
    }

    //For DRAFT_TABLE
    public boolean insertDraft(String draft_id, String common_key, String draft_date, String meeting_date, String meeting_type, String meeting_notes, String follow_up_required, String follow_up_date, String follow_up_notes, String share_caf)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // All ten values are stored as given; a second call with the same draft_id adds another
        // row rather than replacing the first.
        cv.put(DRAFT_ID_COL, draft_id);
        cv.put(COMMON_KEY_COL, common_key);
        cv.put(DRAFT_Date_COL, draft_date);
        cv.put(MEETING_DATE_COL, meeting_date);
        cv.put(MEETING_TYPE_COL, meeting_type);
        cv.put(MEETING_NOTES_COL, meeting_notes);
        cv.put(FOLLOW_UP_REQUIRED_COL, follow_up_required);
        cv.put(FOLLOW_UP_DATE_COL, follow_up_date);
        cv.put(FOLLOW_UP_NOTES_COL, follow_up_notes);
        cv.put(SHARE_CAF_COL, share_caf);
        db.insert(DRAFT_TABLE_NAME, null, cv);
        return true;
    }
    public Cursor getDraftInfo()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res;
        // Returns every draft row unfiltered; child rows are read separately by DraftID.
        res = db.rawQuery("SELECT * FROM " + DRAFT_TABLE_NAME, null);
        return res;
    }
    public Cursor getSelectedDraftInfo(String respective_draft_id){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res;
        // The ID is bound as a parameter, not joined into the SQL; duplicate DraftIDs give several
        // rows, and a null ID becomes the text "null".
        res = db.rawQuery("SELECT * FROM " + DRAFT_TABLE_NAME + " where " +DRAFT_ID_COL+"=?", new String[]{String.valueOf(respective_draft_id)});
        return res;
    }

    //For PARTICIPANT_TABLE
    public boolean insertParticipant(String draft_id, String participant_name, String participant_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PARTICIPANT_DRAFT_ID_COL, draft_id);
        cv.put(PARTICIPANT_NAME_COL, participant_name);
        cv.put(PARTICIPANT_ID_COL, participant_id);
        // Adds one link row per participant; calling it twice with the same values stores two
        // rows.
        db.insert(PARTICIPANT_TABLE_NAME, null, cv);
        return true;
    }
    public Cursor getSelectedParticipantInfo(String respective_draft_id){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res;
        // Returns every participant row whose DraftID equals the argument, in an open cursor the
        // caller closes.
        res = db.rawQuery("SELECT * FROM " + PARTICIPANT_TABLE_NAME + " where " +PARTICIPANT_DRAFT_ID_COL+"=?", new String[]{String.valueOf(respective_draft_id)});
        return res;
    }

    //For COMPANY_TABLE
    public boolean insertCompany(String draft_id, String company_name, String company_id, String contact_name, String contact_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COMPANY_DRAFT_ID_COL, draft_id);
        cv.put(COMPANY_NAME_COL, company_name);
        cv.put(COMPANY_ID_COL, company_id);
        cv.put(CONTACT_NAME_COL, contact_name);
        cv.put(CONTACT_ID_COL, contact_id);
        // One row per company and contact pair for the draft.
        db.insert(COMPANY_TABLE_NAME, null, cv);
        return true;
    }
    public Cursor getSelectedCompany(String respective_draft_id){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res;
        // Returns the draft's company rows, including their contact name and ID columns.
        res = db.rawQuery("SELECT * FROM " + COMPANY_TABLE_NAME + " where " +COMPANY_DRAFT_ID_COL+"=?", new String[]{String.valueOf(respective_draft_id)});
        return res;
    }

    //For TAG_TABLE
    public boolean insertTag(String draft_id, String tag_name)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(TAG_DRAFT_ID_COL, draft_id);
        cv.put(TAG_NAME_COL, tag_name);
        // One row per tag; the same tag name added twice to a draft is stored twice.
        db.insert(TAG_TABLE_NAME, null, cv);
        return true;
    }

    //For FOLLOWUP PARTICIPANT TABLE
    public boolean insertFollowUpParticipant(String draft_id, String participant_name, String participant_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FOLLOW_UP_DRAFT_ID_COL, draft_id);
        cv.put(FOLLOW_UP_PARTICIPANT_NAME_COL, participant_name);
        cv.put(FOLLOW_UP_PARTICIPANT_ID_COL, participant_id);
        // Follow-up participants are kept apart from the meeting participants in their own table,
        // keyed by the same DraftID.
        db.insert(FOLLOW_UP_PARTICIPANT_TABLE_NAME, null, cv);
        return true;
    }
    public Cursor getSelectedFollowUpParticipantInfo(String respective_draft_id){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res;
        // Returns the draft's follow-up participant rows in an open cursor the caller closes.
        res = db.rawQuery("SELECT * FROM " + FOLLOW_UP_PARTICIPANT_TABLE_NAME + " where " +FOLLOW_UP_DRAFT_ID_COL+"=?", new String[]{String.valueOf(respective_draft_id)});
        return res;
    }

    public Cursor getSelectedTag(String respective_draft_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res;
        // Returns the draft's tag rows in an open cursor the caller closes.
        res = db.rawQuery("SELECT * FROM " + TAG_TABLE_NAME + " where " +TAG_DRAFT_ID_COL+"=?", new String[]{String.valueOf(respective_draft_id)});
        return res;
    }

    //For RECENT SEARCH TABLE
    public boolean insertRecentSearch(String recent_search_name)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(RECENT_SEARCH_NAME_COL, recent_search_name);
        // Each search is appended as a new row, with no check for an earlier row with the same
        // text.
        db.insert(RECENT_SEARCH_TABLE_NAME, null, cv);
        return true;
    }
    public Cursor getRecentSearch()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res;
        res = db.rawQuery("SELECT * FROM " + RECENT_SEARCH_TABLE_NAME, null);
        return res;
    }
    public boolean deleteRecentSearch()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears the whole search history; returns false when it was already empty.
        return db.delete(RECENT_SEARCH_TABLE_NAME, null, null) > 0;
    }

    //For NOTIFICATION PARTICIPANT TABLE
    public boolean insertNotificationParticipant(String draft_id, String notification_participant_name, String notification_participant_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(NOTIFICATION_PARTICIPANT_DRAFT_ID_COL, draft_id);
        cv.put(NOTIFICATION_PARTICIPANT_NAME_COL, notification_participant_name);
        cv.put(NOTIFICATION_PARTICIPANT_ID_COL, notification_participant_id);
        // One row per notification participant of the draft.
        db.insert(NOTIFICATION_PARTICIPANT_TABLE_NAME, null, cv);
        return true;
    }
    public Cursor getSelectedNotificationParticipantInfo(String respective_draft_id){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res;
        // Returns the draft's notification participant rows in an open cursor the caller closes.
        res = db.rawQuery("SELECT * FROM " + NOTIFICATION_PARTICIPANT_TABLE_NAME + " where " +NOTIFICATION_PARTICIPANT_DRAFT_ID_COL+"=?", new String[]{String.valueOf(respective_draft_id)});
        return res;
    }

    //Database Pull
    public DBHelper_SBS_IB open() throws SQLException {
        try {
            // Builds a new helper from the static context and takes its readable database, which
            // close() later closes.
            DBHelper = new DBHelper_SBS_IB(mContext);
            database = DBHelper.getReadableDatabase();
        }
        catch (Exception e){

        }
        // If building or opening throws, the exception is dropped and this helper is returned with
        // database unchanged.
        return this;
    }

    //For Delete the Draft
    public void deleteDraft(String respectiveDraftID){
        SQLiteDatabase db=this.getWritableDatabase();
        // One argument array serves every statement below, since each has a single DraftID
        // placeholder.
        Object[] draftIdArgs = new Object[]{String.valueOf(respectiveDraftID)};
        String Draft_Masters = " DELETE FROM " +DRAFT_TABLE_NAME+ " WHERE " +DRAFT_ID_COL+"=? ";
        String Participant_Masters = " DELETE FROM " +PARTICIPANT_TABLE_NAME+ " WHERE " +PARTICIPANT_DRAFT_ID_COL+"=? ";
        String FollowUpParticipants_Masters = " DELETE FROM " +FOLLOW_UP_PARTICIPANT_TABLE_NAME+ " WHERE " +FOLLOW_UP_DRAFT_ID_COL+"=? ";
        String Tags_Masters = " DELETE FROM " +TAG_TABLE_NAME+ " WHERE " +TAG_DRAFT_ID_COL+"=? ";
        String Company_Masters = " DELETE FROM " +COMPANY_TABLE_NAME+ " WHERE " +COMPANY_DRAFT_ID_COL+"=? ";

        try {
            // The six deletes run as one transaction, so they commit together; if any throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back all of them.
            db.beginTransaction();
            db.execSQL(Draft_Masters, draftIdArgs);
            db.execSQL(Participant_Masters, draftIdArgs);
            db.execSQL(FollowUpParticipants_Masters, draftIdArgs);
            db.execSQL(Tags_Masters, draftIdArgs);
            db.execSQL(Company_Masters, draftIdArgs);
            // The notification participant rows are removed in the same transaction as the rest.
            db.execSQL(" DELETE FROM " +NOTIFICATION_PARTICIPANT_TABLE_NAME+ " WHERE " +NOTIFICATION_PARTICIPANT_DRAFT_ID_COL+"=? ", draftIdArgs);
            db.setTransactionSuccessful();
        } finally {
            // Runs even when a statement throws, so the transaction ends and the exception reaches
            // the caller.
            db.endTransaction();
        }
    }

    @Override
    public void close() {
        // Closes only the handle opened by open(); if open() never ran, database is null and
        // nothing is closed.
        if(database != null )
            database.close();
    }
}
