/*
 * Runs the scanning screen of a handheld terminal. Barcodes arrive from the built-in serial
 * scanner through a Handler, while keys typed on the keypad build up in numstack, and function
 * keys or on-screen buttons act on that text. A lookup goes either to local SQLite helpers or, in
 * online mode, to a server through AsyncTask HTTP requests, whose replies fill the same five
 * labels on the UI thread. Two flags read once in onCreate steer the actions: netmode picks local
 * or server storage, and scanmode switches between revision mode, where counts attach to a found
 * product, and price-tag mode, where each scanned barcode is stored by itself. Offline actions
 * share the selected product through currentgood and reset it after writing, while online ones
 * pass the found code to PostQuantity through codeonline.
 */
package com.lanletix.zaychiki;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanletix.zaychiki.helpers.SQLiteCollectedHelper;
import com.lanletix.zaychiki.helpers.SQLiteGoodsCollectedHelper;
import com.lanletix.zaychiki.helpers.SQLiteGoodsHelper;
import com.lanletix.zaychiki.model.Collected;
import com.lanletix.zaychiki.model.Good;
import com.smartdevicesdk.device.DeviceInfo;
import com.smartdevicesdk.device.DeviceManage;
import com.smartdevicesdk.scanner.ScannerHelper3501;
import com.smartdevicesdk.utils.HandlerMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanActivity extends AppCompatActivity {

    /**
     * Static and filled when the class loads; onCreate must call openModel on it before reading
     * the scanner's port and baud rate.
     */
    public static DeviceInfo devInfo = DeviceManage.getDevInfo("PDA3501");
    /**
     * Stays null until onCreate builds it, so the F5/F6 handlers, the scan Handler and onDestroy
     * all depend on onCreate having run first.
     */
    public static ScannerHelper3501 scanner = null;

    public SharedPreferences mSettings;

    /** One tone for every read of this screen, released in onDestroy. */
    private ToneGenerator toneGenerator;

    /**
     * Text buffer shared by keypad input, the on-screen buttons and the scan Handler. Every action
     * clears it afterwards, and UpdateScreen keeps typed input at no more than 13 characters.
     */
    public String numstack = "";
    /**
     * Product code from the last online product reply that had a non-empty "code". It is set to ""
     * only on a not-found reply, and SetQuantity posts nothing while it is empty.
     */
    public String codeonline = "";

    /**
     * Written by SetQuantity just before a PostQuantity is created, which copies it at
     * construction.
     */
    public String quantityonline = "";

    public String objectId = "";

    public String pdaId = "";

    /**
     * Base of every server URL. It stays "" when the setting is absent, and the same holds for
     * objectId and pdaId, which are inserted into the request paths.
     */
    public String settingsurl = "";

    /**
     * An id of 0 means no product is selected. Offline Enter, replace and zero-out act only when
     * the id is non-zero, and each of them sets it back to 0 after writing.
     */
    public Good currentgood = new Good("0", "", "", "", "");

    /**
     * True only when the BARCODECOLLECTOR setting is true, which is the price-tag mode shown on
     * screen.
     */
    public Boolean scanmode = false;
    /**
     * True only when ONLINEMODE is true; it makes lookups and quantity posts go to settingsurl
     * instead of SQLite.
     */
    public Boolean netmode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        mSettings = getSharedPreferences("settings", MODE_PRIVATE);

        // Each key is read only when it exists, so a missing setting keeps the field's empty
        // default rather than the fallback passed to getString.
        if (mSettings.contains("URL")){
            settingsurl = mSettings.getString("URL","");
        }

        if (mSettings.contains("OBJECTID")){
            objectId = mSettings.getString("OBJECTID","1");
        }

        if (mSettings.contains("PDAID")){
            pdaId = mSettings.getString("PDAID","0");
        }

        // When the key is absent, neither label is changed here and the flag stays false, so
        // revision or offline mode applies.
        if (mSettings.contains("BARCODECOLLECTOR")) {
            TextView mode = findViewById(R.id.textView);
            if (!mSettings.getBoolean("BARCODECOLLECTOR", false)) {
                mode.setText("ТСД в режиме ревизий");
            } else {
                mode.setText("ТСД в режиме ценников");
                scanmode = true;
            }
        }

        if (mSettings.contains("ONLINEMODE")) {
            TextView mode = findViewById(R.id.textView10);
            if (!mSettings.getBoolean("ONLINEMODE", false)) {
                mode.setText("Режим работы: ОФФЛАЙН");
            } else {
                mode.setText("Режим работы: ОНЛАЙН");
                netmode = true;
            }
        }


        // Must be created before the Handler below can fire, because the Handler plays this tone
        // after each read.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
        // A Handler made with no Looper binds to the thread that creates it, here the main thread,
        // so handleMessage may touch views and call the lookups directly.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.i("BAR", msg.toString());
                if (msg.what == HandlerMessage.SCANNER_DATA_MSG) {
                    // The scan result replaces whatever was typed before, because numstack is
                    // overwritten here and cleared after the lookup.
                    numstack = msg.obj.toString();
                    // Non-digits are stripped and the result is left-padded with zeros to 13
                    // digits. For example, "1234-5678" becomes "12345678" and then
                    // "0000012345678"; a result already 13 or more digits long is left as it is.
                    numstack = numstack.replaceAll("[^\\d]", "");
                    while (numstack.length() < 13) {
                        numstack = "0" + numstack;
                    }
                    // A hardware read always goes to barcode lookup, while the keypad chooses
                    // between code and barcode lookup with F1 and F2.
                    SearchByBarcode(numstack);
                    numstack = "";
                    toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200); // 200ms long tone
                    // Power is switched off after each read. The scan keys (F5, F6) switch it on
                    // again before scanning, so openPower must stay ahead of scan.
                    scanner.closePower();
                }
            }
        };
        // Must come before the two getters below, which read the scanner's serial settings from
        // the opened model.
        devInfo.openModel();
        // Получение настройки последовательного порта сканера и настройки скорости передачи
        String device = devInfo.getScannerSerialport();
        int baudrate = devInfo.getScannerBaudrate();
        Log.i("SCAN", devInfo.toString());
        Log.i("SCAN", devInfo.getScannerSerialport());
        // Инициализация последовательного порта сканера, возврат ScannerHelper
        scanner = new ScannerHelper3501(device, baudrate, handler);

    }

    @Override
    protected void onDestroy() {
        // The next onCreate opens the scanner's port and the tone again.
        toneGenerator.release();
        // The static field still refers to the closed helper until the next onCreate replaces it.
        scanner.Close();
        super.onDestroy();
    }






    /**
     * получаем введене с клавиатуры в поле numstack
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent KEvent){
        // Only key-down events change state; key-up events fall through to the redisplay and the
        // default dispatch at the end.
        int keyaction = KEvent.getAction();
        if(keyaction == KeyEvent.ACTION_DOWN) {
            int keycode = KEvent.getKeyCode();
            // With the current meta state applied, this yields the key's printed character, or 0
            // for keys such as F-keys or volume that print none.
            int keyunicode = KEvent.getUnicodeChar(KEvent.getMetaState());
            char character = (char) keyunicode;
            System.out.println("DEBUG MESSAGE KEY="+ character + " KEYCODE=" + keycode);
            // процедуры на нажатите сканера
            if(keycode == KeyEvent.KEYCODE_F5){
                scanner.openPower();
                scanner.scan();
            }
            else if(keycode == KeyEvent.KEYCODE_F6){
                scanner.openPower();
                scanner.scan();
            }
            // enter
            else if(keycode == KeyEvent.KEYCODE_ENTER){
                // Enter commits the typed text as a quantity: it is added to the selected product
                // offline, or posted for codeonline online.
                SetQuantity(numstack);
                numstack = "";
                UpdateScreen();
            }
            // f1
            else if(keycode == KeyEvent.KEYCODE_F1){
                // F1 looks up by product code and F2 by barcode, each using the typed text, which
                // is cleared afterwards.
                SearchByCode(numstack);
                numstack = "";
                UpdateScreen();
            }
            // f2
            else if(keycode == KeyEvent.KEYCODE_F2){
                SearchByBarcode(numstack);
                numstack = "";
                UpdateScreen();
            }
            // f3
            else if(keycode == KeyEvent.KEYCODE_F3){
                // F3 and F4 only discard the typed text.
                numstack = "";
                UpdateScreen();
            }
            // f4
            else if(keycode == KeyEvent.KEYCODE_F4){
                numstack = "";
                UpdateScreen();
            }
            // backspace
            else if(keycode == KeyEvent.KEYCODE_DEL){
                // Removing a character returns false without calling super, so the default
                // handling of this key is skipped; on an empty buffer the key passes through to
                // super.
                if (!numstack.equals("")){
                    numstack = numstack.substring(0, numstack.length() - 1);
                    UpdateScreen();
                    return false;
                }
            }
            else if (keyunicode != 0) {
                // Any other key with a character is appended as that character, so letters and
                // punctuation reach lookups and quantities unchanged; shift or volume add nothing.
                numstack = numstack + character;
            }
        }
        // Runs for every event, key-up included, so the label follows numstack and the
        // 13-character cap is applied after each append.
        UpdateScreen();
        return super.dispatchKeyEvent(KEvent);
    }


    /**
     * Shows numstack in its label. The trim below fires only at exactly 14 characters. Because
     * keys append one character at a time and this runs after each key, typing "1234567890123" and
     * then "4" leaves "1234567890123".
     */
    public void UpdateScreen(){
        TextView t = findViewById(R.id.textView7);
        if(numstack.length()==14) numstack = numstack.substring(0, numstack.length() - 1);
        t.setText(numstack);
    }

    // Поиск наименования по коду из базы и вывод на экран
    private void SearchByCode(String code){

        // Offline, this fills the five labels from the goods and collected tables. Online, it only
        // starts a request, whose reply fills the labels later.
        TextView goodname = findViewById(R.id.textView2);
        TextView goodcode = findViewById(R.id.textView3);
        TextView goodbarcode = findViewById(R.id.textView4);
        TextView goodstock = findViewById(R.id.textView5);
        TextView goodtaked = findViewById(R.id.textView6);

        if (netmode) {
            // поиск в сети
            if (!code.equals("")) {
                // The code goes in the URL path, while barcode lookup sends it as a query
                // parameter instead.
                new HttpGetProduct().execute(this.settingsurl + "/api/product/" + code + "?objectid=" + this.objectId);
            }
        } else {
            SQLiteGoodsHelper db = new SQLiteGoodsHelper(this);
            // A returned Good with id 0 is treated as not found, in both this method and the
            // barcode lookup.
            Good good = db.getGoodbyCode(code);

            SQLiteGoodsCollectedHelper db2 = new SQLiteGoodsCollectedHelper(this);
            // The collected row is fetched before the check but used only when the product is
            // found.
            Collected collected = db2.getCollectedbyCode(code);

            Log.i("GET CODE", good.toString());

            if (good.getId() == 0) {
                goodname.setText("Товар с кодом " + code + " не найден");
                goodcode.setText("Код:");
                goodbarcode.setText("Штрихкод:");
                goodstock.setText("Остаток:");
                goodtaked.setText("ВВедено:");

                // Clearing the selection on a miss stops a later Enter from adding to the previous
                // product.
                currentgood.setId(0);
            } else {
                goodname.setText(good.getName());
                goodcode.setText("Код:" + good.getCode());
                goodbarcode.setText("Штрихкод:" + good.getBarcode());
                goodstock.setText("Остаток:" + good.getStock());
                goodtaked.setText("ВВедено:" + collected.getCollected());
                // The found product becomes the target of Enter, replace and zero-out until one of
                // them resets it.
                currentgood = good;
            }
        }
    }


    // Поиск наименования по штрихкоду из базы и вывод на экран
    private void SearchByBarcode(String code) {
        // Offline revision mode maps the barcode to a product and its count. Offline price-tag
        // mode stores the barcode directly, and online mode only starts a request.
        Log.i("SBB" , code);
        TextView goodname = findViewById(R.id.textView2);
        TextView goodcode = findViewById(R.id.textView3);
        TextView goodbarcode = findViewById(R.id.textView4);
        TextView goodstock = findViewById(R.id.textView5);
        TextView goodtaked = findViewById(R.id.textView6);

        if (netmode) {
            // поиск в сети
            if (!code.equals("")) {
                new HttpGetProduct().execute(this.settingsurl + "/api/product/?barcode=" + code + "&objectid=" + this.objectId);
            }
        } else {
            SQLiteGoodsCollectedHelper db2 = new SQLiteGoodsCollectedHelper(this);

            SQLiteGoodsHelper db = new SQLiteGoodsHelper(this);
            // In revision mode the count is read by the product's code rather than the scanned
            // barcode, so counts are kept per code.
            if (!scanmode) {  // если не работаем в режиме импорта ценников
                Good good = db.getGoodbyBarcode(code);
                Log.i("GET CODE", good.toString());

                if (good.getId() == 0) {
                    goodname.setText("Товар со штрихкодом " + code + " не найден");
                    goodcode.setText("Код:");
                    goodbarcode.setText("Штрихкод:");
                    goodstock.setText("Остаток:");
                    goodtaked.setText("Введено:");

                    currentgood.setId(0);
                } else {
                    Collected collected = db2.getCollectedbyCode(good.getCode());
                    goodname.setText(good.getName());
                    goodcode.setText("Код:" + good.getCode());
                    // Shows the barcode that was looked up, not the barcode stored for the
                    // product.
                    goodbarcode.setText("Штрихкод:" + code);
                    goodstock.setText("Остаток:" + good.getStock());
                    goodtaked.setText("ВВедено:" + collected.getCollected());
                    currentgood = good;
                }
            } else {  // если работаем в режиме импорта ценников
                // In price-tag mode the goods table is not consulted: every scan, even a repeat,
                // is passed to SetBarcodeQuantity with quantity "1".
                goodname.setText(code);
                goodcode.setText("Код:" + code);
                goodbarcode.setText("Штрихкод:" + code);
                goodstock.setText("Остаток:н/д");
                // SetBarcodeQuantity rewrites all five labels. Of the texts set just above, only
                // "Введено: 1", which is set after the call, stays on screen.
                SetBarcodeQuantity("1", code);
                goodtaked.setText("Введено: 1");
            }
        }
    }


    public void SetQuantity(String quantity){
        // An empty entry counts as zero, so pressing Enter with nothing typed adds 0.
        if (quantity.equals("")){
            quantity = "0";
        }

        if (netmode) {
            // распознаем по коду и отсылаем инфо на сервер
            if (!this.codeonline.equals("")) {
                // PostQuantity takes quantityonline and codeonline when it is made, so both must be
                // set before it.
                this.quantityonline = quantity;
                new PostQuantity().execute();
            }
        } else {

            // Offline, nothing is written unless a product is selected, and the typed text is
            // still cleared by the caller.
            if (currentgood.getId() != 0) {
                SQLiteGoodsCollectedHelper db = new SQLiteGoodsCollectedHelper(this);

                Collected collected = db.getCollectedbyCode(currentgood.getCode());
                Log.i("GET CODE", collected.toString());

                TextView goodname = findViewById(R.id.textView2);
                TextView goodcode = findViewById(R.id.textView3);
                TextView goodbarcode = findViewById(R.id.textView4);
                TextView goodstock = findViewById(R.id.textView5);
                TextView goodtaked = findViewById(R.id.textView6);

                // An id of 0 means no row yet, so the typed value becomes the first count.
                // Otherwise the typed value is added, as below.
                if (collected.getId() == 0) {
                    collected.setCode(currentgood.getCode());
                    collected.setName(currentgood.getName());
                    collected.setBarcode(currentgood.getBarcode());
                    collected.setCollected(quantity);

                    db.addCollected(collected);

                    goodname.setText("");
                    goodcode.setText("Код:");
                    goodbarcode.setText("Штрихкод:");
                    goodstock.setText("Остаток:");
                    goodtaked.setText("Введено:");

                    currentgood.setId(0);
                } else {
                    // Both counts are parsed as integers and summed. For example, a stored "5"
                    // plus a typed "3" is saved as "8".
                    collected.setCollected(String.valueOf(Integer.parseInt(collected.getCollected()) + Integer.parseInt(quantity)));
                    db.updateCollected(collected);

                    goodname.setText("");
                    goodcode.setText("Код:");
                    goodbarcode.setText("Штрихкод:");
                    goodstock.setText("Остаток:");
                    goodtaked.setText("Введено:");

                    currentgood.setId(0);
                }
            }
        }
    }


    // Этот вариант процедуры помечает штрихкод как необходимый к добавлению
    public void SetBarcodeQuantity(String quantity, String barcode){
        // An empty entry becomes "0". In online mode the method does nothing.
        if (quantity.equals("")){
            quantity = "0";
        }

        if (!netmode) {
            SQLiteCollectedHelper db = new SQLiteCollectedHelper(this);
            // Whatever row comes back, its code, name and barcode are all set to the barcode and
            // it is passed to addCollected, unlike SetQuantity, which chooses between add and
            // update by id.
            Collected collected = db.getCollectedbyBarcode(barcode);
            Log.i("GET CODE", collected.toString());

            TextView goodname = findViewById(R.id.textView2);
            TextView goodcode = findViewById(R.id.textView3);
            TextView goodbarcode = findViewById(R.id.textView4);
            TextView goodstock = findViewById(R.id.textView5);
            TextView goodtaked = findViewById(R.id.textView6);

            collected.setCode(barcode);
            collected.setName(barcode);
            collected.setBarcode(barcode);
            collected.setCollected(quantity);
            db.addCollected(collected);

            // Confirms the barcode and clears the other labels. SearchByBarcode then overwrites
            // the count label with "Введено: 1".
            goodname.setText("Штрихкод "+barcode+" добавлен");
            goodcode.setText("Код:");
            goodbarcode.setText("Штрихкод:");
            goodstock.setText("Остаток:");
            goodtaked.setText("Введено:");
            currentgood.setId(0);
        }
    }



    /**
     * Same as the F1 key.
     */
    public void SearchByCodeButton(View view) {
        SearchByCode(numstack);
        numstack = "";
        UpdateScreen();
    }

    /**
     * Same as the F2 key.
     */
    public void SearchByBarcodeButton(View view) {
        SearchByBarcode(numstack);
        numstack = "";
        UpdateScreen();
    }

    /**
     * Same as the F3 and F4 keys.
     */
    public void clearNumstackButton(View view) {
        numstack = "";
        UpdateScreen();
    }

    /**
     * Sets the selected product's count to the typed value instead of adding to it. Online this
     * does nothing except clear the typed text at the end.
     */
    public void replaceQuantityButton(View view){
        if (netmode){
            // в онлайн-режиме ничего не делаем
        } else {
            if (scanmode) {   // заменить количество штрих кода - не имеет смысла
                TextView goodname = findViewById(R.id.textView2);
                goodname.setText("В режиме ценников это не имеет смысла");
            } else {   // заменить количество товара
                // An empty entry counts as "0", as in SetQuantity, so a later Enter can add to it.
                if (numstack.equals("")) numstack = "0";

                // Without a selected product nothing is stored; the typed text is still cleared
                // below.
                if (currentgood.getId() != 0) {
                    SQLiteGoodsCollectedHelper db = new SQLiteGoodsCollectedHelper(this);
                    Collected collected = db.getCollectedbyCode(currentgood.getCode());
                    Log.i("GET CODE", collected.toString());

                    TextView goodname = findViewById(R.id.textView2);
                    TextView goodcode = findViewById(R.id.textView3);
                    TextView goodbarcode = findViewById(R.id.textView4);
                    TextView goodstock = findViewById(R.id.textView5);
                    TextView goodtaked = findViewById(R.id.textView6);

                    // Both branches store the typed text as the new count. For example, a stored
                    // "5" with "3" typed is saved as "3".
                    if (collected.getId() == 0) {
                        collected.setCode(currentgood.getCode());
                        collected.setName(currentgood.getName());
                        collected.setBarcode(currentgood.getBarcode());
                        // This replaces the stored count with the typed text instead of adding to
                        // it.
                        collected.setCollected(numstack);

                        db.addCollected(collected);

                        goodname.setText("");
                        goodcode.setText("Код:");
                        goodbarcode.setText("Штрихкод:");
                        goodstock.setText("Остаток:");
                        goodtaked.setText("Введено:");

                        currentgood.setId(0);
                    } else {
                        collected.setCollected(numstack);
                        db.updateCollected(collected);

                        goodname.setText("");
                        goodcode.setText("Код:");
                        goodbarcode.setText("Штрихкод:");
                        goodstock.setText("Остаток:");
                        goodtaked.setText("Введено:");

                        currentgood.setId(0);
                    }
                }
            }
        }
        // Runs in every branch, online and price-tag included.
        numstack = "";
        UpdateScreen();
    }



    /**
     * In price-tag mode this deletes by typed barcode. In revision mode it sets the selected
     * product's count to zero, and online it does nothing.
     */
    public void deletePositionButton(View view){
        if (netmode) {
            // в онлайн-режиме ничего не делаем
        } else {
            // The target is the typed text in numstack, not currentgood, so a barcode must be
            // typed before the button is pressed.
            if (scanmode) {   // логика работы, удаление штрих кода
                SQLiteCollectedHelper db = new SQLiteCollectedHelper(this);
                db.DeleteCollectedbyBarCode(numstack);

                TextView goodname = findViewById(R.id.textView2);
                TextView goodcode = findViewById(R.id.textView3);
                TextView goodbarcode = findViewById(R.id.textView4);
                TextView goodstock = findViewById(R.id.textView5);
                TextView goodtaked = findViewById(R.id.textView6);

                // numstack is still intact here because it is cleared only at the end of the
                // method.
                goodname.setText("Штрихкод " + numstack + " удален");
                goodcode.setText("Код:");
                goodbarcode.setText("Штрихкод:");
                goodstock.setText("Остаток:");
                goodtaked.setText("Введено:");
                currentgood.setId(0);
            } else {   // логика работы, обнуление количества по коду
                // Zeroing keeps or creates a row with count "0" rather than deleting it.
                if (currentgood.getId() != 0) {
                    SQLiteGoodsCollectedHelper db = new SQLiteGoodsCollectedHelper(this);
                    Collected collected = db.getCollectedbyCode(currentgood.getCode());
                    Log.i("GET CODE", collected.toString());

                    TextView goodname = findViewById(R.id.textView2);
                    TextView goodcode = findViewById(R.id.textView3);
                    TextView goodbarcode = findViewById(R.id.textView4);
                    TextView goodstock = findViewById(R.id.textView5);
                    TextView goodtaked = findViewById(R.id.textView6);

                    if (collected.getId() == 0) {
                        collected.setCode(currentgood.getCode());
                        collected.setName(currentgood.getName());
                        collected.setBarcode(currentgood.getBarcode());
                        collected.setCollected("0");

                        db.addCollected(collected);

                        goodname.setText("");
                        goodcode.setText("Код:");
                        goodbarcode.setText("Штрихкод:");
                        goodstock.setText("Остаток:");
                        goodtaked.setText("Введено:");

                        currentgood.setId(0);
                    } else {
                        collected.setCollected("0");
                        db.updateCollected(collected);

                        goodname.setText("");
                        goodcode.setText("Код:");
                        goodbarcode.setText("Штрихкод:");
                        goodstock.setText("Остаток:");
                        goodtaked.setText("Введено:");

                        currentgood.setId(0);
                    }
                }
            }
        }
        // Runs in every branch, including online mode, which changes nothing else.
        numstack = "";
        UpdateScreen();
    }





    /**
     * Fetches a product as JSON on a background thread and fills the labels on the UI thread in
     * onPostExecute. A found product then triggers HttpGetCollected for the count label.
     */
    private class HttpGetProduct extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            try {
                // A malformed settingsurl throws MalformedURLException, an IOException, so it also
                // ends in the error reply below.
                URL url = new  URL(urls[0] );
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line;

                // readLine drops line breaks, so a reply spread over several lines is joined into
                // one string before parsing.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                String response = stringBuilder.toString();
                bufferedReader.close();
                inputStream.close();
                connection.disconnect();
                return response;
            } catch (IOException e) {
                e.printStackTrace();
                // This error reply has a "message" key, the same key onPostExecute tests for, so
                // network failures and server replies with "message" are shown the same way.
                return "{\"status\":\"error\", \"message\":\" Ошибка сети\"}";
            }
        }
        @Override
        protected void onPostExecute(String result) {
            Log.i("ONLINE", result) ;

            TextView goodname = findViewById(R.id.textView2);
            TextView goodcode = findViewById(R.id.textView3);
            TextView goodbarcode = findViewById(R.id.textView4);
            TextView goodstock = findViewById(R.id.textView5);
            TextView goodtaked = findViewById(R.id.textView6);

            JSONObject item = null;

            try {
                item = new JSONObject(result);
                // The presence of "message" alone marks an error, whatever its text; codeonline
                // keeps its earlier value in this case.
                if (item.has("message")){
                    goodname.setText("Ошибка сети");
                    goodcode.setText("Код: ");
                    goodbarcode.setText("Штрихкод: ");
                    goodstock.setText("Остаток: ");
                    goodtaked.setText("ВВедено:");
                }else {
                    // An empty "code" means not found. Clearing codeonline stops Enter from
                    // posting for the product found before.
                    if (item.getString("code").equals("")){
                        Log.i("ONLINE", "not found" );
                        goodname.setText("Товар не найден");
                        goodcode.setText("Код: ");
                        goodbarcode.setText("Штрихкод: ");
                        goodstock.setText("Остаток: ");
                        goodtaked.setText("ВВедено:");

                        codeonline = "";
                    } else {
                        Log.i("ONLINE","found" );
                        goodname.setText(item.getString("name"));
                        goodcode.setText("Код: " + item.getString("code"));
                        goodbarcode.setText("Штрихкод: " + item.getString("barcode"));
                        // The count label is left as it was here; the HttpGetCollected reply fills
                        // it in.
                        goodstock.setText("Остаток: " + item.getString("stock"));

                        // Set before the follow-up request, so Enter can post for this code even
                        // while that request is still running.
                        codeonline = item.getString("code");
                        // The count is read from the barcode endpoint in price-tag mode and from
                        // the code endpoint in revision mode.
                        if (scanmode) {
                            new HttpGetCollected().execute(settingsurl + "/api/pda/" + objectId + "/" + pdaId + "/collectedbarcodes/" + codeonline);
                        } else{
                            new HttpGetCollected().execute(settingsurl + "/api/pda/" + objectId + "/" + pdaId + "/collected/" + codeonline);
                        }
                    }
                }
            } catch (JSONException e) {
                // A reply that is not JSON, or that lacks one of the fields read above.
                goodname.setText("Ошибка обработки ответа: " + e.getMessage());
            }
        }
    }

    /**
     * Posts code and quantity as JSON. The endpoint depends on scanmode, read when the task runs
     * in the background, not when it is created.
     */
    private class PostQuantity extends AsyncTask<Void, Void, String> {
        /**
         * Built anew on each run, since each task instance runs only once.
         */
        private String urlstring;
        // Taken when the task is made, so a quick second Enter cannot change what this one posts.
        private final String code = codeonline;
        private final String quantity = quantityonline;
        @Override
        protected String doInBackground(Void... params) {
            try {
                if (scanmode){
                    urlstring = settingsurl + "/api/pda/" + objectId + "/" + pdaId + "/postcollected";
                }else {
                    urlstring = settingsurl + "/api/pda/" + objectId + "/" + pdaId + "/post";
                }
                URL url = new URL(urlstring);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                // The body is the JSON object built below, sent as UTF-8 bytes.
                connection.setRequestProperty("Content-Type", "application/json; utf-8");
                connection.setRequestProperty("Accept", "application/json");
                connection.setDoOutput(true);

                // Отправка данных
                JSONObject json = new JSONObject();
                json.put("code", code);
                json.put("quantity", quantity);
                Log.i("ONLINE", json.toString());

                OutputStream os = connection.getOutputStream();
                byte[] input = json.toString().getBytes("utf-8");
                os.write(input, 0, input.length);

                // Получение ответа
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
                StringBuilder response = new StringBuilder();
                String responseLine;
                while ((responseLine = br.readLine()) != null) {
                    response.append(responseLine.trim());
                }
                System.out.println(response.toString());

                os.close();
                br.close();
                connection.disconnect();
                return (response.toString());

            } catch (Exception e) {
                e.printStackTrace();
                return "{\"status\":\"error\", \"message\":\" Ошибка сети\"}";
            }
        }
        @Override
        protected void onPostExecute(String result) {
            TextView goodname = findViewById(R.id.textView2);
            if (result!=null){
                Log.i("ONLINE", result);
                try {
                    JSONObject mitem = new JSONObject(result);

                    // Only a reply with both "message" and status "success" shows success. The
                    // error reply above, with status "error" and a "message" key, reaches the
                    // "status is not success" text.
                    if (mitem.has("message")){
                        if (mitem.has("status")){
                            String status = mitem.getString("status");

                            if ("success".equals(status)) {
                                goodname.setText("Успешно добавлено");
                            } else {
                                goodname.setText("Статус не равен 'success'");
                            }
                        } else {
                            goodname.setText("Отсутствует поле 'status'");
                        }
                    } else {
                        goodname.setText("Отсутствует поле 'message'");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else {
                Log.i("ONLINE", "failure");
            }
        }
    }

    /**
     * Reads the entered count for codeonline with the same GET pattern as HttpGetProduct, and
     * writes only the count label.
     */
    private class HttpGetCollected extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            try {
                URL url = new  URL(urls[0] );
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                connection.connect();
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                String response = stringBuilder.toString();
                bufferedReader.close();
                inputStream.close();
                connection.disconnect();
                return response;
            } catch (IOException e) {
                e.printStackTrace();
                return "{\"status\":\"error\", \"message\":\" Ошибка сети\"}";
            }
        }
        @Override
        protected void onPostExecute(String result) {
            Log.i("ONLINE", result) ;

            TextView goodtaked = findViewById(R.id.textView6);

            JSONObject jsonObject = null;

            try {
                jsonObject = new JSONObject(result);
                // The label shows 0 unless "count" is positive. In that case only the first entry
                // of "data" is used. A reply with "message" is an error, as in HttpGetProduct.
                goodtaked.setText("Введено: 0");
                if (jsonObject.has("message")) {
                    goodtaked.setText("Введено: Ошибка сети");
                } else if (jsonObject.getInt("count") > 0){
                    JSONArray itemsArray = jsonObject.getJSONArray("data");
                    JSONObject item = itemsArray.getJSONObject(0);
                    goodtaked.setText("Введено: "+ item.getString("quantity"));
                }
            } catch (JSONException e) {
                // Replaces the "0" set above with the parse error text.
                goodtaked.setText("Ошибка обработки ответа: " + e.getMessage());
            }
        }
    }
}
