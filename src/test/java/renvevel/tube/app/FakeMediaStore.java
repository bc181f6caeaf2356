package renvevel.tube.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Test stand-in for the host's media database, which Robolectric lacks: every call answers from
 * the video files under external storage as they are at that moment (hidden folders skipped, as
 * the media scanner does), so moving or deleting a file is what changes the rows.
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * Also makes FileProvider forget the storage root it cached in an earlier test: each test has
     * its own external storage folder.
     */
    public static void register() {
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Writes a video file of the given size under external storage and returns it. */
    public static File video(String relativePath, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), relativePath);
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private SQLiteDatabase scan() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_display_name TEXT, mime_type TEXT, duration INTEGER, _size INTEGER,"
                + " date_modified INTEGER, date_added INTEGER, datetaken INTEGER)");
        add(db, Environment.getExternalStorageDirectory());
        return db;
    }

    private void add(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                add(db, f);
            } else if (f.getName().matches("(?i).*\\.(mp4|3gp|mkv)")) {
                ContentValues v = new ContentValues();
                v.put("_data", f.getAbsolutePath());
                v.put("_display_name", f.getName());
                v.put("title", f.getName().replaceFirst("\\.[^.]*$", ""));
                v.put("bucket_display_name", dir.getName());
                v.put("mime_type", "video/mp4");
                v.put("duration", 61000);
                v.put("_size", f.length());
                v.put("date_modified", f.lastModified() / 1000);
                v.put("date_added", f.lastModified() / 1000);
                v.put("datetaken", f.lastModified());
                db.insert("files", null, v);
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return scan().query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return scan().delete("files", selection, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, scan().insert("files", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "video/mp4";
    }
}
