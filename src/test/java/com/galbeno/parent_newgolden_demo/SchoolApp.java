/*
 * Test helpers that run the app against the local SchoolServer. start() creates the server once
 * and points the appurl preference at it. login() fills LoginActivity's fields, presses its button
 * and builds the HomeActivity that it starts. await() pumps the main looper until a condition
 * holds. shown() and text() read the current fragment and a TextView's text for assertions.
 */
package com.galbeno.parent_newgolden_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeno.parent_newgolden_demo.Activity.HomeActivity;
import com.galbeno.parent_newgolden_demo.Activity.LoginActivity;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/**
 * The app's start for tests and the README's example: the stubs/ server on 127.0.0.1, the "appurl"
 * preference pointed at it, and a login from LoginActivity.
 */
public class SchoolApp {

    /**
     * These are the sample parent's credentials, which the notice tests expect to log in
     * successfully.
     */
    public static final String MOBILE = "9876543210", PASSWORD = "golden123";
    /**
     * The field is static, so one server and its port serve all calls; start() creates it only
     * while the field is null.
     */
    public static SchoolServer server;
    static String url;

    public static SchoolServer start() throws IOException {
        if (server == null) {
            server = new SchoolServer(Paths.get("stubs/server"));
            // Port 0 lets the OS pick a free port, and url keeps the resulting base URL for later
            // calls.
            url = server.start(0);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("appurl", url).commit();
        return server;
    }

    /** Logs in as a person would; HomeActivity as it opens, or null where LoginActivity stayed. */
    public static HomeActivity login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtMobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // The wait ends on a started activity (success) or a Toast (failure); peek leaves the
        // Intent queued for the next line.
        await(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // With no started Intent the method returns null. Otherwise HomeActivity is built from
        // that Intent, so it receives whatever LoginActivity put in it.
        return next == null ? null : Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /** Runs the main looper, where Volley and Glide answer, until done or 20 s have passed. */
    public static void await(BooleanSupplier done) {
        // This is a wall-clock deadline, because answers are produced on other threads and may
        // take several rounds of idling.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer in 20 s");
            // idle() runs only the tasks already posted to the main looper; the 10 ms sleep gives
            // background threads time to post theirs.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen that HomeActivity shows in content_frame. */
    public static Fragment shown(HomeActivity home) {
        // Returns null while no fragment sits in content_frame.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Throws ClassCastException when the id belongs to a view that is not a TextView.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
