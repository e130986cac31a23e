/*
 * Uploads the goods-collected records stored on the device and shows the upload's progress.
 * onCreate reads the URL and the object id from preferences and starts UploadTask. Its
 * doInBackground loads all records through SQLiteGoodsCollectedHelper and sends them with
 * HttpClient.postJson, whose progress callback reaches onProgressUpdate through publishProgress.
 * onPostExecute then reads the reply kept in lasterror and shows either success or the server's
 * message.
 */
package com.lanletix.zaychiki;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanletix.zaychiki.helpers.SQLiteGoodsCollectedHelper;
import com.lanletix.zaychiki.loaders.HttpClient;
import com.lanletix.zaychiki.model.Collected;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadInventProgressActivity extends AppCompatActivity {

    public SharedPreferences mSettings;
    /**
     * These fields start as null, not "", so a missing key puts the text "null" into the URL, e.g.
     * "null/api/pda/null/inventcollected".
     */
    public String objectId;
    public String settingsurl;
    public String response;
    public String lasterror;
    public String pdaId;

    public List<Collected> collected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Устанавливаем представление лейаута
        setContentView(R.layout.activity_upload_invent_progress);

        mSettings = getSharedPreferences("settings",MODE_PRIVATE);
        if (mSettings.contains("OBJECTID")) {
            objectId = mSettings.getString("OBJECTID","1");
        }
        if (mSettings.contains("URL")) {
            settingsurl = mSettings.getString("URL","");
        }
        if (mSettings.contains("PDAID")) {
            pdaId = mSettings.getString("PDAID","0");
        }
        new UploadTask().execute();
    }

    private class UploadTask extends AsyncTask<Void, Integer, Void> {
        ProgressBar progressBar;
        TextView progressText;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setContentView(R.layout.activity_upload_invent_progress);
            // Найти ProgressBar по его идентификатору из разметки
            progressBar = findViewById(R.id.progressBar4);
            progressText = findViewById(R.id.progressText4);
            progressText.setText("Выгрузка данных...");
            lasterror = "";
        }
        @Override
        protected Void doInBackground(Void... params) {
            String url = settingsurl + "/api/pda/" + objectId + "/inventcollected";
            Log.i("LOADGOODS", "loadGoods: ");
            SQLiteGoodsCollectedHelper db = new SQLiteGoodsCollectedHelper(UploadInventProgressActivity.this);
            collected = db.getAllCollected();

            // The callback runs on whatever thread postJson calls it from, so it only forwards the
            // value. publishProgress hands the value to onProgressUpdate on the main thread, where
            // views may be changed.
            lasterror = HttpClient.postJson(url, collected, new HttpClient.ProgressCallback() {
                @Override
                public void onProgressUpdate(int progress) {
                    // Вызываем publishProgress, чтобы обновить значение в главном потоке
                    publishProgress(progress);
                }
            });
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // publishProgress sends one value per call, so values[0] is that call's progress. It
            // is shown with a percent sign and set on the bar unchanged.
            int progress = values[0];
            progressText.setText("Выгружаем данные на сервер: " + progress + "%");
            // Обновляем значение прогресса в ProgressBar
            progressBar.setProgress(progress);
        }

        @Override
        protected void onPostExecute(Void result) {
            JSONObject mitem = null;
            try {
                mitem = new JSONObject(lasterror);
                String status = mitem.getString("status");

                // Only the status "success" counts as done. Any other status shows the reply's
                // "message", so {"status":"error","message":"x"} shows x.
                if (status.equals("success")) {
                    progressText.setText("Выгрузка окончена, можно загружаться в 1С.");
                }
                else
                {
                    progressText.setText(mitem.getString("message"));
                }

            } catch (JSONException e) {
                // A reply that is not JSON, or that lacks "status" or "message".
                progressText.setText("Ошибка обработки ответа: " + e.getMessage());
            }
        }
    }
}
