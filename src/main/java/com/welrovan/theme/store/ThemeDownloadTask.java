/*
 * Downloads one theme archive in the background and then starts unzipping it. The constructor
 * resolves the server URL and names the target file after the URL's last path segment. download
 * copies the connection stream into a ProgressFileOutputStream, whose writes feed bytesWritten and
 * publishProgress. Through this, the activity's download button moves from state 1 through
 * percentages to state 2, or back to 0 on failure. After success, the archive is unzipped into a
 * folder under the theme directory named after the file's part before the first dot.
 */
package com.welrovan.theme.store;

import com.p.launcher.util.ServerSetting;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.du_incentive.IncentiveHelper;
import com.welrovan.theme.store.store.ThemeFileUtil;
import com.welrovan.theme.store.store.ThemeUnzipTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

final class ThemeDownloadTask extends AsyncTask {
    final ThemeDownloadActivity activity;

    private final String logTag = "DownLoaderTaskUtil";
    private Context context;
    private ProgressFileOutputStream outputStream;
    /**
     * Length reported by the server, or -1 when the server gives none; it is also the divisor for
     * percentage progress.
     */
    private int contentLength;
    private URL url;
    private File targetFile;
    /**
     * Running total updated by ProgressFileOutputStream from the background thread during the
     * copy.
     */
    public int bytesWritten = 0;

    public ThemeDownloadTask(ThemeDownloadActivity activity, String path, String out, Context context) {
        this.activity = activity;
        if (context != null) {
            this.context = context;
        }
        // The output folder is created only when the theme directory is missing. mkdir makes a
        // single level, so the parent of out must already exist.
        if (!new File(ThemeFileUtil.themeDir).exists()) {
            new File(out).mkdir();
        }
        try {
            this.url = new URL(ServerSetting.url(path));
            // Example: a URL path ending in /themes/blue.zip gives the target file out/blue.zip.
            String name = new File(this.url.getFile()).getName();
            this.targetFile = new File(out, name);
            new StringBuilder("out=").append(out).append(", name=").append(name)
                    .append(",mUrl.getFile()=").append(this.url.getFile());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies until end of stream through 8 KB buffers and returns the bytes copied; errors stop
     * the copy and return -1.
     */
    private static int copyStream(InputStream inputStream, OutputStream outputStream) {
        int count = 0;
        byte[] buffer = new byte[8192];
        BufferedInputStream bis = new BufferedInputStream(inputStream, 8192);
        BufferedOutputStream bos = new BufferedOutputStream(outputStream, 8192);
        try {
            int len = bis.read(buffer, 0, buffer.length);
            while (len != -1) {
                bos.write(buffer, 0, len);
                count += len;
                len = bis.read(buffer, 0, buffer.length);
            }
            // Flushing before close pushes the last partly filled buffer through to the file
            // before the count is returned.
            bos.flush();
            try {
                bos.close();
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            count = -1;
            try {
                bos.close();
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            try {
                bos.close();
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            throw th;
        }
        return count;
    }

    // Size of an existing file, 0 if it is missing
    private static long getFileLength(File file) throws IOException {
        if (file == null || !file.exists()) {
            return 0L;
        }
        FileInputStream stream = new FileInputStream(file);
        long length = stream.available();
        stream.close();
        return length;
    }

    private Long download() {
        URLConnection conn;
        long bytesCopied = 0L;
        try {
            conn = this.url.openConnection();
            if (!(conn == null || this.targetFile == null)) {
                this.contentLength = conn.getContentLength();
                // The copy runs only when the file is missing or its size differs from the
                // server's length. A file of matching size is kept and download returns 0, which
                // onPostExecute still treats as success and unzips.
                if (!this.targetFile.exists() || getFileLength(this.targetFile) != ((long) this.contentLength)) {
                    this.outputStream = new ProgressFileOutputStream(this,
                            this.targetFile);
                    // This two-value update carries 0 and the size in KB, for example 0 and 2048
                    // for a 2 MB file. onProgressUpdate turns only single-value updates into
                    // percentages.
                    publishProgress(new Integer[]{0, contentLength / 1024});
                    // copyStream returns -1 on a read or write error, and onPostExecute reads that
                    // value as failure.
                    bytesCopied = (long) copyStream(conn.getInputStream(),
                            this.outputStream);
                    // A copy shorter than the reported length is logged and its count returned as
                    // is. No comparison is made when the length is -1.
                    if (bytesCopied != ((long) this.contentLength) && this.contentLength != -1) {
                        Log.e(this.logTag, "Download incomplete bytesCopied="
                                + bytesCopied + ", length" + this.contentLength);
                    }
                    this.outputStream.close();
                    return Long.valueOf(bytesCopied);
                }
                new StringBuilder("file ").append(this.targetFile.getName())
                        .append(" already exits!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            bytesCopied = -1L;
        }
        return Long.valueOf(bytesCopied);
    }

    /**
     * Gives the output stream a way in, since publishProgress is protected in AsyncTask.
     */
    final void updateProgress(Integer... values) {
        publishProgress(values);
    }

    @Override
    protected final Long doInBackground(Object... params) {
        return download();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // A failed download (-1) puts the button back to download, so it can be tried again.
        boolean downloaded = (Long) obj >= 0;
        this.activity.downloadButton.setState(downloaded ? 2 : 0);
        if (!isCancelled() && downloaded) {
            // Example: blue.zip splits into blue and zip, so the archive unzips into themeDir +
            // blue/.
            String[] parts = this.targetFile.getName().split("\\.");
            new ThemeUnzipTask(this.targetFile.getPath(),
                    parts[0] != null ? ThemeFileUtil.themeDir + parts[0] + "/" : null, this.context).execute();
            IncentiveHelper.onDownloaded(this.context);
        }
    }

    @Override
    protected final void onPreExecute() {
        if (this.activity.downloadButton != null) {
            this.activity.downloadButton.setState(1);
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        Integer[] arrayOfInteger = (Integer[]) values;
        if (this.activity.downloadButton != null) {
            if (arrayOfInteger.length > 1) {
                if (arrayOfInteger[1] != -1) {
                }
            } else {
                // Single-value updates come from ProgressFileOutputStream and carry the byte
                // total. For example, 512000 of 1024000 bytes gives 50; multiplying first keeps
                // integer division from rounding to zero.
                this.activity.downloadButton.setProgress(100 * arrayOfInteger[0] / this.contentLength);
            }
        }
    }
}
