/*
 * Reads a code with the device's serial scanner and looks it up on the server set in settings. A
 * scan key press powers the scanner and starts a scan. The Handler then receives the decoded text,
 * passes it to SearchByBarcode, beeps and powers the scanner down. SearchByBarcode accepts only
 * codes that contain the group separator, URL-encodes the part before it and starts
 * HttpGetProduct. That task does the GET in the background and fills five text views on the UI
 * thread. The scanner and device info are static, so every instance of this activity shares them.
 */
package com.lanletix.zaychiki;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.smartdevicesdk.device.DeviceInfo;
import com.smartdevicesdk.device.DeviceManage;
import com.smartdevicesdk.scanner.ScannerHelper3501;
import com.smartdevicesdk.utils.HandlerMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CrptActivity extends AppCompatActivity {
    public SharedPreferences mSettings;
    /**
     * Stays empty when the URL key is missing, so the request path then starts directly with
     * "/api/crpt/".
     */
    public String settingsurl = "";

    /**
     * Resolved once when the class loads, with the fixed model name "PDA3501". onCreate opens it
     * and reads the scanner's port and baud rate from it.
     */
    public static DeviceInfo devInfo = DeviceManage.getDevInfo("PDA3501");
    public static ScannerHelper3501 scanner = null;
    public String numstack;

    /** One tone for every read of this screen, released in onDestroy. */
    private ToneGenerator toneGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crpt);

        mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (mSettings.contains("URL")) settingsurl = mSettings.getString("URL", "");

        toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
        // Created in onCreate on the main thread, so scanner messages are handled there and
        // SearchByBarcode can touch views directly.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                Log.i("BAR",msg.toString());
                switch (msg.what) {
                    case HandlerMessage.SCANNER_DATA_MSG:
                        numstack = msg.obj.toString();
                        SearchByBarcode(numstack);
                        numstack = "";
                        toneGenerator.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 200);
                        // Power is cut after each read. dispatchKeyEvent turns it back on before
                        // the next scan, so the two calls must stay paired.
                        scanner.closePower();
                        break;
                }
            }
        };

        devInfo.openModel();
        String serialPort = devInfo.getScannerSerialport();
        int baudrate = devInfo.getScannerBaudrate();
        Log.i("SCAN",devInfo.toString());
        Log.i("SCAN",devInfo.getScannerSerialport());

        scanner = new ScannerHelper3501(serialPort, baudrate, handler);
    }

    @Override
    protected void onDestroy() {
        // The next onCreate opens the scanner's port and the tone again.
        toneGenerator.release();
        scanner.Close();
        super.onDestroy();
    }

    /**
     * The PDA's scan keys (F5 and F6, key codes 135 and 136) start a scan, as on the scan screen.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent KEvent) {
        // Only key-down triggers a scan, so one press and release starts a single scan. The event
        // is still passed on to the superclass.
        if (KEvent.getAction() == KeyEvent.ACTION_DOWN && (KEvent.getKeyCode() == KeyEvent.KEYCODE_F5 || KEvent.getKeyCode() == KeyEvent.KEYCODE_F6)) {
            scanner.openPower();
            scanner.scan();
        }
        return super.dispatchKeyEvent(KEvent);
    }

    public void SearchByBarcode(String barcode) {
        String encodedString = "";
        TextView crptlabel  = findViewById(R.id.textView11);

        // The ASCII group separator (0x1D) splits the fields of a marking code. A scan without one
        // is rejected with a message on the label.
        char targetChar = '\u001D';

        int index = barcode.indexOf(targetChar);
        if (index != -1) {

            String trimmedString = barcode.substring(0, index);
            crptlabel.setText(barcode);
            // Encoding keeps characters such as '/' or '+' from changing the URL path. Java always
            // supports UTF-8, so the catch is not expected to run.
            try {  encodedString = URLEncoder.encode(trimmedString, "UTF-8");
                System.out.println("Encoded String: " + encodedString);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            new HttpGetProduct().execute(settingsurl+"/api/crpt/"+encodedString);
        } else { crptlabel.setText("Штрихкод "+barcode+" не является маркировкой честного знака."); }

    }

    private class HttpGetProduct extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                response = stringBuilder.toString();
                reader.close();
                inputStream.close();
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                response = "{\"status\":\"error\", \"message\":\" Ошибка сети\"}";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("ONLINE",result);

            TextView goodname  = findViewById(R.id.textView28); TextView gtin = findViewById(R.id.textView29);
            TextView owner     = findViewById(R.id.textView30); TextView ownerinn = findViewById(R.id.textView31);
            TextView labelstatus = findViewById(R.id.textView32);

            try {
                // The reply may be an object or an array. Any other JSON value, or an empty array,
                // leaves the views unchanged.
                Object json = new JSONTokener(result).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject cis = (JSONObject) json;
                    if (cis.has("message")) {
                        goodname.setText("Ошибка сети");
                    }
                } else if (json instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) json;
                    // Only the first element is read. An "errorMessage" there is shown in the
                    // product-name view; otherwise five fields come from its "cisInfo" object.
                    if (jsonArray.length()>0) {
                        JSONObject responseObject  = jsonArray.getJSONObject(0);
                        if (responseObject.has("errorMessage")) {
                            goodname.setText(responseObject.getString("errorMessage"));
                        } else {
                            goodname.setText(responseObject.getJSONObject("cisInfo").getString("productName"));
                            ownerinn.setText(responseObject.getJSONObject("cisInfo").getString("ownerInn"));
                            owner.setText(responseObject.getJSONObject("cisInfo").getString("ownerName"));
                            gtin.setText(responseObject.getJSONObject("cisInfo").getString("gtin"));
                            labelstatus.setText(responseObject.getJSONObject("cisInfo").getString("status"));
                        }
                    }
                }
            } catch (JSONException e) {
                // A missing "cisInfo" or field ends up here. For example, if "gtin" is absent, the
                // name, INN and owner views have already been set.
                goodname.setText("Ошибка обработки ответа: " + e.getMessage());
            }
        }
    }
}
