/*
 * Runs one of several small UI, media, fragment, synchronization and connection-pool jobs as a
 * Runnable, chosen by the kind given at construction and applied to a target of matching type.
 * Each case casts target to the type it expects, so a mismatched kind and target fail with
 * ClassCastException when run. Kind 4 reposts this same instance on the animation queue until its
 * scroll ends. The pool cleanup loops on the calling thread, waiting on the pool monitor between
 * passes, until the pool has no connections left to track.
 */
package app.ui.support;

import android.media.MediaCodec;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.a0_2;
import io.flutter.plugin.platform.x_2;
import io.flutter.plugin.platform.y_2;

import conn.PooledConnection;
import drawable.AnimatedDrawable;
import fragment.DialogHostFragment;
import fragment.FragmentRegistry;
import media.MediaReleaser;
import media.SurfaceInputTask;
import menu.MenuModel;
import pool.IdleConnectionPool;
import scroll.ListAutoScroller;
import scroll.RampScroller;
import tasks.CancelDispatcher;
import tasks.TaskListener;
import util.IoUtils;
import widget.DropDownList;
import widget.OverflowPresenter;

import java.util.concurrent.CountDownLatch;

public final class TaskRunnable implements Runnable {

    // Selects which task run() performs on target.
    public final int kind;

    /**
     * The object each kind works on; each case of run() casts it to the type that case needs.
     */
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ToolbarBarController controller = (ToolbarBarController) this.target;
                Window.Callback callback = controller.windowCallback;
                Menu menu = controller.getMenu();
                MenuModel menuModel = menu instanceof MenuModel ? (MenuModel) menu : null;
                // Change dispatch is paused while the menu is rebuilt and resumed in finally, so
                // listeners see one update even if the callback throws; the return inside try
                // still runs the finally.
                if (menuModel != null) {
                    menuModel.stopDispatchingChanges();
                }
                try {
                    menu.clear();
                    // If the callback declines to create or prepare the options panel, the partly
                    // built menu is cleared so it shows nothing.
                    if (!callback.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu) || !callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (menuModel != null) {
                        menuModel.startDispatchingChanges();
                    }
                }
            case 1:
                AnimatedDrawable animatedDrawable = (AnimatedDrawable) this.target;
                animatedDrawable.refreshState(true);
                animatedDrawable.invalidateSelf();
                return;
            case 2:
                DropDownList dropDownList = (DropDownList) this.target;
                dropDownList.pendingRunnable = null;
                dropDownList.drawableStateChanged();
                return;
            case 3:
                ActionMenuView actionMenuView = ((Toolbar) this.target).mMenuView;
                if (actionMenuView != null) {
                    OverflowPresenter presenter = actionMenuView.mPresenter;
                    if (presenter != null) {
                        presenter.showOverflow();
                    }
                }
                return;
            case 4:
                ListAutoScroller scroller = (ListAutoScroller) this.target;
                if (scroller.animating) {
                    // needsReset means a fresh start: stopTime -1 marks the ramp as not stopping,
                    // and setting lastDeltaTime to now makes the first delta below use zero
                    // elapsed time.
                    if (scroller.needsReset) {
                        scroller.needsReset = false;
                        RampScroller ramp = scroller.ramp;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        ramp.startTime = currentAnimationTimeMillis;
                        ramp.stopTime = -1L;
                        ramp.lastDeltaTime = currentAnimationTimeMillis;
                        ramp.stopValue = 0.5f;
                    }
                    RampScroller activeRamp = scroller.ramp;
                    // Scrolling continues while the ramp has not finished ramping down after its
                    // stop time and the list can still scroll; otherwise animating is cleared and
                    // nothing is reposted, which ends the loop.
                    if (!(activeRamp.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > activeRamp.stopTime + activeRamp.rampDownDuration) && scroller.canScroll()) {
                        if (scroller.needsCancel) {
                            scroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // Sent once per start so the target view drops its current gesture.
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            scroller.targetView.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // A lastDeltaTime of 0 means the ramp was never started, so no elapsed
                        // time can be measured.
                        if (activeRamp.lastDeltaTime != 0) {
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float rampValue = activeRamp.valueAt(now);
                            long elapsed = now - activeRamp.lastDeltaTime;
                            activeRamp.lastDeltaTime = now;
                            // The factor 4v - 4v^2 is 0 at v = 0 and at v = 1 and peaks at 1 when
                            // v is 0.5; for example elapsed 16 ms, v 0.25 and deltaY 2 give 16 *
                            // 0.75 * 2 = 24 pixels, truncated toward zero by the int cast.
                            int delta = (int) (elapsed * (rampValue * 4.0f - 4.0f * rampValue * rampValue) * activeRamp.deltaY);
                            scroller.listView.scrollListBy(delta);
                            // Reposting this same runnable drives the next animation frame.
                            scroller.targetView.postOnAnimation(this);
                            return;
                        }
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    scroller.animating = false;
                    return;
                }
                return;
            case 5:
                DialogHostFragment dialogHost = (DialogHostFragment) this.target;
                dialogHost.dismissListener.onDismiss(dialogHost.dialog);
                return;
            case 6:
                ((FragmentRegistry) this.target).executePending(true);
                return;
            case 7:
                MediaCodec mediaCodec = ((SurfaceInputTask) this.target).encoder.codec;
                if (mediaCodec != null) {
                    mediaCodec.signalEndOfInputStream();
                }
                return;
            case 8:
                // Any exception from release() is swallowed, so the runnable always completes.
                try {
                    ((MediaReleaser) this.target).release();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 9:
                Object pending;
                // The pending value is taken and the field reset to a0_2.k while holding the lock
                // on a, and h is called only after that lock is released.
                synchronized (((a0_2) this.target).a) {
                    pending = ((a0_2) this.target).f;
                    ((a0_2) this.target).f = a0_2.k;
                }
                ((a0_2) this.target).h(pending);
                return;
            // Kinds 10 and 11 and any unlisted kind clean up the connection pool.
            case 10:
            case 11:
            default:
                cleanUpConnectionPool();
                return;
            case 12:
                // The listener is read under the dispatcher lock; when set it must be a
                // TypedHolder whose value is a CountDownLatch, and counting that latch down may
                // release threads waiting on it.
                synchronized (((CancelDispatcher) this.target).lock) {
                    TaskListener listener = ((CancelDispatcher) this.target).listener;
                    if (listener != null) {
                        ((CountDownLatch) ((TypedHolder) listener).value).countDown();
                    }
                }
                return;
            case 13:
                x_2 delayedPost = (x_2) this.target;
                delayedPost.h.postDelayed(delayedPost.i, 128L);
                return;
            case 14:
                y_2 drawListener = (y_2) this.target;
                // Unregisters this listener from the view tree observer of h, so it receives no
                // further draw callbacks.
                drawListener.h.getViewTreeObserver().removeOnDrawListener(drawListener);
                return;
        }
    }

    // Evicts idle connections and sleeps until the next one may expire; stops when the pool is empty.
    private void cleanUpConnectionPool() {
        while (true) {
            // Each pass rescans the whole pool; the loop exits only through the -1 sentinel, which
            // is set when the pool has nothing left to track.
            IdleConnectionPool pool = (IdleConnectionPool) this.target;
            long nanoTime = System.nanoTime();
            PooledConnection longestIdle = null;
            boolean evict = false;
            long waitNanos;
            synchronized (pool) {
                // Long.MIN_VALUE makes the first idle connection seen become the eviction
                // candidate.
                long longestIdleNanos = Long.MIN_VALUE;
                int idleCount = 0;
                int inUseCount = 0;
                for (PooledConnection connection : pool.connections) {
                    // A positive count from pruneAndCount means the connection is still in use;
                    // anything else counts as idle and competes for the longest idle time.
                    if (pool.pruneAndCount(connection, nanoTime) > 0) {
                        inUseCount++;
                    } else {
                        idleCount++;
                        long idleNanos = nanoTime - connection.idleSince;
                        if (idleNanos > longestIdleNanos) {
                            longestIdle = connection;
                            longestIdleNanos = idleNanos;
                        }
                    }
                }
                waitNanos = pool.keepAliveNanos;
                // Evict when the longest-idle connection has outlived keepAliveNanos or there are
                // more idle connections than maxIdleConnections; for example, with a 300 s
                // keep-alive, a longest idle time of 120 s and the idle count within the limit,
                // the task waits 180 s instead.
                if (longestIdleNanos >= waitNanos || idleCount > pool.maxIdleConnections) {
                    pool.connections.remove(longestIdle);
                    evict = true;
                } else if (idleCount > 0) {
                    waitNanos -= longestIdleNanos;
                } else if (inUseCount <= 0) {
                    pool.cleanupRunning = false;
                    waitNanos = -1L;
                }
            }
            if (evict) {
                // The socket is closed outside the pool lock, and a zero wait makes the next pass
                // start at once.
                IoUtils.closeQuietly(longestIdle.socket);
                waitNanos = 0L;
            }
            if (waitNanos == -1L) {
                return;
            }
            if (waitNanos > 0L) {
                // Object.wait takes milliseconds plus extra nanoseconds; 1,500,000 ns splits into
                // 1 ms and 500,000 ns.
                long waitMillis = waitNanos / 1000000L;
                long remainderNanos = waitNanos - (1000000L * waitMillis);
                synchronized (pool) {
                    try {
                        // An interrupt or early wakeup just starts a new pass, which recomputes
                        // the wait.
                        pool.wait(waitMillis, (int) remainderNanos);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }
}
