/*
 * Stand-in for Play services' Tasks: await gives a Task's result to a worker thread, or throws its
 * failure. The stand-ins' Tasks are done when made, so it never has to wait.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        // Play services throws when this is called on the main thread; this stub does not.
        if (task.exception != null) {
            throw new ExecutionException(task.exception);
        }
        return task.result;
    }
}
