/*
 * Embeds a Vimeo player (or, on a deprecated path, a YouTube embed) in a WebView by loading
 * generated HTML, and implements VideoPlayer on top of it. Native calls drive the page by running
 * JavaScript against document.vimeoPlayer, while the page script reports back through the bridge
 * object registered in init as VimeoPlayerInterface. Bridge events are posted to the UI thread and
 * passed on to the VideoViewListener. The WebViewClient turns failures of the player script or the
 * video's own URL into one fatal error per load, and seeks to the start position once the page
 * finishes. init must run before loadVideo, and listeners must be set before init to receive its
 * callbacks.
 */
package com.norreto.sos.core.android.view.videoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norreto.sos.core.android.view.LollipopFixedWebView;

import app.core.DrawableIds;
import app.core.LayoutIds;
import app.common.util.LogUtils;
import app.util.CoreUtils;

public class VimeoWebView extends LollipopFixedWebView implements VideoPlayer {

    private VimeoWebChromeClient chromeClient;
    /**
     * Parent of this view, captured in init; fullscreen custom views are added to and removed from
     * it.
     */
    private ViewGroup customViewContainer;
    /**
     * Callback for the custom view now shown; set only when onShowCustomView accepts a view.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private PlayerJsInterface playerInterface;
    private VideoViewInitListener initListener;
    /**
     * Read by the page on each timeupdate through mustStopOnHalf, so changing it needs no reload.
     */
    private boolean stopOnHalf;
    private VideoViewListener videoViewListener;
    /**
     * Stop position in milliseconds; any negative value means no stop, and the page sees it as
     * whole seconds.
     */
    private int stopPositionMs = -1;
    /**
     * Set by the first onPageFinished of a load and cleared by loadVideo, so the start seek and
     * onPageLoaded run once per page.
     */
    private boolean pageLoaded = false;
    /**
     * Set only by the YouTube path, while videoId is set only by the Vimeo path; error matching
     * checks both, and loadVideo clears neither.
     */
    private String embedId;
    private String videoId;
    /**
     * Latch: once a fatal error is reported, later errors are ignored until loadVideo resets it.
     */
    private boolean errorReported = false;
    /**
     * Position in milliseconds to seek to after the page loads; null plays from the start.
     */
    private Integer startPositionMs = null;

    // Bridge exposed to the player page as "VimeoPlayerInterface"
    private class PlayerJsInterface {

        /**
         * Set by pause and stop, cleared by play, and consumed by pausarVideo on the page's next
         * timeupdate.
         */
        public boolean pauseRequested;
        /**
         * Last position reported by the page; 0 until the first timeupdate arrives.
         */
        public int positionMs;

        PlayerJsInterface(Context context) {
        }

        /**
         * Called by the page script on every timeupdate with the current time in seconds.
         */
        @JavascriptInterface
        public void currentPositionSeconds(final float currentPosSec) {
            positionMs = (int) currentPosSec * 1000;
        }

        @JavascriptInterface
        public int getStopPositionSec() {
            // Integer division gives whole seconds, e.g. 2500 ms becomes 2; -1 tells the page that
            // no stop is set.
            return stopPositionMs < 0 ? -1 : stopPositionMs / 1000;
        }

        @JavascriptInterface
        public boolean mustStopOnHalf() {
            return stopOnHalf;
        }

        @JavascriptInterface
        public void onFinishedVideo() {
            // Bridge methods run off the UI thread, so the event is posted to this view's thread
            // before any listener is touched; the listener is read when the Runnable runs.
            post(new Runnable() {
                @Override
                public void run() {
                    if (videoViewListener != null) {
                        videoViewListener.onFinished();
                    }
                }
            });
        }

        @JavascriptInterface
        public void onHalfTimeElapsedVideo() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (videoViewListener != null) {
                        videoViewListener.onHalfTimeReached();
                    }
                }
            });
        }

        @JavascriptInterface
        public void onPlayVideo() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (videoViewListener != null) {
                        videoViewListener.onPlay();
                    }
                }
            });
        }

        @JavascriptInterface
        public void onStopPositionReached() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (videoViewListener != null) {
                        videoViewListener.onStopPositionReached();
                    }
                }
            });
        }

        @JavascriptInterface
        public boolean pausarVideo() {
            boolean res = pauseRequested;
            if (pauseRequested) {
                pauseRequested = false;
            }
            return res;
        }
    }

    /**
     * Handles page completion, and maps load failures of the player script or this video's URL to
     * a fatal error.
     */
    private class VimeoWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.d("VimeoWebView", "onLoadResource. url: " + url);
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs only for the first finish after loadVideo; a load that already reported a fatal
            // error skips both the seek and onPageLoaded.
            if (!errorReported && !pageLoaded) {
                pageLoaded = true;
                if (startPositionMs != null) {
                    // Milliseconds become fractional seconds for the player, e.g. 90500 gives
                    // 90.5.
                    loadUrl("javascript:(function(){document.vimeoPlayer.setCurrentTime(" +
                            String.valueOf(startPositionMs / 1000.0) + ");})()");
                }
                if (videoViewListener != null) {
                    videoViewListener.onPageLoaded();
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            if (errorReported) {
                return;
            }
            // Lowercased, and the ids below too, so the matches ignore case.
            failingUrl = failingUrl.toLowerCase();

            // Only failures of the player API script, the Vimeo video path or the YouTube embed
            // path are fatal; other resources may fail without an error.
            if (failingUrl.contains("/api/player.js") ||
                    (videoId != null && failingUrl.contains("/video/" + videoId.toLowerCase())) ||
                    (embedId != null && failingUrl.contains("/embed/" + embedId.toLowerCase()))) {
                if (videoViewListener != null) {
                    videoViewListener.onError(description, true);
                }
                errorReported = true;
            }
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            checkResourceRequest(request);
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            checkResourceRequest(request);
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * Counterpart of the legacy check, shared by network and HTTP errors; it compares the
         * whole URL path ignoring case rather than a substring, and reports no description.
         */
        public void checkResourceRequest(WebResourceRequest request) {
            if (errorReported) {
                return;
            }
            // WebResourceRequest.getUrl is available from Lollipop on.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                String failingPath = request.getUrl().getPath();
                if (!CoreUtils.hasEmptyValue(failingPath) && (failingPath.equalsIgnoreCase("/api/player.js") ||
                        failingPath.equalsIgnoreCase("/video/" + videoId) ||
                        failingPath.equalsIgnoreCase("/embed/" + embedId))) {
                    if (videoViewListener != null) {
                        videoViewListener.onError(null, true);
                    }
                    errorReported = true;
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("VimeoWebView", "shouldOverrideUrlLoading: " + url);
            // Returning false lets the WebView load every navigation itself.
            return false;
        }
    }

    public VimeoWebView(Context context) {
        super(context);
    }

    public VimeoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initial scale as a percentage of a 640 px wide layout, e.g. a 1080 px display gives 1080 /
     * 640 * 100 = 168.75, truncated to 168.
     */
    private int getDisplayScale() {
        int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        final int initialWidth = 640;
        return (Double.valueOf((Double.valueOf(new Double(width) / new Double(initialWidth))) * 100)).intValue();
    }

    /**
     * Builds the player page inline and loads it with loadData; videoId is stored for error
     * matching.
     */
    private void loadVimeo(String videoId, String vimeoUrl) {
        this.videoId = videoId;
        // Double quotes in the URL are escaped so it stays inside the iframe src attribute. The
        // script wires player events to the bridge only if the Vimeo API loaded. On each
        // timeupdate it reports the position, applies a pending pause, checks the stop position
        // and the halfway mark, and pauses and rewinds to 0 there when stopOnHalf is set.
        loadData("<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta charset=\"utf-8\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width," +
                "initial-scale=1,user-scalable=no\">\n" +
                "</head>\n" +
                "<body>\n" +
                "<script src=\"https://player.vimeo.com/api/player.js\"></script>\n" +
                "<div style=\"position: absolute; left: 0; top: 0; width: 100%; height: 100% \">\n" +
                "\t<iframe src=\"" + vimeoUrl.replace("\"", "&quot;") + "\"  style=\"position: absolute; left: 0; top: 0; width: 100%; height: 100% \" frameborder=\"0\" allow=\"autoplay; encrypted-media\"></iframe>\n" +
                "</div>\n" +
                "<script src=\"https://player.vimeo.com/api/player.js\"></script>\n" +
                "<script type=\"application/javascript\">\n" +
                "    if (typeof Vimeo !== 'undefined') {\n" +
                "        var iframe = document.querySelector('iframe');\n" +
                "        var player = new Vimeo.Player(iframe);\n" +
                "        document.vimeoPlayer = player;\n" +
                "        player.on('play', function() {\n" +
                "            console.log('played the video!');\n" +
                "            VimeoPlayerInterface.onPlayVideo();\n" +
                "        });\n" +
                "        player.on('timeupdate', function(currentTime) {\n" +
                "            VimeoPlayerInterface.currentPositionSeconds(currentTime.seconds);\n" +
                "            if (VimeoPlayerInterface.pausarVideo()) {\n" +
                "                player.pause();\n" +
                "            }\n" +
                "            var stopPositionSec = VimeoPlayerInterface.getStopPositionSec();\n" +
                "            if (stopPositionSec >= 0 && currentTime.seconds >= stopPositionSec) {\n" +
                "                VimeoPlayerInterface.onStopPositionReached();\n" +
                "            }\n" +
                "            if (currentTime.percent >= 0.5) {\n" +
                "                VimeoPlayerInterface.onHalfTimeElapsedVideo();\n" +
                "                if (VimeoPlayerInterface.mustStopOnHalf()) {\n" +
                "                    player.pause();\n" +
                "                    player.setCurrentTime(0);\n" +
                "                }\n" +
                "            }\n" +
                "        });\n" +
                "        player.on('ended', function(currentTime) {\n" +
                "            VimeoPlayerInterface.onFinishedVideo();\n" +
                "        });\n" +
                "        player.getVideoTitle().then(function(title) {\n" +
                "            console.log('title:', title);\n" +
                "        });\n" +
                "    }\n" +
                "</script>\n" +
                "<body>\n" +
                "</html>", "text/html", "UTF-8");
    }

    /**
     * Loads a plain YouTube embed iframe; no page script calls the bridge, so no play, position or
     * end events arrive on this path, and document.vimeoPlayer is not defined for pause, play or
     * stop.
     */
    @Deprecated
    private void loadYoutube(String youtubeUrl) {
        embedId = extractVideoId(youtubeUrl);
        loadData("<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "<meta charset=\"utf-8\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width," +
                "initial-scale=1,user-scalable=no\">\n" +
                "</head>\n" +
                "<body bgcolor=\"#000000\">\n" +
                "<div style=\"position: absolute; left: 0; top: 0; width: 100%; height: 100% \">\n" +
                "<iframe id=\"player\" type=\"text/html\" width=\"640\" height=\"360\" src=\"https://www.youtube.com/embed/" +
                embedId.replace("\"", "&quot;") + "?enablejsapi=1\" frameborder=\"0\"></iframe></div>\n" +
                "<body>\n" +
                "</html>", "text/html", "UTF-8");
    }

    /**
     * True after the first onPageFinished of the current load.
     */
    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public void loadVideoFromStart(String videoId, String vimeoUrl) {
        loadVideo(videoId, vimeoUrl, null);
    }

    @Override
    public void pause() {
        // Pauses directly through the page, and also sets the flag that the next timeupdate
        // consumes to pause again; before init only the script call happens.
        loadUrl("javascript:(function(){document.vimeoPlayer.pause();})()");
        if (playerInterface != null) {
            playerInterface.pauseRequested = true;
        }
    }

    @Override
    public void play() {
        // Clears any pending pause first so it is not applied right after playback starts; needs
        // init to have run, as playerInterface is created there.
        playerInterface.pauseRequested = false;
        loadUrl("javascript:(function(){document.vimeoPlayer.play();})()");
    }

    /**
     * Pulls a YouTube id, keeping its case: youtu.be/AbC?t=5 gives AbC (adding 9 skips
     * "youtu.be/"), and watch?v=XyZ&t=1 gives XyZ (adding 2 skips "v="). A URI with neither form
     * is returned unchanged.
     */
    public static String extractVideoId(String videoUri) {
        String lowerUri = videoUri.toLowerCase();
        int index;
        if (lowerUri.contains("youtu.be/")) {
            index = lowerUri.indexOf("youtu.be/");
            int endIndex = lowerUri.indexOf("?", index);
            // indexOf returns -1 when there is no "?", which is below index, so the id runs to the
            // end of the string.
            if (endIndex < index) {
                endIndex = videoUri.length();
            }
            index += 9;
            return videoUri.substring(index, endIndex);
        } else {
            index = videoUri.indexOf("v=");
            if (index < 0) {
                return videoUri;
            }
            int endIndex = lowerUri.indexOf("&", index);
            // Same rule for a missing "&": the id then runs to the end.
            if (endIndex < index) {
                endIndex = videoUri.length();
            }
            index += 2;
            return videoUri.substring(index, endIndex);
        }
    }

    @Override
    public void loadVideo(String videoId, String vimeoUrl, Integer startPositionMs) {
        // An empty URL is reported as a fatal error without loading anything or resetting state.
        if (CoreUtils.hasEmptyValue(vimeoUrl)) {
            LogUtils.logException("VimeoWebView", new RuntimeException("loadVieo: vimeoUrl is empty: " + vimeoUrl));
            if (videoViewListener != null) {
                videoViewListener.onError("Vídeo no disponible", true);
            }
        } else {
            // Resets the per-load flags so the new page can report its load and its errors again.
            pageLoaded = false;
            errorReported = false;
            this.startPositionMs = startPositionMs;
            // A URL containing vimeo.com, in any case, takes the Vimeo path; anything else takes
            // the YouTube path.
            if (vimeoUrl.toLowerCase().contains("vimeo.com")) {
                loadVimeo(videoId, vimeoUrl);
            } else {
                loadYoutube(vimeoUrl);
            }
        }
    }

    @Override
    public void init() {
        // Needs the view attached to a ViewGroup parent, which is kept for fullscreen custom
        // views.
        customViewContainer = (ViewGroup) getParent();
        chromeClient = new VimeoWebChromeClient();
        setWebChromeClient(chromeClient);
        setWebViewClient(new VimeoWebViewClient());
        WebSettings mSettings = getSettings();
        mSettings.setBuiltInZoomControls(true);
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setSavePassword(true);
        mSettings.setSaveFormData(true);
        // JavaScript is required for both the page script and the bridge.
        mSettings.setJavaScriptEnabled(true);
        mSettings.setAllowFileAccess(true);
        mSettings.setAppCacheEnabled(true);
        mSettings.setPluginState(WebSettings.PluginState.OFF);
        mSettings.setMediaPlaybackRequiresUserGesture(false);
        mSettings.setGeolocationEnabled(true);
        mSettings.setDomStorageEnabled(true);
        playerInterface = new PlayerJsInterface(getContext());
        // The name must match the VimeoPlayerInterface object that the page script calls.
        addJavascriptInterface(playerInterface, "VimeoPlayerInterface");

        setPadding(0, 0, 0, 0);
        setInitialScale(getDisplayScale());
        // Both listeners are called synchronously here, the init listener first, so they must be
        // set before init.
        if (initListener != null) {
            initListener.onVideoViewInit();
        }
        if (videoViewListener != null) {
            videoViewListener.onReady();
        }
    }

    @Override
    public int getCurrentPositionMs() {
        // -1 before init, otherwise the last position the page reported.
        return playerInterface == null ? -1 : playerInterface.positionMs;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        Log.d("VimeoWebView", "loadUrl: " + url);
    }

    @Override
    public void setOnInitVideoViewListener(VideoViewInitListener listener) {
        initListener = listener;
    }

    @Override
    public void setStopOnHalf(boolean should) {
        stopOnHalf = should;
    }

    @Override
    public void setStopOnPosition(int positionMs) {
        // Read by the page on each timeupdate, so changes take effect without reloading; pass a
        // negative value to disable.
        stopPositionMs = positionMs;
    }

    @Override
    public void setVideoViewListener(VideoViewListener listener) {
        videoViewListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        Log.d("VimeoWebView", "setVisibility: " + visibility);
        super.setVisibility(visibility);
    }

    @Override
    public void stop() {
        // Pauses and rewinds to 0, then sets the pause flag so the next timeupdate pauses again.
        loadUrl("javascript:(function(){document.vimeoPlayer.pause();" +
                "document.vimeoPlayer.setCurrentTime(0);})()");
        if (playerInterface != null) {
            playerInterface.pauseRequested = true;
        }
    }

    /**
     * Supplies the poster and loading views, logs console output, denies geolocation and moves
     * fullscreen video into the parent container.
     */
    private class VimeoWebChromeClient extends WebChromeClient {

        private View customView;
        private Bitmap defaultPoster;
        private View loadingProgressView;

        @Override
        public Bitmap getDefaultVideoPoster() {
            Log.i("VimeoWebView", "here in on getDefaultVideoPoster");
            // Decoded once, then the cached bitmap is returned on later calls.
            if (defaultPoster == null) {
                defaultPoster = BitmapFactory.decodeResource(getResources(), DrawableIds.default_video_poster);
            }
            return defaultPoster;
        }

        @Override
        public View getVideoLoadingProgressView() {
            Log.i("VimeoWebView", "here in on getVideoLoadingPregressView");

            // Inflated once without a parent and reused afterwards.
            if (loadingProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                loadingProgressView = inflater.inflate(LayoutIds.video_loading_progress, null);
            }
            return loadingProgressView;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d("VimeoWebView", consoleMessage.message() + " -- From line " +
                    consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
            // Returning true marks the message as handled after it is logged here.
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Denies every origin and does not keep the decision.
            callback.invoke(origin, false, false);
        }

        @Override
        public void onHideCustomView() {
            Log.d("VimeoWebView", "onHideCustomView");

            // Nothing to undo if no custom view is showing.
            if (customView == null)
                return;

            customViewContainer.removeView(customView);
            customView = null;
            // Tells the WebView the fullscreen view is gone before this view is shown again and
            // the listener is told.
            customViewCallback.onCustomViewHidden();
            setVisibility(View.VISIBLE);
            Log.i("VimeoWebView", "set it to webVew");
            if (videoViewListener != null) {
                videoViewListener.onCustomViewHidden();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            Log.d("VimeoWebView", "onProgressChanged. progress: " + progress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.i("VimeoWebView", "here in on ShowCustomView");
            Log.d("VimeoWebView", "View's class: " + view.getClass());

            // This view is hidden even when the new view is refused below.
            setVisibility(GONE);
            Log.d("VimeoWebView", "child count: " + getChildCount());
            // Only one custom view at a time: a second one is refused by reporting it hidden at
            // once.
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                // Added to the parent captured in init, next to this now hidden view.
                customViewContainer.addView(view);
                customView = view;
                customViewCallback = callback;
                if (videoViewListener != null) {
                    videoViewListener.onCustomViewShown(view);
                }
            }
        }
    }
}
