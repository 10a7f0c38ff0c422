/*
 * Robolectric tests that drive the app through AppDriver against its in-process server. Each test
 * may first edit the server's JSON seed data (app.server.data) so the app sees changed users,
 * sessions or versions. A test signs in, checks what the splash shows and what reached the local
 * database, idles so MainActivity starts, then reads the wall or walks the drawer. The static
 * helpers storedUser and wallReferences are reused by the other test classes, and settle stands in
 * for the frame-driven drawer animation. Where a test changes the static Constant.sURL or the
 * network state, it puts the old value back before going on.
 */
package com.pririvo.smartbrokersuiteIB;

import static com.pririvo.smartbrokersuiteIB.AppDriver.click;
import static com.pririvo.smartbrokersuiteIB.AppDriver.idleFor;
import static com.pririvo.smartbrokersuiteIB.AppDriver.next;
import static com.pririvo.smartbrokersuiteIB.AppDriver.start;
import static com.pririvo.smartbrokersuiteIB.AppDriver.text;
import static com.pririvo.smartbrokersuiteIB.AppDriver.type;
import static com.pririvo.smartbrokersuiteIB.AppDriver.waitFor;
import static com.pririvo.smartbrokersuiteIB.AppDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, splash, the main screen with its drawer, and logout, against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignInAndMainTest {

    /**
     * JUnit makes a new test instance, and so a new rule, for each test; app.server.data is the
     * JSON the tests alter so the app's next requests see the change.
     */
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Uses the app's own database helper on the application context. The tests expect true right
     * after a successful sign-in, and false after a refused sign-in, an expired session or logout,
     * so callers read it as "a user is stored on the device".
     */
    static boolean storedUser() {
        return new DBHelper_SBS_IB(RuntimeEnvironment.getApplication()).ifConfigEmpty();
    }

    static List<String> wallReferences(MainActivity main) {
        // Takes whatever fragment fills content_frame and later casts it to the wall, so this must
        // only be called while the wall is on screen.
        Fragment wall = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ListView list = (ListView) wall.getView().findViewById(R.id.activityWall_listview);
        // The wall loads asynchronously, so this blocks until the adapter is attached and has at
        // least one row; a signed-in user with an empty wall would make this wait fail.
        waitFor("wall", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> references = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Keys come from the fragment's backing list, not from row views, indexed up to the
            // adapter's count, so the list must be at least that long.
            references.add(((Activity_Wall_Fragment) wall).mActivity_Wall_List.get(i).getCommonKey());
        }
        return references;
    }

    @Test
    public void userWithoutPhotoSignsInAndSeesInitialsNoLogoAndOwnWall() {
        // signIn returns the Splash reached after a successful login; this seed user has no photo.
        Splash splash = app.signIn("bjones", "Bob@123");
        assertEquals("Bob Jones", text(splash.getWindow().getDecorView(), R.id.UserTV));
        assertEquals("BJ", text(splash.getWindow().getDecorView(), R.id.initialsTV));
        // With no photo the round image is hidden and initials are shown instead; the logo is
        // checked by the resource id Robolectric records for a drawable made from a resource.
        assertEquals(View.GONE, splash.findViewById(R.id.profileIV).getVisibility());
        assertEquals(R.drawable.nologo, shadowOf(((ImageView) splash.findViewById(R.id.LogoIV)).getDrawable()).getCreatedFromResId());
        assertTrue(storedUser());
        // try-with-resources closes the cursor; a NULL Password column proves the typed password
        // is not written to the local user table.
        try (Cursor user = new DBHelper_SBS_IB(RuntimeEnvironment.getApplication()).getUserInfo()) {
            assertTrue(user.moveToFirst());
            assertTrue("password kept on the device", user.isNull(user.getColumnIndex("Password")));
        }
        // Splash moves on by itself; idling 3000 ms lets it start MainActivity so next can pick it
        // up.
        idleFor(3000);
        MainActivity main = next(splash, MainActivity.class);
        assertEquals("Activity Wall", MainActivity.sHeaderTextView.getText().toString());
        List<String> wall = wallReferences(main);
        // Wall content depends on the signed-in user: this user sees CN1001 and CN1002 but not
        // CN1003, which the next test shows to the other seed user; the list is the failure
        // message.
        assertTrue(wall.toString(), wall.contains("CN1001") && wall.contains("CN1002"));
        assertFalse(wall.contains("CN1003"));
    }

    @Test
    public void domainUserWithPhotoSeesPhotoAndLogo() {
        // In Java source the doubled backslash is one character, so the app receives CORP\asmith,
        // a domain-qualified login.
        Splash splash = app.signIn("CORP\\asmith", "Alice@123");
        assertEquals("Alice Smith", text(splash.getWindow().getDecorView(), R.id.UserTV));
        // Both image views must hold decoded bitmaps rather than a resource placeholder such as
        // nologo.
        assertTrue(((ImageView) splash.findViewById(R.id.profileIV)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) splash.findViewById(R.id.LogoIV)).getDrawable() instanceof BitmapDrawable);
        idleFor(3000);
        List<String> wall = wallReferences(next(splash, MainActivity.class));
        assertTrue(wall.toString(), wall.contains("CN1003") && !wall.contains("CN1002"));
    }

    @Test
    public void nameWithExtraSpacesGivesInitialsOnSplashAndDrawer() throws Exception {
        // Users index 1 is the user signed in below; with leading and doubled spaces, " Bob
        // Jones" must still give BJ, so initials come from the words rather than from fixed
        // character positions.
        app.server.data.getJSONArray("Users").getJSONObject(1).put("USERNAME", " Bob  Jones");
        Splash splash = app.signIn("bjones", "Bob@123");
        assertEquals("BJ", text(splash.getWindow().getDecorView(), R.id.initialsTV));
        idleFor(3000);
        MainActivity main = next(splash, MainActivity.class);
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.nav_view);
        // Position 0 of the navigation RecyclerView is the header row that carries the user's
        // initials.
        assertEquals("BJ", text(drawer.findViewHolderForAdapterPosition(0).itemView, R.id.imageView_round));
    }

    @Test
    public void wrongPasswordAndNewerServerAreRefused() throws Exception {
        LoginScreen login = app.openLogin();
        // A domain with an empty user part must be refused just like a wrong password.
        type(login, R.id.UserNameET, "CORP\\");
        type(login, R.id.PasswordET, "Bob@123");
        click(login.findViewById(R.id.SignInBtn));
        waitForToast("Invalid User Credentials");
        // Clears the recorded toasts so the next wait cannot be satisfied by the first, identical
        // message.
        ShadowToast.reset();
        type(login, R.id.UserNameET, "bjones");
        type(login, R.id.PasswordET, "wrong");
        click(login.findViewById(R.id.SignInBtn));
        waitForToast("Invalid User Credentials");
        assertFalse(storedUser());

        // The server now reports a Version the app refuses, so even correct credentials end in the
        // upgrade toast and no next activity is started.
        app.server.data.put("Version", "v2");
        login = app.openLogin();
        type(login, R.id.UserNameET, "bjones");
        type(login, R.id.PasswordET, "Bob@123");
        click(login.findViewById(R.id.SignInBtn));
        waitForToast("Please upgrade your application!");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void storedUserSkipsTheFormAndExpiredTokenReturnsToLogin() throws Exception {
        app.signIn("bjones", "Bob@123");
        // After the first sign-in stored the user, a fresh LoginScreen goes straight to Splash
        // without the form.
        LoginScreen login = start(LoginScreen.class);
        Splash splash = next(login, Splash.class);
        // The name is read only after Splash has set mStatus.
        waitFor("profile", () -> splash.mStatus != null);
        assertEquals("Bob Jones", text(splash.getWindow().getDecorView(), R.id.UserTV));

        // Emptying Sessions makes the server treat the stored token as unknown, so the profile
        // request is answered as expired: toast, back to LoginScreen, and the stored user deleted.
        app.server.data.put("Sessions", new org.json.JSONObject());
        Splash expired = next(start(LoginScreen.class), Splash.class);
        waitForToast("Your session has expired !!!! Please try login again");
        next(expired, LoginScreen.class);
        assertFalse(storedUser());
    }

    @Test
    public void splashLeavesWhenTheProfileCannotBeLoaded() throws Exception {
        app.signIn("bjones", "Bob@123");
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // The current NetworkInfo is kept so it can be restored. With no active network the splash
        // toasts and finishes at once, which is why the toast is read without waiting.
        NetworkInfo online = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        Splash offline = next(start(LoginScreen.class), Splash.class);
        assertEquals("Unable to reach the server. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
        network.setActiveNetworkInfo(online);

        ShadowToast.reset();
        String url = Constant.sURL;
        // Nothing normally listens on loopback port 1, so the request fails at connection time
        // rather than at the server; the static URL is restored because later tests share it.
        Constant.sURL = "http://127.0.0.1:1/";
        Splash unreachable = next(start(LoginScreen.class), Splash.class);
        waitForToast("Unable to reach the server. Please try again later.");
        assertTrue(unreachable.isFinishing());
        Constant.sURL = url;

        // Renaming the stored user's login on the server makes the profile lookup answer User not
        // found, which returns the app to LoginScreen and clears the stored user.
        app.server.data.getJSONArray("Users").getJSONObject(1).put("UserName", "bjones2");
        Splash failed = next(start(LoginScreen.class), Splash.class);
        waitForToast("User not found");
        next(failed, LoginScreen.class);
        assertFalse(storedUser());
    }

    /** The drawer slides on draw frames, which nothing draws here: run its scroll steps. */
    static void settle(View drawer) {
        // 60 steps of 16 ms is about one second of animation; each step idles, then lets the
        // drawer advance its scroller as a drawn frame would.
        for (int frame = 0; frame < 60; frame++) {
            idleFor(16);
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerOpensEachScreenAndBackOnTheWallAsksToExit() {
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        // sMenuIV toggles the drawer, which opens from the right edge.
        click(MainActivity.sMenuIV);
        settle(main.mDrawerLayout);
        assertTrue(main.mDrawerLayout.isDrawerOpen(Gravity.RIGHT));
        click(MainActivity.sMenuIV);
        settle(main.mDrawerLayout);
        assertFalse(main.mDrawerLayout.isDrawerOpen(Gravity.RIGHT));

        // Drawer rows 1 to 6 in order, with position 0 being the header; screens[position - 1] is
        // the fragment each row must put in content_frame.
        Class<?>[] screens = {Activity_Wall_Fragment.class, Search_Fragment.class, Create_Call_Fragment.class,
                Pending_Draft_Fragment.class, Search_corporate_Contact_Fragment.class, Logout_Fragment.class};
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.nav_view);
        for (int position = 1; position <= screens.length; position++) {
            // Scrolling and idling lay out the row, so findViewHolderForAdapterPosition does not
            // return null for rows that start off screen.
            drawer.scrollToPosition(position);
            idleFor(10);
            click(drawer.findViewHolderForAdapterPosition(position).itemView);
            assertEquals(screens[position - 1], main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        }

        // The loop ends on the Logout screen, where No goes back to the wall.
        click(main.findViewById(R.id.Logout_No_BT));
        assertEquals(Activity_Wall_Fragment.class, main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        // A wall tagged ActivityWall is put in place synchronously, so Back is pressed with that
        // wall on screen and must bring up the exit question.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new Activity_Wall_Fragment(), "ActivityWall").commitNow();
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(exit).getMessage().toString());
        click(exit.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutYesDeletesTheStoredUserAndOpensLogin() {
        MainActivity main = app.signInToMain("bjones", "Bob@123");
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.nav_view);
        // Position 6 is Logout, the last of the six rows after the header.
        click(drawer.findViewHolderForAdapterPosition(6).itemView);
        assertEquals("Logout", MainActivity.sHeaderTextView.getText().toString());
        // Yes must delete the stored user, finish MainActivity and start LoginScreen.
        click(main.findViewById(R.id.Logout_Yes_BT));
        assertFalse(storedUser());
        assertTrue("logged-in screens stay behind login", main.isFinishing());
        next(main, LoginScreen.class);
    }
}
