/*
 * Serves many unrelated callback and helper roles from one class: kind records the role, and value
 * holds the object that role works on, such as a keyset builder, a big-endian ByteBuffer, a
 * ContentInfo, a ClassLoader, a CountDownLatch, a toolbar, an overflow presenter or a cascading
 * popup. Each method casts value to the type its role needs, so calling a method on an instance
 * built for another role fails with ClassCastException. The constructors set kind and value
 * together. A few methods branch on kind, for example kind 1 for the toolbar bar controller and
 * kinds 12 and 26 for two ByteString types.
 */
package app.ui.support;

import android.app.Activity;
import android.content.ClipData;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.media.b_2;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.b0_2;
import androidx.profileinstaller.ProfileInstallReceiver;
import com.google.android.gms.internal.auth.k_2;
import com.google.crypto.tink.shaded.protobuf.y_2;

import access.KeyAccessToken;
import apiclient.ApiClientBase;
import apiclient.ParcelableRequest;
import binder.RemoteProxy;
import bytes.ByteSequence;
import checks.Checks;
import collections.SmallMap;
import constants.SharedValues;
import diagnostics.DiagnosticsSink;
import engine.EngineSource;
import fontcompat.FontStyleReader;
import fonts.FontInfo;
import fragment.DialogHostFragment;
import fragment.FragmentControl;
import fragment.FragmentRegistry;
import fragment.MenuHostProvider;
import keyproto.KeyDataMessage;
import keyproto.KeyEntry;
import keyproto.KeyTemplateMessage;
import keyproto.KeysetBuilder;
import keyproto.KeysetMessage;
import keyproto.PrefixType;
import keys.KeyPairEngine;
import keyset.KeyRegistry;
import keyset.KeysetWrapper;
import layout.ConsumerHandler;
import layout.ListenerRegistration;
import location.LocationError;
import menu.CascadingPopup;
import menu.HoverRunnable;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PopupInfo;
import menu.PresenterCallback;
import menu.SubMenuModel;
import profile.ProfileDefaults;
import reflect.ClassRef;
import remote.RemoteCallable;
import reply.ReplyResult;
import service.ServiceClient;
import service.ServiceProxy;
import tasks.CompletionSource;
import tasks.TaskListener;
import viewcompat.ContentInfoSource;
import viewcompat.InsetsBuilder29;
import viewcompat.InsetsBuilder30;
import viewcompat.InsetsBuilderBase;
import widget.HoverListener;
import widget.OverflowPresenter;
import widget.StateCallback;
import windowinfo.LayoutCallback;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.crypto.NoSuchPaddingException;

public class TypedHolder implements MenuCallback, HoverListener, PresenterCallback, StateCallback, FontStyleReader,
        ContentInfoSource, b0_2, DiagnosticsSink, RemoteCallable, TaskListener, EngineSource {

    // Selects which role this instance plays and how value is interpreted.
    public int kind;

    /**
     * Set together with kind by the constructors; both fields are public and mutable, so any
     * change must keep value matching the type that kind implies.
     */
    public Object value;

    public final synchronized KeysetWrapper getKeysetHandle() throws GeneralSecurityException {
        return KeysetWrapper.of((KeysetMessage) ((KeysetBuilder) this.value).c());
    }

    public final synchronized KeyEntry newKey(KeyDataMessage keyData, PrefixType prefixType) throws GeneralSecurityException {
        int keyId;
        synchronized (this) {
            // The outer loop draws again whenever the id is already used by a key in the keyset,
            // so the new id never collides with an existing one.
            do {
                SecureRandom random = new SecureRandom();
                byte[] bytes = new byte[4];
                // Draw until a non-zero, non-negative 32-bit id comes up.
                keyId = 0;
                while (keyId == 0) {
                    random.nextBytes(bytes);
                    // Masking the first byte with 0x7f clears the sign bit, so ids range from 1 to
                    // 0x7fffffff; the bytes 0x80 00 00 05 give 5.
                    keyId = (bytes[0] & 0x7f) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | bytes[3] & 0xff;
                }
            } while (hasKeyId(keyId));
        }
        // The prefix type is checked only after an id has been drawn, and UNKNOWN_PREFIX is
        // rejected before anything is built.
        if (prefixType == PrefixType.UNKNOWN_PREFIX) {
            throw new GeneralSecurityException("unknown output prefix type");
        }
        // The returned entry carries the key data, the new id, the status set by KeyEntry.enable
        // and the prefix type; it is not added to the keyset here.
        y_2 builder = KeyEntry.newBuilder();
        builder.f();
        KeyEntry.setKeyData((KeyEntry) builder.i, keyData);
        builder.f();
        KeyEntry.setKeyId((KeyEntry) builder.i, keyId);
        builder.f();
        KeyEntry.enable((KeyEntry) builder.i);
        builder.f();
        KeyEntry.setOutputPrefixType((KeyEntry) builder.i, prefixType);
        return (KeyEntry) builder.c();
    }

    public final synchronized boolean hasKeyId(int keyId) {
        // Scans the keys currently in the builder's keyset one by one, so the cost grows with the
        // number of keys.
        for (KeyEntry entry : ((KeysetMessage) ((KeysetBuilder) this.value).i).getKeyList()) {
            if (entry.getKeyId() == keyId) {
                return true;
            }
        }
        return false;
    }

    public final synchronized void addKey(KeyTemplateMessage template) throws GeneralSecurityException {
        KeyEntry entry;
        synchronized (this) {
            // Key data comes from KeyRegistry for the template, and the template's own prefix type
            // is used; the id check in newKey and the append below both run under this instance's
            // monitor, so two concurrent calls cannot pick the same id.
            entry = newKey(KeyRegistry.newKeyData(template), template.getOutputPrefixType());
        }
        y_2 builder = (KeysetBuilder) this.value;
        builder.f();
        KeysetMessage.addKey((KeysetMessage) builder.i, entry);
    }

    public final void updateHost() {
        ((FragmentControl) this.value).host.update();
    }

    public final void reportLocationServicesDisabled() {
        LocationError error = LocationError.locationServicesDisabled;
        ((ReplyResult) this.value).error(error.toString(), error.description(), null);
    }

    public final void sendResult(boolean enabled) {
        ((ReplyResult) this.value).success(Boolean.valueOf(enabled));
    }

    public final long readUnsignedInt() {
        // Reads four bytes in the buffer's order, which the ByteBuffer constructor sets to
        // big-endian, and widens them without sign; the bytes FF FF FF FE give 4294967294 rather
        // than -2.
        return ((ByteBuffer) this.value).getInt() & 0xFFFFFFFFL;
    }

    public final byte byteAt(int index) {
        // Kind 12 holds the datastore ByteString; every other kind is read as the Tink ByteString.
        switch (this.kind) {
            case 12:
                return ((androidx.datastore.preferences.protobuf.ByteString) this.value).byteAt(index);
            default:
                return ((com.google.crypto.tink.shaded.protobuf.ByteString) this.value).byteAt(index);
        }
    }

    public final int size() {
        // Kinds 12 and 26 hold ByteStrings; any other kind is treated as a ByteSequence, such as
        // the one create() stores under kind 28.
        switch (this.kind) {
            case 12:
                return ((androidx.datastore.preferences.protobuf.ByteString) this.value).size();
            case 26:
                return ((com.google.crypto.tink.shaded.protobuf.ByteString) this.value).size();
            default:
                return ((ByteSequence) this.value).data.length;
        }
    }

    /**
     * Failure and success both count down the latch from the kind 23 constructor, so a thread
     * waiting on it wakes on either outcome.
     */
    @Override
    public final void onFailure(Exception e) {
        ((CountDownLatch) this.value).countDown();
    }

    @Override
    public final void onSuccess(Object result) {
        ((CountDownLatch) this.value).countDown();
    }

    @Override
    public final ContentInfo getWrapped() {
        // The kind 9 role: these accessors read directly from the wrapped platform ContentInfo.
        return (ContentInfo) this.value;
    }

    @Override
    public final ClipData getClip() {
        return ((ContentInfo) this.value).getClip();
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) this.value).getFlags();
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) this.value).getSource();
    }

    public final void skip(int count) {
        ByteBuffer buffer = (ByteBuffer) this.value;
        ((Buffer) buffer).position(buffer.position() + count);
    }

    @Override
    public final void s(Object owner) {
        // Runs only for a non-null owner and a fragment that shows a dialog; the fragment's view
        // must have no parent before it becomes the dialog's content view, and nothing is set
        // while the dialog is null.
        if ((LifecycleOwner) owner != null) {
            DialogHostFragment dialogFragment = (DialogHostFragment) this.value;
            if (dialogFragment.showsDialog) {
                View view = dialogFragment.requireView();
                if (view.getParent() != null) {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                }
                if (((DialogHostFragment) this.value).dialog != null) {
                    if (FragmentRegistry.isLoggable(Log.DEBUG)) {
                        Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + ((DialogHostFragment) this.value).dialog);
                    }
                    ((DialogHostFragment) this.value).dialog.setContentView(view);
                }
            }
        }
    }

    public final Class getConsumerClass() throws ClassNotFoundException {
        // The class is loaded through the held class loader on every call, and
        // registerLayoutListener calls this three times.
        Class loadClass = ((ClassLoader) this.value).loadClass("java.util.function.Consumer");
        Checks.checkExpressionNotNull(loadClass, "loader.loadClass(\"java.util.function.Consumer\")");
        return loadClass;
    }

    @Override
    public final boolean isItalic(Object font) {
        return ((FontInfo) font).italic;
    }

    @Override
    public final int getWeight(Object font) {
        return ((FontInfo) font).weight;
    }

    public final Object queryAll() {
        k_2 source = (k_2) this.value;
        Cursor cursor = source.a.query(source.b, k_2.h, null, null, null);
        // A null cursor gives an immutable empty map, and there is nothing to close.
        if (cursor == null) {
            return Collections.emptyMap();
        }
        try {
            int count = cursor.getCount();
            // Zero rows also give an empty map, and the finally below still closes the cursor.
            if (count == 0) {
                return Collections.emptyMap();
            }
            // Up to 256 rows use a SmallMap sized to the count; more rows use a HashMap with load
            // factor 1.0, so all entries fit in its initial capacity; for example, 300 rows give
            // new HashMap(300, 1.0f).
            Map values = count <= 256 ? new SmallMap(count) : new HashMap(count, 1.0f);
            while (cursor.moveToNext()) {
                // Column 0 is the key and column 1 is the value.
                values.put(cursor.getString(0), cursor.getString(1));
            }
            return values;
        } finally {
            cursor.close();
        }
    }

    public final ListenerRegistration registerLayoutListener(Object obj, ClassRef classRef, Activity activity, LayoutCallback callback) {
        try {
            Checks.checkParameterNotNull(obj, "obj");
            Checks.checkParameterNotNull(activity, "activity");
            // The array is the argument list for addWindowLayoutInfoListener(activity, consumer);
            // args[1] is filled once the proxy exists.
            Object[] args = new Object[2];
            args[0] = activity;
            ConsumerHandler handler = new ConsumerHandler(classRef, callback);
            // The proxy implements java.util.function.Consumer as loaded by the held class loader,
            // with a ConsumerHandler built from classRef and callback as its invocation handler.
            Object proxy = Proxy.newProxyInstance((ClassLoader) this.value, new Class[]{getConsumerClass()}, handler);
            args[1] = proxy;
            Checks.checkExpressionNotNull(proxy, "newProxyInstance(loader,\u2026onsumerClass()), handler)");
            obj.getClass().getMethod("addWindowLayoutInfoListener", Activity.class, getConsumerClass()).invoke(obj, args);
            Method method = obj.getClass().getMethod("removeWindowLayoutInfoListener", getConsumerClass());
            // The registration keeps the remove method, the target and this same proxy instance,
            // so the object passed to add can later be passed to remove.
            return new ListenerRegistration(method, obj, proxy);
        } catch (Throwable thrown) {
            // Any Throwable, including reflection exceptions, is rethrown as is through rethrow,
            // without wrapping.
            throw rethrow(thrown);
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 9:
                // Kind 9 wraps the text of the platform ContentInfo; other kinds use
                // Object.toString.
                return "ContentInfoCompat{" + ((ContentInfo) this.value) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public final Object getInstance(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return ((KeyPairEngine) this.value).newInstance(algorithm, null);
    }

    @Override
    public final boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        switch (this.kind) {
            // Kind 1 serves the bar controller and never handles item selection; other kinds
            // forward to the toolbar's menu builder callback and return false when it is absent.
            case 1:
                return false;
            default:
                MenuCallback callback = ((Toolbar) this.value).mMenuBuilderCallback;
                return callback != null && callback.onMenuItemSelected(menu, menuItem);
        }
    }

    @Override
    public final void onMenuModeChange(MenuModel menu) {
        switch (this.kind) {
            case 1:
                // Kind 1: if the overflow is showing, the change is reported as panel 108 closing;
                // otherwise panel 108 opens only when the window callback agrees to prepare the
                // options panel.
                ActionMenuView menuView = ((ToolbarBarController) this.value).toolbarDecor.toolbar.mMenuView;
                boolean overflowShowing = false;
                if (menuView != null) {
                    OverflowPresenter presenter = menuView.mPresenter;
                    overflowShowing = presenter != null && presenter.isOverflowShowing();
                }
                if (overflowShowing) {
                    ((ToolbarBarController) this.value).windowCallback.onPanelClosed(108, menu);
                } else if (((ToolbarBarController) this.value).windowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                    ((ToolbarBarController) this.value).windowCallback.onMenuOpened(108, menu);
                }
                return;
            default:
                OverflowPresenter toolbarPresenter = ((Toolbar) this.value).mMenuView.mPresenter;
                // Other kinds: the menu providers prepare the menu only while the overflow is not
                // showing, and then the toolbar's own callback, if set, is told of the change.
                if (toolbarPresenter == null || !toolbarPresenter.isOverflowShowing()) {
                    for (MenuHostProvider provider : ((Toolbar) this.value).mMenuHostHelper.menuProviders) {
                        provider.manager.dispatchPrepareMenu();
                    }
                }
                MenuCallback callback = ((Toolbar) this.value).mMenuBuilderCallback;
                if (callback != null) {
                    callback.onMenuModeChange(menu);
                }
                return;
        }
    }

    @Override
    public final void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // Closing a submenu first closes its root menu with false, and then the presenter's
        // callback hears about the submenu.
        if (menu instanceof SubMenuModel) {
            menu.getRootMenu().close(false);
        }
        PresenterCallback callback = ((OverflowPresenter) this.value).callback;
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public final boolean onOpenSubMenu(MenuModel menu) {
        // The presenter's own root menu is not opened as a submenu.
        if (menu == ((OverflowPresenter) this.value).menu) {
            return false;
        }
        ((SubMenuModel) menu).item.getClass();
        PresenterCallback callback = ((OverflowPresenter) this.value).callback;
        return callback != null && callback.onOpenSubMenu(menu);
    }

    @Override
    public final void accept(ApiClientBase client, Object result) {
        try {
            CompletionSource source = (CompletionSource) result;
            RemoteProxy proxy = (ServiceProxy) ((ServiceClient) client).getService();
            Parcelable request = (ParcelableRequest) this.value;
            Parcel parcel = Parcel.obtain();
            // Request layout: the interface token, then 0 for a null request, or 1 followed by the
            // request's own parcel data, so the receiver can tell whether a payload follows.
            parcel.writeInterfaceToken(proxy.descriptor);
            if (request == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                request.writeToParcel(parcel, 0);
            }
            try {
                // One way and with no reply parcel: the result is set as soon as the call is sent,
                // without waiting on the remote side.
                proxy.remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                // Recycled in finally so the parcel is released even if transact throws.
                parcel.recycle();
            }
            // Reached only when the transaction was sent without throwing; failures propagate
            // through rethrow and leave source incomplete.
            source.setResult(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void logDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public final void onResultReceived(int code, Object data) {
        // The default callback hears the result before the receiver's result code is set.
        ProfileDefaults.defaultCallback.onResultReceived(code, data);
        ((ProfileInstallReceiver) this.value).setResultCode(code);
    }

    /**
     * Cancels only the hover runnable that was posted with this menu as its token.
     */
    @Override
    public final void onItemHoverExit(MenuModel menu, MenuItem menuItem) {
        ((CascadingPopup) this.value).handler.removeCallbacksAndMessages(menu);
    }

    @Override
    public final void onItemHoverEnter(MenuModel menu, MenuEntry item) {
        Handler handler = ((CascadingPopup) this.value).handler;
        // Every pending callback and message on the handler is cleared, since a null token matches
        // all of them.
        handler.removeCallbacksAndMessages(null);
        int size = ((CascadingPopup) this.value).shownMenus.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menu == ((CascadingPopup) this.value).shownMenus.get(index).menu) {
                break;
            }
            index++;
        }
        // A menu that is not among the shown popups gets no hover runnable.
        if (index == -1) {
            return;
        }
        index++;
        // The popup after the hovered one, or null if it is the last; for example, with shown
        // menus A, B and C, hovering in B passes C and hovering in C passes null.
        PopupInfo next = index < ((CascadingPopup) this.value).shownMenus.size() ? ((CascadingPopup) this.value).shownMenus.get(index) : null;
        HoverRunnable runnable = new HoverRunnable(this, next, item, menu);
        // The runnable fires 200 ms from now unless a hover exit for this menu or another hover
        // enter cancels it first.
        long time = SystemClock.uptimeMillis() + 200L;
        ((CascadingPopup) this.value).handler.postAtTime(runnable, menu, time);
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onStateReset(int state) {
    }

    public TypedHolder(int kind) {
        this.kind = kind;
        // Kind 10 picks an insets builder by SDK level (API 30 and up, API 29, or the base version
        // below that); kind 25 starts with an empty HashMap, kind 29 with SharedValues.DEFAULT,
        // and every other kind with an empty ArrayDeque.
        if (kind == 10) {
            int sdk = Build.VERSION.SDK_INT;
            this.value = sdk >= Build.VERSION_CODES.R ? new InsetsBuilder30() : sdk >= Build.VERSION_CODES.Q ? new InsetsBuilder29() : new InsetsBuilderBase();
        } else if (kind == 25) {
            this.value = new HashMap<>();
        } else if (kind == 29) {
            this.value = SharedValues.DEFAULT;
        } else {
            this.value = new ArrayDeque<>();
        }
    }

    public TypedHolder(b_2 source) {
        this.kind = 23;
        // A latch with a count of one, counted down by onSuccess, onFailure or a kind 12
        // TaskRunnable.
        this.value = new CountDownLatch(1);
    }

    public TypedHolder(ContentInfo contentInfo) {
        this.kind = 9;
        // getClass() makes a null ContentInfo fail here rather than in a later accessor.
        contentInfo.getClass();
        this.value = contentInfo;
    }

    public TypedHolder(ClassLoader classLoader) {
        this.kind = 19;
        this.value = classLoader;
    }

    public TypedHolder(ByteBuffer byteBuffer) {
        this.kind = 14;
        this.value = byteBuffer;
        // Big-endian order makes readUnsignedInt read the most significant byte first.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    public TypedHolder(KeyPairEngine engine) {
        this(27, engine);
    }

    public TypedHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public static TypedHolder create(byte[] bytes, KeyAccessToken keyAccess) {
        // A missing access token is rejected before the bytes are wrapped and stored as kind 28.
        if (keyAccess == null) {
            throw new NullPointerException("SecretKeyAccess required");
        }
        return new TypedHolder(28, ByteSequence.copyOf(bytes));
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable passes through unchanged; the RuntimeException
        // return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
