package com.pridetra.audio.activity;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: activity is the screen itself, kept for use as a Context in listeners.
 */
public class BaseActivity extends AppCompatActivity {
    protected BaseActivity activity = this;

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
