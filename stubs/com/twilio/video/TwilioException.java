package com.twilio.video;

/**
 * Replacement of Twilio Video's TwilioException, written for this app: why a room failed or ended.
 */
public class TwilioException extends Exception {
    public static final int ACCESS_TOKEN_INVALID_EXCEPTION = 20101;

    private final int code;

    TwilioException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
