/*
 * onCreate launches the system picker once, and onActivityResult gathers the chosen URIs. It
 * copies each one into the cache directory under its display name and returns the copies' paths.
 * displayName queries the content resolver and falls back to the URI's last path segment. The
 * activity finishes after the picker returns, whatever happened there.
 */
package com.dalbenia.chirec.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The file chooser: lets the user pick files (of the intent's type, any by default) with the
 * system's picker, copies them into the app's cache and returns their paths as "FilePaths" with
 * result code 100.
 */
public class FileChooserActivity extends Activity {
    public static final int RESULT_FILES = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, so a rotation does not open a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(getIntent().getType() != null ? getIntent().getType() : "*/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            // The request code is 1; onActivityResult does not check it, since this activity
            // starts nothing else.
            startActivityForResult(pick, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick skips to finish without setResult, so the caller receives
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> picked = new ArrayList<>();
            // Several picks arrive as clip data; a single pick may arrive only as data.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    picked.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
            ArrayList<String> paths = new ArrayList<>();
            try {
                for (Uri uri : picked) {
                    File copy = new File(getCacheDir(), displayName(uri));
                    try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at the end of the stream, which ends the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    paths.add(copy.getPath());
                }
                // Set only after every copy succeeds; an exception part-way leaves no result, so
                // the caller gets RESULT_CANCELED and earlier copies stay in the cache.
                setResult(RESULT_FILES, new Intent().putStringArrayListExtra("FilePaths", paths));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        // Used when the provider offers no display name row, as with a file URI.
        return uri.getLastPathSegment();
    }
}
