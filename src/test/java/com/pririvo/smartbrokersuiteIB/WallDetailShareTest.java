/*
 * Robolectric tests of the activity wall and the screens reached from its rows: detail, version
 * list, edit form, participants and the share dialog. Each test edits the server's JSON seed data,
 * signs in to MainActivity, and reads row views built straight from the wall's adapter through the
 * static helpers screen, wall, index and row. Loading is asynchronous, so the helpers wait for the
 * expected note before reading, and pick reproduces a dropdown choice without a popup. Some tests
 * reach private fields through ReflectionHelpers to fire the refresh listener or add a server
 * route.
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

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Activity wall rows, activity detail with versions and edit, participants, sharing, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class WallDetailShareTest {

    /**
     * A new rule for each test; app.server.data is the live JSON behind the server's answers, so
     * edits show up on the app's next request.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * The fragment now filling content_frame; callers cast it to the screen they expect.
     */
    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The wall on screen, once its list holds the given note. */
    static Activity_Wall_Fragment wall(MainActivity main, String key) {
        // The cast is unchecked, so call this only while the wall is on screen; the wait needs
        // both the note in the backing list and an attached adapter.
        Activity_Wall_Fragment wall = (Activity_Wall_Fragment) screen(main);
        waitFor("wall with " + key, () -> index(wall, key) >= 0 && wall.mActivityWall_LV.getAdapter() != null);
        return wall;
    }

    static int index(Activity_Wall_Fragment wall, String key) {
        // Linear scan by common key; a null list counts as not found, so -1 keeps the wait polling
        // until the data arrives.
        for (int i = 0; wall.mActivity_Wall_List != null && i < wall.mActivity_Wall_List.size(); i++) {
            if (wall.mActivity_Wall_List.get(i).getCommonKey().equals(key)) return i;
        }
        return -1;
    }

    /** The row the list shows for the note. */
    static View row(MainActivity main, String key) {
        Activity_Wall_Fragment wall = wall(main, key);
        ListView list = wall.mActivityWall_LV;
        // Builds a new row view from the adapter without a recycled view, so rows out of sight can
        // be read too; clicks on its children reach the listeners the adapter set.
        return list.getAdapter().getView(index(wall, key), null, list);
    }

    static void openWall(MainActivity main) {
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.nav_view);
        // Drawer position 1 is the wall row, right after the header.
        click(drawer.findViewHolderForAdapterPosition(1).itemView);
    }

    @Test
    public void wallRowsShowHeadingMeetingTagsOwnerAndSwipeShowsNewNote() throws Exception {
        MainActivity main = app.signInToMain("asmith", "Alice@123");
        Activity_Wall_Fragment wall = wall(main, "CN1003");
        View multi = row(main, "CN1003");
        // CN1003 names more than one company, so the company slot shows Multiple and each tag is
        // its own child of multipleTagLayout; the text of the second tag sits in child 1's first
        // view.
        assertEquals("Multiple", text(multi, R.id.Contact_CompanyTV));
        assertEquals("Carol Wong had Conference with Northwind Energy, Initech Bank", text(multi, R.id.Meeting_TV));
        ViewGroup tags = (ViewGroup) multi.findViewById(R.id.multipleTagLayout);
        assertEquals(2, tags.getChildCount());
        assertEquals("Banking", ((TextView) ((ViewGroup) tags.getChildAt(1)).getChildAt(0)).getText().toString());
        View single = row(main, "CN1001");
        assertEquals("Acme Motors Ltd", text(single, R.id.Contact_CompanyTV));
        assertEquals("John Carter and Others.", text(single, R.id.Contact_Company_HeadingTV));
        assertEquals("Dev Patel had CallNote with Initech Bank", text(row(main, "CN1004"), R.id.Meeting_TV));

        // Copying note index 1 through its string form leaves the stored note untouched; the copy
        // gets a new key and reference and adds Alice Smith to ShareWith so it reaches her wall.
        JSONObject added = new JSONObject(app.server.data.getJSONArray("CallNotes").getJSONObject(1).toString())
                .put("CommonKey", "CN1005").put("Reference", "REF-1005");
        added.getJSONArray("ShareWith").put(new JSONObject().put("USERNAME", "Alice Smith").put("USERIDWITHTYPE", "101^U"));
        app.server.data.getJSONArray("CallNotes").put(added);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) wall.getView().findViewById(R.id.swipeToRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertEquals("Bob Jones had Teleconference with Globex Technologies", text(row(main, "CN1005"), R.id.Meeting_TV));
    }

    /**
     * java.util.Timer names its threads Timer-N, so this is every live Timer thread in the JVM at
     * the moment of the call.
     */
    static Set<Thread> timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void periodicRefreshRunsWhileTheWallIsShownAndStopsWhenItIsLeft() {
        // Snapshot taken before sign-in, so threads from earlier tests drop out of the difference
        // below.
        Set<Thread> before = timers();
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        wall(main, "CN1001");
        Set<Thread> wallTimers = timers();
        wallTimers.removeAll(before);
        assertFalse(wallTimers.isEmpty());
        // Position 2 opens another screen; leaving the wall must cancel its timer, so every thread
        // it added ends.
        click(((RecyclerView) main.findViewById(R.id.nav_view)).findViewHolderForAdapterPosition(2).itemView);
        waitFor("the wall's timer to stop", () -> wallTimers.stream().noneMatch(Thread::isAlive));
        openWall(main);
        wall(main, "CN1001");
        // Coming back to the wall must start a new Timer thread, not merely find the stopped one.
        assertTrue(timers().stream().anyMatch(t -> !before.contains(t) && !wallTimers.contains(t)));
    }

    @Test
    public void otherDateFormsDoubleSpacedNamesAndAnEmptyReplyLeaveWallAndDetailWorking() throws Exception {
        // Versions index 1 of note index 0 (CN1001) is the version the detail shows; it gets a
        // date in another format, a null follow-up date and double-spaced names.
        JSONObject latest = app.server.data.getJSONArray("CallNotes").getJSONObject(0).getJSONArray("Versions").getJSONObject(1);
        latest.put("ActivityDate", "10/04/2024").put("FollowupDate", JSONObject.NULL)
                .put("Participants", new JSONArray().put(new JSONObject().put("USERID", "102").put("USERNAME", "Bob  Jones")))
                .getJSONObject("ActivityOwner").put("USERNAME", "Alice  Smith");
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        // The wall shows an empty date for the altered note instead of failing, while CN1002 keeps
        // its normal date.
        assertEquals("", text(row(main, "CN1001"), R.id.Meeting_DateTV));
        assertEquals("15/04/2024", text(row(main, "CN1002"), R.id.Meeting_DateTV));
        click(row(main, "CN1001").findViewById(R.id.Meeting_TV));
        View v = screen(main).getView();
        // The detail fills in asynchronously; Bob Jones as last modifier shows the latest version
        // has loaded.
        waitFor("latest version", () -> text(v, R.id.LastModifiedBy_TV).equals("Bob Jones"));
        assertEquals("", text(v, R.id.MeetingDate_TV));
        assertEquals("", text(v, R.id.FollowUpDate_TV));
        // Initials still come out as AS from "Alice  Smith"; in the participant line, child 1
        // holds the initials.
        assertEquals("AS", text(v, R.id.ParticipantInitial_TV));
        ViewGroup participant = (ViewGroup) ((ViewGroup) v.findViewById(R.id.multiplePartyAmbitLayout)).getChildAt(0);
        assertEquals("BJ", ((TextView) participant.getChildAt(1)).getText().toString());

        // A Success reply without data: the note is gone, so the detail asks for a refresh.
        HttpServer http = ReflectionHelpers.getField(app.server, "mServer");
        http.createContext("/v1/activity/searchActivityById", ex -> {
            // Success with an empty Data array; the content length sent is the byte count of the
            // UTF-8 body.
            byte[] body = "{\"Status\":\"Success\",\"Message\":\"No record found\",\"Data\":[]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        openWall(main);
        click(row(main, "CN1002").findViewById(R.id.Meeting_TV));
        // The alert carries its text in a custom title view, so the wait also requires that view
        // before it is read.
        waitFor("refresh alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getCustomTitleView() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This call notes has been modified, please refresh the activity wall!",
                ((TextView) shadowOf(alert).getCustomTitleView()).getText().toString());
        // Confirming leaves the detail and shows the wall again.
        click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(screen(main) instanceof Activity_Wall_Fragment);
    }

    @Test
    public void rowOpensDetailWithLatestVersionMoreListsVersionsAndEditOpensForm() {
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        click(row(main, "CN1001").findViewById(R.id.Meeting_TV));
        Activity_Wall_Detail_Fragment detail = (Activity_Wall_Detail_Fragment) screen(main);
        View v = detail.getView();
        waitFor("latest version", () -> text(v, R.id.LastModifiedBy_TV).equals("Bob Jones"));
        assertEquals("10/04/2024", text(v, R.id.MeetingDate_TV));
        assertEquals("Alice Smith", text(v, R.id.name_tv));
        assertEquals("Automobile", text(v, R.id.Sector_TV));
        assertTrue(text(v, R.id.Meeting_Notes_TV).endsWith("Capex guidance raised."));
        assertEquals("2024-04-12 09:05", text(v, R.id.LastModifiedTime_TV));
        assertEquals("Dev Patel", text(v, R.id.NotifiedTo_TV));

        // More opens this note's version list: row 0 is the latest version, and the older one has
        // no follow-up person and shows the placeholder text.
        click(v.findViewById(R.id.More_TV));
        LastModifiedList_Fragment versions = (LastModifiedList_Fragment) screen(main);
        waitFor("versions", () -> versions.mLastModified_LV.getAdapter() != null);
        ListView list = versions.mLastModified_LV;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bob Jones", text(list.getAdapter().getView(0, null, list), R.id.FollowUpBy_TV));
        assertEquals("No follow up by", text(list.getAdapter().getView(1, null, list), R.id.FollowUpBy_TV));

        openWall(main);
        // The reference number is a second way into the detail, and the version list reached from
        // it must match the one reached from the meeting text.
        click(row(main, "CN1001").findViewById(R.id.ReferenceNumberTV));
        View again = screen(main).getView();
        waitFor("detail", () -> text(again, R.id.LastModifiedBy_TV).equals("Bob Jones"));
        click(again.findViewById(R.id.More_TV));
        LastModifiedList_Fragment fromReference = (LastModifiedList_Fragment) screen(main);
        waitFor("versions from the reference", () -> fromReference.mLastModified_LV.getAdapter() != null);
        assertEquals(2, fromReference.mLastModified_LV.getAdapter().getCount());
        assertEquals("Bob Jones", text(fromReference.mLastModified_LV.getAdapter().getView(0, null, fromReference.mLastModified_LV), R.id.FollowUpBy_TV));
        openWall(main);
        click(row(main, "CN1001").findViewById(R.id.ReferenceNumberTV));
        // sEditTV belongs to MainActivity's header and becomes visible once the detail is shown.
        waitFor("detail again", () -> MainActivity.sEditTV.getVisibility() == View.VISIBLE);
        click(MainActivity.sEditTV);
        Update_Call_Fragment form = (Update_Call_Fragment) screen(main);
        assertEquals("CN1001", form.mCommonKey);
        // The form shows the date without leading zeros, 10/4/2024, while the detail shows
        // 10/04/2024.
        assertEquals("10/4/2024", text(form.getView(), R.id.Meeting_DateTV));
    }

    @Test
    public void partyIconListsParticipantsOrSaysThereAreNone() throws Exception {
        // Adds a participant with a doubled space in the name to the last version of note index 0.
        JSONArray versions = app.server.data.getJSONArray("CallNotes").getJSONObject(0).getJSONArray("Versions");
        versions.getJSONObject(versions.length() - 1).getJSONArray("Participants")
                .put(new JSONObject().put("USERID", "105").put("USERNAME", "Ravi  Kumar"));
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        click(row(main, "CN1001").findViewById(R.id.MultiParticipantList_IV));
        View v = screen(main).getView();
        assertTrue(screen(main) instanceof Participant_Fragment);
        assertEquals(View.GONE, v.findViewById(R.id.NoParticipant_TV).getVisibility());
        // Each participant line is a ViewGroup with initials at child 1 and the name at child 3;
        // the name keeps its two spaces, while the initials come from its words.
        ViewGroup line = (ViewGroup) ((ViewGroup) v.findViewById(R.id.multiplePartyLayout)).getChildAt(0);
        assertEquals("BJ", ((TextView) line.getChildAt(1)).getText().toString());
        assertEquals("Bob Jones", ((TextView) line.getChildAt(3)).getText().toString());
        line = (ViewGroup) ((ViewGroup) v.findViewById(R.id.multiplePartyLayout)).getChildAt(1);
        assertEquals("RK", ((TextView) line.getChildAt(1)).getText().toString());
        assertEquals("Ravi  Kumar", ((TextView) line.getChildAt(3)).getText().toString());
        // Company rows: an empty participant list and a name with two spaces.
        Participant_Adapter companies = new Participant_Adapter(main, new String[]{"Acme Motors Ltd", "Initech Bank"},
                new String[]{"[]", "[102/Ravi  Kumar]"});
        ListView rows = new ListView(main);
        // Participant strings are passed as "[id/name]": "[]" gives company row 0 no lines, and
        // "[102/Ravi  Kumar]" gives row 1 a line whose initials are RK; the ListView only serves
        // as the parent for getView.
        assertEquals(0, ((ViewGroup) companies.getView(0, null, rows).findViewById(R.id.multiplePartyLayout)).getChildCount());
        line = (ViewGroup) ((ViewGroup) companies.getView(1, null, rows).findViewById(R.id.multiplePartyLayout)).getChildAt(0);
        assertEquals("RK", ((TextView) line.getChildAt(1)).getText().toString());

        // Back returns to the wall, where CN1002's participant icon leads to the empty-state text.
        main.onBackPressed();
        click(row(main, "CN1002").findViewById(R.id.MultiParticipantList_IV));
        assertEquals(View.VISIBLE, screen(main).getView().findViewById(R.id.NoParticipant_TV).getVisibility());
        assertEquals("There is no participants!", text(screen(main).getView(), R.id.NoParticipant_TV));
    }

    /** Types into the share field, waits for the lookup, and picks the first suggestion as the dropdown does. */
    static void pick(AutoCompleteTextView field, String typed) {
        // Setting the text starts the lookup; requiring exactly one suggestion makes index 0 the
        // intended user.
        field.setText(typed);
        waitFor("lookup " + typed, () -> field.getAdapter() != null && field.getAdapter().getCount() == 1);
        Object item = field.getAdapter().getItem(0);
        // Puts the filter's string form of the item into the field, as a popup selection does,
        // then fires the item listener for position 0 with no parent view.
        field.setText(((SendNotificationParticipants_AutoComplete_Adapter) field.getAdapter()).getFilter().convertResultToString(item));
        field.getOnItemClickListener().onItemClick(null, field, 0, 0);
    }

    static boolean sharedWith(JSONObject note, String id) throws Exception {
        // True when any quoted value in the ShareWith JSON text equals the id.
        return note.getJSONArray("ShareWith").toString().contains("\"" + id + "\"");
    }

    @Test
    public void shareDialogLooksUpSharesRefusesDuplicatesAndRemoves() throws Exception {
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        click(row(main, "CN1002").findViewById(R.id.ShareWith_IV));
        // Robolectric answers getCurrentFocus() from its own field: give it the window's real focus.
        shadowOf(main).setCurrentFocus(main.getWindow().getDecorView().findFocus());
        // The share dialog is the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AutoCompleteTextView field = (AutoCompleteTextView) dialog.findViewById(R.id.ShareWith_AutoComplete);
        // Live server object for note index 1 (CN1002), so checks on it see what the share and
        // remove requests changed.
        JSONObject note = app.server.data.getJSONArray("CallNotes").getJSONObject(1);

        pick(field, "Dev");
        waitForToast("Shared successfully!");
        assertTrue(sharedWith(note, "104^U"));
        // Picking the same user again must be refused locally with a toast.
        pick(field, "Dev");
        assertTrue(ShadowToast.showedToast("This participant has already been selected."));

        // Child 0 of the participant layout is the chosen user, with the name at child 3 and the
        // remove control at child 4.
        ViewGroup chosen = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.SendNotificationParticipantLayout)).getChildAt(0);
        assertEquals("Dev Patel", ((TextView) chosen.getChildAt(3)).getText().toString());
        click(chosen.getChildAt(4));
        waitForToast("Share removed successfully!");
        assertFalse(sharedWith(note, "104^U"));

        // A name with a desk prefix and a double space is shared under its full name and removed.
        app.server.data.getJSONArray("Users").put(new JSONObject().put("USERID", "105").put("USERNAME", "Desk/ Eva  Green")
                .put("UserName", "egreen").put("Password", "Eva@123").put("Domain", "CORP"));
        // The lookup for Eva finds the added user. The share keeps the full name with its prefix,
        // while the chip shows only the name after the prefix and takes its initials from that
        // name's words.
        pick(field, "Eva");
        waitForToast("Shared successfully!");
        JSONArray share = note.getJSONArray("ShareWith");
        assertEquals("Desk/ Eva  Green", share.getJSONObject(share.length() - 1).getString("USERNAME"));
        // Dev was removed earlier, so Eva is now child 0.
        ViewGroup eva = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.SendNotificationParticipantLayout)).getChildAt(0);
        assertEquals("EG", ((TextView) eva.getChildAt(1)).getText().toString());
        assertEquals("Eva  Green", ((TextView) eva.getChildAt(3)).getText().toString());
        click(eva.getChildAt(4));
        waitForToast("Share removed successfully!");
        assertFalse(sharedWith(note, "105^U"));
    }

    @Test
    public void leavingTheVersionsWhileTheyLoadDropsTheExpiredAnswer() throws Exception {
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        // Sessions are emptied before the version list opens, so its request comes back expired
        // while the wait dialog is showing.
        app.server.data.put("Sessions", new JSONObject());
        Bundle args = new Bundle();
        args.putString("Reference", "REF-1001");
        Fragment versions = new LastModifiedList_Fragment();
        versions.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, versions).commitNow();
        // The progress dialog the versions screen showed when its load began.
        Dialog wait = ShadowDialog.getLatestDialog();
        // The versions screen is replaced before the answer arrives; the late reply must still
        // dismiss the dialog once the fragment is gone.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Fragment()).commitNow();
        waitFor("late answer", () -> !wait.isShowing());
    }

    @Test
    public void expiredSessionOnDetailAndShareLookupReturnsToLogin() throws Exception {
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        // Both row views, and so their listeners, are taken while the wall is still shown and
        // before the session is emptied.
        View share = row(main, "CN1002").findViewById(R.id.ShareWith_IV);
        View meeting = row(main, "CN1002").findViewById(R.id.Meeting_TV);
        app.server.data.put("Sessions", new JSONObject());

        // Opening the detail meets the expired session: toast, LoginScreen, and the stored user
        // cleared.
        click(meeting);
        waitForToast("Your session has expired !!!! Please try login again");
        next(main, LoginScreen.class);
        assertFalse(SignInAndMainTest.storedUser());

        // The share control on the old row still opens the dialog; typing Dev runs the lookup,
        // which also meets the expired session and returns to login.
        click(share);
        ShadowToast.reset();
        ((AutoCompleteTextView) ShadowDialog.getLatestDialog().findViewById(R.id.ShareWith_AutoComplete)).setText("Dev");
        waitForToast("Your session has expired !!!! Please try login again");
        next(main, LoginScreen.class);
    }
}
