/*
 * Shows the barcodes the server holds as collected for one object and device. onCreate builds the
 * endpoint from the "settings" preferences and starts HttpGetJSON. Its doInBackground fetches the
 * body off the main thread, and its onPostExecute, back on the main thread, parses the body into
 * Collected items kept in collected and bound to the ListView through a CollectedAdapter.
 * deleteAll hands the same endpoint to OnlineDeleteAll.confirm with a callback that empties the
 * list.
 */
package com.lanletix.zaychiki;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanletix.zaychiki.adapters.CollectedAdapter;
import com.lanletix.zaychiki.loaders.OnlineDeleteAll;
import com.lanletix.zaychiki.model.Collected;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineCollectedActivity extends AppCompatActivity {

    public SharedPreferences mSettings;

    /**
     * Each stays "" unless its preferences key exists. A missing URL leaves the request path with
     * no scheme, so new URL throws MalformedURLException, which is an IOException, and the
     * network-error reply is shown.
     */
    public String objectId = "";
    public String pdaId = "";
    public String settingsurl = "";

    public List<Collected> collected = new ArrayList<Collected>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_collected);

        listView = this.findViewById(R.id.listview);
        mSettings = getSharedPreferences("settings",MODE_PRIVATE);
        if (mSettings.contains("URL")) {
            settingsurl = mSettings.getString("URL","");
        }
        if (mSettings.contains("OBJECTID")) {
            objectId = mSettings.getString("OBJECTID","1");
        }
        if (mSettings.contains("PDAID")) {
            pdaId = mSettings.getString("PDAID","0");
        }

        new HttpGetJSON().execute(settingsurl + "/api/pda/" + objectId + "/" + pdaId + "/" + "collectedbarcodes");
    }

    private class HttpGetJSON extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                URL url = new URL(params[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // An HTTP error status also makes getInputStream throw an IOException, so server
                // errors end in the same catch as a lost connection.
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder buffer = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) buffer.append(line);
                result = buffer.toString();

                reader.close();
                inputStream.close();
                urlConnection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                // This reply has a "message" key, so onPostExecute shows it as a toast instead of
                // reading "data".
                result = "{\"status\":\"error\", \"message\":\" Ошибка сети\"}";
            }
            Log.i("ONLINE0", result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("ONLINE", result);
            JSONObject mitem = null;
            try {
                mitem = new JSONObject(result);
                // A reply carrying "message" counts as an error: it is shown, and the list stays.
                // Only replies without it are read for "data".
                if (mitem.has("message")) //error
                {
                    Toast.makeText(OnlineCollectedActivity.this, mitem.getString("message"), Toast.LENGTH_LONG).show();
                } else {
                    // getString returns a nested array as its text, so "data" may be either an
                    // array or a string holding array JSON; a missing key throws JSONException.
                    JSONArray items = new JSONArray(mitem.getString("data"));
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        Log.i("ONLINE2", item.toString());

                        // The "code" value fills the first three arguments, and "quantity" fills
                        // the fourth, read as text even when the server sends a number.
                        Collected curcollected = new Collected(
                                item.getString("code"),
                                item.getString("code"),
                                item.getString("code"),
                                item.getString("quantity")
                        );
                        Log.i("ONLINE3", curcollected.toString());
                        collected.add(curcollected);
                    }
                    CollectedAdapter adapter = new CollectedAdapter(OnlineCollectedActivity.this, collected);
                    listView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                // Reached for an empty or malformed body, or for an item without "code" or
                // "quantity". Items added before the failure stay in collected, but no adapter is
                // set.
                Toast.makeText(OnlineCollectedActivity.this, "Ошибка обработки ответа: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Has the View-parameter signature that android:onClick needs. The callback replaces collected
     * with a new empty list and a fresh adapter. It touches the ListView, so it must run on the
     * main thread.
     */
    public void deleteAll(View view) {
        OnlineDeleteAll.confirm(this, settingsurl + "/api/pda/" + objectId + "/" + pdaId + "/" + "collectedbarcodes", new Runnable() {
            public void run() {
                collected = new ArrayList<Collected>();
                CollectedAdapter adapter = new CollectedAdapter(OnlineCollectedActivity.this, collected);
                listView.setAdapter(adapter);
            }
        });
    }
}
