package app.net;

import java.io.InputStream;

/**
 * Replacement of vimeo-networking's Configuration (the library is relocated in this app as
 * app.net), written for this app: the access token, whether to pin the API's certificate with the
 * given keystore, and the log level.
 */
public class Configuration {
    final String accessToken;
    final boolean certPinningEnabled;
    final LogLevel logLevel;
    /** The keystore (BKS) of the pinned certificate, read when certificate pinning is on. */
    public InputStream keyStore;

    private Configuration(Builder builder) {
        accessToken = builder.accessToken;
        certPinningEnabled = builder.certPinningEnabled;
        logLevel = builder.logLevel;
    }

    public static class Builder {
        private final String accessToken;
        private boolean certPinningEnabled = true;
        private LogLevel logLevel = LogLevel.NONE;

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder enableCertPinning(boolean enabled) {
            certPinningEnabled = enabled;
            return this;
        }

        public Builder setLogLevel(LogLevel level) {
            logLevel = level;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
