// Part of the small working replacement of the Firebase Storage client for this app (stubs/):
// a path under the local storage folder. Results arrive on the main thread.
package com.google.firebase.storage;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Each reference is a relative path with repeated and edge slashes removed, resolved against the
 * storage folder on every call. Unlike the real client, which uploads in the background, putFile
 * copies the bytes on the calling thread before it returns. Only the outcome is posted to the main
 * thread.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference((path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    /** Copies the file's bytes (file:// directly, content:// through the app's ContentResolver). */
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask();
        File file = file();
        try (InputStream in = uri.getScheme() == null || "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : application().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException("No content at " + uri);
            }
            file.getParentFile().mkdirs();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            task.finish(null);
        } catch (IOException e) {
            task.finish(e);
        }
        return task;
    }

    public Task<Uri> getDownloadUrl() {
        final TaskCompletionSource<Uri> url = new TaskCompletionSource<>();
        onMain(new Runnable() {
            @Override
            public void run() {
                File file = file();
                if (file.isFile()) {
                    url.setResult(Uri.fromFile(file.getAbsoluteFile()));
                } else {
                    url.setException(new FileNotFoundException("Object does not exist at location: " + path));
                }
            }
        });
        return url.getTask();
    }

    static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private File file() {
        return new File(System.getProperty("stubs.storage.dir", "target/storage"), path);
    }

    /** The running app, without the app having to pass a Context. */
    private static Application application() throws IOException {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }
}
