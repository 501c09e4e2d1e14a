package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.File;

/**
 * Replacement of Firebase Storage's FirebaseStorage, written for this app: the bucket named by the
 * app's google_storage_bucket, kept as a folder of this machine (the app's files dir,
 * firebase-storage/&lt;bucket&gt;); download URLs are file: URIs into it.
 */
public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final Context context;
    private final String bucket;
    private final File root;

    private FirebaseStorage(Context context, String bucket) {
        this.context = context;
        this.bucket = bucket;
        this.root = new File(new File(context.getFilesDir(), "firebase-storage"), bucket);
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            FirebaseApp app = FirebaseApp.getInstance();
            instance = new FirebaseStorage(app.getApplicationContext(), app.getOptions().getStorageBucket());
        }
        return instance;
    }

    Context context() {
        return context;
    }

    File root() {
        return root;
    }

    String bucket() {
        return bucket;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** Takes "gs://&lt;bucket&gt;/path" or a download URL made by getDownloadUrl. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        if ("gs".equals(uri.getScheme()) && bucket.equalsIgnoreCase(uri.getAuthority())) {
            return new StorageReference(this, uri.getPath() == null ? "" : uri.getPath());
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            String rootPath = root.getAbsolutePath();
            if (uri.getPath().startsWith(rootPath + "/")) {
                return new StorageReference(this, uri.getPath().substring(rootPath.length()));
            }
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed: " + fullUrl);
    }
}
