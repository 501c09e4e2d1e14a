package com.norreto.sswing.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norreto.sswing.lesson.MasterDetailFragment;

/**
 * Settings screen (MainActivity.openSettings). ConfigurationFragment needs a parent fragment that
 * is its ConfigurationHost, so the screen hosts MasterDetailFragment, which shows it.
 */
public class ConfiguracionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MasterDetailFragment.newInstance())
                    .commit();
        }
    }
}
