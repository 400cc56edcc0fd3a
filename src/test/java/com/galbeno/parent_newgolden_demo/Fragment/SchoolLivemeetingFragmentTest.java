/*
 * Robolectric tests of the live lecture screen, each starting from a fresh SchoolApp and a login
 * as the sample parent, whose class has lectures on the 3rd and 17th of the current month. The
 * helpers open the screen through the menu, wait for its list adapter and tap the first row, while
 * day builds the date text the screen uses. The tests cover the list and calendar views, a class
 * with no lectures, leaving while requests are pending, a calendar day opening
 * Livemeeting_DetailFragment, and a row opening LivemeetingExpandFragment while the server records
 * the view. Two tests point the static view URL at a refused address and restore it in finally,
 * because the field is shared across tests.
 */
package com.galbeno.parent_newgolden_demo.Fragment;

import static com.galbeno.parent_newgolden_demo.SchoolApp.await;
import static com.galbeno.parent_newgolden_demo.SchoolApp.login;
import static com.galbeno.parent_newgolden_demo.SchoolApp.shown;
import static com.galbeno.parent_newgolden_demo.SchoolApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.galbeno.parent_newgolden_demo.Activity.HomeActivity;
import com.galbeno.parent_newgolden_demo.Classes.SessionManager;
import com.galbeno.parent_newgolden_demo.Classes.WebServices;
import com.galbeno.parent_newgolden_demo.R;
import com.galbeno.parent_newgolden_demo.SchoolApp;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchoolLivemeetingFragmentTest {

    /**
     * Set by logging in before each test; every test starts on this HomeActivity.
     */
    HomeActivity home;

    @Before
    public void loginAsTheSampleParent() throws Exception {
        SchoolApp.start();
        home = login(SchoolApp.MOBILE, SchoolApp.PASSWORD);
    }

    SchoolLivemeetingFragment openLectures() {
        shadowOf(home).clickMenuItem(HomeActivity.MENU_LIVE_LECTURE);
        // The menu click's replace commits later, so this waits until the shown fragment is the
        // lecture screen.
        await(() -> shown(home) instanceof SchoolLivemeetingFragment);
        return (SchoolLivemeetingFragment) shown(home);
    }

    /** Opens the lecture screen and waits until its list has the class's lectures. */
    SchoolLivemeetingFragment openLectureList() {
        SchoolLivemeetingFragment lectures = openLectures();
        // The adapter is set only when the lecture reply is handled, so a non-null adapter means
        // the list has been filled.
        await(() -> lectures.ListView_TeacherNotice.getAdapter() != null);
        return lectures;
    }

    /** Opens the lecture list and taps its first row. */
    void openFirstLecture() {
        ListView list = openLectureList().ListView_TeacherNotice;
        // Clicks the first row's own view, so it triggers a click listener set on that row view,
        // not the ListView's item-click listener.
        list.getAdapter().getView(0, null, list).performClick();
    }

    static String day(int day) {
        // Gives ISO yyyy-MM-dd text for that day of the current month; for example, day(3) is this
        // month's 3rd, with the month and day zero-padded.
        return YearMonth.now().atDay(day).toString();
    }

    @Test
    public void theListAndTheCalendarShowTheClassLectures() {
        SchoolLivemeetingFragment lectures = openLectureList();
        ListView list = lectures.ListView_TeacherNotice;
        // Three lectures, two on day 3 and one on day 17, which is why the calendar below colours
        // exactly those two days.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Poems", text(row, R.id.txtNoticeTitle));
        assertEquals("Teacher Name : Farah Khan", text(row, R.id.txtTeacherName_notice));
        // The leading space matches the " " prefix given to the row date, the same prefix
        // Livemeeting_DetailFragment uses.
        assertEquals(" " + day(17), text(row, R.id.txtNoticeDate));

        // The calendar fragment's view must sit directly inside noticeCalendar.
        assertEquals(lectures.noticeCalendar, lectures.caldroidFragment.getView().getParent());
        TreeSet<String> coloured = new TreeSet<>();
        for (DateTime date : lectures.caldroidFragment.getBackgroundForDateTimeMap().keySet()) {
            // Formatted to the same yyyy-MM-dd text that day builds, so the two sets compare as
            // plain strings.
            coloured.add(date.format("YYYY-MM-DD"));
        }
        assertEquals(new TreeSet<>(List.of(day(3), day(17))), coloured);

        // Tapping the list tab must show the list and hide the calendar container.
        lectures.txtList_TeacherNotice.performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, lectures.noticeCalendar.getVisibility());

        leave();
        // After switching screens, the calendar fragment must be removed from the activity's
        // fragment manager rather than left behind.
        assertFalse(home.getSupportFragmentManager().getFragments().contains(lectures.caldroidFragment));
    }

    @Test
    public void aClassWithNoLectureShowsLectureNotAvailable() {
        // Standard 2 with section 4 is a class with no lectures, so the reply takes the path that
        // shows the toast.
        new SessionManager(home).setStandardid("2");
        new SessionManager(home).setSectionId("4");
        openLectures();
        await(() -> "Lecture Not Available".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingBeforeTheAnswerIsNoCrash() {
        new SessionManager(home).setStandardid("2");
        new SessionManager(home).setSectionId("4");
        // There is no await here, so the fragment is replaced while its request is still pending.
        shadowOf(home).clickMenuItem(HomeActivity.MENU_LIVE_LECTURE);
        home.getSupportFragmentManager().executePendingTransactions();
        SchoolLivemeetingFragment none = (SchoolLivemeetingFragment) shown(home);
        leave();
        // The detached fragment must still dismiss its HUD when the reply comes.
        await(() -> !none.hud.isShowing());

        // A class whose lecture list loads, so that a first row exists to open.
        new SessionManager(home).setStandardid("5");
        new SessionManager(home).setSectionId("9");
        String served = WebServices.student_meeting_view;
        // Nothing is expected to accept this connection, so the view request fails with
        // NoConnectionError, as the last test checks.
        WebServices.student_meeting_view = "http://127.0.0.1:1/studentmeetingview.php";
        try {
            openFirstLecture();
            home.getSupportFragmentManager().executePendingTransactions();
            LivemeetingExpandFragment lecture = (LivemeetingExpandFragment) shown(home);
            // Leaves the lecture at once, before its view request has failed.
            home.getSupportFragmentManager().popBackStackImmediate();
            await(() -> !lecture.hud.isShowing());
        } finally {
            // Restored even when an assertion fails, so later tests use the real URL.
            WebServices.student_meeting_view = served;
        }
    }

    void leave() {
        shadowOf(home).clickMenuItem(HomeActivity.MENU_SCHOOL_NOTICE);
        home.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void aCalendarDayListsThatDaysLectures() throws Exception {
        SchoolLivemeetingFragment lectures = openLectureList();
        // Calls the listener directly with the day parsed back into a Date, as if the user had
        // tapped the 3rd.
        lectures.caldroidFragment.getCaldroidListener().onSelectDate(new SimpleDateFormat("yyyy-MM-dd").parse(day(3)), null);
        // The detail screen finds the day through SessionManager, so this passes only if the
        // selection stores it in the same form as the cached notice_date.
        await(() -> shown(home) instanceof Livemeeting_DetailFragment);
        ListView list = (ListView) shown(home).getView();
        // Two lectures fall on the 3rd, and row 1 is the second of them.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Plants", text(row, R.id.txtNoticeTitle));
        assertEquals("Teacher Name : Priya Nair", text(row, R.id.txtTeacherName_notice));
        assertEquals("Notice : How leaves make food", text(row, R.id.txtNoticeDetails));
        assertEquals(" " + day(3), text(row, R.id.txtNoticeDate));
    }

    @Test
    public void aListRowOpensTheLectureAndRecordsTheView() {
        // Cleared so that the await below sees only the view posted by this tap.
        SchoolApp.server.meetingViews.clear();
        openFirstLecture();
        await(() -> !SchoolApp.server.meetingViews.isEmpty());
        assertEquals("Fractions", text(shown(home).getView(), R.id.txtNoticeTitle1));
        assertEquals("Teacher Name : Anil Kulkarni", text(shown(home).getView(), R.id.txtTeacherName_notice1));
        // The posted view carries the lecture id, the selected child's id, the parent id and the
        // child's full name, joined as on the home screen.
        assertEquals(Map.of("notice_id", "31", "student_id", "101", "parent_id", "1", "student_name", "Asha R Sharma"),
                SchoolApp.server.meetingViews.get(0));
    }

    @Test
    public void aLectureViewThatFailsShowsVolleysError() {
        String served = WebServices.student_meeting_view;
        WebServices.student_meeting_view = "http://127.0.0.1:1/studentmeetingview.php";
        try {
            openFirstLecture();
            // The toast text begins with the Volley error's class name, which is what the lecture
            // screen shows when the view request fails.
            await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("com.android.volley.NoConnectionError"));
        } finally {
            WebServices.student_meeting_view = served;
        }
        // The failed view request leaves the lecture screen open instead of closing it.
        assertTrue(shown(home) instanceof LivemeetingExpandFragment);
    }
}
