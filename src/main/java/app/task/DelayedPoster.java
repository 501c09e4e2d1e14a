/*
 * Schedules runnables on the main thread's looper after a delay, optionally grouped under a string
 * key. A non-empty key becomes a shared, reference-counted Token that is passed as the message's
 * token object. The custom handler runs each callback itself and then releases its Token, so the
 * token map holds a key only while a post under it is still waiting or running. Map access goes
 * through the tokens monitor, because posts may come from any thread while releases happen on the
 * main thread.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class DelayedPoster {
    /**
     * This overrides dispatchMessage because posted runnables never reach handleMessage. Running
     * the callback here is what lets the release happen after it returns.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            Runnable callback = msg.getCallback();
            if (callback != null) {
                callback.run();
                if (msg.obj instanceof Token) {
                    release((Token) msg.obj);
                }
            } else {
                super.dispatchMessage(msg);
            }
        }
    };

    /**
     * There is one Token per live key, shared by every pending post with that key; refCount is the
     * number of those posts not yet run.
     */
    private static final class Token {
        final String key;
        int refCount = 0;

        private Token(String key) {
            this.key = key;
        }
    }

    private static final Map<String, Token> tokens = new HashMap<String, Token>();

    /**
     * Example: two posts with key "a" share one Token with refCount 2. The first run drops it to 1
     * and the second to 0, which removes "a" from the map, so a later post starts a fresh Token.
     */
    private static void release(Token token) {
        synchronized (tokens) {
            token.refCount--;
            if (token.refCount == 0) {
                String key = token.key;
                Token currToken = tokens.remove(key);
                // The mapping is removed first and restored when it names a different token, so
                // releasing a stale Token never discards the one currently registered for the key.
                if (currToken != token) { // recover, shouldn't get here
                    tokens.put(key, currToken);
                }
            }
        }
    }

    /**
     * This reuses the Token already mapped for the key or creates and registers one. It counts the
     * post in the same synchronized step, so a concurrent release cannot remove the token between
     * the lookup and the increment.
     */
    private static Token acquire(String key) {
        Token token;
        synchronized (tokens) {
            if ((token = tokens.get(key)) == null) {
                token = new Token(key);
                tokens.put(key, token);
            }

            token.refCount++;
        }

        return token;
    }

    public static void postDelayed(String key, Runnable runnable, long delayMillis) {
        // An empty key opts out of token tracking. A null key does not match here and is tracked
        // under HashMap's null key like any other.
        if ("".equals(key)) {
            mainHandler.postDelayed(runnable, delayMillis);
            return;
        }

        // postAtTime uses the uptime clock, so the delay is added to SystemClock.uptimeMillis();
        // for example, uptime 10000 plus a delay of 500 is due at 10500.
        long uptimeMillis = SystemClock.uptimeMillis() + delayMillis;
        mainHandler.postAtTime(runnable, acquire(key), uptimeMillis);
    }
}
