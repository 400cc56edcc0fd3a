/*
 * Drives the school notice screens of HomeActivity from a real login through to the image viewer.
 * Before each test the server is started and the sample parent logs in. openNotice then picks the
 * notice menu item, waits until the list fragment has an adapter, and taps a row to reach
 * SchoolNoticeExpandFragment. The tests check that view's texts, the visibility of its three image
 * views, and what an image tap starts. Every wait goes through SchoolApp.await, which runs the
 * main looper so that asynchronous answers reach the views.
 */
package com.galbeno.parent_newgolden_demo.Fragment;

import static com.galbeno.parent_newgolden_demo.SchoolApp.await;
import static com.galbeno.parent_newgolden_demo.SchoolApp.login;
import static com.galbeno.parent_newgolden_demo.SchoolApp.shown;
import static com.galbeno.parent_newgolden_demo.SchoolApp.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galbeno.parent_newgolden_demo.Activity.HomeActivity;
import com.galbeno.parent_newgolden_demo.Activity.ViewImageActivity;
import com.galbeno.parent_newgolden_demo.Classes.WebServices;
import com.galbeno.parent_newgolden_demo.R;
import com.galbeno.parent_newgolden_demo.SchoolApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchoolNoticeFragmentTest {

    HomeActivity home;

    @Before
    public void loginAsTheSampleParent() throws Exception {
        // start() must run before login so that the appurl preference is written before
        // LoginActivity is built.
        SchoolApp.start();
        // login returns null when the app stays on LoginActivity, and a null here would fail each
        // test at its first use of home.
        home = login(SchoolApp.MOBILE, SchoolApp.PASSWORD);
    }

    /** Opens the notice list and taps the row at position; the notice's screen. */
    View openNotice(int position) {
        shadowOf(home).clickMenuItem(HomeActivity.MENU_SCHOOL_NOTICE);
        // The fragment swap and the adapter can arrive in different looper turns, so both are
        // checked; the && keeps the ListView cast from running before the instanceof check passes.
        await(() -> shown(home) instanceof SchoolNoticeFragment && ((ListView) shown(home).getView()).getAdapter() != null);
        ListView list = (ListView) shown(home).getView();
        // The list must hold exactly three notices, so that positions 0 to 2 in the tests point at
        // the intended rows.
        assertEquals(3, list.getAdapter().getCount());
        // getView(position, null, list) builds a fresh row only to pass it as the clicked view,
        // and the row id is given as the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        await(() -> shown(home) instanceof SchoolNoticeExpandFragment);
        return shown(home).getView();
    }

    /**
     * Returns the three visibility codes in the same order as the tests' expected arrays.
     */
    static int[] visibilities(View notice) {
        return new int[]{notice.findViewById(R.id.imgTeacherNotice).getVisibility(),
                notice.findViewById(R.id.imgTeacherNoticeOne).getVisibility(),
                notice.findViewById(R.id.imgTeacherNoticeTwo).getVisibility()};
    }

    @Test
    public void aNoticeShowsItsTextsAndJustTheImagesItNames() {
        View notice = openNotice(1);
        assertEquals("Sports day", text(notice, R.id.txtNoticeTitle1));
        assertEquals("Sports day is on 20 December; the route map is attached.", text(notice, R.id.txtNoticeDetails1));
        assertEquals("2026-12-05", text(notice, R.id.txtNoticeDate1));
        // Notice 1 names one image, so only the first view shows; the other two are INVISIBLE
        // rather than GONE.
        assertArrayEquals(new int[]{View.VISIBLE, View.INVISIBLE, View.INVISIBLE}, visibilities(notice));

        notice.findViewById(R.id.imgTeacherNotice).performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, so a second call
        // would not return it.
        Intent image = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), image.getComponent().getClassName());
        // The extra carries the full URL, which is the WebServices notice image base followed by
        // the file name.
        assertEquals(WebServices.schoolNoticeImageUrl + "sports_map.png", image.getStringExtra("imgur"));
    }

    @Test
    public void aNoticeWithNoImageShowsNone() {
        // Notice 0 names no image, so all three views stay INVISIBLE.
        assertArrayEquals(new int[]{View.INVISIBLE, View.INVISIBLE, View.INVISIBLE}, visibilities(openNotice(0)));
    }

    @Test
    public void theImageOpensFullScreenFromTheServer() {
        View notice = openNotice(2);
        notice.findViewById(R.id.imgTeacherNoticeOne).performClick();
        // Robolectric records started activities without launching them, so the recorded Intent is
        // given to a ViewImageActivity built here.
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ImageView image = viewer.findViewById(R.id.imgView);
        // The image arrives asynchronously, so the test waits for a BitmapDrawable before checking
        // the decoded size of 40 by 40.
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(40, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
    }
}
