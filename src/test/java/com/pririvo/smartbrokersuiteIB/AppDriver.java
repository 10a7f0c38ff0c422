package com.pririvo.smartbrokersuiteIB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sbs.backend.BackendServer;

/**
 * Test helper and rule: starts the back-end replacement for each test and drives the app from its
 * launcher against it, as a user would.
 */
class AppDriver extends ExternalResource {

    BackendServer server;

    /** The registration row is the setting that points the app at the back-end on this machine. */
    @Override
    protected void before() throws IOException {
        server = BackendServer.start(0);
        new DBHelper_SBS_IB(RuntimeEnvironment.getApplication()).insertRegKey(server.url(), "v1");
    }

    @Override
    protected void after() {
        server.stop();
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Builds the activity that {@code from} started last, checking it is of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (AsyncTasks post their results to it). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** From the launcher to the login form: the registered install goes straight to LoginScreen. */
    LoginScreen openLogin() {
        RegistrationKey_Activity launcher = start(RegistrationKey_Activity.class);
        LoginScreen login = next(launcher, LoginScreen.class);
        waitFor("version check", () -> login.mServiceVersionNumber != null);
        return login;
    }

    /** Signs in and returns the splash screen once it shows the user's profile. */
    Splash signIn(String user, String password) {
        LoginScreen login = openLogin();
        type(login, R.id.UserNameET, user);
        type(login, R.id.PasswordET, password);
        click(login.findViewById(R.id.SignInBtn));
        waitFor("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        Splash splash = next(login, Splash.class);
        waitFor("profile", () -> splash.mStatus != null);
        return splash;
    }

    /** Signs in and passes the splash's 3 s to reach MainActivity with the Activity Wall. */
    MainActivity signInToMain(String user, String password) {
        Splash splash = signIn(user, password);
        idleFor(3000);
        return next(splash, MainActivity.class);
    }
}
