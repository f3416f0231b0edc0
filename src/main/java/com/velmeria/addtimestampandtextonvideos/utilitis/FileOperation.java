/*
 * Static helpers that read text from raw resources or files, list and sort JPEG files, copy files
 * and streams, and keep the MediaStore image table in step with file deletes and renames. The
 * delete and rename helpers first change the file, then look up the image row by exact `_data`
 * match and delete it by `_id`, and some then start a media scan of the new path.
 * `getDocumentPath` turns a Storage Access Framework tree URI into a filesystem path by splitting
 * its document id and reflectively matching the storage volume. The helpers share no mutable
 * state.
 */
package com.velmeria.addtimestampandtextonvideos.utilitis;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileOperation {
    static String TAG = "FileUtility";
    // Placeholder values; supply the real key material outside of source control.
    private static final byte[] KEY_BYTES = {0, 0, 0, 0, 0, 0, 0, 0};
    private static int DEFAULT_LIMIT = 300;
    private static byte[] SALT_BYTES = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Reads the whole resource line by line in the platform default charset and appends '\n' after
     * each line, so the result always ends with a newline and CRLF endings come out as LF. An
     * IOException gives null rather than partial text.
     */
    public static String readRawResource(Context context, int res_id) {
        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            Resources resources = context.getResources();
            inputStream = resources.openRawResource(res_id);
            isr = new InputStreamReader(inputStream);
            reader = new BufferedReader(isr);
            StringBuilder total = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    total.append(line).append('\n');
                } else {
                    reader.close();
                    isr.close();
                    inputStream.close();
                    return total.toString();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Same line-joining as `readRawResource` but for a filesystem path. A missing file and a read
     * error both give null, while an empty file gives "".
     */
    public static String readFileText(String filePath) {
        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            inputStream = new FileInputStream(filePath);
            isr = new InputStreamReader(inputStream);
            reader = new BufferedReader(isr);
            StringBuilder total = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line != null) {
                    total.append(line).append('\n');
                } else {
                    reader.close();
                    isr.close();
                    inputStream.close();
                    return total.toString();
                }
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e2) {
            return null;
        }
    }

    /**
     * Takes the text after the last '/', so "/a/b/c.jpg" gives "c.jpg", a path with no slash comes
     * back unchanged, and "dir/" gives "".
     */
    public static String getFileName(String filePath) {
        int index = filePath.lastIndexOf('/');
        if (index >= 0) {
            return filePath.substring(index + 1);
        }
        return filePath;
    }

    /**
     * True only when both files are non-null and their absolute paths match ignoring case;
     * absolute paths are not canonicalised, so "a/../b" and "b" compare as different.
     */
    public static boolean isSameFile(File file1, File file2) {
        return (file1 == null || file2 == null || !file1.getAbsolutePath().equalsIgnoreCase(file2.getAbsolutePath())) ? false : true;
    }

    /**
     * Strips from the last dot of the file name only, so "/x/photo.v2.jpg" gives "photo.v2" and
     * ".hidden" gives "".
     */
    public static String getBaseName(String filePath) {
        String fileName = getFileName(filePath);
        int index = fileName.lastIndexOf('.');
        if (index >= 0) {
            return fileName.substring(0, index);
        }
        return fileName;
    }

    /**
     * Matches names ending in .jpg or .jpeg in any case. Gives null when the directory is missing
     * or unreadable (`listFiles` returns null) or holds no match.
     */
    public static File findLatestJpeg(File directory) {
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                String lowerName = filename.toLowerCase();
                return lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg");
            }
        };
        File[] fileList = directory.listFiles(filter);
        if (fileList == null || fileList.length == 0) {
            return null;
        }
        // After the ascending sort the newest file is at the last index.
        sortByModifiedAscending(fileList);
        File latest = fileList[fileList.length - 1];
        return latest;
    }

    /**
     * Newest first; an empty result comes back as null, not as an empty array.
     */
    public static File[] listSortedJpegs(File directory) {
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                String lowerName = filename.toLowerCase();
                return lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg");
            }
        };
        File[] fileList = directory.listFiles(filter);
        if (fileList == null || fileList.length == 0) {
            return null;
        }
        sortByModifiedDescending(fileList);
        return fileList;
    }

    /**
     * Same filter with no sort, so the order is whatever `listFiles` yields, which is not
     * guaranteed.
     */
    public static File[] listJpegs(File directory) {
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                String lowerName = filename.toLowerCase();
                return lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg");
            }
        };
        File[] fileList = directory.listFiles(filter);
        if (fileList == null || fileList.length == 0) {
            return null;
        }
        return fileList;
    }

    /**
     * Expects the extension without its dot: "JPG" gives true, ".jpg" gives false.
     */
    public static boolean isJpegExtension(String ext) {
        if (ext == null || ext.length() == 0) {
            return false;
        }
        String lowerExt = ext.toLowerCase();
        return lowerExt.equals("jpg") || lowerExt.equals("jpeg");
    }

    /**
     * Sorts in place, oldest first; `Arrays.sort` on objects is stable, so files with equal
     * timestamps keep their prior order.
     */
    public static void sortByModifiedAscending(File[] fileList) {
        Arrays.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return compareModifiedAscending(lhs, rhs);
            }

            public int compareModifiedAscending(File lhs, File rhs) {
                // Uses explicit comparisons instead of subtracting the two long timestamps, which
                // avoids overflow when the difference is narrowed to an int.
                return lhs.lastModified() > rhs.lastModified() ? 1 : lhs.lastModified() < rhs.lastModified() ? -1 : 0;
            }
        });
    }

    /**
     * Same comparison with the signs swapped, so the newest file ends up at index 0.
     */
    public static void sortByModifiedDescending(File[] fileList) {
        Arrays.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return compareModifiedDescending(lhs, rhs);
            }

            public int compareModifiedDescending(File lhs, File rhs) {
                return lhs.lastModified() < rhs.lastModified() ? 1 : lhs.lastModified() > rhs.lastModified() ? -1 : 0;
            }
        });
    }

    public static void sortByName(File[] fileList) {
        Arrays.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return compareName(lhs, rhs);
            }

            public int compareName(File lhs, File rhs) {
                // Case-insensitive, so "b.jpg" sorts before "C.jpg".
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
    }

    /**
     * Copies in 1 KB chunks and creates or truncates `dest`. The loop stops at -1 (end of stream),
     * which a blocking file read with a non-empty buffer gives only at EOF.
     */
    public static void copyFile(File src, File dest) throws IOException {
        InputStream inStream = new FileInputStream(src);
        OutputStream outStream = new FileOutputStream(dest);
        byte[] buffer = new byte[1024];
        while (true) {
            int len = inStream.read(buffer);
            if (len > 0) {
                outStream.write(buffer, 0, len);
            } else {
                inStream.close();
                outStream.close();
                return;
            }
        }
    }

    @SuppressLint({"NewApi"})
    public static String queryImagePathByData(String path, Context context) {
        String[] projection = {"_data"};
        // The leading '%' with LIKE matches any `_data` that ends with `path`, so "b.jpg" also
        // matches "/x/ab.jpg". '%' or '_' inside `path` act as wildcards.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data like ?", new String[]{"%" + path}, null);
        String fileString = "";
        int index = cursor.getColumnIndex(projection[0]);
        if (cursor.getCount() > 1) {
        }
        // Only the first row is used; with no match the method returns "" rather than null.
        if (cursor.moveToFirst()) {
            fileString = cursor.getString(index);
        }
        cursor.close();
        return fileString;
    }

    /**
     * Returns the MediaStore _id of the image whose _data is path, or null if there is no match or
     * no cursor.
     */
    public static String getImageIdByPath(String path, Context context) {
        String fileString = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The id is returned as text, and callers splice it straight into an "_id="
                // selection.
                fileString = cursor.getString(cursor.getColumnIndex("_id"));
            }
            cursor.close();
        }
        return fileString;
    }

    public static void copyFileToUri(File src, Uri dest, ContentResolver contentResolver) throws FileNotFoundException {
        try {
            InputStream inputStream = new FileInputStream(src);
            OutputStream outputStream = contentResolver.openOutputStream(dest);
            // `copyStream` never closes either stream, so both are closed here after the copy.
            copyStream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
        }
    }

    /**
     * Ownership stays with the caller: neither stream is flushed or closed here.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int len = input.read(buffer);
            if (len > 0) {
                output.write(buffer, 0, len);
            } else {
                return;
            }
        }
    }

    /**
     * Linear scan of `getInstalledApplications(0)` with an exact, case-sensitive package-name
     * match; it stops at the first hit.
     */
    public static boolean isPackageInstalled(String packagename, PackageManager pm) {
        boolean found = false;
        List<ApplicationInfo> list = pm.getInstalledApplications(0);
        for (ApplicationInfo applicationInfo : list) {
            if (applicationInfo.packageName.equals(packagename)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Null covers three cases: the file is absent, `BitmapFactory` cannot decode it, or an
     * exception is thrown.
     */
    public static Bitmap decodeBitmapFile(String path) {
        try {
            if (new File(path).exists()) {
                return BitmapFactory.decodeFile(path);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * `quality` is passed to `Bitmap.compress`, which takes 0 to 100. The file at `filename` is
     * created or truncated.
     */
    public static void saveBitmapAsJpeg(String filename, Bitmap bmp, int quality) {
        try {
            OutputStream stream = new FileOutputStream(filename);
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Resolves the image's `_id` from its exact path, then asks MediaStore for the MICRO_KIND
     * thumbnail. Gives null when no row matches or the query returns no cursor.
     */
    public static Bitmap getThumbnailByPath(ContentResolver resolver, String path) {
        Bitmap bitmap = null;
        // This is an exact match on _data, unlike the suffix LIKE query in queryImagePathByData.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
            // The cursor is closed before the thumbnail request, since only the id is still
            // needed.
            cursor.close();
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, imageId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        } else if (cursor != null) {
            cursor.close();
        }
        return bitmap;
    }

    public static void scanMediaFile(Context context, String filename) {
        String[] filenames = {filename};
        // The scan runs asynchronously with no MIME type and no completion callback, so the index
        // may not be updated yet when this returns.
        MediaScannerConnection.scanFile(context, filenames, null, null);
    }

    /**
     * For a tree id "primary:DCIM/Camera", the volume id is "primary" and the relative part is
     * "DCIM/Camera". If that volume's path is "/storage/emulated/0", the result is
     * "/storage/emulated/0/DCIM/Camera". An unmatched volume gives File.separator alone.
     */
    public static String getDocumentPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        String volumeId = getVolumeIdFromUri(uri);
        String volumeRoot = getStorageVolumePath(volumeId, context);
        if (volumeRoot == null) {
            return File.separator;
        }
        // Trailing separators are trimmed from both parts so the join below inserts exactly one. A
        // relative part of "/" becomes empty, and the volume root is returned alone.
        if (volumeRoot.endsWith(File.separator)) {
            volumeRoot = volumeRoot.substring(0, volumeRoot.length() - 1);
        }
        String relativePath = getRelativePathFromUri(uri);
        if (relativePath.endsWith(File.separator)) {
            relativePath = relativePath.substring(0, relativePath.length() - 1);
        }
        if (relativePath.length() > 0) {
            if (relativePath.startsWith(File.separator)) {
                volumeRoot = volumeRoot + relativePath;
            } else {
                volumeRoot = volumeRoot + File.separator + relativePath;
            }
        }
        return volumeRoot;
    }

    /**
     * Walks the StorageManager volume list through reflection and returns the path of the first
     * volume that is primary when the id is "primary", or whose UUID equals the id. Before
     * Lollipop, with no match, or on any reflection failure it returns null.
     */
    private static String getStorageVolumePath(String volumeId, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = sm.getClass().getMethod("getVolumeList", new Class[0]);
            Method getUuid = storageVolumeClazz.getMethod("getUuid", new Class[0]);
            Method getPath = storageVolumeClazz.getMethod("getPath", new Class[0]);
            Method isPrimary = storageVolumeClazz.getMethod("isPrimary", new Class[0]);
            Object result = getVolumeList.invoke(sm, new Object[0]);
            int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String uuid = (String) getUuid.invoke(storageVolumeElement, new Object[0]);
                Boolean primary = (Boolean) isPrimary.invoke(storageVolumeElement, new Object[0]);
                if (primary.booleanValue() && "primary".equals(volumeId)) {
                    return (String) getPath.invoke(storageVolumeElement, new Object[0]);
                }
                if (uuid != null && uuid.equals(volumeId)) {
                    return (String) getPath.invoke(storageVolumeElement, new Object[0]);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getVolumeIdFromUri(Uri uri) {
        String volumeId;
        // `getTreeDocumentId` requires a tree URI; it throws IllegalArgumentException for other
        // URIs.
        String docId = DocumentsContract.getTreeDocumentId(uri);
        String[] split = docId.split(":");
        // `split` drops trailing empty strings, so a document id of ":" yields an empty array and
        // hence a null volume id.
        if (split.length > 0) {
            volumeId = split[0];
        } else {
            volumeId = null;
        }
        return volumeId;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getRelativePathFromUri(Uri uri) {
        String docId = DocumentsContract.getTreeDocumentId(uri);
        String[] split = docId.split(":");
        // An id such as "primary:" has no second element after `split`, so "/" is returned.
        // `getDocumentPath` then trims that to an empty relative path.
        if (split.length < 2 || split[1] == null) {
            return File.separator;
        }
        return split[1];
    }

    /**
     * The file is deleted first; only if that succeeds is the MediaStore row removed. That row is
     * matched by `mediaPath`, which may differ from `tmpFile`'s own path. Returns true even when
     * no row exists.
     */
    public static boolean deleteImageFile(Context context, File tmpFile, String mediaPath) {
        if (!tmpFile.delete()) {
            return false;
        }
        String imageId = getImageIdByPath(mediaPath, context);
        if (imageId != null) {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + imageId, null);
        }
        return true;
    }

    public static boolean deleteFile(Context context, File tmpFile) {
        // The path is captured before deletion and then used for the exact `_data` lookup.
        String mediaPath = tmpFile.getAbsolutePath();
        if (!tmpFile.delete()) {
            return false;
        }
        String imageId = getImageIdByPath(mediaPath, context);
        if (imageId != null) {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + imageId, null);
        }
        return true;
    }

    /**
     * Removes the row for `oldMediaPath`, then scans `scanFilePath` so the replacement gets
     * indexed. Always returns true.
     */
    public static boolean deleteMediaAndRescan(Context context, File tmpFile, String oldMediaPath, String oldSdFolder, String scanFilePath) {
        String imageId = getImageIdByPath(oldMediaPath, context);
        if (imageId != null) {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + imageId, null);
        }
        scanMediaFile(context, scanFilePath);
        return true;
    }

    /**
     * Renames first. On failure (for example across filesystems) it returns false and leaves
     * MediaStore untouched. On success it drops the old row and scans the new path so the gallery
     * sees the new name.
     */
    public static boolean renameFile(Context context, File oldFile, File newFile) {
        String oldPath = oldFile.getAbsolutePath();
        String newPath = newFile.getAbsolutePath();
        if (!oldFile.renameTo(newFile)) {
            return false;
        }
        String imageId = getImageIdByPath(oldPath, context);
        if (imageId != null) {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + imageId, null);
        }
        scanMediaFile(context, newPath);
        return true;
    }
}
