/*
 * Runs work in sequence by chaining each new job onto the task of the job before it, with every
 * job run on the wrapped ExecutorService.
 */
package tasks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import callbacks.RunnableWrapper;

public final class SerialExecutor implements Executor {

  public final ExecutorService executor;
  public final Object lock = new Object();
  /**
   * Starts as an already completed task, so the first job can start at once.
   */
  public Task tail = Tasks.forResult(null);

  public SerialExecutor(ExecutorService executorService) {
    this.executor = executorService;
  }

  public Task enqueue(Runnable runnable) {
    // The lock makes reading and replacing tail one step, so two callers cannot chain onto the
    // same tail and run side by side.
    synchronized (this.lock) {
      Task next =
          this.tail.continueWithTask(this.executor, new RunnableWrapper(runnable, 3));
      this.tail = next;
      return next;
    }
  }

  public Task enqueueTask(Callable taskWork) {
    synchronized (this.lock) {
      Task next =
          this.tail.continueWithTask(this.executor, new RunnableWrapper(taskWork, 2));
      this.tail = next;
      return next;
    }
  }

  @Override
  public void execute(Runnable runnable) {
    // This goes straight to the executor and skips the chain, so these runnables are not ordered
    // with enqueued work.
    this.executor.execute(runnable);
  }
}
