/*
 * Robolectric tests of every screen that talks over HTTP, run against a BackOffice server that is
 * started before each test on a free loopback port with data.tsv and stopped after it. Tests save
 * settings that point at that server, start a screen, and poll with waitUntil until the expected
 * text or list appears, since requests finish on background threads. The server records each
 * upload as the path and body in server.uploads, which the upload tests compare exactly. Small
 * HttpServer instances from serve() take its place where a reply must be unreadable or partial.
 */
package com.lanletix.zaychiki;

import static com.lanletix.zaychiki.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanletix.zaychiki.helpers.SQLiteCollectedHelper;
import com.lanletix.zaychiki.helpers.SQLiteGoodsCollectedHelper;
import com.lanletix.zaychiki.helpers.SQLiteGoodsHelper;
import com.lanletix.zaychiki.model.Collected;

import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.Collections;

import backoffice.BackOffice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Everything that talks to the back office, against its stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class BackOfficeTest {
    /**
     * The two look-up keys of the scan screen: the tests press F1 after a goods code and F2 after
     * a barcode.
     */
    private static final int F1 = KeyEvent.KEYCODE_F1, F2 = KeyEvent.KEYCODE_F2;
    private final Context context = RuntimeEnvironment.getApplication();
    private BackOffice server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, and port() reads back the one it got for the
        // URL.
        server = BackOffice.start(0, "stubs/server/backoffice/data.tsv");
        url = "http://127.0.0.1:" + server.port();
        // Each test therefore starts with empty local tables.
        initDatabase();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadStoresOneRowPerBarcodePaddedTo13() throws Exception {
        saveSettings(url, "1", "2", false, false);
        DownloadProgressActivity download = start(DownloadProgressActivity.class);
        waitUntil(() -> text(download, R.id.progressText2).equals("Загрузка окончена, можно работать."));

        SQLiteGoodsHelper goods = new SQLiteGoodsHelper(context);
        assertEquals(5, goods.getAllGoods().size());
        assertEquals("101", goods.getGoodbyBarcode("2000000000015").getCode());
        assertEquals("102", goods.getGoodbyBarcode("0460765432101").getCode());
        assertEquals("104", goods.getGoodbyBarcode("0000046123458").getCode());
        assertEquals("45.0", goods.getGoodbyCode("101").getPrice());
        assertEquals("55.5", goods.getGoodbyCode("102").getStock());
    }

    @Test
    public void downloadWithTheServerDownShowsTheNetworkError() throws Exception {
        // Stopping the server first makes the download's request fail. The screen must then show
        // exactly "Ошибка сети".
        server.stop();
        saveSettings(url, "1", "2", false, false);
        DownloadProgressActivity download = start(DownloadProgressActivity.class);
        waitUntil(() -> text(download, R.id.progressText2).equals("Ошибка сети"));
    }

    @Test
    public void uploadOfCountedGoods() throws Exception {
        // The expected upload is the exact JSON HttpClient builds for one row, with keys in the
        // order name, code, barcode, quantity, sent to object 1's inventcollected path.
        new SQLiteGoodsCollectedHelper(context).addCollected(new Collected("Морковь", "101", "4601234567890", "5"));
        upload(GoodsCollectedActivity.class, R.id.progressText4);
        assertEquals(Collections.singletonList("/api/pda/1/inventcollected "
                + "[{\"name\":\"Морковь\",\"code\":\"101\",\"barcode\":\"4601234567890\",\"quantity\":\"5\"}]"),
                server.uploads);
    }

    @Test
    public void uploadOfPriceTagBarcodes() throws Exception {
        // A price-tag row has an empty name and code, and the upload still sends both keys with ""
        // values.
        new SQLiteCollectedHelper(context).addCollected(new Collected("", "", "2000000000015", "1"));
        upload(CollectedActivity.class, R.id.progressText3);
        assertEquals(Collections.singletonList("/api/pda/1/collected "
                + "[{\"name\":\"\",\"code\":\"\",\"barcode\":\"2000000000015\",\"quantity\":\"1\"}]"),
                server.uploads);
    }

    @Test
    public void failedAndUnreadableRepliesAreShownOnTheListsAndTheUpload() throws Exception {
        // First pass: nothing listens on the port, so each online list must toast the network
        // error with its leading space.
        server.stop();
        saveSettings(url, "1", "2", false, true);
        eachOnlineListShows(" Ошибка сети");

        // Second pass: a server that answers requests under /api/pda/1/ with HTML makes each list
        // and the counted-goods upload report a parse error instead.
        HttpServer notJson = serve("/api/pda/1/", "<html>OK</html>");
        saveSettings("http://127.0.0.1:" + notJson.getAddress().getPort(), "1", "2", false, true);
        eachOnlineListShows("Ошибка обработки ответа: ");
        UploadInventProgressActivity upload = start(UploadInventProgressActivity.class);
        waitUntil(() -> text(upload, R.id.progressText4).startsWith("Ошибка обработки ответа"));
        // stop(0) closes the server at once, without waiting for open exchanges.
        notJson.stop(0);
    }

    private static void eachOnlineListShows(String toast) throws Exception {
        for (Class<? extends Activity> list : Arrays.asList(OnlineGoodsCollectedActivity.class, OnlineCollectedActivity.class)) {
            // The reset ensures the toast being checked comes from this screen and not from the
            // previous one.
            ShadowToast.reset();
            start(list);
            // String.valueOf turns a missing toast into "null", so the wait keeps polling instead
            // of throwing.
            waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(toast));
        }
    }

    /** "Выгрузить на сервер" on a local list, then the upload screen it opens. */
    private void upload(Class<? extends Activity> list, int progressText) throws Exception {
        // Offline mode, so start(list) opens the local list, whose upload button requests the
        // upload screen.
        saveSettings(url, "1", "2", false, false);
        Activity screen = start(list);
        click(screen, "Выгрузить на сервер");
        // The list only requests the upload screen; starting that intent here is what runs the
        // upload.
        Activity upload = start(shadowOf(screen).getNextStartedActivity());
        waitUntil(() -> text(upload, progressText).equals("Выгрузка окончена, можно загружаться в 1С."));
    }

    /** A look-up on the online scan screen, waiting for the counted quantity that follows it. */
    private static void lookUp(ScanActivity scan, String typed, int key, String entered) throws Exception {
        ((TextView) scan.findViewById(R.id.textView6)).setText("");
        type(scan, typed, key);
        // This wait is reliable only because textView6 was cleared first; otherwise two look-ups
        // with the same count, such as "Введено: 0" twice, would match the old text at once.
        waitUntil(() -> text(scan, R.id.textView6).equals(entered));
    }

    private static void post(ScanActivity scan, String quantity) throws Exception {
        // Enter submits the typed quantity, and success is judged by the confirmation in
        // textView2.
        type(scan, quantity, KeyEvent.KEYCODE_ENTER);
        waitUntil(() -> text(scan, R.id.textView2).equals("Успешно добавлено"));
    }

    @Test
    public void onlineScanFindsPostsAndSums() throws Exception {
        saveSettings(url, "1", "2", false, true);
        ScanActivity scan = start(ScanActivity.class);
        assertEquals("Режим работы: ОНЛАЙН", text(scan, R.id.textView10));

        // Trace of the sums: 3 is posted for code 101. Barcode 4601234567890 then shows "Введено:
        // 3", so it belongs to code 101. Posting 2 there makes code 101 show 5, so counts are
        // summed per code, not per barcode.
        lookUp(scan, "101", F1, "Введено: 0");
        assertEquals("Морковь мытая, кг", text(scan, R.id.textView2));
        assertEquals("Код: 101", text(scan, R.id.textView3));
        assertEquals("Остаток: 120", text(scan, R.id.textView5));
        post(scan, "3");
        lookUp(scan, "0460765432101", F2, "Введено: 0");
        assertEquals("Код: 102", text(scan, R.id.textView3));
        lookUp(scan, "4601234567890", F2, "Введено: 3");
        post(scan, "2");
        lookUp(scan, "101", F1, "Введено: 5");

        // An unknown code replaces the name line with the not-found text, and no count is waited
        // for.
        type(scan, "999", F1);
        waitUntil(() -> text(scan, R.id.textView2).equals("Товар не найден"));
    }

    @Test
    public void onlinePriceTagModeUsesThePriceTagCounts() throws Exception {
        // With price-tag mode on, code 101 reads 4 after the post. Back in goods mode it still
        // reads 0, so the two kinds of count are kept apart.
        saveSettings(url, "1", "2", true, true);
        ScanActivity priceTags = start(ScanActivity.class);
        lookUp(priceTags, "101", F1, "Введено: 0");
        post(priceTags, "4");
        lookUp(priceTags, "101", F1, "Введено: 4");

        saveSettings(url, "1", "2", false, true);
        lookUp(start(ScanActivity.class), "101", F1, "Введено: 0");
    }

    @Test
    public void aCountThatCannotBeFetchedShowsTheNetworkError() throws Exception {
        // This server answers only product look-ups, so the count request that follows fails and
        // its error text appears where the number would be.
        HttpServer productOnly = serve("/api/product/",
                "{\"code\":\"101\",\"name\":\"Морковь мытая, кг\",\"barcode\":\"4601234567890\",\"stock\":120}");
        saveSettings("http://127.0.0.1:" + productOnly.getAddress().getPort(), "1", "2", false, true);
        lookUp(start(ScanActivity.class), "101", F1, "Введено: Ошибка сети");
        productOnly.stop(0);
    }

    /** A first count of a code, posted from the online scan screen of this PDA. */
    private void postCount(String pda, boolean priceTags, String code, String quantity) throws Exception {
        // Object 1 stays fixed while the PDA number and mode vary, so the lists can be checked per
        // PDA.
        saveSettings(url, "1", pda, priceTags, true);
        ScanActivity scan = start(ScanActivity.class);
        lookUp(scan, code, F1, "Введено: 0");
        post(scan, quantity);
    }

    /** Opens an online list once the server's answer is on screen. */
    private static Activity opened(Class<? extends Activity> screen) throws Exception {
        Activity list = start(screen);
        // A set adapter marks that the server's answer has been shown.
        waitUntil(() -> ((ListView) list.findViewById(R.id.listview)).getAdapter() != null);
        return list;
    }

    @Test
    public void onlineListsShowWhatWasPostedForThisObjectAndPda() throws Exception {
        // PDA 2 posts one goods count and one price-tag count, and each online list must show only
        // its own kind. Goods rows have three fields and price-tag rows two, as the expected
        // strings show.
        postCount("2", false, "102", "6");
        postCount("2", true, "101", "1");

        assertEquals(Collections.singletonList("102|Капуста белокочанная, кг|6"), rows(opened(OnlineGoodsCollectedActivity.class)));
        assertEquals(Collections.singletonList("101|1"), rows(opened(OnlineCollectedActivity.class)));

        // PDA 3 has posted nothing yet, so its goods list is empty.
        saveSettings(url, "1", "3", false, true);
        assertEquals(Collections.emptyList(), rows(opened(OnlineGoodsCollectedActivity.class)));
    }

    @Test
    public void onlineDeleteAllEmptiesThisPdasListOnlyAfterYesAndASuccessReply() throws Exception {
        // PDA 3's count must survive PDA 2's delete-all, which shows that the delete is limited to
        // one PDA.
        postCount("3", false, "101", "2");
        postCount("2", false, "102", "6");
        postCount("2", true, "101", "1");

        Activity goods = opened(OnlineGoodsCollectedActivity.class);
        // Cancel leaves the list as it was. After Yes, the list empties only once the success
        // reply arrives, hence the wait.
        answerDeleteAll(goods, DialogInterface.BUTTON_NEGATIVE, "Отмена");
        assertEquals(Collections.singletonList("102|Капуста белокочанная, кг|6"), rows(goods));
        answerDeleteAll(goods, DialogInterface.BUTTON_POSITIVE, "Да");
        waitUntil(() -> rows(goods).isEmpty());
        // Reopening the list checks that the rows are gone on the server, not only from the
        // adapter.
        assertEquals(Collections.emptyList(), rows(opened(OnlineGoodsCollectedActivity.class)));

        Activity priceTags = opened(OnlineCollectedActivity.class);
        assertEquals(Collections.singletonList("101|1"), rows(priceTags));
        answerDeleteAll(priceTags, DialogInterface.BUTTON_POSITIVE, "Да");
        waitUntil(() -> rows(priceTags).isEmpty());
        assertEquals(Collections.emptyList(), rows(opened(OnlineCollectedActivity.class)));

        saveSettings(url, "1", "3", false, true);
        Activity otherPda = opened(OnlineGoodsCollectedActivity.class);
        assertEquals(Collections.singletonList("101|Морковь мытая, кг|2"), rows(otherPda));
        // With the server stopped, Yes gets no reply, so the list must keep its row.
        server.stop();
        answerDeleteAll(otherPda, DialogInterface.BUTTON_POSITIVE, "Да");
        // The sleep lets the background DELETE fail before draining the main looper runs its
        // completion.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("101|Морковь мытая, кг|2"), rows(otherPda));
    }
}
