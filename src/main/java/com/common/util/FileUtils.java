/*
 * Deletes a file or an empty directory, returning false when nothing was removed.
 */
package com.common.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
