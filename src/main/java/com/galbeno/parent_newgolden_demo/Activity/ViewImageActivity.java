/*
 * Loads the URL passed in the "imgur" intent extra into imgView with Glide, which fetches and
 * decodes the image off the main thread and ties the request to this activity's lifecycle.
 */
package com.galbeno.parent_newgolden_demo.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galbeno.parent_newgolden_demo.R;

/**
 * Shows the image at the "imgur" extra's URL full screen.
 */
public class ViewImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        Glide.with(this).load(getIntent().getStringExtra("imgur")).into((ImageView) findViewById(R.id.imgView));
    }
}
