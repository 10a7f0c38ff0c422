/*
 * Robolectric tests for the launcher's registration gate, the login form and the layout resources.
 * Each key test starts the launcher and types a key. It presses sign-in and reads the latest
 * alert's message, and it also checks that no activity was started. The login test builds an
 * AppDriver by hand, calls before() and after() around its body, and then presses sign-in with
 * empty fields and with half-filled fields. The last test inflates every file in the layout folder
 * by name.
 */
package com.pririvo.smartbrokersuiteIB;

import static com.pririvo.smartbrokersuiteIB.AppDriver.click;
import static com.pririvo.smartbrokersuiteIB.AppDriver.next;
import static com.pririvo.smartbrokersuiteIB.AppDriver.start;
import static com.pririvo.smartbrokersuiteIB.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher's registration gate, the way to the login form, and the app's layouts. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationAndLoginTest {

    /**
     * Each call starts its own launcher. It needs an alert to exist and no activity to have
     * started, and it returns the alert's text.
     */
    private static String alertAfterKey(String key) {
        RegistrationKey_Activity launcher = start(RegistrationKey_Activity.class);
        type(launcher, R.id.RegKeyET, key);
        click(launcher.findViewById(R.id.RegKeySignInBT));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
        return shadowOf(alert).getMessage().toString();
    }

    @Test
    public void emptyKeyAsksForAKey() {
        assertEquals("Please Enter Registration Key.. ", alertAfterKey(""));
    }

    @Test
    public void wrongKeyAsksForTheCorrectKey() {
        assertEquals("Please Enter Correct Registration Key.. ", alertAfterKey("not-a-key"));
        // A second wrong key must get the same answer as plain text.
        assertEquals("Please Enter Correct Registration Key.. ", alertAfterKey("QUJDREVGR0g="));
    }

    @Test
    public void registeredInstallOpensLoginAndEmptyFieldsAreRefused() throws Exception {
        // This class has no JUnit rule, so teardown sits in finally and runs even when an
        // assertion fails.
        AppDriver app = new AppDriver();
        app.before();
        try {
            LoginScreen login = app.openLogin();
            // The app's base URL must be the local test server's URL plus a trailing slash.
            assertEquals(app.server.url() + "/", Constant.sURL);
            click(login.findViewById(R.id.SignInBtn));
            assertEquals("Please enter both Username and Password!", ShadowToast.getTextOfLatestToast());
            // A username without a password is refused just like two empty fields.
            type(login, R.id.UserNameET, "asmith");
            click(login.findViewById(R.id.SignInBtn));
            assertEquals("Please enter both Username and Password!", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(login).getNextStartedActivity());
        } finally {
            app.after();
        }
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        LoginScreen host = start(LoginScreen.class);
        LayoutInflater inflater = LayoutInflater.from(host);
        // The path is relative, so the test must run from the module directory.
        String[] layouts = new File("src/main/res/layout").list();
        assertEquals(33, layouts.length);
        for (String name : layouts) {
            // The file name minus ".xml" is read through reflection as a static field of R.layout.
            // For example, "foo.xml" becomes R.layout.foo.
            int id = R.layout.class.getField(name.replace(".xml", "")).getInt(null);
            // The inflater gets a parent for layout params, but the view is not attached. The
            // message names the failing file.
            assertNotNull(name, inflater.inflate(id, new FrameLayout(host), false));
        }
    }
}
