package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Storage's com.google.firebase.storage.FirebaseStorage, a cloud
 * service that can't be had here. It keeps every uploaded object's bytes in memory for this
 * process, by path. A download URL is "gs://nannytap/" + path, which getReferenceFromUrl turns
 * back into the reference.
 */
public class FirebaseStorage {

    static final String URL_PREFIX = "gs://nannytap/";

    private static final FirebaseStorage instance = new FirebaseStorage();

    private final Map<String, byte[]> objects = new HashMap<>();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The reference a download URL of this storage points at. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (fullUrl == null || !fullUrl.startsWith(URL_PREFIX)) {
            throw new IllegalArgumentException("Not a URL of this storage: " + fullUrl);
        }
        return getReference().child(fullUrl.substring(URL_PREFIX.length()));
    }

    synchronized void put(String path, byte[] bytes) {
        objects.put(path, bytes);
    }

    synchronized byte[] get(String path) {
        return objects.get(path);
    }
}
