package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Stand-in for Firebase Cloud Storage's com.google.firebase.storage.UploadTask. On the main looper
 * it reads the file's bytes through the application's ContentResolver (file: and content: URIs),
 * keeps them in {@link FirebaseStorage}, reports the progress, then succeeds; a file that can't be
 * read fails the task. The real SDK gets its Context from FirebaseApp; the stand-in asks the
 * framework for the running application.
 */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask(final FirebaseStorage storage, final String path, final Uri uri) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                byte[] bytes;
                try {
                    InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri);
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                        bytes = out.toByteArray();
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    fail(e);
                    return;
                }
                storage.put(path, bytes);
                TaskSnapshot snapshot = new TaskSnapshot(bytes.length);
                progress(snapshot);
                succeed(snapshot);
            }
        });
    }

    /** Stand-in for UploadTask.TaskSnapshot: how much of the upload has been sent. */
    public class TaskSnapshot {
        private final long totalByteCount;

        TaskSnapshot(long totalByteCount) {
            this.totalByteCount = totalByteCount;
        }

        /** The whole file once the stand-in reports progress: it is kept in one step. */
        public long getBytesTransferred() {
            return totalByteCount;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
