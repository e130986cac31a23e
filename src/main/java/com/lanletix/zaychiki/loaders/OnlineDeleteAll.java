package com.lanletix.zaychiki.loaders;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Удалить все" of the online lists: asks as the offline lists do, then sends DELETE to the
 * list's URL off the main thread. Only a reply with status "success" runs onDeleted.
 */
public class OnlineDeleteAll {

    public static void confirm(Context context, final String url, final Runnable onDeleted) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Подтверждение")
                .setMessage("Вы хотите удалить все позиции?")
                .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new HttpDeleteJSON(onDeleted).execute(url);
                    }
                })
                .setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    // Cancel leaves the server and the list untouched.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog confirmationDialog = builder.create();
        confirmationDialog.show();
    }

    private static class HttpDeleteJSON extends AsyncTask<String, Void, String> {
        private final Runnable onDeleted;

        HttpDeleteJSON(Runnable onDeleted) {
            this.onDeleted = onDeleted;
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(params[0]).openConnection();
                urlConnection.setRequestMethod("DELETE");
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder buffer = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) buffer.append(line);
                result = buffer.toString();

                reader.close();
                urlConnection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.i("ONLINEDELETE", result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (new JSONObject(result).optString("status").equals("success")) onDeleted.run();
            } catch (JSONException e) {
                // A network failure or a reply that is not JSON leaves the list as it was.
                e.printStackTrace();
            }
        }
    }
}
