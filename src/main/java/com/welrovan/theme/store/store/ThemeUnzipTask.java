/*
 * Runs on an AsyncTask worker: doInBackground reads the archive entry by entry and writes each one
 * under targetDir. onPostExecute then runs on the main thread and sends the installed-theme
 * broadcast, but only when every entry was written. Any IO error stops the unpacking, is logged,
 * and suppresses the broadcast.
 */
package com.welrovan.theme.store.store;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.welrovan.theme.store.ThemeActions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded theme archive into its folder and announces the new theme.
 */
public final class ThemeUnzipTask extends AsyncTask<Void, Void, Boolean> {
    private final String zipPath;
    private final String targetDir;
    private final Context context;

    public ThemeUnzipTask(String zipPath, String targetDir, Context context) {
        this.zipPath = zipPath;
        this.targetDir = targetDir;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(targetDir, entry.getName());
                // Each entry's canonical path must be the folder itself or lie inside it. A name
                // such as ../x resolves outside the folder and aborts the whole unpack. The
                // separator suffix keeps a sibling such as themes/blue2 from passing as being
                // inside themes/blue.
                String canonicalDir = new File(targetDir).getCanonicalPath();
                String canonicalFile = file.getCanonicalPath();
                if (!canonicalFile.equals(canonicalDir) && !canonicalFile.startsWith(canonicalDir + File.separator)) {
                    throw new IOException("Archive entry outside theme folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created here because an entry's folder entry may come later
                // in the archive or be missing altogether.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                // On a ZipInputStream, read returns data only for the current entry and signals
                // the end at that entry's boundary.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                out.close();
            }
            return true;
        } catch (IOException e) {
            ErrorLogger.logError(e);
            return false;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    @Override
    protected void onPostExecute(Boolean unpacked) {
        if (unpacked) {
            // setPackage limits delivery to receivers inside this app.
            context.sendBroadcast(new Intent(ThemeActions.installedThemeAction).setPackage(context.getPackageName()));
        }
    }
}
