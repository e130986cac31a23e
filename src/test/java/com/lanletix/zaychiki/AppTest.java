/*
 * Robolectric tests of the app shell: the launch from the launcher, each main-menu button and the
 * screen it starts, the settings form showing saved values again, and the database initialization.
 * Each test prepares its own state through TestSupport helpers such as saveSettings and
 * initDatabase, then starts activities and inspects the intents they request.
 */
package com.lanletix.zaychiki;

import static com.lanletix.zaychiki.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import com.lanletix.zaychiki.helpers.SQLiteCollectedHelper;
import com.lanletix.zaychiki.helpers.SQLiteGoodsCollectedHelper;
import com.lanletix.zaychiki.helpers.SQLiteGoodsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start from the launcher, the main menu, the settings screen and "init database". */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The app as Android starts it: the manifest's launcher activity. */
    @Test
    public void launcherStartsTheMenuAndAFirstStartOpensSettings() throws Exception {
        // Nothing is saved before the launch, so the menu is expected to request SettingsActivity
        // at once. The test only checks the class of that requested activity; it does not start
        // it.
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity menu = start(launch);

        assertTrue(menu instanceof MainActivity);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachMenuButtonOpensItsScreen() throws Exception {
        initDatabase();
        // The arguments fill, in order, the fields editText, editText2 and editPda and the
        // switches switch1 and switch2, as settingsAreSavedAndShownAgain shows. A true fifth
        // argument switches the lists to their online versions.
        saveSettings("http://127.0.0.1:9", "1", "2", false, false);
        // The expected classes follow the order of the menu layout's child views: seven buttons,
        // with both counted lists in their offline form.
        assertEquals(Arrays.asList(ScanActivity.class, GoodsActivity.class, GoodsCollectedActivity.class,
                CollectedActivity.class, CrptActivity.class, MataMatrixActivity.class, SettingsActivity.class),
                screensOpenedByMenu());

        // Only the third and fourth buttons change with the online switch, so only those two
        // positions are checked.
        saveSettings("http://127.0.0.1:9", "1", "2", false, true);
        List<Class<?>> online = screensOpenedByMenu();
        assertEquals(OnlineGoodsCollectedActivity.class, online.get(2));
        assertEquals(OnlineCollectedActivity.class, online.get(3));
    }

    /** Presses every button of the menu in turn and starts the screen that each one asks for. */
    private static List<Class<?>> screensOpenedByMenu() throws Exception {
        // Settings are saved before this helper runs, so the menu must not request
        // SettingsActivity when it starts. Otherwise that pending intent would be paired with the
        // first click.
        MainActivity menu = start(MainActivity.class);
        assertNull("settings are saved: no settings on top", shadowOf(menu).getNextStartedActivity());
        // Assumes the content root's first child holds every button as a direct child; buttons
        // nested one level deeper would not be walked.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        List<Class<?>> opened = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            assertTrue(buttons.getChildAt(i).performClick());
            // Each requested intent is taken and actually started, so a screen that crashes while
            // being created fails the test too, not just a wrong target.
            opened.add(start(shadowOf(menu).getNextStartedActivity()).getClass());
        }
        return opened;
    }

    @Test
    public void settingsAreSavedAndShownAgain() {
        saveSettings("http://shop.local:8080", "7", "3", true, true);

        SettingsActivity settings = start(SettingsActivity.class);
        assertEquals("http://shop.local:8080", ((EditText) settings.findViewById(R.id.editText)).getText().toString());
        assertEquals("7", ((EditText) settings.findViewById(R.id.editText2)).getText().toString());
        assertEquals("3", ((EditText) settings.findViewById(R.id.editPda)).getText().toString());
        assertTrue(((Switch) settings.findViewById(R.id.switch1)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.switch2)).isChecked());
    }

    @Test
    public void initDatabaseCreatesTheThreeTablesEmpty() {
        // initDatabase must leave the goods, counted-goods and price-tag tables each present and
        // empty.
        initDatabase();

        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new SQLiteGoodsHelper(context).getAllGoods().isEmpty());
        assertTrue(new SQLiteGoodsCollectedHelper(context).getAllCollected().isEmpty());
        assertTrue(new SQLiteCollectedHelper(context).getAllCollected().isEmpty());
    }
}
