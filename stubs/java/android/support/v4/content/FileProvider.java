/*
 * Stand-in for support-v4's android.support.v4.content.FileProvider (newer than r7, which the
 * build uses); works through the platform. There is no XML path configuration: the only roots are
 * "external" (Environment.getExternalStorageDirectory()) and "cache" (context.getCacheDir()), and
 * a URI is content://<authority>/<root>/<path relative to that root>.
 */
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

/**
 * Unlike the library's FileProvider, whose attachInfo throws a SecurityException when the provider
 * is exported or does not grant URI permissions, this stub does not override attachInfo and makes
 * neither check.
 */
public class FileProvider extends ContentProvider {

    private static final String[] COLUMNS = { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };
    private static final String[] ROOT_NAMES = { "external", "cache" };

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * 返回文件对应的 content URI；文件不在任何根目录下时抛出 IllegalArgumentException
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonicalPath(file);
        String rootName = null;
        String rootPath = null;
        // 取包含该文件的最具体的根目录
        for (String name : ROOT_NAMES) {
            String candidate = canonicalPath(getRoot(context, name));
            if ((path.equals(candidate) || path.startsWith(candidate.endsWith("/") ? candidate : candidate + "/"))
                    && (rootPath == null || candidate.length() > rootPath.length())) {
                rootName = name;
                rootPath = candidate;
            }
        }
        if (rootName == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        String relative;
        if (path.equals(rootPath)) {
            relative = "";
        } else if (rootPath.endsWith("/")) {
            relative = path.substring(rootPath.length());
        } else {
            relative = path.substring(rootPath.length() + 1);
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(rootName) + '/' + Uri.encode(relative, "/")).build();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        File file = getFileForUri(uri);
        if (projection == null) {
            projection = COLUMNS;
        }
        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;
        for (String col : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(col)) {
                cols[i] = OpenableColumns.DISPLAY_NAME;
                values[i++] = file.getName();
            } else if (OpenableColumns.SIZE.equals(col)) {
                cols[i] = OpenableColumns.SIZE;
                values[i++] = file.length();
            }
        }
        MatrixCursor cursor = new MatrixCursor(Arrays.copyOf(cols, i), 1);
        cursor.addRow(Arrays.copyOf(values, i));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        File file = getFileForUri(uri);
        int lastDot = file.getName().lastIndexOf('.');
        if (lastDot >= 0) {
            String mime = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(file.getName().substring(lastDot + 1));
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }

    /**
     * 由 URI 找回文件；根目录未知或路径跳出根目录时抛出异常
     */
    private File getFileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        int splitIndex = path.indexOf('/', 1);
        if (splitIndex < 0) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        String rootName = Uri.decode(path.substring(1, splitIndex));
        File root = getRoot(getContext(), rootName);
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        String rootPath = canonicalPath(root);
        File file = new File(rootPath, Uri.decode(path.substring(splitIndex + 1)));
        String filePath = canonicalPath(file);
        if (!filePath.equals(rootPath)
                && !filePath.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/")) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return new File(filePath);
    }

    /** 根目录名对应的目录，未知名字返回 null */
    private static File getRoot(Context context, String name) {
        if ("external".equals(name)) {
            return Environment.getExternalStorageDirectory();
        } else if ("cache".equals(name)) {
            return context.getCacheDir();
        }
        return null;
    }

    private static String canonicalPath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
        }
    }
}
