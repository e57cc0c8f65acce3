/*
 * JUnit rule that every launcher test uses. Before each test it clears the launcher's static
 * home-app list and icon cache and registers APPS as launchable activities on the shadow package
 * manager. start or recreate then brings up Launcher, lays its decor view out at the screen size
 * from Constants.mainHolder, and pumps the main looper until the home page is built. The other
 * helpers locate pages and views, record what a view draws, send touch sequences and pop started
 * intents; they all work on the launcher started last, so start must come first.
 */
package com.alvaria.beautifullauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alvaria.beautifullauncher.rings.ArcDialView;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.widget.PagingViewPager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts Launcher under Robolectric the way the host does, with launchable apps installed, and
 * gives the tests a hand with its views.
 */
public class LauncherRule extends ExternalResource {
    /**
     * Listed out of alphabetical order, so tests that see them sorted show the launcher's own
     * ordering; "Zeta" becomes com.example.zeta/com.example.zeta.Main, labelled Zeta.
     */
    public static final String[] APPS = {"Zeta", "Alpha", "Camera", "Browser", "Maps", "Dialer", "Gallery"};
    /**
     * Both are set by started() and stay null until the first start.
     */
    public ActivityController<Launcher> controller;
    public Launcher launcher;

    @Override
    protected void before() {
        // Static state may hold entries from an earlier start, and started() relies on homeApps
        // staying null until the launcher fills it.
        Constants.homeApps = null;
        Constants.iconCache.clear();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String app : APPS) {
            ComponentName component = new ComponentName("com.example." + app.toLowerCase(), "com.example." + app.toLowerCase() + ".Main");
            pm.addActivityIfNotPresent(component).nonLocalizedLabel = app;
            // MAIN with LAUNCHER is what makes the activity show up in a query for launchable
            // apps.
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(component, filter);
        }
    }

    /** Starts the launcher and waits until the home page has built its app panels. */
    public Launcher start() {
        return started(Robolectric.buildActivity(Launcher.class).setup());
    }

    /** Recreates the launcher in the same process, as Android does on a configuration change. */
    public Launcher recreate() {
        // Cleared again so the wait in started() lasts until the recreated activity has loaded its
        // own list.
        Constants.homeApps = null;
        return started(controller.recreate());
    }

    Launcher started(ActivityController<Launcher> started) {
        controller = started;
        launcher = controller.get();
        // A first layout gives the views sizes while the home page is still loading.
        layout();
        long end = System.currentTimeMillis() + 10000;
        // The home page counts as built once homeApps is set and the page has at least 13
        // children; the check gives up after 10 seconds of wall time.
        while (Constants.homeApps == null || homePage().getChildCount() < 13) {
            if (System.currentTimeMillis() > end) throw new AssertionError("home page not built");
            idle();
        }
        // This second pass measures and places the views added while waiting.
        layout();
        // What the start itself opened (the storage permission request) is not the tests' concern.
        while (nextStartedActivity() != null) ;
        return launcher;
    }

    public void idle() {
        try {
            // The short real sleep gives background threads time to post their results; idle() on
            // the paused looper runs only tasks already due and does not move the clock.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run for the given time, animators and delayed posts included. */
    public void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    public void layout() {
        View root = launcher.getWindow().getDecorView();
        // Measuring exactly at the screen size matters: unmeasured views are 0 by 0, and taps
        // placed from getWidth() and getHeight() would land at 0.
        int width = Constants.mainHolder.getScreenWidth(), height = Constants.mainHolder.getScreenHeight();
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root layout of main pager page 1. */
    public ViewGroup homePage() {
        return (ViewGroup) page(1);
    }

    /** The first view of the type on the home page. */
    public <T extends View> T widget(Class<T> type) {
        return find(homePage(), type).get(0);
    }

    /** Taps the home page's tab button whose circle holds the given icon, and runs the panels' animations. */
    public void tapTab(Class<? extends View> icon) {
        // Climbs from the icon to the enclosing ArcDialView, whose first child is the button
        // clicked, so the icon must sit inside an ArcDialView. The 1000 ms idle lets the panel
        // animations finish.
        View circle = widget(icon);
        while (!(circle instanceof ArcDialView)) circle = (View) circle.getParent();
        ((ViewGroup) circle).getChildAt(0).performClick();
        idleFor(1000);
    }

    /** The image view under the root that shows the given drawable. */
    public static ImageView image(View root, int drawable) {
        for (ImageView image : find(root, ImageView.class)) {
            // Matches by the resource id the drawable was created from and skips images with no
            // drawable.
            if (image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == drawable) return image;
        }
        throw new AssertionError("no image " + drawable);
    }

    /** Main pager page 0 holds the quotes/notes pager, page 2 is the apps list's scroll view. */
    public View page(int index) {
        ViewGroup pager = (ViewGroup) Constants.mainHolder.getPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Pages are told apart by content, not position: a ScrollView is 2, a child holding a
            // PagingViewPager (the child itself included) is 0, and anything else is 1.
            int kind = child instanceof ScrollView ? 2 : find(child, PagingViewPager.class).isEmpty() ? 1 : 0;
            if (kind == index) return child;
        }
        throw new AssertionError("no page " + index);
    }

    /** Every view under the root of the given type, in drawing order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order, depth first: the root comes before its children, and children come in index
        // order.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(find(group.getChildAt(i), type));
        }
        return found;
    }

    /** A canvas that keeps the text, arc sweeps, lines and path bounds drawn on it: what a view shows. */
    public static class Drawn extends Canvas {
        /**
         * Each override records its arguments and draws nothing. Only these five calls are
         * captured, so text or shapes drawn through other Canvas methods do not appear.
         */
        public final List<String> texts = new ArrayList<>();
        public final List<Float> sweeps = new ArrayList<>();
        public final List<float[]> lines = new ArrayList<>();
        public final List<RectF> paths = new ArrayList<>();

        @Override
        public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            sweeps.add(sweepAngle);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            RectF bounds = new RectF();
            // Only the exact bounds of a path are kept, not its shape.
            path.computeBounds(bounds, true);
            paths.add(bounds);
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lines.add(new float[]{startX, startY, stopX, stopY});
        }
    }

    public static Drawn draw(View view) {
        Drawn canvas = new Drawn();
        // draw() also draws the children, so their output lands in the same lists in drawing
        // order.
        view.draw(canvas);
        return canvas;
    }

    /** A tap, or with a gap between the points and a short time, a fling, sent to the view. */
    public static void touch(View view, float downX, float downY, float upX, float upY) {
        // Down at t, a move to the midpoint at t+10 and up at t+20. With equal points this is a
        // tap; a drag of 998 px in 20 ms is a fling.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, downX, downY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (downX + upX) / 2, (downY + upY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, upX, upY, 0));
    }

    public Intent nextStartedActivity() {
        // Pops the oldest intent recorded as started, or null when none is left; started() drains
        // them this way.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
