package com.zalrania.nannytap.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * multipart/form-data POST over HttpURLConnection. Use in this order: connectForMultipart, then
 * addFormPart / addFilePart, then finishMultipart, then getResponse.
 */
public class HttpClient {

    private static final String CRLF = "\r\n";
    private final String url;
    private final String boundary = "----NannyTap" + UUID.randomUUID().toString().replace("-", "");
    private HttpURLConnection con;
    private OutputStream os;

    public HttpClient(String url) {
        this.url = url;
    }

    public void connectForMultipart() throws IOException {
        con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(30000);
        con.setReadTimeout(30000);
        con.setRequestMethod("POST");
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        con.connect();
        os = con.getOutputStream();
    }

    /**
     * A null value is sent as an empty string.
     */
    public void addFormPart(String paramName, String value) throws IOException {
        write("--" + boundary + CRLF
                + "Content-Disposition: form-data; name=\"" + paramName + "\"" + CRLF
                + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
                + (value == null ? "" : value) + CRLF);
    }

    public void addFilePart(String paramName, String fileName, byte[] data) throws IOException {
        write("--" + boundary + CRLF
                + "Content-Disposition: form-data; name=\"" + paramName + "\"; filename=\"" + fileName + "\"" + CRLF
                + "Content-Type: application/octet-stream" + CRLF + CRLF);
        os.write(data);
        write(CRLF);
    }

    public void finishMultipart() throws IOException {
        write("--" + boundary + "--" + CRLF);
        os.flush();
        os.close();
    }

    public String getResponse() throws IOException {
        InputStream is = con.getInputStream();
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = is.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            return bos.toString("UTF-8");
        } finally {
            is.close();
            con.disconnect();
        }
    }

    private void write(String s) throws IOException {
        os.write(s.getBytes("UTF-8"));
    }
}
