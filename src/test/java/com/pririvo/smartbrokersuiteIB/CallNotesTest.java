/*
 * Drives the call-notes form end to end through the app's own screens. Each test signs in through
 * AppDriver and opens the form from the toolbar, the drawer, a wall note's detail or a pending
 * draft. It fills the form as a user would, then checks the JSON the back-end replacement stored
 * in app.server.data. Static helpers wrap the Robolectric steps: screen and form find the shown
 * fragment, pick types into a lookup and chooses the server's suggestion, and shown and values
 * flatten views and JSON arrays into strings that one assertEquals can compare.
 */
package com.pririvo.smartbrokersuiteIB;

import static com.pririvo.smartbrokersuiteIB.AppDriver.click;
import static com.pririvo.smartbrokersuiteIB.AppDriver.next;
import static com.pririvo.smartbrokersuiteIB.AppDriver.text;
import static com.pririvo.smartbrokersuiteIB.AppDriver.waitFor;
import static com.pririvo.smartbrokersuiteIB.AppDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Create, edit and draft call notes through the call-notes form, against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class CallNotesTest {

    /**
     * A new back-end replacement starts before each test and stops after it, so edits to
     * app.server.data stay within one test.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Idling the main looper for 10 ms lets posted fragment transactions run before the content
     * frame is read, so the result is the fragment now on screen.
     */
    static Fragment screen(MainActivity main) {
        AppDriver.idleFor(10);
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The form once the server's notes limit has arrived (before it, any notes text is cut to nothing). */
    static Update_Call_Fragment form(MainActivity main) {
        Update_Call_Fragment form = (Update_Call_Fragment) screen(main);
        // The counter label is the sign: it stays empty until the limit answer has been applied.
        waitFor("notes limit", () -> form.mMeetingTextCount.getText().length() > 0);
        focus(form.mMeeting_Notes_ET);
        return form;
    }

    /** Focus as a tap gives it; Robolectric's activity reports the focus it is told. */
    static void focus(View view) {
        // requestFocus moves focus in the view tree; the shadow call is what makes the Activity's
        // getCurrentFocus return this view.
        view.requestFocus();
        // The view's context may be a wrapper such as a theme wrapper, so the loop unwraps base
        // contexts until it reaches the Activity.
        Context context = view.getContext();
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        shadowOf((Activity) context).setCurrentFocus(view);
    }

    static Update_Call_Fragment createForm(MainActivity main) {
        // The toolbar's create icon is a static view on MainActivity; clicking it opens the blank
        // Create Call Notes form.
        click(MainActivity.sOpen_Call_NotesIV);
        return form(main);
    }

    static void pickDate(TextView field, Calendar day) {
        click(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Calendar.MONTH and updateDate both count months from 0, so the month passes through
        // unchanged; May is 4 in both.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button is what delivers the date to the dialog's listener.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static int suggestion(AutoCompleteTextView field, String name) {
        // Scans the adapter's current rows, comparing each through the filter's
        // convertResultToString, the same text a pick puts in the field; returns -1 while the
        // adapter is null or lacks the name, which keeps waitFor polling.
        for (int i = 0; field.getAdapter() != null && i < field.getAdapter().getCount(); i++) {
            Object item = field.getAdapter().getItem(i);
            if (name.equals(((Filterable) field.getAdapter()).getFilter().convertResultToString(item).toString())) return i;
        }
        return -1;
    }

    /** Types into a lookup field, waits for the server's suggestion and picks it as the dropdown does. */
    static void pick(AutoCompleteTextView field, String typed, String name) {
        focus(field);
        field.setText(typed);
        waitFor("suggestion " + name, () -> suggestion(field, name) >= 0);
        int position = suggestion(field, name);
        // The dropdown writes the chosen name into the field before calling the item listener, so
        // the same order is kept here.
        field.setText(name);
        // Parent and view are passed as null and the position doubles as the id, so the pick
        // relies on the form's listener reading only the position.
        field.getOnItemClickListener().onItemClick(null, null, position, position);
        // A short idle runs work the pick posted to the main looper before the next step.
        AppDriver.idleFor(10);
    }

    /**
     * Sets the four fields a save needs besides notes: today's date, the Meeting type, company
     * Acme Motors Ltd and its contact John Carter.
     */
    static void fillRequired(Update_Call_Fragment form) {
        pickDate(form.mMeeting_DateTV, Calendar.getInstance());
        click(form.mMeeting_RB);
        pick(form.mCompanyIndividual_AutoComplete, "Acm", "Acme Motors Ltd");
        pick(form.mContact_AutoComplete, "Jo", "John Carter");
    }

    static String shown(View view) {
        // Depth-first, each TextView (EditText and Button included) adds its text plus "|" and
        // other leaf views add nothing; a row with texts "RK", "" and "Ravi  Kumar (Acme Motors
        // Ltd)" gives "RK||Ravi  Kumar (Acme Motors Ltd)|".
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            b.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    static String values(JSONArray a, String key) throws JSONException {
        StringBuilder b = new StringBuilder();
        // With a null key the array holds plain strings, otherwise the key's value is read from
        // each object; every value gets a trailing comma, so ["Automobile","Energy"] gives
        // "Automobile,Energy," and an empty array gives "".
        for (int i = 0; i < a.length(); i++) b.append(key == null ? a.getString(i) : a.getJSONObject(i).getString(key)).append(',');
        return b.toString();
    }

    JSONObject note(String key) throws JSONException {
        // Reads the server's live store, so it sees what the app saved; returns null when no note
        // has that CommonKey.
        JSONArray notes = app.server.data.getJSONArray("CallNotes");
        for (int i = 0; i < notes.length(); i++) {
            if (notes.getJSONObject(i).getString("CommonKey").equals(key)) return notes.getJSONObject(i);
        }
        return null;
    }

    JSONObject newest() throws JSONException {
        JSONArray notes = app.server.data.getJSONArray("CallNotes");
        // The last entry of CallNotes, which these tests take to be the note just saved.
        return notes.getJSONObject(notes.length() - 1);
    }

    static JSONObject latest(JSONObject note) throws JSONException {
        // The last entry of Versions, which the edit test expects to be the version its save
        // added.
        JSONArray versions = note.getJSONArray("Versions");
        return versions.getJSONObject(versions.length() - 1);
    }

    static boolean wallLists(MainActivity main, String key) {
        // Waits until the Activity Wall is the shown fragment, then looks for the key among the
        // wall's note references.
        waitFor("wall", () -> screen(main) instanceof Activity_Wall_Fragment);
        return SignInAndMainTest.wallReferences(main).contains(key);
    }

    static String ymd(Calendar day) {
        // The form of a saved ActivityDate: 7 May 2024 gives "2024-05-07".
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /**
     * Touches every part of the form once, then checks one field group per assertion against the
     * stored version; ShareWith is read from the note itself rather than from the version.
     */
    @Test
    public void createFromTheToolbarFillsEveryPartAndSavesANewNoteTheWallLists() throws Exception {
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        Update_Call_Fragment form = createForm(main);
        assertEquals("Create Call Notes", MainActivity.sHeaderTextView.getText().toString());
        assertEquals("", text(form.myView, R.id.Meeting_DateTV) + text(form.myView, R.id.Meeting_Notes_ET));
        Calendar today = Calendar.getInstance(), tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);

        pickDate(form.mMeeting_DateTV, today);
        click(form.mTele_RB);
        form.mMeeting_Notes_ET.setText("Plant visit and capex plans.");
        pick(form.mCompanyIndividual_AutoComplete, "Acm", "Acme Motors Ltd");
        // Picking the company adds its sector as a tag with no separate pick; Energy is then added
        // by hand.
        waitFor("sector tag", () -> form.tagDynamicList.contains("Automobile"));
        pick(form.mContact_AutoComplete, "Jo", "John Carter");
        assertTrue(shown(form.myView.findViewById(R.id.dynamicLayout)).contains("John Carter (Acme Motors Ltd)"));
        pick(form.mParticipants_AutoComplete, "Ali", "Alice Smith");
        pick(form.mTag_AutoComplete, "Ener", "Energy");
        click(form.mFollowUp_Required_CB);
        pickDate(form.mFollow_UpTV, tomorrow);
        pick(form.mFollowUpParticipants_AutoComplete, "Dev", "Dev Patel");
        form.mFollowUp_Notes_ET.setText("Send the EV model.");
        pick(form.mSendNotificationParticipants_AutoComplete, "Car", "Carol Wong");
        pick(form.mShareWith_AutoComplete, "Dev", "Dev Patel");
        click(form.mUpdateCallNotes_BT);
        waitForToast("Call notes saved successfully!");

        JSONObject note = newest(), v = latest(note);
        assertEquals(ymd(today) + " Tele-Meeting Plant visit and capex plans.",
                v.getString("ActivityDate") + " " + v.getString("MeetingType") + " " + android.text.Html.fromHtml(v.getString("ActivityDetails")).toString().trim());
        JSONObject company = v.getJSONArray("Companies").getJSONObject(0);
        // Picked names are saved as ids: Acme Motors Ltd as C1, John Carter as K1, Alice Smith as
        // 101.
        assertEquals("C1 K1", company.getString("CompanyID") + " " + company.getJSONArray("Contacts").getJSONObject(0).getString("ContactId"));
        assertEquals("101,", values(v.getJSONArray("Participants"), "USERID"));
        assertEquals("Automobile,Energy,", values(v.getJSONArray("Tags"), null));
        // The stored follow-up list holds 101 as well as the picked 104 (Dev Patel), and
        // FollowupRequired is the text "true".
        assertEquals("true " + ymd(tomorrow) + " 101,104,", v.getString("FollowupRequired") + " " + v.getString("FollowupDate")
                + " " + values(v.getJSONArray("FollowupBY"), "USERID"));
        assertTrue(v.getString("FollowupNotes").contains("Send the EV model."));
        // Entries are id^type: the group G1 with ^G comes before the picked user with ^U, Carol
        // Wong 103 for notification and Dev Patel 104 for sharing.
        assertEquals("G1^G,103^U,", values(v.getJSONArray("NotificationTo"), "USERIDWITHTYPE"));
        assertEquals("G1^G,104^U,", values(note.getJSONArray("ShareWith"), "USERIDWITHTYPE"));
        assertTrue(wallLists(main, note.getString("CommonKey")));
    }

    @Test
    public void notesCounterShowsCharactersLeftFromTheServerLimitAndCutsTextPastIt() throws Exception {
        // The limit is set before sign-in so the form's request gets 20.
        app.server.data.put("WordLimit", "20");
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.nav_view);
        // Drawer row 3 opens the call-notes form; form() checks this through its cast.
        click(drawer.findViewHolderForAdapterPosition(3).itemView);
        Update_Call_Fragment form = form(main);
        assertEquals("20 Characters Left", form.mMeetingTextCount.getText().toString());
        form.mMeeting_Notes_ET.setText("Hello");
        // Characters left is the limit minus the text length: 20 - 5 = 15.
        assertEquals("15 Characters Left", form.mMeetingTextCount.getText().toString());
        form.mMeeting_Notes_ET.setText("This text runs past the limit");
        // Past the limit the text is cut to its first 20 characters, "This text runs past " with
        // its trailing space, leaving 0.
        assertEquals("This text runs past ", form.mMeeting_Notes_ET.getText().toString());
        assertEquals("0 Characters Left", form.mMeetingTextCount.getText().toString());
        waitForToast("Meeting notes should be less than 20 characters!");
    }

    @Test
    public void boldItalicUnderlineReachTheSavedNotesAsHtml() throws Exception {
        Update_Call_Fragment form = createForm(app.signInToMain("bjones", "Bob@123"));
        fillRequired(form);
        EditText notes = form.mMeeting_Notes_ET;
        focus(notes);
        notes.setText("Bold Italic Under plain");
        // Selections run from start up to end: 0 to 4 is "Bold", 5 to 11 "Italic", 12 to 17
        // "Under", each styled by its own button.
        notes.setSelection(0, 4);
        click(form.mBoldMeetingTV);
        notes.setSelection(5, 11);
        click(form.mItalicMeetingTV);
        notes.setSelection(12, 17);
        click(form.mUnderlineMeetingTV);
        click(form.mUpdateCallNotes_BT);
        waitForToast("Call notes saved successfully!");
        String html = latest(newest()).getString("ActivityDetails");
        // The spans become HTML tags in ActivityDetails; the message argument prints the stored
        // HTML if the check fails.
        assertTrue(html, html.contains("<b>Bold</b> <i>Italic</i> <u>Under</u> plain"));
    }

    static void speak(MainActivity main, String words) {
        // Clicking a mic starts speech recognition for a result; this takes that request and
        // answers it with one recognised phrase, as the recogniser would.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words))));
    }

    @Test
    public void speechResultsLandInTheNotesFieldTheyWereAskedFor() {
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        Update_Call_Fragment form = createForm(main);
        click(form.mSpeechIV_Meeting);
        speak(main, "Met the CFO");
        assertEquals("Met the CFO", form.mMeeting_Notes_ET.getText().toString());
        click(form.mFollowUp_Required_CB);
        click(form.mSpeechIV_FollowUp);
        speak(main, "Call back Friday");
        assertEquals("Call back Friday", form.mFollowUp_Notes_ET.getText().toString());
    }

    @Test
    public void addCorporateDialogAddsACompanyThatTheCompanyLookupThenFinds() throws Exception {
        Update_Call_Fragment form = createForm(app.signInToMain("bjones", "Bob@123"));
        // The wait for mTag_List makes sure the sector tags have loaded before the dialog's
        // spinner is used.
        waitFor("sector tags", () -> form.mTag_List != null);
        click(form.mAddCorporate_TV);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.Corporate_ET)).setText("Wayne Enterprises");
        ((EditText) dialog.findViewById(R.id.Address_ET)).setText("1 Gotham Road");
        ((Spinner) dialog.findViewById(R.id.TagDialog_Spinner)).setSelection(2);
        AppDriver.idleFor(100);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("Corporate added successfully!");
        JSONArray companies = app.server.data.getJSONArray("Companies");
        JSONObject added = companies.getJSONObject(companies.length() - 1);
        // Spinner position 2 is saved as sector T2, and the typed address as CORPORATEOFFICE.
        assertEquals("Wayne Enterprises T2 1 Gotham Road",
                added.getString("CompanyName") + " " + added.getString("SECTORID") + " " + added.getString("CORPORATEOFFICE"));

        pick(form.mCompanyIndividual_AutoComplete, "Way", "Wayne Enterprises");
        // The new company's sector T2 comes back as the tag Technology, so both the lookup and the
        // sector link see the added row.
        waitFor("sector tag of the new company", () -> form.tagDynamicList.contains("Technology"));

        click(form.mAddCorporate_TV);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.Corporate_ET)).setText("Stark Industries");
        ((Spinner) dialog.findViewById(R.id.TagDialog_Spinner)).setSelection(1);
        AppDriver.idleFor(100);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The wait reads the array fetched above, so it relies on the server appending to that
        // same array.
        waitFor("second corporate", () -> companies.toString().contains("Stark Industries"));
        // With no address typed, CORPORATEOFFICE is stored as an empty string.
        assertEquals("", companies.getJSONObject(companies.length() - 1).getString("CORPORATEOFFICE"));
    }

    /** A filter pass that runs before the previous one is published (the user typing on) leaves its results alone. */
    static void passKeepsItsResults(AutoCompleteTextView field, String typed, String name) throws Exception {
        focus(field);
        field.setText(typed);
        waitFor("suggestion " + name, () -> suggestion(field, name) >= 0);
        // performFiltering is protected and normally runs on the filter's worker thread; calling
        // it by reflection runs two passes back to back with nothing published between them.
        Method pass = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        pass.setAccessible(true);
        Filter filter = ((Filterable) field.getAdapter()).getFilter();
        Object first = pass.invoke(filter, typed);
        // The second pass must not change the list the first one returned; the adapters here build
        // a new suggestions list per pass, so the first result still holds its match.
        pass.invoke(filter, "zz");
        // FilterResults is a protected nested class, so its values field is reached by reflection.
        Field values = first.getClass().getField("values");
        values.setAccessible(true);
        assertEquals(name, filter.convertResultToString(((List<?>) values.get(first)).get(0)).toString());
    }

    /**
     * Acme is picked before the contact lookup, and the follow-up box is checked before its
     * lookup, in the same order the other tests fill the form; the last call checks the
     * add-corporate dialog's own field.
     */
    @Test
    public void eachLookupKeepsAFilterPassResultsWhileTheNextPassRuns() throws Exception {
        Update_Call_Fragment form = createForm(app.signInToMain("bjones", "Bob@123"));
        passKeepsItsResults(form.mCompanyIndividual_AutoComplete, "Acm", "Acme Motors Ltd");
        pick(form.mCompanyIndividual_AutoComplete, "Acm", "Acme Motors Ltd");
        passKeepsItsResults(form.mContact_AutoComplete, "Jo", "John Carter");
        passKeepsItsResults(form.mParticipants_AutoComplete, "Ali", "Alice Smith");
        passKeepsItsResults(form.mTag_AutoComplete, "Ener", "Energy");
        click(form.mFollowUp_Required_CB);
        passKeepsItsResults(form.mFollowUpParticipants_AutoComplete, "Dev", "Dev Patel");
        passKeepsItsResults(form.mSendNotificationParticipants_AutoComplete, "Car", "Carol Wong");
        click(form.mAddCorporate_TV);
        passKeepsItsResults((AutoCompleteTextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.Corporate_ET), "Acm", "Acme Motors Ltd");
    }

    /**
     * The save checks run in a fixed order and stop at the first failure, so each step fixes one
     * field and expects the next message: meeting type as a toast, the rest as field errors.
     */
    @Test
    public void eachMissingFieldShowsItsMessageAndNothingIsSaved() throws Exception {
        Update_Call_Fragment form = createForm(app.signInToMain("bjones", "Bob@123"));
        click(form.mUpdateCallNotes_BT);
        waitForToast("Please select a Meeting Type");
        click(form.mConference_RB);
        click(form.mUpdateCallNotes_BT);
        assertEquals("Please select Meeting Date", String.valueOf(form.mMeeting_DateTV.getError()));
        pickDate(form.mMeeting_DateTV, Calendar.getInstance());
        click(form.mUpdateCallNotes_BT);
        assertEquals("Please write meeting notes!", String.valueOf(form.mMeeting_Notes_ET.getError()));
        form.mMeeting_Notes_ET.setText("Notes");
        click(form.mFollowUp_Required_CB);
        click(form.mUpdateCallNotes_BT);
        assertEquals("Please select follow up Date", String.valueOf(form.mFollow_UpTV.getError()));
        pickDate(form.mFollow_UpTV, Calendar.getInstance());
        click(form.mUpdateCallNotes_BT);
        assertEquals("Please write follow up notes!", String.valueOf(form.mFollowUp_Notes_ET.getError()));
        form.mFollowUp_Notes_ET.setText("Follow up");
        click(form.mUpdateCallNotes_BT);
        assertEquals("Please select a Company to meet", String.valueOf(form.mCompanyIndividual_AutoComplete.getError()));
        pick(form.mCompanyIndividual_AutoComplete, "Glo", "Globex Technologies");
        focus(form.mMeeting_Notes_ET);
        click(form.mUpdateCallNotes_BT);
        assertEquals("Please select Contact to meet", String.valueOf(form.mContact_AutoComplete.getError()));
        // The button stays enabled because no post started; a started post disables it.
        assertTrue("a post disables the button", form.mUpdateCallNotes_BT.isEnabled());
    }

    static void openDetail(MainActivity main, String key) {
        // The row's position is the key's index in the wall's references; a fresh row view is
        // built for it and its Meeting_TV clicked, which opens the detail.
        int position = SignInAndMainTest.wallReferences(main).indexOf(key);
        ListView list = (ListView) main.findViewById(R.id.activityWall_listview);
        click(list.getAdapter().getView(position, null, list).findViewById(R.id.Meeting_TV));
        // The detail's Edit control turning visible marks the load as done.
        waitFor("detail of " + key, () -> MainActivity.sEditTV.getVisibility() == View.VISIBLE);
    }

    /**
     * Note CN1001 starts with two versions, and the save must add a third.
     */
    @Test
    public void editFromTheDetailRefusesAPastFollowUpThenSavesANewVersionTheVersionsListShows() throws Exception {
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        openDetail(main, "CN1001");
        click(MainActivity.sEditTV);
        Update_Call_Fragment form = form(main);
        assertEquals("Update Call Notes", MainActivity.sHeaderTextView.getText().toString());
        // Dates show as day/month/year with no padding on the month, as in 10/4/2024.
        assertEquals("10/4/2024 20/4/2024 Discussed Q4 results and EV launch plans. Capex guidance raised.",
                form.mMeeting_DateTV.getText() + " " + form.mFollow_UpTV.getText() + " " + form.mMeeting_Notes_ET.getText());
        assertTrue(form.mMeeting_RB.isChecked());
        assertTrue(shown(form.myView.findViewById(R.id.dynamicLayout)).contains("Priya Nair (Acme Motors Ltd)"));

        click(form.mUpdateCallNotes_BT);
        // The loaded follow-up date is in the past, so the first save is refused until a future
        // date is picked.
        waitForToast("Followup date can't be of past date! Please select correct date.");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        pickDate(form.mFollow_UpTV, tomorrow);
        click(form.mUpdateCallNotes_BT);
        waitForToast("Call notes updated successfully!");
        JSONObject v = latest(note("CN1001"));
        assertEquals(3, note("CN1001").getJSONArray("Versions").length());
        // LOGINUSER is the editor, 102 for bjones, while ActivityOwner stays 101; both contacts K1
        // and K2 of the loaded note are kept.
        assertEquals(ymd(tomorrow) + " 102 101 K1,K2,", v.getString("FollowupDate") + " " + v.getJSONObject("LOGINUSER").getString("USERID") + " "
                + v.getJSONObject("ActivityOwner").getString("USERID") + " " + values(v.getJSONArray("Companies").getJSONObject(0).getJSONArray("Contacts"), "ContactId"));

        wallLists(main, "CN1001");
        openDetail(main, "CN1001");
        // More opens the detail's version list, which should now show all three versions.
        click(main.findViewById(R.id.More_TV));
        ListView versions = (ListView) main.findViewById(R.id.LastModified_LV);
        waitFor("versions", () -> versions.getAdapter() != null);
        assertEquals(3, versions.getAdapter().getCount());
    }

    /** Taps the delete icon that follows the visible row name showing {@code name}. */
    static void deleteRow(View rows, String name) {
        for (int i = 0; i < ((ViewGroup) rows).getChildCount(); i++) {
            ViewGroup row = (ViewGroup) ((ViewGroup) rows).getChildAt(i);
            // j + 1 < count keeps a next child to test for the icon; hidden TextViews are skipped,
            // so only a visible name can match.
            for (int j = 0; j + 1 < row.getChildCount(); j++) {
                View v = row.getChildAt(j);
                if (v instanceof TextView && v.getVisibility() == View.VISIBLE && name.equals(((TextView) v).getText().toString())
                        && row.getChildAt(j + 1) instanceof ImageView) {
                    click(row.getChildAt(j + 1));
                    return;
                }
            }
        }
        // The message lists the rows' texts to show what was there instead.
        throw new AssertionError("no row " + name + " in " + shown(rows));
    }

    @Test
    public void rowsOfNamesWithASlashOrTwoSpacesShowAndTheirDeleteIconRemovesThem() throws Exception {
        // A user name with "/ " shows as the text after it, "Erin Gray", and rows are found by
        // that text.
        String erin = "Desk/ Erin Gray";
        app.server.data.getJSONArray("Users").put(new JSONObject().put("USERID", "105").put("USERNAME", erin)
                .put("UserName", "egray").put("Password", "Erin@123").put("Domain", "CORP"));
        // Both groups have member 102 (bjones), so they join Equity Sales as the three preset
        // notification and share-with entries; "Cash  Desk" has two spaces that must survive in
        // the shown row.
        app.server.data.getJSONArray("BUGroups").put(new JSONObject().put("GroupId", "G4").put("GroupName", "Ops/ Trade Desk").put("Members", new JSONArray().put("102")))
                .put(new JSONObject().put("GroupId", "G5").put("GroupName", "Cash  Desk").put("Members", new JSONArray().put("102")));
        Update_Call_Fragment form = createForm(app.signInToMain("bjones", "Bob@123"));
        View notify = form.myView.findViewById(R.id.SendNotificationParticipantLayout), share = form.myView.findViewById(R.id.ShareWithLayout);
        // The groups arrive after the form opens, so the test waits until both lists hold three.
        waitFor("groups", () -> form.sendNotificationParticipantDynamicList.size() == 3 && form.ShareWith_AutoCompleteDynamicList.size() == 3);
        assertTrue(shown(notify) + shown(share), shown(notify).contains("Cash  Desk|") && shown(share).contains("Cash  Desk|"));
        deleteRow(notify, "Trade Desk");
        deleteRow(share, "Trade Desk");
        pick(form.mParticipants_AutoComplete, "Erin", erin);
        pick(form.mSendNotificationParticipants_AutoComplete, "Erin", erin);
        pick(form.mShareWith_AutoComplete, "Erin", erin);
        click(form.mFollowUp_Required_CB);
        View followUp = form.myView.findViewById(R.id.multipleFollowUpParticipantLayout);
        // Checking the follow-up box brings Erin, picked as a participant, into the follow-up
        // rows; deleting that row must drop the full name from followUpParticipantList.
        deleteRow(followUp, "Erin Gray");
        assertFalse(form.followUpParticipantList.contains(erin));
        deleteRow(form.myView.findViewById(R.id.webParticipantLayout), "Erin Gray");
        deleteRow(notify, "Erin Gray");
        deleteRow(share, "Erin Gray");
        // Erin is then picked straight into follow-up and deleted again, so both ways into the
        // follow-up list are covered.
        pick(form.mFollowUpParticipants_AutoComplete, "Erin", erin);
        deleteRow(followUp, "Erin Gray");
        // Only Equity Sales and Cash  Desk remain in the notification and share-with lists, and
        // the participant and follow-up lists end empty.
        assertEquals("[] [] [Equity Sales, Cash  Desk] [Equity Sales, Cash  Desk]", form.participantDynamicList + " " + form.followUpParticipantList
                + " " + form.sendNotificationParticipantDynamicList + " " + form.ShareWith_AutoCompleteDynamicList);
    }

    @Test
    public void editFormRowsOfParticipantsWithASlashAreRemovedByTheirDeleteIcon() throws Exception {
        // Dev is put into the stored note's participants and follow-up list before sign-in, so the
        // edit form loads him from the server.
        JSONObject dev = new JSONObject().put("USERID", "104").put("USERNAME", "Desk/ Dev Patel");
        latest(note("CN1001")).put("FollowupBY", new JSONArray().put(dev)).getJSONArray("Participants").put(dev);
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        openDetail(main, "CN1001");
        click(MainActivity.sEditTV);
        Update_Call_Fragment form = form(main);
        deleteRow(form.myView.findViewById(R.id.webParticipantLayout), "Dev Patel");
        deleteRow(form.myView.findViewById(R.id.multipleFollowUpParticipantLayout), "Dev Patel");
        assertEquals("[Bob Jones] []", form.participantDynamicList + " " + form.followUpParticipantList);
    }

    @Test
    public void lookupsFindTextTypedWithPlusSigns() throws Exception {
        // In a URL query a bare + reads as a space, so each lookup must send these names with the
        // plus kept; "ry+FX" is a middle slice of "Treasury+FX Desk".
        app.server.data.getJSONArray("Companies").put(new JSONObject().put("CompanyID", "C6").put("CompanyName", "A+ Capital").put("SECTORID", "T1"));
        app.server.data.getJSONArray("Contacts").put(new JSONObject().put("CONTACTID", "K7").put("CONTACTNAME", "Treasury+FX Desk").put("CompanyID", "C6"));
        app.server.data.getJSONArray("Users").put(new JSONObject().put("USERID", "105").put("USERNAME", "Q+A Desk")
                .put("UserName", "qadesk").put("Password", "Desk@123").put("Domain", "CORP"));
        Update_Call_Fragment form = createForm(app.signInToMain("bjones", "Bob@123"));
        pick(form.mParticipants_AutoComplete, "Q+A", "Q+A Desk");
        click(form.mFollowUp_Required_CB);
        pick(form.mFollowUpParticipants_AutoComplete, "Q+A", "Q+A Desk");
        pick(form.mCompanyIndividual_AutoComplete, "A+ C", "A+ Capital");
        pick(form.mContact_AutoComplete, "ry+FX", "Treasury+FX Desk");
        click(form.mAddCorporate_TV);
        AutoCompleteTextView corporate = (AutoCompleteTextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.Corporate_ET);
        corporate.setText("A+ C");
        // The add-corporate dialog's own company lookup is checked the same way.
        waitFor("corporate suggestion", () -> suggestion(corporate, "A+ Capital") >= 0);
    }

    @Test
    public void answersArrivingWithoutFocusOrAfterBackAreHandled() throws Exception {
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        Update_Call_Fragment form = createForm(main);
        AutoCompleteTextView company = form.mCompanyIndividual_AutoComplete;
        company.setText("Acm");
        waitFor("company suggestion", () -> suggestion(company, "Acme Motors Ltd") >= 0);
        int position = suggestion(company, "Acme Motors Ltd");
        company.setText("Acme Motors Ltd");
        company.getOnItemClickListener().onItemClick(null, null, position, position);
        // The company's answer is then handled with no view focused.
        shadowOf(main).setCurrentFocus(null);
        waitFor("sector tag with no focused view", () -> form.tagDynamicList.contains("Automobile"));

        click(form.mAddCorporate_TV);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((AutoCompleteTextView) dialog.findViewById(R.id.Corporate_ET)).setText("Ac");
        // The dialog is dismissed with a lookup in flight, then every lookup is typed into and
        // back is pressed, so answers arrive after the form is gone.
        dialog.dismiss();
        form.mContact_AutoComplete.setText("Jo");
        form.mTag_AutoComplete.setText("Ban");
        form.mParticipants_AutoComplete.setText("Ali");
        form.mFollowUpParticipants_AutoComplete.setText("Dev");
        form.mSendNotificationParticipants_AutoComplete.setText("Car");
        form.mShareWith_AutoComplete.setText("Dev");
        company.setText("Glo");
        main.onBackPressed();
        long end = System.currentTimeMillis() + 1500;
        // Real time must pass for those answers to return; waitFor keeps idling the main looper
        // meanwhile so their results are delivered.
        waitFor("answers to the closed form", () -> System.currentTimeMillis() > end);
        // The wall is still shown and the late answers caused no crash.
        assertTrue(screen(main) instanceof Activity_Wall_Fragment);
    }

    @Test
    public void aSaveThatIsNotPostedOrNotAnsweredLeavesUpdateEnabledAndSavesOnRetry() throws Exception {
        Update_Call_Fragment form = createForm(app.signInToMain("bjones", "Bob@123"));
        fillRequired(form);
        form.mMeeting_Notes_ET.setText("Notes");
        ConnectivityManager network = (ConnectivityManager) form.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network reads as offline to Utility.isConnectingToInternet, so the save
        // posts nothing.
        shadowOf(network).setActiveNetworkInfo(null);
        click(form.mUpdateCallNotes_BT);
        assertTrue("offline", form.mUpdateCallNotes_BT.isEnabled());
        shadowOf(network).setActiveNetworkInfo(online);
        String url = Constant.sURL;
        // Port 1 on the local host refuses the connection, so the post gets no answer;
        // Constant.sURL is static and is put back before the retry.
        Constant.sURL = "http://127.0.0.1:1/";
        click(form.mUpdateCallNotes_BT);
        waitForToast("Call notes could not be saved! Please try again.");
        assertTrue("no answer", form.mUpdateCallNotes_BT.isEnabled());
        Constant.sURL = url;
        click(form.mUpdateCallNotes_BT);
        waitForToast("Call notes saved successfully!");
        // The retry saves the note with its notes text intact.
        assertEquals("Notes", android.text.Html.fromHtml(latest(newest()).getString("ActivityDetails")).toString().trim());
    }

    static void deleteContactRow(Update_Call_Fragment form, String shownName) {
        ViewGroup rows = (ViewGroup) form.myView.findViewById(R.id.dynamicLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            // Child 4 of a contact row is its delete icon; hidden icons are skipped, and a row
            // matches on any part of its shown text.
            if (row.getChildAt(4).getVisibility() == View.VISIBLE && shown(row).contains(shownName)) {
                click(row.getChildAt(4));
                return;
            }
        }
        throw new AssertionError("no row " + shownName);
    }

    static void addTypedContact(Update_Call_Fragment form, String typed) {
        // A typed contact not picked from the list is added by the add icon as a new contact of
        // the current company.
        focus(form.mContact_AutoComplete);
        form.mContact_AutoComplete.setText(typed);
        click(form.mAdd_ParticipantIV);
    }

    static String savedContacts(JSONObject version) throws JSONException {
        // One "Company: contacts" group per saved company entry, so the same company can appear
        // more than once.
        JSONArray companies = version.getJSONArray("Companies");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < companies.length(); i++) {
            b.append(companies.getJSONObject(i).getString("CompanyName")).append(": ")
                    .append(values(companies.getJSONObject(i).getJSONArray("Contacts"), "ContactName")).append(' ');
        }
        return b.toString();
    }

    @Test
    public void deletingPickedContactRowsRemovesJustThoseContactsOfTheirCompanies() throws Exception {
        Update_Call_Fragment form = createForm(app.signInToMain("bjones", "Bob@123"));
        fillRequired(form);
        form.mMeeting_Notes_ET.setText("Notes");
        pick(form.mContact_AutoComplete, "Pri", "Priya Nair");
        // Two spaces and a "CFO/ " prefix: the row shows "RK" and then the name after the slash,
        // with both spaces kept.
        addTypedContact(form, "CFO/ Ravi  Kumar");
        // A name ending in "/ " has nothing after the slash and is kept whole, as the saved "Sam/
        // " shows.
        addTypedContact(form, "Sam/ ");
        pick(form.mCompanyIndividual_AutoComplete, "Glo", "Globex Technologies");
        // John Carter typed after picking Globex is a second John Carter, this one of Globex.
        addTypedContact(form, "John Carter");
        assertTrue(shown(form.myView.findViewById(R.id.dynamicLayout)).contains("RK||Ravi  Kumar (Acme Motors Ltd)"));

        deleteContactRow(form, "John Carter (Acme Motors Ltd)");
        deleteContactRow(form, "Ravi  Kumar (Acme Motors Ltd)");
        focus(form.mMeeting_Notes_ET);
        click(form.mUpdateCallNotes_BT);
        waitForToast("Call notes saved successfully!");
        // Only the Acme John Carter and Ravi were removed; the Globex John Carter stays, and each
        // contact is saved as its own company entry.
        assertEquals("Acme Motors Ltd: Priya Nair, Acme Motors Ltd: Sam/ , Globex Technologies: John Carter, ", savedContacts(latest(newest())));
    }

    @Test
    public void aLoadedNoteWithOddDatesAndNamesOpensAndItsContactRowsDeleteOneByOne() throws Exception {
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        // Draft index 2 is the first draft bjones sees; before sign-in its dates are set in the
        // dd-MMM-yyyy form and its names given double spaces and a slash.
        JSONObject draft = app.server.data.getJSONArray("Drafts").getJSONObject(2);
        draft.put("ActivityDate", "07-May-2024").put("FollowupRequired", "true").put("FollowupDate", "20-May-2024").put("FollowupNotes", "Call back.")
                .put("FollowupBY", new JSONArray("[{'USERID': '104', 'USERNAME': 'Dev  Patel'}]"))
                .put("Participants", new JSONArray("[{'USERID': '101', 'USERNAME': 'Alice  Smith'}]"))
                .getJSONArray("Companies").getJSONObject(0).put("Contacts", new JSONArray("[{'ContactId': 'K7', 'ContactName': 'CFO/ Ravi  Kumar'},"
                        + " {'ContactId': 'K1', 'ContactName': 'John Carter'}, {'ContactId': 'K2', 'ContactName': 'Priya Nair'}]"));
        Update_Call_Fragment form = openFirstDraft(main);
        // Those dates are shown exactly as stored.
        assertEquals("07-May-2024 20-May-2024", form.mMeeting_DateTV.getText() + " " + form.mFollow_UpTV.getText());
        assertTrue(shown(form.myView.findViewById(R.id.dynamicLayout)).contains("RK||Ravi  Kumar (Acme Motors Ltd)"));

        deleteContactRow(form, "Ravi  Kumar (Acme Motors Ltd)");
        deleteContactRow(form, "Priya Nair (Acme Motors Ltd)");
        click(form.mUpdateCallNotes_BT);
        waitForToast("Call notes saved successfully!");
        JSONObject v = latest(newest());
        // The dates and the double-spaced follow-up name are saved back as they were loaded.
        assertEquals("07-May-2024 20-May-2024 Dev  Patel,", v.getString("ActivityDate") + " " + v.getString("FollowupDate") + " " + values(v.getJSONArray("FollowupBY"), "USERNAME"));
        // Deleting Ravi and Priya leaves John Carter as the only Acme contact.
        assertEquals("Acme Motors Ltd: John Carter, ", savedContacts(v));
    }

    static ListView openDrafts(MainActivity main) {
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.nav_view);
        // Drawer row 4 is Pending Drafts; the count label filling in marks the list load as done.
        click(drawer.findViewHolderForAdapterPosition(4).itemView);
        assertEquals("Pending Drafts", MainActivity.sHeaderTextView.getText().toString());
        waitFor("drafts", () -> text(main.getWindow().getDecorView(), R.id.Pending_Count_TV).length() > 0);
        return (ListView) main.findViewById(R.id.pending_drafts_listview);
    }

    static View row(ListView list, int position) {
        // A fresh row view from the adapter, built for reading or clicking without any scrolling.
        return list.getAdapter().getView(position, null, list);
    }

    static void deleteFirstDraft(ListView list) {
        // The delete icon asks for confirmation, and nothing is removed until Yes.
        click(row(list, 0).findViewById(R.id.DeleteDraftIV));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete Draft?", shadowOf(confirm).getMessage().toString());
        row(list, list.getAdapter().getCount() - 1); // the list draws its last row again (a scroll) before Yes
        ShadowToast.reset(); // an earlier delete's toast must not pass for this one
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("Draft deleted successfully!");
    }

    @Test
    public void pendingDraftsListTheUsersDraftsAndYesDeletesThemOnTheServer() throws Exception {
        // Alice signs in with a domain-prefixed name; her drafts are 501 and 502.
        MainActivity main = app.signInToMain("CORP\\asmith", "Alice@123");
        ListView list = openDrafts(main);
        assertEquals("Pending Draft (2)", text(main.getWindow().getDecorView(), R.id.Pending_Count_TV));
        // Rows read Pending Draft_, then the owner, then the date as dd-MM-yyyy.
        assertEquals("Pending Draft_Alice Smith_03-05-2024|Pending Draft_Alice Smith_06-05-2024|", shown(row(list, 0)) + shown(row(list, 1)));
        deleteFirstDraft(list);
        // Yes removes draft 501 on the server and leaves 502.
        assertFalse(app.server.data.getJSONArray("Drafts").toString().contains("\"501\""));
        assertTrue(app.server.data.getJSONArray("Drafts").toString().contains("\"502\""));

        // The list is opened again to see the server's state after the delete.
        list = openDrafts(main);
        assertEquals("Pending Draft_Alice Smith_06-05-2024|", shown(row(list, 0)));
        deleteFirstDraft(list);
        openDrafts(main);
        // With no drafts left, the list shows a toast and a count of 0.
        waitForToast("There is no pending draft!");
        assertEquals("Pending Draft (0)", text(main.getWindow().getDecorView(), R.id.Pending_Count_TV));
    }

    static Update_Call_Fragment openFirstDraft(MainActivity main) {
        // Tapping the draft's title opens Draft_Call_Fragment, whose AsyncForDraft fills the notes
        // once the draft arrives, so the wait is on that text.
        click(row(openDrafts(main), 0).findViewById(R.id.pending_draft_TV));
        Update_Call_Fragment form = form(main);
        assertEquals(Draft_Call_Fragment.class, form.getClass());
        waitFor("draft", () -> form.mMeeting_Notes_ET.getText().toString().equals("Draft: Acme plant visit."));
        return form;
    }

    @Test
    public void tappingADraftOpensTheFormFilledWithItAndSavingStoresTheNote() throws Exception {
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        Update_Call_Fragment form = openFirstDraft(main);
        // The loaded date shows as 07/5/2024 and is saved as 2024-05-07.
        assertEquals("07/5/2024", form.mMeeting_DateTV.getText().toString());
        assertTrue(form.mMeeting_RB.isChecked());
        assertTrue(shown(form.myView.findViewById(R.id.dynamicLayout)).contains("John Carter (Acme Motors Ltd)"));
        // Saving a draft stores a new note; newest() is that note, and the wall lists it.
        click(form.mUpdateCallNotes_BT);
        waitForToast("Call notes saved successfully!");
        JSONObject note = newest(), v = latest(note);
        assertEquals("2024-05-07 C1 K1", v.getString("ActivityDate") + " " + v.getJSONArray("Companies").getJSONObject(0).getString("CompanyID")
                + " " + v.getJSONArray("Companies").getJSONObject(0).getJSONArray("Contacts").getJSONObject(0).getString("ContactId"));
        assertTrue(v.getString("ActivityDetails").contains("Draft: Acme plant visit."));
        assertTrue(wallLists(main, note.getString("CommonKey")));
    }

    @Test
    public void backFromADraftReloadsTheDraftsListAsTheServerHasItNow() throws Exception {
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        openFirstDraft(main);
        app.server.data.put("Drafts", new JSONArray()); // the draft was finished elsewhere meanwhile
        main.onBackPressed();
        // Back reloads the list from the server, which now has no drafts.
        waitFor("drafts", () -> text(main.getWindow().getDecorView(), R.id.Pending_Count_TV).length() > 0);
        assertEquals("Pending Draft (0)", text(main.getWindow().getDecorView(), R.id.Pending_Count_TV));
        waitForToast("There is no pending draft!");
    }

    @Test
    public void sessionExpiredOnSaveReturnsToLogin() throws Exception {
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        Update_Call_Fragment form = openFirstDraft(main);
        // An empty Sessions object drops every session, so the save's token is refused.
        app.server.data.put("Sessions", new JSONObject());
        click(form.mUpdateCallNotes_BT);
        waitForToast("Your session has expired !!!! Please try login again");
        next(main, LoginScreen.class);
        // The stored user is cleared along with the session.
        assertFalse(SignInAndMainTest.storedUser());
    }
}
