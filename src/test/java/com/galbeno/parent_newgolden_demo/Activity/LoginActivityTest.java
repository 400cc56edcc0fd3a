/*
 * Robolectric tests of login: before each test, SchoolApp.start prepares the app, and
 * SchoolApp.login signs in and returns the HomeActivity it reached. The success case checks the
 * first child's profile fields on the home screen and the parent and standard ids saved in
 * SessionManager. The failure case checks that a wrong password returns null, opens no home
 * screen, and shows the invalid-login toast.
 */
package com.galbeno.parent_newgolden_demo.Activity;

import static com.galbeno.parent_newgolden_demo.SchoolApp.login;
import static com.galbeno.parent_newgolden_demo.SchoolApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.galbeno.parent_newgolden_demo.Classes.SessionManager;
import com.galbeno.parent_newgolden_demo.R;
import com.galbeno.parent_newgolden_demo.SchoolApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void start() throws Exception {
        SchoolApp.start();
    }

    @Test
    public void loginOpensHomeWithTheFirstChildsProfile() {
        HomeActivity home = login(SchoolApp.MOBILE, SchoolApp.PASSWORD);

        assertEquals("Home", home.getSupportActionBar().getTitle());
        // The expected name is the first, middle and last names joined by single spaces, taken
        // from the first child in the login reply.
        assertEquals("Asha R Sharma", text(home, R.id.txtChildName));
        assertEquals("5th", text(home, R.id.txt_class));
        assertEquals("A", text(home, R.id.txt_Section));
        assertEquals("12", text(home, R.id.txt_rollNo));
        assertEquals("Golden Valley School", text(home, R.id.txtSchoolName));
        // The ids are compared as strings because SessionManager stores every value as text.
        assertEquals("1", new SessionManager(home).getparentid());
        assertEquals("5", new SessionManager(home).getStandardid());
    }

    @Test
    public void aWrongPasswordShowsTheToastAndStays() {
        assertNull(login(SchoolApp.MOBILE, "wrong"));
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
    }
}
