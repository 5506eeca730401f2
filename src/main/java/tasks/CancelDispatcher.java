/*
 * Pairs a lock object with a TaskListener that may be null.
 */
package tasks;

public final class CancelDispatcher {

    public final Object lock = new Object();

    public TaskListener listener;
}
