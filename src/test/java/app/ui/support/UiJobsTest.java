/*
 * Robolectric tests for UI jobs: locale sync, toolbar menu rebuilds and mode changes, overflow and
 * submenu handling, hover-opened submenus, a timed drawable fade, drop-down state, list
 * auto-scroll, value holders and layout listeners. Each test gets a fresh Toolbar whose menu
 * view's presenter the tests drive, and recorder proxies log callback names into calls.
 */
package app.ui.support;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.LocaleManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.LocaleList;
import android.os.Looper;
import android.view.ContentInfo;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import constants.SharedValues;
import drawable.AnimatedDrawable;
import fonts.FontInfo;
import fragment.DialogHostFragment;
import fragment.FragmentRegistry;
import fragment.MenuHostProvider;
import layout.ListenerRegistration;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PopupInfo;
import menu.PresenterCallback;
import menu.SubMenuModel;
import reflect.ClassRef;
import scroll.ListAutoScroller;
import viewcompat.InsetsBuilder30;
import widget.DropDownList;
import widget.OverflowPresenter;

@RunWith(RobolectricTestRunner.class)
public class UiJobsTest {

    Application context = RuntimeEnvironment.getApplication();
    Toolbar toolbar = new Toolbar();
    OverflowPresenter presenter = toolbar.mMenuView.mPresenter;
    List<Object> calls = new ArrayList<>();

    void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The first run keeps the framework's "it" although other tags are stored; the second first
     * resets every condition the test controls (active delegates, the component's enabled setting,
     * framework locales and localesSynced), and only then are the stored tags written and the flag
     * set.
     */
    @Test
    public void localeSyncWritesStoredTagsOnlyWhenTheFrameworkHasNone() {
        LocaleManager locales = context.getSystemService(LocaleManager.class);
        ComponentName component = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
        context.getSharedPreferences("app_locale_store", 0).edit().putString("app_locales", "fr-FR,de").commit();
        locales.setApplicationLocales(LocaleList.forLanguageTags("it"));
        CompatDelegate delegate = new CompatDelegateImpl(context);
        new LocaleSyncTask(context).run();
        assertEquals("it", locales.getApplicationLocales().toLanguageTags());

        CompatDelegate.activeDelegates.clear();
        context.getPackageManager().setComponentEnabledSetting(component, 0, 1);
        locales.setApplicationLocales(LocaleList.getEmptyLocaleList());
        CompatDelegate.localesSynced = false;
        new LocaleSyncTask(context).run();
        assertEquals("fr-FR,de", locales.getApplicationLocales().toLanguageTags());
        assertTrue(CompatDelegate.localesSynced);

        // The component is enabled now: nothing is read or written.
        locales.setApplicationLocales(LocaleList.getEmptyLocaleList());
        new LocaleSyncTask(context).run();
        assertTrue(locales.getApplicationLocales().isEmpty() && delegate != null);
    }

    // Implements type by recording each call's name, "+overflow" while the overflow shows; booleans
    // answer with answer, and onCreatePanelMenu adds an item, then throws failure if set.
    <T> T recorder(Class<T> type, boolean answer, RuntimeException failure) {
        // Non-boolean methods get null, which Proxy accepts for void and object returns but turns
        // into a NullPointerException for any other primitive; the suffix reads presenter at call
        // time.
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
            calls.add(method.getName() + (presenter.isOverflowShowing() ? "+overflow" : ""));
            if (method.getName().equals("onCreatePanelMenu")) {
                ((Menu) args[1]).add("Rebuilt");
                // The item is added before the throw, so the menu has already changed when the
                // failure leaves the call; Proxy rethrows runtime exceptions unwrapped.
                if (failure != null) {
                    throw failure;
                }
            }
            return method.getReturnType() == boolean.class ? answer : null;
        }));
    }

    /**
     * With the overflow showing, TaskRunnable 0 calls onCreatePanelMenu then onPreparePanel, and
     * the recorder's item replaces the old one; callbacks answering false leave the menu empty and
     * the overflow hidden, and a throwing callback must still leave dispatch resumed.
     */
    @Test
    public void menuRebuildRunsThroughTheWindowCallbackWithDispatchHeld() {
        presenter.menu.add("Old");
        presenter.showOverflow();
        new TaskRunnable(0, new ToolbarBarController(toolbar, recorder(Window.Callback.class, true, null))).run();
        assertEquals(List.of("onCreatePanelMenu+overflow", "onPreparePanel+overflow"), calls);
        assertEquals(List.of(1, "Rebuilt"), List.of(presenter.menu.size(), presenter.menu.getItem(0).getTitle()));

        new TaskRunnable(0, new ToolbarBarController(toolbar, recorder(Window.Callback.class, false, null))).run();
        assertEquals(0, presenter.menu.size());
        assertFalse(presenter.isOverflowShowing());

        RuntimeException failure = new IllegalStateException();
        assertThrows(IllegalStateException.class,
                () -> new TaskRunnable(0, new ToolbarBarController(toolbar, recorder(Window.Callback.class, true, failure))).run());
        assertFalse(presenter.menu.dispatchStopped);
    }

    /**
     * The unkept controller must attach itself to the toolbar for its recorder to see later calls;
     * the anonymous fragment is reachable only through its registry, which the provider walks.
     * Missing suffixes place onPreparePanel and onMenuOpened in the mode change made while the
     * overflow was hidden, and onPanelClosed in the one made while it showed.
     */
    @Test
    public void toolbarAndControllerHandleSelectionAndModeChange() {
        new ToolbarBarController(toolbar, recorder(Window.Callback.class, true, null));
        TypedHolder toolbarRole = new TypedHolder(2, toolbar);
        MenuModel menu = presenter.menu;
        assertFalse(toolbarRole.onMenuItemSelected(menu, menu.add("Item")));

        FragmentRegistry registry = new FragmentRegistry();
        new DialogHostFragment(registry) {
            @Override
            public void onPrepareMenu() {
                calls.add("prepare");
            }
        };
        toolbar.mMenuHostHelper.menuProviders.add(new MenuHostProvider(registry));
        toolbarRole.onMenuModeChange(menu);
        presenter.showOverflow();
        toolbarRole.onMenuModeChange(menu);
        assertEquals(List.of("prepare", "onPreparePanel", "onMenuOpened", "onPanelClosed+overflow"), calls);
    }

    /**
     * TaskRunnable 3 shows the overflow only once the menu has a visible item, here the submenu
     * entry; onOpenSubMenu returns false without a callback and for the root menu itself, and
     * onCloseMenu arrives without the suffix, so the overflow was already closed.
     */
    @Test
    public void overflowShowsWithAVisibleItemAndPresenterClosesTheRootFirst() {
        new TaskRunnable(3, toolbar).run();
        assertFalse(presenter.isOverflowShowing());
        TypedHolder role = new TypedHolder(3, presenter);
        SubMenuModel sub = (SubMenuModel) presenter.menu.addSubMenu("Sub");
        new TaskRunnable(3, toolbar).run();
        assertTrue(presenter.isOverflowShowing());
        assertFalse(role.onOpenSubMenu(sub));
        presenter.callback = recorder(PresenterCallback.class, true, null);
        assertTrue(role.onOpenSubMenu(sub));
        assertFalse(role.onOpenSubMenu(presenter.menu));
        role.onCloseMenu(sub, true);
        toolbar.mMenuView = null;
        new TaskRunnable(3, toolbar).run();
        assertEquals(List.of("onOpenSubMenu+overflow", "onCloseMenu"), calls);
    }

    /**
     * Neither the ended hover nor the hover on a menu absent from shownMenus replaces the open
     * popup within 200 ms; a fresh hover on the root's submenu item opens that submenu as the
     * second shown menu 200 ms later.
     */
    @Test
    public void hoverOpensTheSubMenuAfter200MsUnlessTheHoverEnds() {
        CascadingPopup popup = new CascadingPopup();
        MenuModel root = new MenuModel();
        PopupInfo open = new PopupInfo(new MenuModel());
        popup.shownMenus.addAll(List.of(new PopupInfo(root), open));
        MenuEntry item = (MenuEntry) root.addSubMenu("Sub").getItem();
        TypedHolder role = new TypedHolder(4, popup);
        role.onItemHoverEnter(root, item);
        role.onItemHoverExit(root, item);
        role.onItemHoverEnter(new MenuModel(), item);
        idle(200);
        assertSame(open, popup.shownMenus.get(1));

        role.onItemHoverEnter(root, item);
        idle(200);
        assertEquals(List.of(root, item.subMenu), List.of(popup.shownMenus.get(0).menu, popup.shownMenus.get(1).menu));
    }

    /**
     * The fade lasts 100 ms: after 40 ms the new drawable has alpha 255 × 0.4 = 102 and the old
     * 255 × 0.6 = 153; at 100 ms it ends at 255 and 0 with no further scheduleDrawable, so the
     * count stays 2.
     */
    @Test
    public void drawableFadeFollowsTheClockAndReschedulesUntilDone() {
        GradientDrawable from = new GradientDrawable();
        GradientDrawable to = new GradientDrawable();
        AnimatedDrawable drawable = new AnimatedDrawable(from, 100);
        drawable.setCallback(recorder(Drawable.Callback.class, true, null));
        drawable.selectDrawable(to);
        ShadowSystemClock.advanceBy(Duration.ofMillis(40));
        new TaskRunnable(1, drawable).run();
        assertEquals(List.of(102, 153, 2), List.of(to.getAlpha(), from.getAlpha(), Collections.frequency(calls, "scheduleDrawable")));
        ShadowSystemClock.advanceBy(Duration.ofMillis(60));
        new TaskRunnable(1, drawable).run();
        assertEquals(List.of(255, 0, 2), List.of(to.getAlpha(), from.getAlpha(), Collections.frequency(calls, "scheduleDrawable")));
    }

    @Test
    public void dropDownStateWaitsForThePendingRunnable() {
        DropDownList list = new DropDownList(context);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable());
        list.setBackground(background);
        // A set pendingRunnable makes DropDownList skip drawableStateChanged, so the pressed state
        // never reaches the background and it has no current drawable yet.
        list.pendingRunnable = () -> { };
        list.setPressed(true);
        assertEquals(null, background.getCurrent());
        new TaskRunnable(2, list).run();
        assertTrue(list.pendingRunnable == null && background.getCurrent() != null);
    }

    /**
     * The 100 by 100 list holds 50 rows, so it can scroll down; a run before the ramp starts
     * fails, then with needsReset the first run records lastDeltaTime and 16 ms later the second
     * scrolls 16 × 0.5 = 8 px, putting the first row's top at -8.
     */
    @Test
    public void autoScrollFollowsTheRampAndStopsPastTheRampDown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(50, "row")));
        activity.setContentView(list, new ViewGroup.LayoutParams(100, 100));
        idle(0);
        ListAutoScroller scroller = new ListAutoScroller(list);
        scroller.animating = true;
        scroller.ramp.deltaY = 0.5f;
        RuntimeException error = assertThrows(RuntimeException.class, () -> new TaskRunnable(4, scroller).run());
        assertEquals("Cannot compute scroll delta before calling start()", error.getMessage());

        scroller.needsReset = true;
        scroller.ramp.rampUpDuration = 1;
        new TaskRunnable(4, scroller).run();
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        long started = scroller.ramp.lastDeltaTime;
        new TaskRunnable(4, scroller).run();
        // Past the ramp-up, 4v - 4v² is 1.
        int scrolled = (int) ((scroller.ramp.lastDeltaTime - started) * 0.5f);
        assertTrue(scrolled > 0 && list.getChildAt(0).getTop() == -scrolled);

        // The reposted task finds the ramp stopped past its ramp-down.
        scroller.ramp.stopTime = 1;
        // stopTime 1 is long past and rampDownDuration is 0, so valueAt returns 1 - stopValue +
        // stopValue = 1, and the task is expected to stop animating without scrolling further.
        idle(20);
        assertTrue(!scroller.animating && list.getChildAt(0).getTop() == -scrolled);
    }

    /**
     * TypedHolder(info) reads straight through to the ContentInfo and rejects null; the int alone
     * picks the starting value: 10 an InsetsBuilder30, 25 a HashMap, 3 an ArrayDeque and 29 the
     * shared SharedValues.DEFAULT itself.
     */
    @Test
    public void holdersReadContentInfoAndFontsAndPickStartingValues() {
        ClipData clip = ClipData.newPlainText("label", "text");
        ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_INPUT_METHOD).setFlags(1).build();
        TypedHolder holder = new TypedHolder(info);
        assertEquals(List.of(info, clip, 1, ContentInfo.SOURCE_INPUT_METHOD), List.of(holder.getWrapped(), holder.getClip(), holder.getFlags(), holder.getSource()));
        assertEquals("ContentInfoCompat{" + info + "}", holder.toString());
        assertThrows(NullPointerException.class, () -> new TypedHolder((ContentInfo) null));

        assertEquals(List.of(InsetsBuilder30.class, HashMap.class, ArrayDeque.class),
                List.of(new TypedHolder(10).value.getClass(), new TypedHolder(25).value.getClass(), new TypedHolder(3).value.getClass()));
        assertSame(SharedValues.DEFAULT, new TypedHolder(29).value);
        assertEquals(List.of(true, 700), List.of(holder.isItalic(new FontInfo(700, true)), holder.getWeight(new FontInfo(700, false))));
    }

    /**
     * Keeps registered listeners in a public list so the test can call them directly and see their
     * removal.
     */
    public static class LayoutSource {
        public final List<Consumer<Object>> listeners = new ArrayList<>();

        public void addWindowLayoutInfoListener(Activity activity, Consumer<Object> listener) {
            listeners.add(listener);
        }

        public void removeWindowLayoutInfoListener(Consumer<Object> listener) {
            listeners.remove(listener);
        }
    }

    /**
     * The forwarding listener casts each value to the ClassRef's type, so a String reaches calls
     * and an Integer throws ClassCastException; dispose removes the listener, and a null activity
     * fails with a message naming it.
     */
    @Test
    public void layoutListenerHandsCastValuesOnUntilDisposed() throws Exception {
        LayoutSource source = new LayoutSource();
        TypedHolder holder = new TypedHolder(getClass().getClassLoader());
        ListenerRegistration registration = holder.registerLayoutListener(source, new ClassRef(String.class), new Activity(), calls::add);
        source.listeners.get(0).accept("folded");
        assertEquals(List.of("folded"), calls);
        assertThrows(ClassCastException.class, () -> source.listeners.get(0).accept(1));
        registration.dispose();
        assertTrue(source.listeners.isEmpty());
        NullPointerException error = assertThrows(NullPointerException.class,
                () -> holder.registerLayoutListener(source, new ClassRef(String.class), null, calls::add));
        assertTrue(error.getMessage().contains("activity"));
    }
}
