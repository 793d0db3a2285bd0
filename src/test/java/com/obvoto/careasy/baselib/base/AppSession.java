package com.obvoto.careasy.baselib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.utils.AesEncryptor;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.clock.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * What the menu tests share: logging in on the login screen as a user does (with the server
 * stand-in of {@link ShellServer}), skipping the guide, and tapping a menu item.
 */
public final class AppSession {

    private AppSession() {
    }

    /**
     * Posts a JSON body to the server stand-in as the app (or another user of it) would, at a path of it or at a
     * full URL that the app's settings point at it, and returns the answer's model.
     */
    public static JsonObject post(String pathOrUrl, String json) throws Exception {
        String url = pathOrUrl.contains("://") ? pathOrUrl : ShellServer.get().url() + pathOrUrl;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("model");
        }
    }

    /** Registers an account of phone with password at the server stand-in, as the register screen's code and password steps do. */
    public static void register(String phone, String password) throws Exception {
        post("/zkmlperson/mobileTerminal/verifyVerificationCode", "{\"phone\":\"" + phone + "\",\"code\":\"1234\"}");
        post("/zkmlperson/mobileTerminal/doRegister", "{\"password\":\"" + password + "\"}");
    }

    /** Waits (up to 15 s) until done holds, running the main looper, and fails if it never does. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < 1500 && !held; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            held = done.getAsBoolean();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Once held, it counts: running the looper may start the next request, which the look would see as not done.
        assertTrue("timed out", held || done.getAsBoolean());
    }

    /**
     * Waits until a request that asked picks has reached the server and the app has handled the
     * answers of its background requests (no request task left running or queued): a tap that
     * shows what an answer brings must not come before the answer, however slow the machine. The main looper runs
     * before each look and must be left with nothing to do: a handled answer that starts the next request (a tab that
     * loads its list) is waited for too.
     */
    public static void awaitAnswer(BooleanSupplier asked) throws InterruptedException {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return asked.getAsBoolean() && noTaskLeft() && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /**
     * True when no request task is running or queued; a task handed to a pool thread but not yet running still holds
     * the serial executor's slot. Uploads go by OkHttp's own threads, and a call counts as running until its callback
     * has handed its result to the main looper.
     */
    static boolean noTaskLeft() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        try {
            Field serialSlot = AsyncTask.SERIAL_EXECUTOR.getClass().getDeclaredField("mActive");
            serialSlot.setAccessible(true);
            return serialSlot.get(AsyncTask.SERIAL_EXECUTOR) == null && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                    && HttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gives the shown use-time picker's listener the pick as its confirm would give it (the confirm reads the pick back
     * with the code's blank date pattern and gives none: README), closes the picker and waits for what the form does.
     */
    public static void confirmTime(Calendar day, String hour, String minute) throws Exception {
        DateTimePickerDialog picker = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
        Field listener = DateTimePickerDialog.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((DateTimePickerDialog.OnDateTimeSelectedListener) listener.get(picker)).onTimeSelected(10, day.get(Calendar.YEAR),
                day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), hour, minute);
        picker.dismiss();
        awaitAnswer(() -> true);
    }

    /** The form's clock ("calendar") set on the hour before its time picker opens: past :55 the picker's minute is the code's blank literal (README). */
    public static void onTheHour(Object form) throws ReflectiveOperationException {
        Field clock = form.getClass().getDeclaredField("calendar");
        clock.setAccessible(true);
        ((Calendar) clock.get(form)).set(Calendar.MINUTE, 0);
    }

    /** CommonUtils drops a tap that comes soon after the last one. */
    public static void forgetLastTap() throws ReflectiveOperationException {
        Field last = CommonUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** The screen that activity starts next, waiting for it. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return screen(Robolectric.buildActivity(type, intent).setup().get());
    }

    /**
     * The intent as the started screen gets it: its extras marshalled, as the system does between the two screens (the
     * pickers get a copy of the form's chosen items, not the form's own list).
     */
    public static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** With -Dcareasy.print=true (the README's start commands) prints the screens a run passes. */
    public static <T extends Activity> T screen(T activity) {
        if (Boolean.getBoolean("careasy.print")) {
            System.out.println("screen: " + activity.getClass().getSimpleName());
        }
        return activity;
    }

    /**
     * Logs in on the login screen, skips the guide that follows (on a first login) and returns the main screen. The
     * state a new process starts with is set first: the server knows the app's password key (a
     * deployment setting), ARouter routes from this test's Application, no organ switcher is left
     * from an earlier login nor organ settings read in its session, and ButterKnife's views take taps.
     */
    public static Activity logIn(String user, String password) throws Exception {
        ShellServer.get();
        AesEncryptor encryptor = AesEncryptor.getInstance();
        encryptor.encrypt("");
        Field key = AesEncryptor.class.getDeclaredField("key");
        key.setAccessible(true);
        System.setProperty("careasy.server.aesKey", (String) key.get(encryptor));
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        SwitchOrganUtil.switchType = 0;
        com.obvoto.careasy.baselib.CarEasyApplication.settingsData = "";
        // ButterKnife takes taps again once its main-looper post runs; one an earlier test left unrun would drop every tap.
        Field tapsOn = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        tapsOn.setAccessible(true);
        tapsOn.setBoolean(null, true);
        for (String name : new String[]{"instance", "activityRef"}) {
            Field field = SwitchOrganUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        LoginMainActivity login = screen(Robolectric.buildActivity(LoginMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class)).setup().get());
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.iv_unit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        forgetLastTap();
        login.findViewById(R.id.login_button).performClick();
        Activity guide = open(nextScreen(login));
        if (guide.findViewById(R.id.tv_skip) == null) {
            // A second login of the test: the guide shows on the first alone.
            return guide;
        }
        guide.findViewById(R.id.tv_skip).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertNotNull(main);
        Activity screen = open(main);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Opens a tab of the main screen by a finger on view id (shown, of a size), dropping what the screen started on its own. */
    public static Activity tab(Activity main, int id) {
        tap(main.findViewById(id));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // dropped
        }
        return main;
    }

    /** The shown TextView under view that shows text, or null. */
    public static TextView viewWithText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the view or one of its children is a TextView with text, shown or not (a row an adapter built, a popup). */
    public static boolean holdsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holdsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The added fragment of a type among fragments and their children, or null. */
    public static <T extends Fragment> T fragment(FragmentManager fragments, Class<T> type) {
        for (Fragment f : fragments.getFragments()) {
            Fragment found = type.isInstance(f) && f.isAdded() ? f : fragment(f.getChildFragmentManager(), type);
            if (found != null) {
                return type.cast(found);
            }
        }
        return null;
    }

    /** The list item (a RecyclerView's child) holding a shown text, or null. */
    public static View menuItem(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            View item = view;
            while (item.getParent() instanceof View && !(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            return item.getParent() instanceof RecyclerView ? item : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void listsUnder(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView && view.isShown()) {
            lists.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listsUnder(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** Taps the menu item showing the string menu on the main screen and returns the screen it starts. */
    public static Intent tapMenu(Activity main, int menu) throws Exception {
        // A user taps the menu as its answers left it: an answer handled later rebuilds the pages, and what lay under
        // the finger is then another item.
        awaitAnswer(() -> true);
        View root = main.findViewById(R.id.fg_content);
        View item = menuItem(root, main.getString(menu));
        // A list lays out only the rows on screen: scroll each list down to find the others.
        List<RecyclerView> lists = new ArrayList<>();
        listsUnder(root, lists);
        for (RecyclerView list : lists) {
            for (int i = 0; item == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                item = menuItem(root, main.getString(menu));
            }
        }
        assertNotNull(main.getString(menu) + " is shown", item);
        forgetLastTap();
        if (!reach(item).isAttachedToWindow()) {
            // The list was built anew meanwhile (an answer came in): the item as it is now.
            item = reach(menuItem(root, main.getString(menu)));
        }
        tap(item);
        return nextScreen(main);
    }

    /** Taps control of screen and returns the screen it opens, which is a type. */
    public static Intent tapOpens(Activity screen, int control, Class<? extends Activity> type) throws Exception {
        return tapOpens(screen, screen.findViewById(control), type);
    }

    /** Taps control (a view of screen, such as a row of one of its pages) and returns the screen it opens, which is a type. */
    public static Intent tapOpens(Activity screen, View control, Class<? extends Activity> type) throws Exception {
        forgetLastTap();
        tap(reach(control));
        Intent opened = nextScreen(screen);
        assertEquals(type.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** Scrolls the lists and scroll views that hold view, as a user would, until it lies in their shown part; returns view. */
    public static View reach(View view) {
        // A pager's page is swiped to first (its pages lie side by side, each a pager wide).
        for (View page = view; page.getParent() instanceof View; page = (View) page.getParent()) {
            if (page.getParent() instanceof ViewPager && ((View) page.getParent()).getWidth() > 0) {
                ViewPager pager = (ViewPager) page.getParent();
                pager.setCurrentItem(page.getLeft() / pager.getWidth(), false);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Taps view as a finger does: it is shown with a size, its middle inside the shown part of its window and of the
     * lists and scroll views that hold it, and the touch there goes to whatever lies there on top.
     */
    public static void tap(View view) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        Rect shown = new Rect();
        assertTrue("shown with a size in its window: " + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1]
                        + ", shown part " + (view.getGlobalVisibleRect(shown) ? shown : "none"),
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && x < root.getWidth() && y < root.getHeight()
                        && view.getGlobalVisibleRect(shown) && shown.contains((int) x, (int) y));
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger on tab, which slides pager to its page as the pager is drawn; Robolectric draws nothing, so the slide's
     * frames (its end, then its completion) are run here.
     */
    public static void tapPagerTab(View tab, ViewPager pager) {
        tap(tab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
    }

    /** A finger on opener, then on the row showing text in the popup that it opened. */
    public static void popupPick(View opener, String text) {
        tap(opener);
        tap(viewWithText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text));
        // The popup's list clicks a touched row once its pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Taps a control of screen that opens a picker for a result, taps the picker's row showing text
     * and hands the picker's result back to screen; returns the picker.
     */
    public static Activity pick(Activity screen, int control, String text) throws Exception {
        forgetLastTap();
        tap(reach(screen.findViewById(control)));
        Intent intent = nextScreen(screen);
        Activity picker = open(intent);
        View[] row = new View[1];
        await(() -> (row[0] = viewWithText(picker.getWindow().getDecorView(), text)) != null);
        View item = row[0];
        while (!(item.getParent() instanceof ListView) && !item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        if (item.getParent() instanceof ListView) {
            ListView list = (ListView) item.getParent();
            list.performItemClick(item, list.getPositionForView(item), 0);
        } else {
            item.performClick();
        }
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    /**
     * Turns the wheels of the area picker that the last tap showed (the provinces, cities and districts of
     * location.txt; at each place 0 is the 请选择 of the level above) to province, city and district, and confirms.
     */
    public static void pickArea(int province, int city, int district) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View picker = popup.getContentView();
        ((WheelView) picker.findViewById(R.id.province_wheel)).setCurrentItem(province);
        ((WheelView) picker.findViewById(R.id.city_wheel)).setCurrentItem(city);
        ((WheelView) picker.findViewById(R.id.district_wheel)).setCurrentItem(district);
        picker.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a place row of screen, finds the place on the location search that it opens (request 9) by typing its
     * name (the map search finds it at lat,lng), picks the result, hands what the search returns back to screen and
     * returns the search's intent.
     */
    public static Intent searchPlace(Activity screen, int row, String place, String lat, String lng) throws Exception {
        return searchPlace(screen, screen.findViewById(row), place, lat, lng);
    }

    /** As searchPlace(screen, int, ...), for a row of screen's form (a page of its tabs) that a finger taps. */
    public static Intent searchPlace(Activity screen, View row, String place, String lat, String lng) throws Exception {
        forgetLastTap();
        tap(reach(row));
        Intent search = nextScreen(screen);
        assertEquals(NewSearchLocationActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String places = System.getProperty("baidu.poi");
        System.setProperty("baidu.poi", place + "," + place + "," + lat + "," + lng + "," + place);
        try {
            Activity picker = open(search);
            await(() -> ((TextView) picker.findViewById(R.id.city)).length() > 0);
            ((EditText) picker.findViewById(R.id.editView)).setText(place);
            ListView found = picker.findViewById(R.id.searchListView);
            await(() -> viewWithText(found, place) != null);
            found.performItemClick(found.getChildAt(0), 0, 0);
            assertTrue(picker.isFinishing());
            shadowOf(screen).receiveResult(search, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            return search;
        } finally {
            if (places == null) {
                System.clearProperty("baidu.poi");
            } else {
                System.setProperty("baidu.poi", places);
            }
        }
    }

    /**
     * Taps field by finger and types keys there, as a keyboard does: digits, a decimal point, and '\b' for the
     * delete key.
     */
    public static void type(TextView field, String keys) throws Exception {
        forgetLastTap();
        tap(reach(field));
        for (char key : keys.toCharArray()) {
            int code = key == '.' ? KeyEvent.KEYCODE_PERIOD : key == '\b' ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_0 + key - '0';
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    /** The shown buttons under view that show no words. */
    public static List<View> blankButtons(View view) {
        return shownViews(view, v -> v instanceof android.widget.Button && ((TextView) v).getText().length() == 0);
    }

    /** The shown views under view (itself first, then its children in order) that test holds for. */
    public static List<View> shownViews(View view, java.util.function.Predicate<View> test) {
        List<View> found = new ArrayList<>();
        if (view.isShown() && test.test(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(shownViews(((ViewGroup) view).getChildAt(i), test));
        }
        return found;
    }
}
