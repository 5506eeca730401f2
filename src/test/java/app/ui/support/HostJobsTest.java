/*
 * Robolectric tests for host jobs: fragment dismissal and menu updates, dialog attachment, codec
 * tasks, latch listeners, platform-view timing, reply results, a one-way binder request, a
 * provider query and a profile-install receiver. The shadow, MenuActivity and tests all record
 * into the static calls list, so tests that compare it clear it first; main-looper work runs only
 * when idle advances the clock.
 */
package app.ui.support;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.b_2;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.gms.internal.auth.k_2;

import io.flutter.plugin.platform.x_2;
import io.flutter.plugin.platform.y_2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;

import apiclient.ParcelableRequest;
import collections.SmallMap;
import fragment.DialogHostFragment;
import fragment.FragmentControl;
import fragment.FragmentHost;
import fragment.FragmentRegistry;
import media.MediaReleaser;
import media.SurfaceEncoder;
import media.SurfaceInputTask;
import reply.ReplyResult;
import service.ServiceClient;
import tasks.CancelDispatcher;
import tasks.CompletionSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostJobsTest.RecordingCodec.class)
public class HostJobsTest {

    /**
     * Static so that the shadow and MenuActivity, which have no test instance, can record; entries
     * persist across tests until cleared.
     */
    static List<Object> calls = new ArrayList<>();

    // Records the codec calls that Robolectric leaves to native code.
    @Implements(MediaCodec.class)
    public static class RecordingCodec extends ShadowMediaCodec {
        @Implementation
        protected void signalEndOfInputStream() {
            calls.add("endOfInput");
        }

        @Implementation
        protected void native_release() {
            calls.add("release");
        }
    }

    public static class MenuActivity extends Activity {
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // ArrayList.add always returns true, so the menu is reported as shown and each
            // creation is recorded as "menu".
            return calls.add("menu");
        }
    }

    // A framework provider that is already whole, so only query needs writing.
    public static class Rows extends SearchRecentSuggestionsProvider {
        /**
         * Set by queryRows before the provider is registered; every query returns this same cursor
         * whatever its arguments.
         */
        static MatrixCursor cursor;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return cursor;
        }
    }

    /**
     * JUnit builds a new instance per test, so each test gets a freshly set-up MenuActivity.
     */
    Activity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();

    /**
     * Advances the main looper's clock by millis and runs every task due by then, so posted and
     * delayed work runs deterministically.
     */
    void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * After the two dismiss runs one removal is pending while the fragment is still registered,
     * and TaskRunnable 6 drains the queue; updateHost is then expected to make the activity
     * rebuild its options menu once main-looper work has run.
     */
    @Test
    public void dismissQueuesTheRemovalThatTheRegistryRunsAndHostUpdatesTheMenu() {
        FragmentRegistry registry = new FragmentRegistry();
        DialogHostFragment fragment = new DialogHostFragment(registry);
        new TaskRunnable(5, fragment).run();
        fragment.dismissListener = calls::add;
        new TaskRunnable(5, fragment).run();
        assertEquals(List.of(1, List.of(fragment)), List.of(registry.pending.size(), registry.fragments));
        new TaskRunnable(6, registry).run();
        assertTrue(registry.fragments.isEmpty() && registry.pending.isEmpty());

        calls.clear();
        new TypedHolder(3, new FragmentControl(new FragmentHost(activity))).updateHost();
        idle(0);
        assertEquals(List.of("menu"), calls);
    }

    /**
     * The lambda owners return no lifecycle; the test expects no parent after null, the view as
     * first child of the dialog's content frame after an owner, and a failure for a second owner
     * since the view already has a parent.
     */
    @Test
    public void ownerMovesTheFragmentViewIntoItsDialog() {
        DialogHostFragment fragment = new DialogHostFragment(new FragmentRegistry());
        fragment.dialog = new Dialog(activity);
        fragment.view = new View(activity);
        TypedHolder observer = new TypedHolder(7, fragment);
        observer.s(null);
        assertNull(fragment.view.getParent());
        observer.s((LifecycleOwner) () -> null);
        assertSame(fragment.view, ((ViewGroup) fragment.dialog.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("DialogFragment can not be attached to a container view",
                assertThrows(IllegalStateException.class, () -> observer.s((LifecycleOwner) () -> null)).getMessage());
    }

    @Test
    public void postedValueIsTakenAndSet() {
        a0_2 liveData = new a0_2();
        liveData.f = "posted";
        new TaskRunnable(9, liveData).run();
        assertEquals(List.of(a0_2.k, "posted"), List.of(liveData.f, liveData.value));
    }

    /**
     * The first SurfaceInputTask finds no codec and the last MediaReleaser gets null; the list
     * holding exactly two entries shows both did nothing and did not throw.
     */
    @Test
    public void codecTasksEndInputAndRelease() throws Exception {
        calls.clear();
        SurfaceEncoder encoder = new SurfaceEncoder();
        new TaskRunnable(7, new SurfaceInputTask(encoder)).run();
        encoder.codec = MediaCodec.createEncoderByType("video/avc");
        new TaskRunnable(7, new SurfaceInputTask(encoder)).run();
        new TaskRunnable(8, new MediaReleaser(encoder.codec)).run();
        new TaskRunnable(8, new MediaReleaser(null)).run();
        assertEquals(List.of("endOfInput", "release"), calls);
    }

    /**
     * TaskRunnable 12 must tolerate a null listener; latch counts cannot be negative, so a sum of
     * 0 means both latches were released, one by dispatch and one by onFailure.
     */
    @Test
    public void listenerLatchIsReleasedByDispatchOrOutcome() {
        CancelDispatcher dispatcher = new CancelDispatcher();
        new TaskRunnable(12, dispatcher).run();
        TypedHolder listener = new TypedHolder(new b_2());
        dispatcher.listener = listener;
        new TaskRunnable(12, dispatcher).run();
        TypedHolder waited = new TypedHolder(new b_2());
        waited.onFailure(new Exception());
        assertEquals(0, ((CountDownLatch) listener.value).getCount() + ((CountDownLatch) waited.value).getCount());
    }

    /**
     * Nothing is recorded through 127 ms, so the delayed post is due later; the one-millisecond
     * idle after the first draw reaches 128 ms, and the expected list shows the post has run and
     * that the second dispatch reached no draw listener.
     */
    @Test
    public void platformViewTasksPostLaterAndDetachAfterOneDraw() {
        View view = new View(activity);
        activity.setContentView(view);
        calls.clear();
        x_2 delayed = new x_2();
        delayed.h = view;
        delayed.i = () -> calls.add("posted");
        new TaskRunnable(13, delayed).run();
        idle(127);
        assertTrue(calls.isEmpty());
        y_2 drawn = new y_2() {
            // Records first, then calls super so the base class's own draw handling still runs.
            @Override
            public void onDraw() {
                calls.add("draw");
                super.onDraw();
            }
        };
        drawn.h = view;
        view.getViewTreeObserver().addOnDrawListener(drawn);
        view.getViewTreeObserver().dispatchOnDraw();
        idle(1);
        view.getViewTreeObserver().dispatchOnDraw();
        assertEquals(List.of("draw", "posted"), calls);
    }

    /**
     * Arrays.asList is used because List.of rejects the null details; ReplyResult never clears
     * fields, so the error from the first call survives the later result.
     */
    @Test
    public void locationReplyHoldsTheErrorOrTheValue() {
        ReplyResult reply = new ReplyResult();
        new TypedHolder(0, reply).reportLocationServicesDisabled();
        new TypedHolder(0, reply).sendResult(true);
        assertEquals(Arrays.asList("locationServicesDisabled", "Location services are disabled.", null, true),
                Arrays.asList(reply.errorCode, reply.errorMessage, reply.errorDetails, reply.value));
    }

    /**
     * The binder checks the descriptor that ServiceProxy sends and records code, flags and the
     * first int: "1/1/1" is code 1 with IBinder.FLAG_ONEWAY and a leading 1 ahead of the request,
     * while a null request writes 0 with no data after it, so the binder throws and the
     * RemoteException is expected to reach accept's caller.
     */
    @Test
    public void requestGoesOneWayToTheBinderThenCompletes() {
        calls.clear();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                data.enforceInterface("service.IRemoteService");
                calls.add(code + "/" + flags + "/" + data.readInt());
                if (data.dataAvail() == 0) {
                    throw new RemoteException();
                }
                return calls.add(ParcelableRequest.CREATOR.createFromParcel(data).args.getString("name"));
            }
        };
        Bundle args = new Bundle();
        args.putString("name", "sync");
        CompletionSource completion = new CompletionSource();
        new TypedHolder(5, new ParcelableRequest(args)).accept(new ServiceClient(service), completion);
        assertTrue(completion.complete && completion.result == null);
        assertThrows(RemoteException.class, () -> new TypedHolder(5, null).accept(new ServiceClient(service), new CompletionSource()));
        assertEquals(List.of("1/1/1", "sync", "1/1/0"), calls);
    }

    /**
     * Keys repeat after count - 1 rows: count 3 gives key0, key1, key0 with value0 to value2;
     * count 1 would divide by zero in i % 0, and count 0 skips the loop, so i % -1 is never
     * reached.
     */
    Map<?, ?> queryRows(int count) {
        Rows.cursor = new MatrixCursor(k_2.h);
        for (int i = 0; i < count; i++) {
            Rows.cursor.addRow(new Object[] {"key" + i % (count - 1), "value" + i});
        }
        Robolectric.setupContentProvider(Rows.class, "rows");
        Map<?, ?> values = (Map<?, ?>) new TypedHolder(6, new k_2(activity.getContentResolver(), Uri.parse("content://rows"))).queryAll();
        assertTrue(Rows.cursor.isClosed());
        return values;
    }

    @Test
    public void queryAllMapsKeysToValuesAndClosesTheCursor() {
        // Later rows overwrite earlier ones, so key0 maps to value2; with 301 rows key0 repeats at
        // row 300, leaving 300 keys with key0 mapped to value300.
        Map<?, ?> small = queryRows(3);
        assertTrue(small instanceof SmallMap);
        assertEquals(Map.of("key0", "value2", "key1", "value1"), small);
        Map<?, ?> large = queryRows(301);
        assertEquals(List.of(300, "value300"), List.of(large.size(), large.get("key0")));
        assertTrue(queryRows(0).isEmpty());
    }

    /**
     * The final receiver reads result code 10, so the registered receiver set the ordered result,
     * and its entry lands before the log lines collected afterwards from ShadowLog.
     */
    @Test
    public void receiverLogsAndSetsTheOrderedResult() {
        activity.registerReceiver(new ProfileInstallReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                new TypedHolder(8, this).logDiagnostic();
                new TypedHolder(8, this).onResultReceived(10, null);
            }
        }, new IntentFilter("profile"), Context.RECEIVER_EXPORTED);
        calls.clear();
        activity.sendOrderedBroadcast(new Intent("profile"), null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                calls.add(getResultCode());
            }
        }, null, 0, null, null);
        // Delivers the ordered broadcast to both receivers before the logs are read.
        idle(0);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ProfileInstaller")) {
            calls.add(item.msg);
        }
        assertEquals(List.of(10, "DIAGNOSTIC_PROFILE_IS_COMPRESSED", "Result code 10"), calls);
    }
}
