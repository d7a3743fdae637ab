/*
 * Activity whose only behaviour is to show the activity_drawable_edit_text layout when it is
 * created, with no fields or other callbacks.
 */
package com.example.haoyunhl.myview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.haoyunhl.controller.R;

public class DrawableEditText extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawable_edit_text);
    }
}
