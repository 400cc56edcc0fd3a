/*
 * Context-bound helpers for starting an activity with custom transition animations and for
 * checking whether a network connection is active.
 */
package com.galbeno.parent_newgolden_demo.Classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * Opens the given activity with the given enter and exit animations.
     */
    public void Goto(Activity activity, Class<?> target, int enterAnim, int exitAnim) {
        activity.startActivity(new Intent(activity, target));
        // Called right after startActivity so the two animations apply to the transition it just
        // started.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Returns false when no network is active (getActiveNetworkInfo returns null) or when the
     * active one is not connected.
     */
    public boolean checkInternetConenction() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
