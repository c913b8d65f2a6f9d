package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the phone's media store (the system provider behind MediaStore, authority "media"),
 * which Robolectric lacks: it keeps each inserted item's values and a file for its content. insert
 * gives content://media/external/images/media/ID and opens that item's file to the content
 * resolver's streams (the camera and gallery apps write pictures there, getBitmap and Picasso read
 * them; Robolectric's own file-descriptor path does not run on this JVM, so the streams are handed
 * to its ShadowContentResolver), query answers the asked columns from the stored values, update
 * merges values, delete drops the item and its file.
 */
public class MediaStoreProvider extends ContentProvider {

    private final Map<Long, ContentValues> items = new HashMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = ++lastId;
        items.put(id, values == null ? new ContentValues() : new ContentValues(values));
        Uri item = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        File file = file(item);
        ShadowContentResolver resolver = Shadows.shadowOf(getContext().getContentResolver());
        resolver.registerOutputStreamSupplier(item, () -> stream(() -> new FileOutputStream(file)));
        resolver.registerInputStreamSupplier(item, () -> stream(() -> new FileInputStream(file)));
        return item;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentValues values = items.get(id(uri));
        if (values == null) {
            return null;
        }
        String[] columns = projection != null ? projection : values.keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            row[i] = MediaStore.MediaColumns._ID.equals(columns[i]) ? id(uri) : values.get(columns[i]);
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public synchronized String getType(Uri uri) {
        ContentValues values = items.get(id(uri));
        if (id(uri) < 0) {
            return MediaStore.Images.Media.CONTENT_TYPE;
        }
        return values == null ? null : values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues stored = items.get(id(uri));
        if (stored == null) {
            return 0;
        }
        stored.putAll(values);
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        file(uri).delete();
        return items.remove(id(uri)) == null ? 0 : 1;
    }

    private interface Opener<T> {
        T open() throws IOException;
    }

    private static <T> T stream(Opener<T> opener) {
        try {
            return opener.open();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The item's number, the last segment of its uri; -1 for the collection itself. */
    private static long id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }

    private File file(Uri uri) {
        File folder = new File(getContext().getCacheDir(), "media");
        folder.mkdirs();
        return new File(folder, String.valueOf(id(uri)));
    }
}
