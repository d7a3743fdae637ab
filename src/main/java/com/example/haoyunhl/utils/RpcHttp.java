/*
 * Sends requests over HttpURLConnection and returns the response body as UTF-8 text. Post sends a
 * URL-encoded form, get puts the same encoding in the query string, and post sends multipart
 * fields plus one JPEG file. All three share open for the timeouts and read for the body.
 */
package com.example.haoyunhl.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 接口请求：参数为 "key:value"（只在第一个 ':' 处分开），返回服务器的文本
 */
public class RpcHttp {
    /**
     * In milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    /**
     * 表单 POST 到 classUrl/method；连不上时返回 "noNet"
     */
    public String Post(String classUrl, String method, List<String> params) {
        try {
            // The method name is appended after a slash, which matches how ValuesPost splits its
            // url.
            HttpURLConnection conn = open(classUrl + "/" + method);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
            // getInputStream throws for HTTP error statuses, so a server error also ends in
            // "noNet", not just a missing connection.
            return read(conn);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers tell a failure apart from a response only by this exact text.
            return "noNet";
        }
    }

    /**
     * GET classUrl/method?参数；失败时返回 ""
     */
    public String get(String classUrl, String method, List<String> params) {
        try {
            String query = encode(params);
            // No "?" is added when there are no params, so an empty list requests the bare url.
            return read(open(classUrl + "/" + method + (query.length() > 0 ? "?" + query : "")));
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string is the failure value here, unlike the "noNet" that Post returns.
            return "";
        }
    }

    /**
     * multipart 上传：params 的各字段加一个文件（file）
     */
    public String post(String url, Map<String, String> params, InputStream file) throws Exception {
        // The time suffix makes it unlikely that the boundary also appears inside the file bytes.
        String boundary = "----haoyunhl" + System.currentTimeMillis();
        HttpURLConnection conn = open(url);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append("--").append(boundary).append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n");
            sb.append(entry.getValue()).append("\r\n");
        }
        // realName, if present, names the uploaded file and is also sent as an ordinary field by
        // the loop above.
        String fileName = params.get("realName") == null ? "image.jpg" : params.get("realName");
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(fileName).append("\"\r\n");
        sb.append("Content-Type: image/jpeg\r\n\r\n");
        out.write(sb.toString().getBytes("UTF-8"));
        byte[] buffer = new byte[4096];
        int len;
        // The file stream is read to its end but not closed here; the caller still owns it.
        while ((len = file.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The final boundary carries a trailing "--" to mark the end of the multipart body.
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        return read(conn);
    }

    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private String read(HttpURLConnection conn) throws Exception {
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, len);
        }
        in.close();
        conn.disconnect();
        // The whole body is buffered first, so a multi-byte UTF-8 character split across reads
        // still decodes correctly.
        return bytes.toString("UTF-8");
    }

    private String encode(List<String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String param : params) {
            // Splits only at the first colon, so "note:a:b" gives key "note" and value "a:b"; a
            // param with no colon is sent with an empty value.
            int index = param.indexOf(':');
            String key = index < 0 ? param : param.substring(0, index);
            String value = index < 0 ? "" : param.substring(index + 1);
            // A "&" goes only between pairs, so the result has no leading or trailing separator.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }
}
