/*
 * Downloads the goods catalogue for the configured object and saves it locally in two chained
 * background tasks. DownloadTask fetches JSON from a URL built from settings, reports percentages
 * through HttpHandler's listener and leaves the body in the response field. If no error text was
 * recorded, its onPostExecute starts LoadDataTask. LoadDataTask calls initdb on both goods
 * helpers, parses the body and adds one Good per barcode. The response and lasterror fields carry
 * data between the tasks, so LoadDataTask must only run after DownloadTask has finished.
 */
package com.lanletix.zaychiki;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanletix.zaychiki.helpers.SQLiteGoodsCollectedHelper;
import com.lanletix.zaychiki.helpers.SQLiteGoodsHelper;
import com.lanletix.zaychiki.loaders.HttpHandler;
import com.lanletix.zaychiki.model.Good;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadProgressActivity extends AppCompatActivity {
    public SharedPreferences mSettings;

    public String objectId;
    public String settingsurl;
    public String pdaId;
    public String response;
    /**
     * Empty means no error. DownloadTask clears it before starting, and either task may set an
     * error text, which is then shown instead of the next step.
     */
    public String lasterror = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_progress);

        mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);
        if(mSettings.contains("OBJECTID")) objectId = mSettings.getString("OBJECTID","1");
        if (mSettings.contains("URL")) settingsurl = mSettings.getString("URL","");
        if (mSettings.contains("PDAID")) pdaId = mSettings.getString("PDAID","0");

        // The chain starts as soon as the screen opens, so each visit to this screen triggers a
        // new download.
        new DownloadTask().execute();
    }

    private class DownloadTask extends AsyncTask<Void, Integer, Void> {

        TextView progressText;
        ProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar = findViewById(R.id.progressBar2);
            progressText = findViewById(R.id.progressText2);

            progressText.setText("Загрузка данных...");
            lasterror = "";
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpHandler sh = new HttpHandler();
            String url = settingsurl+"/api/pda/"+objectId+"/goods";
            Log.i("LOADGOODS","loadGoods: ");

            // Calling publishProgress from the listener forwards HttpHandler's percentages to
            // onProgressUpdate on the UI thread.
            response = sh.makeServiceCall(url, new HttpHandler.ProgressListener() {
                @Override
                public void onProgressUpdate(int progress) {
                    publishProgress(progress);
                    }
                });

            Log.i("RESP",response);

            // The helper's network-failure text is matched exactly. Any other body, even an error
            // page, goes on to parsing in LoadDataTask.
            if (response.equals("Ошибка сети") ) { lasterror = response; }
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            progressText.setText("Загружаем данные с сервера: "+values[0] + "%");
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            if (lasterror=="") {
                    new LoadDataTask().execute();
            } else {
                progressText.setText(lasterror);
            }
        }
    }

    private class LoadDataTask extends AsyncTask<Void, Integer, Void> {

        TextView progressText;
        ProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The layout is inflated again, so the views are looked up afresh; DownloadTask's
            // references point to the replaced views.
            setContentView(R.layout.activity_download_progress);


            progressText = findViewById(R.id.progressText2);
            progressBar = findViewById(R.id.progressBar2);
            progressText.setText("Загрузка данных...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                SQLiteGoodsHelper db = new SQLiteGoodsHelper(DownloadProgressActivity.this);
                SQLiteGoodsCollectedHelper db2 = new SQLiteGoodsCollectedHelper(DownloadProgressActivity.this);
                // Both tables are prepared before parsing. If the JSON fails partway through, rows
                // added before the failure stay and the error text is shown.
                db.initdb();
                db2.initdb();
                JSONObject jsonObject = new JSONObject(response);
                JSONArray dataArray = jsonObject.getJSONArray("data");
                int totalProducts = dataArray.length();

                for (int i = 0; i < totalProducts; i++) {
                    JSONObject productObject = dataArray.getJSONObject(i);
                    String name = productObject.getString("name");
                    String code = productObject.getString("code");
                    // A fraction is kept, and String.valueOf on the float gives text like "12.0"
                    // for 12.
                    float price = (float) productObject.getDouble("price");
                    float stock = (float) productObject.getDouble("stock");

                    JSONArray barcodesArray = productObject.getJSONArray("barcode");
                    int totalBarcodes = barcodesArray.length();

                    for (int j = 0; j < totalBarcodes; j++) {
                        String barcode = barcodesArray.getString(j);

                        // Short barcodes are left-padded with zeros to 13 characters, so "12345"
                        // becomes "0000000012345". Longer barcodes are kept as they are.
                        while (barcode.length()<13) { barcode = "0"+barcode; }

                        // One row is added per barcode. A product with three barcodes gives three
                        // Goods sharing name, code, price and stock, and a product with an empty
                        // barcode array gives none.
                        db.addGood(new Good(name, code, barcode, String.valueOf(price), String.valueOf(stock)));
                    }

                    // Progress counts the products finished before this one. With 4 products the
                    // values are 0, 25, 50 and 75, and the call after the loop sends the final
                    // 100. With no products the loop never divides and only 100 is sent.
                    int progress = (int) (((float) i / totalProducts) * 100);
                    publishProgress(progress);
                }
                publishProgress(100);
            } catch (JSONException e) {
                e.printStackTrace();
                lasterror = "Ошибка сохранения справочника";
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            progressText.setText("Сохраняем загруженные данные: " + values[0]+"%");
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (lasterror=="") {
                progressText.setText("Загрузка окончена, можно работать.");
            } else {
                progressText.setText(lasterror);
            }

        }
    }


}
