/*
 * Keeps one MediaPlayerUtil per data source and listens to each player it creates. When any player
 * starts, every other registered player is released. A player that stops, fails or is released is
 * dropped from the map, so a later getPlayer for that source builds a fresh one. Only getInstance
 * is synchronized.
 */
package app.audio.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayerRegistry implements MediaPlayerUtil.PlayerListener {
    private HashMap<String, MediaPlayerUtil> players = new HashMap<>();
    private static PlayerRegistry instance;

    private PlayerRegistry() {
    }

    public static synchronized PlayerRegistry getInstance() {
        if (instance == null) {
            instance = new PlayerRegistry();
        }
        return instance;
    }

    private void removePlayer(String player) {
        players.remove(player);
    }

    @Override
    public void onStart(String player) {
        // releasing a player removes it from the map, so iterate over a copy
        for (Map.Entry<String, MediaPlayerUtil> p : new ArrayList<>(players.entrySet())) {
            // Skips the player that just started, so only the others are released.
            if (!player.equals(p.getKey())) {
                p.getValue().release();
            }
        }
    }

    @Override
    public void onStop(String player) {
        removePlayer(player);
    }

    @Override
    public void onRelease(String player) {
        removePlayer(player);
    }

    @Override
    public void onError(String player) {
        removePlayer(player);
    }

    @Override
    public void onPosition(int position, int total) {
    }

    /**
     * Creates the player on first request and registers this registry as its listener before
     * storing it.
     */
    public MediaPlayerUtil getPlayer(String key) {
        MediaPlayerUtil player = players.get(key);
        if (player == null) {
            player = new MediaPlayerUtil(key);
            player.addListener(this);
            players.put(key, player);
        }
        return player;
    }

    public void releaseAll() {
        // Iterates over a copy because each release triggers onRelease, which removes the entry
        // from the map.
        for (Map.Entry<String, MediaPlayerUtil> p : new ArrayList<>(players.entrySet())) {
            p.getValue().release();
        }
    }
}
