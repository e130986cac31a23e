package com.lanletix.zaychiki.loaders;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET of a whole response body, with the share read so far reported from 0 to 100.
 */
public class HttpHandler {

    public interface ProgressListener {
        void onProgressUpdate(int progress);
    }

    /**
     * Returns the body, or exactly "Ошибка сети" when the request fails.
     */
    public String makeServiceCall(String reqUrl, ProgressListener listener) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(reqUrl).openConnection();
            connection.setRequestMethod("GET");
            InputStream inputStream = connection.getInputStream();
            // -1 when the server sends no length: then only 0 and 100 are reported.
            long length = connection.getContentLengthLong();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            listener.onProgressUpdate(0);
            while ((read = inputStream.read(buffer)) != -1) {
                body.write(buffer, 0, read);
                if (length > 0) listener.onProgressUpdate((int) (body.size() * 100 / length));
            }
            inputStream.close();
            connection.disconnect();
            listener.onProgressUpdate(100);
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "Ошибка сети";
        }
    }
}
