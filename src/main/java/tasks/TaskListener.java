/*
 * Receives either a task's result or the exception it failed with.
 */
package tasks;

public interface TaskListener {

    void onSuccess(Object result);

    void onFailure(Exception e);
}
