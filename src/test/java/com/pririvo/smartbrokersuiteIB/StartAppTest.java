package com.pririvo.smartbrokersuiteIB;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (`mvn test -Dtest=StartAppTest`, left out of the plain test run):
 * starts the back-end replacement, points the app at it through Reg_Key_Masters, starts the
 * launcher, signs in as a seed user and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void startTheApp() {
        System.out.println("Back-end replacement at " + app.server.url());
        LoginScreen login = app.openLogin();
        show(login);
        Splash splash = app.signIn(System.getProperty("user", "bjones"), System.getProperty("password", "Bob@123"));
        show(splash);
        AppDriver.idleFor(3000);
        MainActivity main = AppDriver.next(splash, MainActivity.class);
        SignInAndMainTest.wallReferences(main);
        show(main);
    }

    static void show(Activity screen) {
        StringBuilder text = new StringBuilder("== " + screen.getClass().getSimpleName() + " ==\n");
        collect(screen.getWindow().getDecorView(), text);
        System.out.println(text);
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
