/*
 * An empty activity with no layout or behaviour of its own.
 */
package com.example.haoyunhl.controller;

import android.support.v7.app.AppCompatActivity;

public class VideobackActivity extends AppCompatActivity {
}
