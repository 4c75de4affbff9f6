package com.common.net.listener;

/**
 * Told how many bytes of an upload have been written.
 */
public interface ProgressListener {
    /**
     * Called after each written chunk; total is the file's length in bytes.
     */
    void onProgress(long written, long total);
}
