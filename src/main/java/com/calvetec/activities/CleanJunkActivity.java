/*
 * Junk cleaner screen: a worker thread scans, and its results come back through showJunk, which
 * fills the list, the summary and junkDirs. The clean button starts the same worker with a copy of
 * junkDirs, so the worker empties those folders first and then scans again. The button is disabled
 * while a worker runs, and afterwards it is enabled only when something was found.
 */
package com.calvetec.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetec.battery.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Junk cleaner: lists the cache folders of the apps with their sizes and empties them.
 */
public final class CleanJunkActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Folders from the last scan, in list order; only showJunk rewrites this list, on the UI
     * thread.
     */
    final List<File> junkDirs = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;
    private TextView summaryText;
    private Button cleanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_junk_activity);
        summaryText = findViewById(R.id.junk_summary);
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.junk_list)).setAdapter(listAdapter);
        cleanButton = findViewById(R.id.junk_clean);
        cleanButton.setOnClickListener(this);
        cleanButton.setEnabled(false);
        // Other apps' cache folders on the shared storage can be read only with this permission.
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Scans at once when the permission is held; otherwise the scan waits for the answer to
        // request code 1.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            startScan(false);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Scans whatever the user answered.
        startScan(false);
    }

    @Override
    public void onClick(View view) {
        startScan(true);
    }

    private void startScan(boolean clean) {
        cleanButton.setEnabled(false);
        // A clean gets a copy, so the worker never reads the list that showJunk clears on the UI
        // thread; a plain scan gets an empty list and deletes nothing.
        new Thread(new JunkScanRunnable(this, clean ? new ArrayList<>(junkDirs) : new ArrayList<File>())).start();
    }

    void showJunk(List<File> dirs, List<String> rows, long total, long freed) {
        junkDirs.clear();
        junkDirs.addAll(dirs);
        listAdapter.clear();
        listAdapter.addAll(rows);
        // A run that freed bytes reports them; a plain scan, or a clean that freed nothing,
        // reports the total found instead.
        summaryText.setText(freed > 0 ? getString(R.string.battery_junk_cleaned, Formatter.formatFileSize(this, freed))
                : getString(R.string.battery_junk_found, Formatter.formatFileSize(this, total)));
        cleanButton.setEnabled(!dirs.isEmpty());
    }
}
