/*
 * Exposes one fixed file, .temp_photo in the app's internal files folder, so it can be read and
 * written through a content Uri. openFile returns that same file whatever Uri it is given.
 * onCreate creates the file if it is missing, and getType maps the .jpg and .jpeg suffixes to
 * image/jpeg. Query, insert, update and delete do nothing and return null or 0.
 */
package sg.bigo.game.profile.picture;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class InternalStorageContentProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://eu.janmuller.android.simplecropimage.example/");

    private static final HashMap<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put(".jpg", "image/jpeg");
        MIME_TYPES.put(".jpeg", "image/jpeg");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        return 0;

    }

    @Override
    public String getType(Uri uri) {

        String path = uri.toString();

        // The suffix match is case-sensitive: ".../a.jpg" gives image/jpeg, while ".../a.JPG" or
        // an unknown suffix gives null.
        for (String extension : MIME_TYPES.keySet()) {

            if (path.endsWith(extension)) {

                return MIME_TYPES.get(extension);

            }

        }

        return null;

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        return null;

    }

    @Override
    public boolean onCreate() {


        try {

            File file = new File(getContext().getFilesDir(), ".temp_photo");

            if (!file.exists()) {

                file.createNewFile();
                // Observers of CONTENT_URI are notified only when the file is newly created. Any
                // failure makes onCreate return false.
                getContext().getContentResolver().notifyChange(CONTENT_URI, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;

    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {


        // The Uri only supplies the error message, and the mode argument is not read. The file is
        // opened with the write-only and read-write flags combined. If the file was deleted after
        // onCreate, this throws FileNotFoundException with the Uri's path.
        File file = new File(getContext().getFilesDir(), ".temp_photo");

        if (!file.exists()) {
            throw new FileNotFoundException(uri.getPath());
        } else {

            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY
                    | ParcelFileDescriptor.MODE_READ_WRITE);

        }


    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        return null;

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        return 0;

    }

}
