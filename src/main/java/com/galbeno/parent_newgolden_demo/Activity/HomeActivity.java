/*
 * Hosts one screen at a time in content_frame, starting with HomeFragment and putting in a new
 * fragment whenever a menu item is chosen. The menu item ids serve three roles: they are added to
 * the menu, matched in onOptionsItemSelected, and clicked by value in tests. All switching goes
 * through show, which replaces rather than stacks, so Back does not step through earlier menu
 * choices.
 */
package com.galbeno.parent_newgolden_demo.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.galbeno.parent_newgolden_demo.Fragment.HomeFragment;
import com.galbeno.parent_newgolden_demo.Fragment.SchoolLivemeetingFragment;
import com.galbeno.parent_newgolden_demo.Fragment.SchoolNoticeFragment;
import com.galbeno.parent_newgolden_demo.R;

/**
 * Hosts the screens in content_frame; the options menu switches between them.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Item ids passed to Menu.add; they must stay distinct because onOptionsItemSelected tells the
     * screens apart only by them.
     */
    public static final int MENU_HOME = 0, MENU_LIVE_LECTURE = 1, MENU_SCHOOL_NOTICE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // On recreation the fragment manager restores the fragment that was shown; adding a
        // HomeFragment here as well would replace it with Home.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_HOME, Menu.NONE, "Home");
        menu.add(Menu.NONE, MENU_LIVE_LECTURE, Menu.NONE, "Live Lecture");
        menu.add(Menu.NONE, MENU_SCHOOL_NOTICE, Menu.NONE, "School Notice");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_HOME:
                show(new HomeFragment());
                return true;
            case MENU_LIVE_LECTURE:
                show(new SchoolLivemeetingFragment());
                return true;
            case MENU_SCHOOL_NOTICE:
                show(new SchoolNoticeFragment());
                return true;
        }
        // Any other id, such as the home or up button, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces without addToBackStack, and commit runs later on the main thread, so a caller that
     * needs the new fragment at once must execute pending transactions first.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
