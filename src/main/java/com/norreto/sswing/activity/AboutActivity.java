package com.norreto.sswing.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norreto.sswing.lesson.AboutFragment;

/**
 * About screen on phones (MasterDetailFragment opens it): hosts AboutFragment, which finishes
 * this activity after a logout.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new AboutFragment())
                    .commit();
        }
    }
}
