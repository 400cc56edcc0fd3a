/*
 * Prints where a login with the mobile and password system properties leads. After a successful
 * login it waits for HomeActivity to settle, then dumps the action bar title, the TextViews under
 * content_frame and any dialog message. After a failed login it prints the Toast.
 */
package com.galbeno.parent_newgolden_demo;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeno.parent_newgolden_demo.Activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: runs the app in Robolectric against the stubs/ server, logs in with
 * -Dmobile and -Dpassword as a person would, and prints the screen it lands on, or the Toast.
 * Not one of the tests: run it alone, with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        SchoolApp.start();
        // When the properties are missing, empty strings are passed instead.
        HomeActivity home = SchoolApp.login(System.getProperty("mobile", ""), System.getProperty("password", ""));
        if (home == null) {
            System.out.println("Stayed on LoginActivity. Toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // Either outcome ends the wait: an AlertDialog appearing or txtMobile gaining text.
        SchoolApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog || !SchoolApp.text(home, R.id.txtMobile).isEmpty());
        System.out.println("Screen: " + home.getSupportActionBar().getTitle());
        print(home.findViewById(R.id.content_frame));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so only one that is still showing is
        // printed.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
    }

    /**
     * Walks the view tree depth first and prints each TextView's resource entry name and text;
     * other leaf views print nothing.
     */
    static void print(View view) {
        // Buttons and EditTexts are TextViews too, so their text is printed as well.
        if (view instanceof TextView) {
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
