package com.belronor.android.framework.utils;

import com.belronor.android.framework.exception.ConnectionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads remote resources over HTTP and reports each load to {@link DataMonitor}.
 */
public class ServiceUtils {

    /**
     * GETs the URL and decodes the body with the charset.
     *
     * @throws ConnectionException on an I/O failure or a status other than 200
     */
    public static String loadResourceAsString(String url, String charsetName)
            throws ConnectionException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status except 200 counts as a failure, including other 2xx codes, and is
            // reported below.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // Records the byte count. The last argument is 0 for a successful load and 1 for a
            // failed one.
            DataMonitor.add(DataMonitor.STRING, url, body.size(), 0);
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException. The catch below then reports this load once more, as failed.
            return body.toString(charsetName);
        } catch (IOException e) {
            DataMonitor.add(DataMonitor.STRING, url, 0, 1);
            // The URL becomes the message and the I/O failure becomes the cause.
            throw new ConnectionException(url, e);
        } finally {
            // Runs on success and on failure alike, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
