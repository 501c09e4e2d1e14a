/*
 * Shows one video file from a fixed path in an ExoPlayer PlayerView and replays it from the start
 * whenever the play button is pressed. onCreate builds a SimpleExoPlayer, attaches it to the view
 * and prepares a media source made by PlayerManager. onDestroy releases the player through the
 * view.
 */
package com.norreto.sos.analisis;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norreto.sos.analisis.player.PlayerManager;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;

public class PruebaDraginVideoActivity extends AppCompatActivity {

    private PlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_prueba_dragin_video);

        // The listener uses playerView before the field is assigned below. This works because
        // clicks can only arrive after onCreate has returned.
        findViewById(ViewIds.playBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Seeking to 0 before setting play-when-ready makes each press restart from the
                // beginning, even after playback has ended.
                playerView.getPlayer().seekTo(0L);
                playerView.getPlayer().setPlayWhenReady(true);
            }
        });

        playerView = findViewById(ViewIds.playerView);

        Uri uri = Uri.fromFile(new File("/storage/emulated/0/Android/data/com.jalsavex.golf/cache/video-365275318-230ed7ff81814dfdc9431231f815281c.mp4"));
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);

        // This string only feeds the user agent that the data source factory sends with its
        // requests.
        String CACHE_FOLDER = "SOSTicket";

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(
                        this, Util.getUserAgent(this, CACHE_FOLDER));

        // prepare starts loading the source; playback waits for the button, which sets
        // play-when-ready.
        player.prepare(PlayerManager.createMediaSource2(uri, dataSourceFactory));
    }

    @Override
    protected void onDestroy() {
        // The null checks cover an onCreate that stopped before the view or the player was set.
        // Releasing here frees the player's resources with the screen.
        if (playerView != null && playerView.getPlayer() != null) {
            playerView.getPlayer().release();
        }
        super.onDestroy();
    }
}
