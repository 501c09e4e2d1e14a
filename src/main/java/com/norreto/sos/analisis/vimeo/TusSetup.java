/*
 * Configures and registers the shared VimeoClient. initFromResource opens a raw keystore stream
 * and passes it to initFromStream, which calls initUploader with debug off. initUploader builds
 * the configuration, attaches the stream and initializes the client. extractVideoId is a separate
 * string helper.
 */
package com.norreto.sos.analisis.vimeo;

import android.content.Context;
import android.content.res.Resources;

import app.databinding.StringIds;

import app.net.Configuration;
import app.net.LogLevel;
import app.net.VimeoClient;

import java.io.InputStream;

public class TusSetup {
    public static void initFromResource(Context appContext, String resName) {
        // The keystore always comes from the fixed StringIds.keystore resource; resName is only
        // given to the configuration builder.
        int keystoreRes = StringIds.keystore;
        Resources resources = appContext.getResources();
        // The stream is not closed here; it is stored on the configuration and handed to the
        // client.
        InputStream keystoreStream = resources.openRawResource(keystoreRes);
        initFromStream(keystoreStream, resName);
    }

    /**
     * Does not use debug mode, so certificate pinning stays on and logging is off.
     */
    public static void initFromStream(InputStream keystoreStream, String resName) {
        initUploader(keystoreStream, resName, false);
    }

    /**
     * Builds the client configuration with the given stream and registers it.
     * Debug mode enables verbose logging.
     */
    public static void initUploader(InputStream keystoreStream, String resName, boolean debugMode) {
        Configuration.Builder configBuilder = new Configuration.Builder(resName);
        LogLevel logLevel = LogLevel.NONE;
        if (debugMode) {
            configBuilder.enableCertPinning(false);
            logLevel = LogLevel.VERBOSE;
        }
        configBuilder.setLogLevel(logLevel);
        Configuration configuration = configBuilder.build();

        // The keystore is assigned on the built configuration, not through the builder, before
        // initialize receives it.
        configuration.keyStore = keystoreStream;
        VimeoClient.initialize(configuration);
    }

    public static String extractVideoId(String vimeoSessionLink) {
        String videosPath = "videos/";
        // Returns everything after the first "videos/"; for "a/videos/123" the result is "123".
        return vimeoSessionLink.substring(
                vimeoSessionLink.indexOf(videosPath) + videosPath.length(),
                vimeoSessionLink.length()
        );
    }
}
