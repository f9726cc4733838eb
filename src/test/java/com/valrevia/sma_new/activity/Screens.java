package com.valrevia.sma_new.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrevia.sma_new.common.Api;
import com.valrevia.sma_new.entity.User;
import com.valrevia.sma_new.interfaces.HttpCallBack;
import com.valrevia.sma_new.utils.PreferenceHelper;
import com.valrevia.sma_new.utils.Utils;
import com.valrevia.sma_new.utils.retrofit.ComApi;
import com.valrevia.sma_new.utils.retrofit.ResBaseModel;
import com.valrevia.sma_new.utils.retrofit.RetrofitResult;
import com.valrevia.sma_new.view.RecordingCanvas;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens the way a user moves through them; the tests of every package share it. */
public final class Screens {
    private Screens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper's clock run on (delays, animations). */
    static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (where network answers are delivered) until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms sleep, about 10 s; sleeping lets answers from other threads
        // reach the looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so a condition still false fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper (where ComApi delivers) until the answer is in. */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        until(() -> ref.get() != null);
        return ref.get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen `from` started last, which must be `screen`, opened. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Taking the intent consumes it, so a second call on the same screen sees the one started
        // after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built with the started intent so its extras reach the new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Whether `from` started `screen` last (without opening it). */
    static boolean started(Activity from, Class<? extends Activity> screen) {
        // Peeked, not taken, so a later next() still finds the intent.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent != null && screen.getName().equals(intent.getComponent().getClassName());
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The text of the latest toast (the app's own and utilcode's, which puts its text in a view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        // An empty toast text falls back to the first TextView found depth-first in the toast's
        // view.
        return text != null && !text.isEmpty() ? text : firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /** Whether a BadgeTextView shows its dot. */
    static boolean badge(View view) {
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        // The dot is drawn as a circle, so any drawn circle counts.
        return !canvas.circles.isEmpty();
    }

    /** Picks an item of the latest alert dialog's list. */
    static void choose(int item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // getChildAt only returns rows already laid out, so the item must be visible.
        list.performItemClick(list.getChildAt(item), item, item);
    }

    /** Presses OK in the latest alert dialog. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title of the latest (support-library) alert dialog. */
    static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or it has no support-library title view.
        TextView title = dialog == null ? null : (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    static User user() {
        return PreferenceHelper.getEntity(app(), User.class);
    }

    /** An account registered with the code the server stand-in mailed, and logged in through ComApi (the user isn't saved). */
    public static User registerAndLogin(Context context, String name, String pwd) throws InterruptedException {
        final AtomicReference<Boolean> sent = new AtomicReference<>();
        ComApi.getInstance(context).getVerify(name, Api.APP_ID, Utils.getLanguage(), Api.getSign("user/getVerify"), new HttpCallBack<Object>() {
            public void handleResponse(Object response) { sent.set(true); }
            public void handleComplete() { }
        });
        await(sent);
        // Register needs the code the server issued for this address.
        String code = StubServers.current().api().issuedCode(name); // the code the user reads in the mail
        AtomicReference<ResBaseModel<Object>> registered = new AtomicReference<>();
        ComApi.getInstance(context).register(name, pwd, code, Api.getSign("user/register"), into(registered));
        // Code 1 is success in the server's answers.
        assertEquals(1, await(registered).getCode());
        AtomicReference<ResBaseModel<User>> login = new AtomicReference<>();
        ComApi.getInstance(context).login(name, pwd, Api.getSign("user/login"), into(login));
        return await(login).getResult();
    }

    /** An account on the server stand-in with a profile there, logged in on this phone. */
    static User account(String email, String pwd) throws Exception {
        User user = registerAndLogin(app(), email, pwd);
        // The local profile is replaced with fixed values and the server's id; the token is copied
        // so later calls are authorised.
        User profile = saveUser(user.getId(), "Ann");
        profile.setToken(user.getToken());
        PreferenceHelper.putEntity(app(), profile);
        final AtomicReference<ResBaseModel<User>> saved = new AtomicReference<>();
        // Puts the profile on the server, so serverUser reports "Ann" from the start.
        ComApi.getInstance(app()).saveUser(profile, null, into(saved));
        assertEquals(1, await(saved).getCode());
        return profile;
    }

    /** What the server stand-in holds for this user. */
    static ResBaseModel<User> serverUser(User user) {
        final AtomicReference<ResBaseModel<User>> res = new AtomicReference<>();
        ComApi.getInstance(app()).getUserAttribute(user.getId(), user.getToken(), into(res));
        try {
            return await(res);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static <T> RetrofitResult<ResBaseModel<T>> into(final AtomicReference<ResBaseModel<T>> ref) {
        return new RetrofitResult<ResBaseModel<T>>() {
            public void handleResponse(ResBaseModel<T> res) { ref.set(res); }
            // Any failed call fails the test at once instead of leaving the reference empty.
            public void handleError(Throwable e) { throw new AssertionError(e); }
            public void handleComplete() { }
        };
    }

    /** Saves a profile: id 0 = no account. */
    static User saveUser(int id, String nick) {
        // Gson accepts the unquoted keys; the id is written into the JSON text.
        User user = new Gson().fromJson("{id:" + id + ", age:30, height:175, weight:70, goal:8000}", User.class);
        user.setNick_name(nick);
        PreferenceHelper.putEntity(app(), user);
        return user;
    }
}
