/*
 * Robolectric tests of HomeFragment, the screen HomeActivity shows first, each driven through a
 * real login after SchoolApp.start. They check four things: contact and bus details arrive from
 * the server, with null values shown as "-"; a section id that does not match sends the user back
 * to LoginActivity; a blocked login shows the administrator dialog; and leaving before the reply
 * arrives still hides the progress HUD. The cases reopen Home through openHome so that a new
 * HomeFragment is built and reads the session again.
 */
package com.galbeno.parent_newgolden_demo.Fragment;

import static com.galbeno.parent_newgolden_demo.SchoolApp.await;
import static com.galbeno.parent_newgolden_demo.SchoolApp.login;
import static com.galbeno.parent_newgolden_demo.SchoolApp.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.galbeno.parent_newgolden_demo.Activity.HomeActivity;
import com.galbeno.parent_newgolden_demo.Activity.LoginActivity;
import com.galbeno.parent_newgolden_demo.Classes.SessionManager;
import com.galbeno.parent_newgolden_demo.R;
import com.galbeno.parent_newgolden_demo.SchoolApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void start() throws Exception {
        SchoolApp.start();
    }

    @Test
    public void contactAndBusComeFromTheServerWithNullShownAsDash() {
        HomeActivity home = login(SchoolApp.MOBILE, SchoolApp.PASSWORD);
        // The phone field fills in only when the reply arrives, so waiting on it first keeps the
        // assertions from racing the request.
        await(() -> !text(home, R.id.txtMobile).isEmpty());
        assertEquals("asha.sharma@mail.test", text(home, R.id.txtEmail));
        assertEquals("9876543210", text(home, R.id.txtMobile));
        assertEquals("Ravi Sharma", text(home, R.id.txtFatherName));
        assertEquals("12 Lake Road, Pune", text(home, R.id.txtAddress));
        assertEquals("Bus 3", text(home, R.id.txtBusName));
        assertEquals("Lake Road", text(home, R.id.txtStopName));

        SessionManager session = new SessionManager(home);
        // Switching the child and section in the session, then reopening Home, makes the new
        // HomeFragment ask for the second child.
        session.setselectedchildid("102");
        session.setSectionId("4");
        openHome(home);
        // Waits on both the name and the address, because the name can appear before the details
        // reply does.
        await(() -> text(home, R.id.txtChildName).startsWith("Kabir") && text(home, R.id.txtAddress).equals("-"));
        assertEquals("-", text(home, R.id.txtBusName));
        assertEquals("-", text(home, R.id.txtStopName));
    }

    @Test
    public void aChangedSectionOpensLoginActivity() {
        HomeActivity home = login(SchoolApp.MOBILE, SchoolApp.PASSWORD);
        // Clears the HomeActivity start left over from the login, so the next started activity can
        // only come from the reopened Home.
        shadowOf(home).clearNextStartedActivities();
        // A section id that does not belong to the logged-in child's class.
        new SessionManager(home).setSectionId("99");
        openHome(home);
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDisabledChildShowsTheSchoolAdminDialog() {
        // A login whose child the server reports as blocked, so Home shows the administrator
        // dialog instead of the profile.
        login("9000000002", "blocked1");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Contact With School Administrator!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void leavingBeforeTheDetailsArriveIsNoCrash() {
        HomeActivity home = login(SchoolApp.MOBILE, SchoolApp.PASSWORD);
        openHome(home);
        // Runs the replace committed by the menu click now, so shown returns the new HomeFragment.
        home.getSupportFragmentManager().executePendingTransactions();
        HomeFragment first = (HomeFragment) SchoolApp.shown(home);
        shadowOf(home).clickMenuItem(HomeActivity.MENU_SCHOOL_NOTICE);
        home.getSupportFragmentManager().executePendingTransactions();
        // Passes only if the first fragment's HUD is dismissed even though the fragment was
        // replaced before its reply came.
        await(() -> !first.hud.isShowing());
    }

    /**
     * Rebuilds Home through the same menu path a user would take.
     */
    static void openHome(HomeActivity home) {
        shadowOf(home).clickMenuItem(HomeActivity.MENU_HOME);
    }
}
