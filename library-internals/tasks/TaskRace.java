/*
 * Combines two tasks into one result task, which is the task of a TaskCompletionSource tied to a
 * fresh cancellation token. A single k_2 continuation, which holds that source, a flag that starts
 * false and the token source, is attached to both inputs.
 */
package tasks;

import androidx.media3.exoplayer.dash.offline.a_2;
import androidx.media3.exoplayer.source.k_2;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TaskRace {

  public static final a_2 DIRECT_EXECUTOR = new a_2(0);

  public static Task race(Task task, Task task2) {
    CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();
    final TaskCompletionSource taskCompletionSource =
        new TaskCompletionSource(cancellationTokenSource.getToken());
    AtomicBoolean atomicBoolean = new AtomicBoolean(false);
    k_2 continuation =
        new k_2(
            taskCompletionSource, 6, atomicBoolean, cancellationTokenSource);
    // The same continuation object is attached to both tasks, so both share its flag and
    // completion source.
    task.continueWithTask(DIRECT_EXECUTOR, continuation);
    task2.continueWithTask(DIRECT_EXECUTOR, continuation);
    return taskCompletionSource.getTask();
  }
}
