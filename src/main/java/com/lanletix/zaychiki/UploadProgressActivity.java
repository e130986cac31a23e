/*
 * Reads the server URL and object id from the "settings" preferences, then runs an AsyncTask that
 * loads every row of SQLiteCollectedHelper and POSTs them as a JSON array to
 * <URL>/api/pda/<objectId>/collected. Upload percentages from HttpClient.postJson pass through
 * publishProgress to the progress bar and text on the main thread. When the task ends, the reply
 * stored in lasterror is parsed: status "success" shows the finished text, any other status shows
 * the reply's "message", and unparsable text shows the parse error.
 */
package com.lanletix.zaychiki;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanletix.zaychiki.helpers.SQLiteCollectedHelper;
import com.lanletix.zaychiki.loaders.HttpClient;
import com.lanletix.zaychiki.model.Collected;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads every price-tag barcode of SQLiteCollectedHelper to the server's collected endpoint,
 * as UploadInventProgressActivity does for counted goods.
 */
public class UploadProgressActivity extends AppCompatActivity {

    public SharedPreferences mSettings;
    public String objectId;
    public String settingsurl;
    /**
     * Holds the raw reply text of the upload, not only errors: cleared before the task, replaced
     * by postJson's return value, then parsed as JSON in onPostExecute.
     */
    public String lasterror;

    public List<Collected> collected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_progress);

        mSettings = getSharedPreferences("settings", MODE_PRIVATE);
        // Each field is read only when its key is present; otherwise it keeps null.
        if (mSettings.contains("OBJECTID")) {
            objectId = mSettings.getString("OBJECTID", "1");
        }
        if (mSettings.contains("URL")) {
            settingsurl = mSettings.getString("URL", "");
        }
        // Starts after setContentView, because onPreExecute looks up the progress views in this
        // layout.
        new UploadTask().execute();
    }

    private class UploadTask extends AsyncTask<Void, Integer, Void> {
        ProgressBar progressBar;
        TextView progressText;

        @Override
        protected void onPreExecute() {
            progressBar = findViewById(R.id.progressBar3);
            progressText = findViewById(R.id.progressText3);
            progressText.setText("Выгрузка данных...");
            lasterror = "";
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = settingsurl + "/api/pda/" + objectId + "/collected";
            SQLiteCollectedHelper db = new SQLiteCollectedHelper(UploadProgressActivity.this);
            collected = db.getAllCollected();
            // postJson blocks this background thread until the reply is read, and it calls the
            // callback on this same thread, so publishProgress is what carries each percentage to
            // the UI.
            lasterror = HttpClient.postJson(url, collected, new HttpClient.ProgressCallback() {
                @Override
                public void onProgressUpdate(int progress) {
                    publishProgress(progress);
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressText.setText("Выгружаем данные на сервер: " + values[0] + "%");
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // A failed request still yields JSON here, because postJson returns its own error
                // object; that object takes the else branch and shows its network message.
                JSONObject mitem = new JSONObject(lasterror);
                if (mitem.getString("status").equals("success")) {
                    progressText.setText("Выгрузка окончена, можно загружаться в 1С.");
                } else {
                    progressText.setText(mitem.getString("message"));
                }
            } catch (JSONException e) {
                // A reply that is not JSON, or that lacks "status" or "message".
                progressText.setText("Ошибка обработки ответа: " + e.getMessage());
            }
        }
    }
}
