/*
 * Robolectric tests for the call-note search, the corporate/contact search and its detail screen,
 * the tags screen and an expired session. Before each test the AppDriver rule signs in and gives
 * back MainActivity. Screens are opened either by tapping a drawer row (position 2 for call notes,
 * 5 for corporate search) or by putting a fragment straight into content_frame. The helpers type
 * into Search_ET and fire the keyboard action. Then they poll until an adapter appears and read
 * its rows as plain strings. Tests change app.server.data or stop the server to steer what the
 * requests return.
 */
package com.pririvo.smartbrokersuiteIB;

import static com.pririvo.smartbrokersuiteIB.AppDriver.click;
import static com.pririvo.smartbrokersuiteIB.AppDriver.idleFor;
import static com.pririvo.smartbrokersuiteIB.AppDriver.next;
import static com.pririvo.smartbrokersuiteIB.AppDriver.text;
import static com.pririvo.smartbrokersuiteIB.AppDriver.waitFor;
import static com.pririvo.smartbrokersuiteIB.AppDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvo.smartbrokersuiteIB.model.Activity_Wall_Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Call-note search with its recent searches, corporate/contact search and details, tags. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndTagsTest {

    /**
     * As a JUnit rule it wraps each test, and the tests read its local server through app.server.
     */
    @Rule
    public final AppDriver app = new AppDriver();
    /**
     * Set again before each test by signIn().
     */
    MainActivity main;

    @Before
    public void signIn() {
        main = app.signInToMain("bjones", "Bob@123");
    }

    /**
     * The drawer row must already be laid out, or findViewHolderForAdapterPosition returns null.
     * The method returns whatever fragment's view sits in content_frame after the click.
     */
    View open(int drawerItem) {
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.nav_view);
        click(drawer.findViewHolderForAdapterPosition(drawerItem).itemView);
        return screen().getView();
    }

    Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    Fragment host(Fragment fragment) {
        // commitNow runs the swap at once and without the back stack, so the fragment's view
        // exists when this returns.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        return fragment;
    }

    /** Types into the search field and presses the keyboard's action key. */
    void search(View screen, String text) {
        EditText field = type(screen, text);
        // The mask keeps only the action bits of imeOptions and drops any flags. That way the
        // listener gets the same action id a real keyboard key would send.
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
    }

    /** Focuses the field as a finger would; Robolectric's getCurrentFocus() answers only what setCurrentFocus set. */
    EditText type(View screen, String text) {
        EditText field = (EditText) screen.findViewById(R.id.Search_ET);
        field.requestFocus();
        shadowOf(main).setCurrentFocus(field);
        field.setText(text);
        return field;
    }

    static List<String> notes(ListView list) {
        // The search answers asynchronously, so this polls until the list has an adapter.
        waitFor("search results", () -> list.getAdapter() != null);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is an Activity_Wall_Model, and it is reduced to its common key, such as
            // "CN1002".
            keys.add(((Activity_Wall_Model) list.getAdapter().getItem(i)).getCommonKey());
        }
        return keys;
    }

    static List<String> rows(RecyclerView list, RecyclerView.Adapter<?> before) {
        // A filter installs a new adapter, so waiting for one other than `before` skips the stale
        // list. Passing null accepts the first adapter.
        waitFor("results", () -> list.getAdapter() != null && list.getAdapter() != before);
        // This gives the RecyclerView time to lay out rows, so every position has a holder below.
        idleFor(100);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Each row becomes "type:name", for example "Contact:Tom Baker".
            rows.add(text(row, R.id.TypeTV) + ":" + text(row, R.id.CorporateContactNameTV));
        }
        return rows;
    }

    /** A finger down and up on the row: RecyclerItemClickListner reads it through its GestureDetector. */
    static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The centre of the row, in the RecyclerView's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time t, and the up comes 50 ms later. That makes a short
        // press, not a long one.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the queued click work, such as a fragment switch, before the caller looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchListsOnlyTheUsersMatchingNotesOrNoRecord() {
        View screen = open(2);
        search(screen, "conference");
        assertEquals(Arrays.asList("CN1002"), notes((ListView) screen.findViewById(R.id.Search_LV)));
        search(screen, "Initech");
        // "Initech" matches none of this user's notes. The result is a toast and a list with no
        // adapter at all, not an empty one.
        waitForToast("No record found!");
        assertEquals(null, ((ListView) screen.findViewById(R.id.Search_LV)).getAdapter());
        // A search that fails on the network does not show the previous results again.
        search(screen, "conference");
        assertEquals(Arrays.asList("CN1002"), notes((ListView) screen.findViewById(R.id.Search_LV)));
        // With the server stopped, the next search fails on the network.
        app.server.stop();
        // The same toast text was shown earlier, so the history is cleared to make waitForToast
        // see only the new one.
        ShadowToast.reset();
        search(screen, "conference");
        waitForToast("No record found!");
        assertEquals(null, ((ListView) screen.findViewById(R.id.Search_LV)).getAdapter());
    }

    @Test
    public void searchTextIsKeptAsRecentAndTappingItRunsItAgain() {
        search(open(2), "Globex");
        // Waits until the fragment holds its results, which means the search text has been
        // recorded, before reopening the screen.
        waitFor("results", () -> ((Search_Fragment) screen()).mActivity_Wall_List != null);
        View screen = open(2);
        ListView recent = (ListView) screen.findViewById(R.id.Recent_Search_LV);
        // Lets the ListView lay out its children so getChildCount counts the real rows.
        idleFor(100);
        assertEquals(1, recent.getChildCount());
        View row = recent.getChildAt(0);
        assertEquals("Globex", text(row, R.id.Search_Row_TV));
        // Clicking the recent entry runs the "Globex" search again, and it finds CN1002.
        recent.performItemClick(row, 0, 0);
        assertEquals(Arrays.asList("CN1002"), notes((ListView) screen.findViewById(R.id.Search_LV)));
    }

    @Test
    public void clearEmptiesTheRecentSearches() {
        search(open(2), "Acme");
        waitFor("results", () -> ((Search_Fragment) screen()).mActivity_Wall_List != null);
        View screen = open(2);
        click(screen.findViewById(R.id.Clear_Search_TV));
        waitForToast("Search history cleared!");
        assertEquals(View.GONE, screen.findViewById(R.id.Recent_Search_LV).getVisibility());
        // Opening the screen again checks that the clearing has lasted: the empty-state layout
        // shows and the recent list has no adapter.
        screen = open(2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.NoSearchLayout).getVisibility());
        assertEquals(null, ((ListView) screen.findViewById(R.id.Recent_Search_LV)).getAdapter());
    }

    @Test
    public void corporateSearchAsksForTextThenListsCompaniesAndContacts() {
        View screen = open(5);
        // Empty text is refused with a toast before any request is sent.
        search(screen, "");
        waitForToast("Please enter search text");
        search(screen, "ba");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.SearchRecyclerView);
        // The contact comes before the company in the results.
        assertEquals(Arrays.asList("Contact:Tom Baker", "Corporate:Initech Bank"), rows(list, null));
        // The contact row at position 0 also shows its company name.
        assertEquals("Initech Bank", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.CorporateNameTV));
        assertEquals("2 Results Found", text(screen, R.id.FoundResultTV));
        // The corporate row's holder reused for the contact row shows the contact's company again.
        Search_Corporate_Contact_Adapter.ViewHolder reused =
                (Search_Corporate_Contact_Adapter.ViewHolder) list.findViewHolderForAdapterPosition(1);
        ((Search_Corporate_Contact_Adapter) list.getAdapter()).onBindViewHolder(reused, 0);
        // After rebinding position 1's holder with position 0's data, the company name must be
        // visible again and hold the right text.
        assertEquals(View.VISIBLE, reused.lCorporateNameTV.getVisibility());
        assertEquals("Initech Bank", reused.lCorporateNameTV.getText().toString());
    }

    /**
     * `ticks` are row positions in the filter dialog, clicked in order before OK. The current
     * adapter is saved first, so rows() waits for the one the filter puts in its place.
     */
    List<String> filter(View screen, int... ticks) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.SearchRecyclerView);
        RecyclerView.Adapter<?> before = list.getAdapter();
        click(screen.findViewById(R.id.FilterToolIV));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        for (int i : ticks) {
            // The dialog row must be laid out, since getChildAt returns only rows that are
            // attached.
            items.performItemClick(items.getChildAt(i), i, i);
        }
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return rows(list, before);
    }

    @Test
    public void filterNarrowsToCorporateContactOrAll() {
        View screen = open(5);
        // The text is typed but not submitted: the filter itself runs the search.
        type(screen, "ba");
        // Position 0 keeps companies, 1 keeps contacts and 2 keeps both. Each call opens a new
        // dialog.
        assertEquals(Arrays.asList("Corporate:Initech Bank"), filter(screen, 0));
        assertEquals(Arrays.asList("Contact:Tom Baker"), filter(screen, 1));
        assertEquals(Arrays.asList("Contact:Tom Baker", "Corporate:Initech Bank"), filter(screen, 2));
    }

    View tapResult(int position) {
        View screen = screen().getView();
        search(screen, "ba");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.SearchRecyclerView);
        // The rows are not used. The call only waits until the results are laid out so the tap can
        // hit one.
        rows(list, null);
        tap(list, position);
        Fragment detail = screen();
        assertEquals(Search_Corporate_Client_Detail_Fragment.class, detail.getClass());
        return detail.getView();
    }

    @Test
    public void tappingACompanyOrAContactOpensItsDetails() {
        open(5);
        // Position 1 is "Corporate:Initech Bank" and position 0 is "Contact:Tom Baker", the same
        // order the search returns.
        View company = tapResult(1);
        // The details load asynchronously, so the test waits for the company section to become
        // visible before reading its fields.
        waitFor("company", () -> company.findViewById(R.id.CorporateLayout).getVisibility() == View.VISIBLE);
        assertEquals("Initech Bank", text(company, R.id.CorporateNameTV));
        assertEquals("Banking", text(company, R.id.SectorTV));
        assertEquals("INTB IN", text(company, R.id.BloombergCodeTV));
        assertEquals("1 Bank Plaza, Fort, Mumbai 400001", text(company, R.id.CorporateOfficeTV));
        assertEquals("Private sector bank", text(company, R.id.RemarkTV));

        // Back, followed by running the looper, brings the corporate search back for tapResult to
        // search again.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View contact = tapResult(0);
        waitFor("contact", () -> contact.findViewById(R.id.ContactLayout).getVisibility() == View.VISIBLE);
        assertEquals("Tom Baker", text(contact, R.id.ContactNameTV));
        assertEquals("Initech Bank", text(contact, R.id.ContactCompanyNameTV));
        assertEquals("Head of Strategy", text(contact, R.id.DesignationTV));
        assertEquals("tom.baker@initech.example", text(contact, R.id.EmailTV));
        // Both numbers appear in one field, joined by " / ".
        assertEquals("+91 98200 55555 / +91 22 6100 5000", text(contact, R.id.MobilePhoneTV));
        // A contact's details hide the company section.
        assertEquals(View.GONE, contact.findViewById(R.id.CorporateLayout).getVisibility());
    }

    @Test
    public void tagScreenListsTheTags() {
        // Put in place directly, not through the drawer, and it still sets the shared header text.
        Fragment tags = host(new Tag_Fragment());
        assertEquals("Tags", MainActivity.sHeaderTextView.getText().toString());
        ListView list = (ListView) tags.getView().findViewById(R.id.TagLV);
        waitFor("tags", () -> list.getAdapter() != null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row, read here as a TextView.
            shown.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        assertEquals(Arrays.asList("Banking", "Technology", "Energy", "Healthcare", "Automobile"), shown);
    }

    @Test
    public void pendingDraftDetailShowsItsTag() {
        Bundle args = new Bundle();
        // The fragment shows the "TAG" argument back in its text.
        args.putString("TAG", "Draft_503");
        Fragment detail = new Pending_Draft_Detail_Fragment();
        detail.setArguments(args);
        host(detail);
        assertEquals("This is fragment for Draft_503", text(detail.getView(), R.id.Fragment_TV));
        assertEquals("Pending Draft Detail", MainActivity.sHeaderTextView.getText().toString());
    }

    /** Replaces the screen without the back stack, as a rotation does, and lets its request answer. */
    void leave() {
        // The latest dialog is taken as the screen's wait dialog before the screen is replaced.
        // Then the method waits until that dialog closes, which happens once the request has
        // answered.
        Dialog wait = ShadowDialog.getLatestDialog();
        host(new Fragment());
        waitFor("late answer", () -> !wait.isShowing());
    }

    @Test
    public void leavingAScreenWhileItsRequestRunsDropsTheExpiredAnswer() throws Exception {
        // With an empty Sessions entry each answer is an expired-session reply. The test passes if
        // those late answers, arriving after each screen has been replaced, throw nothing.
        app.server.data.put("Sessions", new org.json.JSONObject());
        search(host(new Search_Fragment()).getView(), "Acme");
        leave();
        Bundle args = new Bundle();
        // The detail screen sends its request for company "C4" as soon as it is shown.
        args.putString("CorporateID", "C4");
        Fragment detail = new Search_Corporate_Client_Detail_Fragment();
        detail.setArguments(args);
        host(detail);
        leave();
        host(new Tag_Fragment());
        leave();
    }

    @Test
    public void expiredSessionReturnsToLoginWithoutTheStoredUser() throws Exception {
        View screen = open(2);
        // The Sessions entry is emptied after the screen is open, so only the search that follows
        // meets the expired session.
        app.server.data.put("Sessions", new org.json.JSONObject());
        search(screen, "Acme");
        waitFor("expiry", () -> ShadowToast.showedToast("Your session has expired !!!! Please try login again"));
        // The expiry must lead from MainActivity to LoginScreen.
        next(main, LoginScreen.class);
        // Afterwards the local database's config is checked as not empty.
        assertFalse(new DBHelper_SBS_IB(RuntimeEnvironment.getApplication()).ifConfigEmpty());
    }
}
