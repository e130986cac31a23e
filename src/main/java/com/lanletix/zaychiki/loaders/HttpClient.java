/*
 * Serializes Collected rows into a JSON array, POSTs it as UTF-8 over HttpURLConnection, and
 * returns the response body as one string. The body is encoded in full before the connection
 * opens, so its exact byte length can be declared. The body is then written in pieces of up to
 * 1024 bytes, with a percentage reported after each piece. Any exception on the way, including the
 * IOException that getInputStream throws for an HTTP error status, becomes a JSON error object
 * shaped like a server reply.
 */
package com.lanletix.zaychiki.loaders;

import com.lanletix.zaychiki.model.Collected;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * POST of counted rows as a JSON array, with the share sent so far reported from 0 to 100.
 */
public class HttpClient {

    /**
     * Invoked synchronously on whichever thread calls postJson, so a caller that updates views
     * must hand the value over to the UI thread itself.
     */
    public interface ProgressCallback {
        void onProgressUpdate(int progress);
    }

    /**
     * Sends [{"name","code","barcode","quantity"}, ...] and returns the server's reply, or an
     * error object with "message" when the request fails.
     */
    public static String postJson(String reqUrl, List<Collected> rows, ProgressCallback callback) {
        try {
            JSONArray json = new JSONArray();
            for (Collected row : rows) {
                JSONObject item = new JSONObject();
                item.put("name", row.getName());
                item.put("code", row.getCode());
                item.put("barcode", row.getBarcode());
                item.put("quantity", row.getCollected());
                json.put(item);
            }
            // Encoding happens before the connection is opened because fixed-length mode needs the
            // byte count, which differs from the character count for Cyrillic names.
            byte[] body = json.toString().getBytes("utf-8");

            HttpURLConnection connection = (HttpURLConnection) new URL(reqUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; utf-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoOutput(true);
            // body.length must equal the bytes written exactly; writing fewer or more makes the
            // request fail.
            connection.setFixedLengthStreamingMode(body.length);

            OutputStream os = connection.getOutputStream();
            callback.onProgressUpdate(0);
            for (int sent = 0; sent < body.length; ) {
                // For a 2500-byte body the loop writes 1024, 1024 and 452 bytes and reports 40, 81
                // and 100 (204800 / 2500 = 81 by integer division). An empty list still sends
                // "[]", 2 bytes in one piece, and reports 100.
                int chunk = Math.min(1024, body.length - sent);
                os.write(body, sent, chunk);
                sent += chunk;
                callback.onProgressUpdate(sent * 100 / body.length);
            }
            os.close();

            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are trimmed and joined with nothing between them, so a pretty-printed JSON
                // reply still parses as one string.
                response.append(line.trim());
            }
            br.close();
            connection.disconnect();
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // The message begins with a space, and callers display that space as part of the text.
            return "{\"status\":\"error\", \"message\":\" Ошибка сети\"}";
        }
    }
}
