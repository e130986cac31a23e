/*
 * Tests the marking-code screen by imitating a hardware scanner: the scanned text is written to a
 * temporary file, whose path is given in the "scanner.port" system property, and then the scan key
 * is pressed. A valid code is looked up on a BackOffice server and its product and owner fields
 * are shown. A plain barcode is rejected without waiting, and an unknown code shows the not-found
 * text.
 */
package com.lanletix.zaychiki;

import static com.lanletix.zaychiki.TestSupport.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backoffice.BackOffice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The marking-code check: a scan on the scan key, looked up in the back office's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CrptActivityTest {
    /**
     * F5 serves as the scanner's trigger key here.
     */
    private static final int SCAN_KEY = KeyEvent.KEYCODE_F5;

    @Test
    public void scanKeyChecksMarkingCodes() throws Exception {
        BackOffice server = BackOffice.start(0, "stubs/server/backoffice/data.tsv");
        File port = File.createTempFile("scanner", ".port");
        System.setProperty("scanner.port", port.getPath());
        try {
            saveSettings("http://127.0.0.1:" + server.port(), "1", "2", false, false);
            CrptActivity crpt = start(CrptActivity.class);

            String code = "0104607000000011215Ab+/Qx7\u001D93dGVz";
            scan(crpt, port, code);
            waitUntil(() -> text(crpt, R.id.textView28).equals("Молоко 3,2% 1 л"));
            assertEquals(code, text(crpt, R.id.textView11));
            assertEquals("04607000000011", text(crpt, R.id.textView29));
            assertEquals("ООО \"Молочный двор\"", text(crpt, R.id.textView30));
            assertEquals("7701234567", text(crpt, R.id.textView31));
            assertEquals("INTRODUCED", text(crpt, R.id.textView32));

            // The rejection of a plain barcode is checked right away, without waitUntil.
            scan(crpt, port, "4607000000011");
            assertEquals("Штрихкод 4607000000011 не является маркировкой честного знака.", text(crpt, R.id.textView11));

            scan(crpt, port, "0104600000000000215zzz\u001D93ab");
            waitUntil(() -> text(crpt, R.id.textView28).equals("Код маркировки 0104600000000000215zzz не найден"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop();
        }
    }

    private static void scan(CrptActivity crpt, File port, String code) throws Exception {
        Files.write(port.toPath(), code.getBytes(StandardCharsets.UTF_8));
        press(crpt, SCAN_KEY);
        // The screen must empty the file after reading it, so each scan starts with fresh text.
        assertEquals("the scan engine's text is taken", 0, port.length());
    }
}
