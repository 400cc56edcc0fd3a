/*
 * Keeps a static reference to the Application, set in onCreate before any activity starts, and a
 * single Volley RequestQueue that is created on the first addToReqQueue call. The queue is built
 * from the application context, so it outlives the screens that add to it. Replies can therefore
 * arrive after a fragment has been detached, which is why fragment callbacks check getActivity.
 */
package com.galbeno.parent_newgolden_demo.Classes;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: one Volley queue that every screen adds its requests to.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public <T> void addToReqQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
