package com.lanletix.zaychiki;

import static com.lanletix.zaychiki.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.os.StrictMode;
import android.os.strictmode.SqliteObjectLeakedViolation;
import android.os.strictmode.Violation;
import android.view.KeyEvent;

import com.lanletix.zaychiki.helpers.SQLiteGoodsCollectedHelper;
import com.lanletix.zaychiki.helpers.SQLiteGoodsHelper;
import com.lanletix.zaychiki.model.Good;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scan screen offline: look-ups, counting, replace and delete, price-tag mode, the scan key. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private static final int F1 = KeyEvent.KEYCODE_F1, F2 = KeyEvent.KEYCODE_F2, SCAN_KEY = KeyEvent.KEYCODE_F5;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void catalogue() {
        initDatabase();
        SQLiteGoodsHelper goods = new SQLiteGoodsHelper(context);
        goods.addGood(new Good("Морковь", "101", "4601234567890", "45.0", "120.0"));
        goods.addGood(new Good("Капуста", "102", "0460765432101", "30.0", "55.0"));
    }

    private ScanActivity scanScreen(boolean priceTags) {
        saveSettings("http://127.0.0.1:9", "1", "2", priceTags, false);
        return start(ScanActivity.class);
    }

    private static String labels(ScanActivity scan) {
        return String.join(" ", text(scan, R.id.textView2), text(scan, R.id.textView3), text(scan, R.id.textView4),
                text(scan, R.id.textView5), text(scan, R.id.textView6));
    }

    @Test
    public void lookupsByCodeAndBarcodeWithKeysAndButtons() {
        ScanActivity scan = scanScreen(false);
        assertEquals("ТСД в режиме ревизий", text(scan, R.id.textView));
        assertEquals("Режим работы: ОФФЛАЙН", text(scan, R.id.textView10));

        type(scan, "101", F1);
        assertEquals("Морковь Код:101 Штрихкод:4601234567890 Остаток:120.0 ВВедено:", labels(scan));
        type(scan, "0460765432101", F2);
        assertEquals("Капуста Код:102 Штрихкод:0460765432101 Остаток:55.0 ВВедено:", labels(scan));
        type(scan, "101");
        click(scan, "Поиск по коду (F1)");
        assertEquals("Морковь", text(scan, R.id.textView2));
        type(scan, "0460765432101");
        click(scan, "Поиск по штрихкоду (F2)");
        assertEquals("Капуста", text(scan, R.id.textView2));

        type(scan, "999", F1);
        assertEquals("Товар с кодом 999 не найден Код: Штрихкод: Остаток: ВВедено:", labels(scan));
        type(scan, "4600000000000", F2);
        assertEquals("Товар со штрихкодом 4600000000000 не найден", text(scan, R.id.textView2));
        type(scan, "5", KeyEvent.KEYCODE_ENTER);
        assertTrue("nothing is counted after a failed look-up",
                new SQLiteGoodsCollectedHelper(context).getAllCollected().isEmpty());
    }

    @Test
    public void enterAddsTypedQuantitiesAndTheCountedListShowsThem() {
        ScanActivity scan = scanScreen(false);
        type(scan, "101", F1);
        type(scan, "3", KeyEvent.KEYCODE_ENTER);
        type(scan, "4601234567890", F2);
        assertEquals("ВВедено:3", text(scan, R.id.textView6));
        type(scan, "2", KeyEvent.KEYCODE_ENTER);
        type(scan, "2", KeyEvent.KEYCODE_ENTER);

        assertEquals(Collections.singletonList("101|Морковь|5"), rows(start(GoodsCollectedActivity.class)));
    }

    @Test
    public void replaceStoresTheTypedCountAndDeleteZeroesIt() {
        ScanActivity scan = scanScreen(false);
        type(scan, "101", F1);
        type(scan, "4");
        click(scan, "Заменить количество");
        assertEquals("4", new SQLiteGoodsCollectedHelper(context).getCollectedbyCode("101").getCollected());
        type(scan, "101", F1);
        type(scan, "7");
        click(scan, "Заменить количество");
        assertEquals("7", new SQLiteGoodsCollectedHelper(context).getCollectedbyCode("101").getCollected());
        type(scan, "101", F1);
        click(scan, "Удалить позицию");
        assertEquals("0", new SQLiteGoodsCollectedHelper(context).getCollectedbyCode("101").getCollected());

        type(scan, "101", F1);
        click(scan, "Заменить количество");
        assertEquals("an empty replace counts as 0", "0", new SQLiteGoodsCollectedHelper(context).getCollectedbyCode("101").getCollected());
        type(scan, "101", F1);
        type(scan, "3", KeyEvent.KEYCODE_ENTER);
        assertEquals("3", new SQLiteGoodsCollectedHelper(context).getCollectedbyCode("101").getCollected());
    }

    @Test
    public void typingBackspaceAndTheThirteenCharacterCap() {
        ScanActivity scan = scanScreen(false);
        type(scan, "123456789012345");
        assertEquals("1234567890123", text(scan, R.id.textView7));
        press(scan, KeyEvent.KEYCODE_DEL);
        assertEquals("123456789012", text(scan, R.id.textView7));
        click(scan, "Очистить ввод");
        assertEquals("", text(scan, R.id.textView7));
        press(scan, KeyEvent.KEYCODE_SHIFT_LEFT);
        type(scan, "12");
        assertEquals("a key with no character adds none", "12", text(scan, R.id.textView7));
    }

    @Test
    public void priceTagModeRecordsDeletesAndRefusesReplace() {
        ScanActivity scan = scanScreen(true);
        assertEquals("ТСД в режиме ценников", text(scan, R.id.textView));
        type(scan, "4601234567890", F2);
        type(scan, "2000000000015", F2);
        assertEquals("Введено: 1", text(scan, R.id.textView6));
        assertEquals(Arrays.asList("4601234567890|1", "2000000000015|1"), rows(start(CollectedActivity.class)));

        type(scan, "4601234567890");
        click(scan, "Удалить позицию");
        assertEquals("Штрихкод 4601234567890 удален", text(scan, R.id.textView2));
        assertEquals(Collections.singletonList("2000000000015|1"), rows(start(CollectedActivity.class)));

        click(scan, "Заменить количество");
        assertEquals("В режиме ценников это не имеет смысла", text(scan, R.id.textView2));
    }

    @Test
    public void priceTagScansAndTheirListCloseTheirCursors() {
        List<Violation> leaks = new CopyOnWriteArrayList<>();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, leaks::add).build());
        type(scanScreen(true), "4601234567890", F2);
        start(CollectedActivity.class);
        for (int i = 0; i < 5; i++) {
            System.gc();
            System.runFinalization();
        }
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        assertFalse("a cursor was left open", leaks.stream().anyMatch(v -> v instanceof SqliteObjectLeakedViolation));
    }

    @Test
    public void scanKeyReadsTheScannerAndFindsTheGoodUnderTheCodePaddedTo13() throws Exception {
        File port = File.createTempFile("scanner", ".port");
        System.setProperty("scanner.port", port.getPath());
        ScanActivity scan = scanScreen(false);
        Files.write(port.toPath(), "460765432101".getBytes());

        press(scan, SCAN_KEY);

        assertEquals("Капуста Код:102 Штрихкод:0460765432101 Остаток:55.0 ВВедено:", labels(scan));
        assertEquals("the scan engine's text is taken", 0, port.length());
        press(scan, SCAN_KEY);
        assertEquals("nothing waiting, nothing looked up", "Капуста", text(scan, R.id.textView2));
    }
}
