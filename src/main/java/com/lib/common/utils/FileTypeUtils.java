package com.lib.common.utils;

/**
 * The file-type checks are MimeTypeUtils' (isVideoFile and the rest), reached under this name.
 */
public class FileTypeUtils extends MimeTypeUtils {
}
