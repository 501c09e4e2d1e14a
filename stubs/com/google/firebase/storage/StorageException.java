package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

/** Replacement of Firebase Storage's StorageException, written for this app. */
public class StorageException extends FirebaseException {

    /**
     * Firebase Storage also defines other error codes, such as ERROR_CANCELED; this stub has only
     * these two.
     */
    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;

    private final int errorCode;

    StorageException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    static StorageException notFound(String path) {
        return new StorageException(ERROR_OBJECT_NOT_FOUND, "Object does not exist at location: " + path, null);
    }

    static StorageException fromException(Exception e) {
        return e instanceof StorageException ? (StorageException) e
                : new StorageException(ERROR_UNKNOWN, "An unknown error occurred: " + e, e);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
