/*
 * Streams a file into an OkHttp request in 8 KB chunks, reporting the running byte count against
 * the file's length after each chunk is written to the sink.
 */
package com.common.net.util;

import com.common.net.listener.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file as a request body, telling the listener how much of it has been written.
 */
public class UploadFileRequestBody extends RequestBody {
    private File file;
    private ProgressListener listener;

    public UploadFileRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        byte[] buf = new byte[8192];
        long written = 0;
        try (InputStream in = new FileInputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                sink.write(buf, 0, n);
                written += n;
                // Counts are cumulative: a 20000-byte file reports 8192, 16384, then 20000 of
                // 20000. The listener must be non-null.
                listener.onProgress(written, contentLength());
            }
        }
    }
}
