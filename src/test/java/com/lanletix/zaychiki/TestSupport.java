package com.lanletix.zaychiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What a user does on the screens: settings, typing, pressing, reading. */
final class TestSupport {
    private TestSupport() {
    }

    /** Fills the settings screen and presses its save button, which goes back to the menu. */
    static void saveSettings(String url, String object, String pda, boolean priceTags, boolean online) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.editText)).setText(url);
        ((EditText) settings.findViewById(R.id.editText2)).setText(object);
        ((EditText) settings.findViewById(R.id.editPda)).setText(pda);
        ((Switch) settings.findViewById(R.id.switch1)).setChecked(priceTags);
        ((Switch) settings.findViewById(R.id.switch2)).setChecked(online);
        settings.findViewById(R.id.button5).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** "init database" on the settings screen. */
    static void initDatabase() {
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.button24).performClick();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts the screen that an intent names, as Android does. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Types text on the PDA's keys, then presses the given key codes. */
    static void type(Activity activity, String text, int... keys) {
        for (char c : text.toCharArray()) {
            press(activity, KeyEvent.KEYCODE_0 + (c - '0'));
        }
        for (int key : keys) {
            press(activity, key);
        }
    }

    static void press(Activity activity, int key) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows this text. */
    static void click(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        assertTrue("no view shows " + label, view != null && view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "Удалить все", then the given button of the question it asks. */
    static void answerDeleteAll(Activity list, int button, String label) {
        click(list, "Удалить все");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Вы хотите удалить все позиции?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(label, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of each row that the screen's list shows, joined by "|". */
    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            StringBuilder texts = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                texts.append(j > 0 ? "|" : "").append(((TextView) row.getChildAt(j)).getText());
            }
            rows.add(texts.toString());
        }
        return rows;
    }

    /** Runs the main looper until the condition holds (AsyncTasks work on their own threads). */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A server on a free loopback port: a path under prefix gets body, any other status 500. */
    static HttpServer serve(String prefix, String body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            boolean served = exchange.getRequestURI().getPath().startsWith(prefix);
            exchange.sendResponseHeaders(served ? 200 : 500, served ? bytes.length : -1);
            if (served) exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }
}
