/*
 * Lists the goods the server records as collected for one object and device, with name, code and
 * quantity. onCreate reads the URL and the object and device ids from the "settings" preferences
 * and runs HttpGetJSON. The body is fetched in doInBackground and parsed on the main thread in
 * onPostExecute into Collected items shown through a GoodCollectedAdapter. deleteAll passes the
 * same endpoint to OnlineDeleteAll.confirm.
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

import com.lanletix.zaychiki.adapters.GoodCollectedAdapter;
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

public class OnlineGoodsCollectedActivity extends AppCompatActivity {

    public SharedPreferences mSettings;

    /**
     * Left as "" when the key is absent. An absent URL gives a path with no scheme, so new URL
     * throws MalformedURLException, which is caught as an IOException.
     */
    public String objectId = "";
    public String pdaId = "";
    public String settingsurl = "";

    public List<Collected> collected = new ArrayList<Collected>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_goods_collected);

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

        new HttpGetJSON().execute(settingsurl + "/api/pda/" + objectId + "/" + pdaId + "/" + "collected");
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

                // For a 4xx or 5xx status getInputStream throws, so server errors take the same
                // network-error path.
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
                // The built reply has a "message" key, so onPostExecute shows it as a toast, just
                // like an error sent by the server.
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
                // Any "message" key means error: it is shown, and the list is not filled.
                // Otherwise "data" is required.
                if (mitem.has("message")) //error
                {
                    Toast.makeText(OnlineGoodsCollectedActivity.this, mitem.getString("message"), Toast.LENGTH_LONG).show();
                } else {
                    // Because getString returns an array's text, "data" is accepted both as a
                    // nested array and as a string holding array JSON.
                    JSONArray items = new JSONArray(mitem.getString("data"));
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        Log.i("ONLINE2", item.toString());

                        // The first argument is "name", the second "code", the third always an
                        // empty string, and "quantity" is kept as text.
                        Collected curcollected = new Collected(
                                item.getString("name"),
                                item.getString("code"),
                                "",
                                item.getString("quantity")
                        );
                        Log.i("ONLINE3", curcollected.toString());
                        collected.add(curcollected);
                    }
                    GoodCollectedAdapter adapter = new GoodCollectedAdapter(OnlineGoodsCollectedActivity.this, collected);
                    listView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                // An unparsable body, or an item lacking "name", "code" or "quantity", ends here.
                // Items parsed before it stay in collected, but the adapter is never set, so the
                // screen shows nothing.
                Toast.makeText(OnlineGoodsCollectedActivity.this, "Ошибка обработки ответа: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The View parameter fits android:onClick. In the callback, collected becomes a new empty list
     * under a fresh adapter; because it touches the ListView, it must run on the main thread.
     */
    public void deleteAll(View view) {
        OnlineDeleteAll.confirm(this, settingsurl + "/api/pda/" + objectId + "/" + pdaId + "/" + "collected", new Runnable() {
            public void run() {
                collected = new ArrayList<Collected>();
                GoodCollectedAdapter adapter = new GoodCollectedAdapter(OnlineGoodsCollectedActivity.this, collected);
                listView.setAdapter(adapter);
            }
        });
    }
}
