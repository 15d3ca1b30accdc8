/*
 * Builds the whole multipart/form-data body in one byte array before sending, so memory grows with
 * the total size of the files. getBodyContentType and getBody share one boundary string, which is
 * how the server splits the parts. Every part, text or file, starts with that delimiter, and the
 * body ends with it followed by two dashes.
 */
package com.evroro.dmsmms.api;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * POST multipart/form-data: the params as text fields, then each file as a part named "file".
 * Files come either from File objects or from content Uris read through the context's resolver,
 * with the matching entry of fileNames as the part's file name. The answer body is handed over
 * as a String.
 */
public class MultipartRequest extends Request<String> {

    /**
     * Computed once when the class loads, so every request in the process shares this boundary; it
     * must never occur inside a part's content.
     */
    private static final String BOUNDARY = "----DmsMultipartBoundary" + System.currentTimeMillis();
    /**
     * Multipart header lines and delimiters end with CRLF, and an empty line separates a part's
     * headers from its content.
     */
    private static final String LINE_END = "\r\n";

    private final Context context;
    private final Map<String, String> params;
    private final List<File> files;
    private final List<Uri> uris;
    private final List<String> fileNames;
    private final Response.Listener<String> listener;

    public MultipartRequest(Context context, String url, Map<String, String> params, List<File> files,
                            List<Uri> uris, List<String> fileNames,
                            Response.ErrorListener errorListener, Response.Listener<String> listener) {
        super(Method.POST, url, errorListener);
        this.context = context;
        this.params = params;
        this.files = files;
        this.uris = uris;
        this.fileNames = fileNames;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(bos, "--" + BOUNDARY + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    write(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    // A null value is written as the text null, since string concatenation turns
                    // it into that.
                    write(bos, entry.getValue() + LINE_END);
                }
            }
            if (files != null) {
                for (File file : files) {
                    // try-with-resources closes each stream even when reading fails; a missing
                    // file throws FileNotFoundException, an IOException, caught below.
                    try (InputStream in = new FileInputStream(file)) {
                        writeFile(bos, file.getName(), in);
                    }
                }
            }
            if (uris != null) {
                for (int i = 0; i < uris.size(); i++) {
                    // fileNames lines up with uris by index, not with files. With three uris and
                    // two names, the third part is named after the last path segment of its Uri.
                    String name = fileNames != null && i < fileNames.size() ? fileNames.get(i) : uris.get(i).getLastPathSegment();
                    try (InputStream in = context.getContentResolver().openInputStream(uris.get(i))) {
                        writeFile(bos, name, in);
                    }
                }
            }
            // The delimiter followed by two dashes marks the end of the body.
            write(bos, "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            Timber.e(e, "MultipartRequest body");
            // An unchecked exception ends the request instead of sending a body cut short.
            throw new IllegalStateException("MultipartRequest body could not be built", e);
        }
        return bos.toByteArray();
    }

    private static void writeFile(ByteArrayOutputStream bos, String fileName, InputStream in) throws IOException {
        write(bos, "--" + BOUNDARY + LINE_END);
        write(bos, "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + LINE_END);
        write(bos, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
        // Copies the stream in 8 KB chunks until read returns -1 at its end.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bos.write(buffer, 0, read);
        }
        write(bos, LINE_END);
    }

    private static void write(ByteArrayOutputStream bos, String text) {
        // Header lines go out as UTF-8, so a non-ASCII file name or param key is sent as its UTF-8
        // bytes.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        bos.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Unlike GsonRequest, any charset named in the answer's Content-Type is ignored.
        String body = new String(response.data, StandardCharsets.UTF_8);
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
