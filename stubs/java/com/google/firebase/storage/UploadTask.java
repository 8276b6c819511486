// Part of the small working replacement of the Firebase Storage client for this app (stubs/):
// the Task of one upload, backed by a TaskCompletionSource's Task and completed on the main thread.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Every listener and result query is forwarded to one TaskCompletionSource's Task. finish settles
 * it on the main looper with an empty snapshot or the given exception. Unlike the real UploadTask,
 * it offers no progress, pause or cancel, so isCanceled always stays false.
 */
public class UploadTask extends Task<UploadTask.TaskSnapshot> {
    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();

    UploadTask() {
    }

    void finish(final Exception error) {
        StorageReference.onMain(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    source.setResult(new TaskSnapshot());
                } else {
                    source.setException(error);
                }
            }
        });
    }

    /** What a finished upload gives; the app reads nothing from it. */
    public class TaskSnapshot {
        TaskSnapshot() {
        }
    }

    @Override
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Executor executor, OnSuccessListener<? super TaskSnapshot> listener) {
        source.getTask().addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        source.getTask().addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Executor executor, OnFailureListener listener) {
        source.getTask().addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public Exception getException() {
        return source.getTask().getException();
    }

    @Override
    public TaskSnapshot getResult() {
        return source.getTask().getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> type) throws X {
        return source.getTask().getResult(type);
    }

    @Override
    public boolean isCanceled() {
        return source.getTask().isCanceled();
    }

    @Override
    public boolean isComplete() {
        return source.getTask().isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return source.getTask().isSuccessful();
    }
}
