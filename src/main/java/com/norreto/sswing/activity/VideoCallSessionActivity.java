package com.norreto.sswing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.activity.BaseSosActivity;

import com.norreto.sswing.lesson.LessonFragment2;

/**
 * One past video call session (TarotHistoryFragment opens it): hosts LessonFragment2 with the
 * arguments that LessonFragment2.newInstance built for the session. A BaseSosActivity, as
 * LessonFragment2's full-screen switch takes its host to be.
 */
public class VideoCallSessionActivity extends BaseSosActivity {

    public static Intent createIntent(Context context, Bundle fragmentArgs) {
        Intent intent = new Intent(context, VideoCallSessionActivity.class);
        intent.putExtras(fragmentArgs);
        return intent;
    }

    @Override
    protected String getTag() {
        return "VideoCallSessionActivity";
    }

    @Override
    protected String getScreenName() {
        return "VideoCallSession";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new LessonFragment2();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }
}
