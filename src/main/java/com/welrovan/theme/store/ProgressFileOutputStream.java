/*
 * A file output stream that reports progress to a ThemeDownloadTask. Each array write adds its
 * byte count to the task's running bytesWritten and publishes the new total.
 */
package com.welrovan.theme.store;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class ProgressFileOutputStream extends FileOutputStream {
    final ThemeDownloadTask task;

    public ProgressFileOutputStream(ThemeDownloadTask task, File file)
            throws FileNotFoundException {
        super(file);
        this.task = task;
    }

    @Override
    public final void write(byte[] buffer, int offset, int count) throws IOException {
        // Counting after the super call means only bytes that were handed to the file are
        // reported.
        super.write(buffer, offset, count);
        this.task.bytesWritten += count;
        this.task.updateProgress(new Integer[]{this.task.bytesWritten});
    }
}
