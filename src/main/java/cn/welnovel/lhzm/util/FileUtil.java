/*
 * Scans folders for picture and video files and groups them by the day string DateUtils.formatDay
 * returns for each file's last-modified time. listMediaByDate looks one level deep;
 * listMediaByDateRecursive reaches every subfolder through collectFilePaths. A file's media kind
 * is judged only by a case-sensitive ending of its name. The rest are small helpers for making
 * folders, deleting, copying and turning a Uri into a path, and many public methods are one-line
 * aliases that forward to these.
 */
package cn.welnovel.lhzm.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.welnovel.lhzm.dto.MyAlbumDto;
import com.library.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileUtil {

    /**
     * Looks only at the folder's direct entries. Returns null when the folder is missing or cannot
     * be listed, for example when the path is a plain file; otherwise it returns a map from day
     * string to that day's files, which may be empty. Inside a day, order follows File.listFiles,
     * which promises no order, and HashMap keys have no order either.
     */
    public static HashMap<String, List<MyAlbumDto.AlbumFile>> listMediaByDate(Context context, String folderPath) {
        File f = new File(folderPath);
        if (!f.exists()) {
            return null;
        }
        File[] files = f.listFiles();
        if (files == null) {
            return null;
        }
        HashMap<String, List<MyAlbumDto.AlbumFile>> list = new HashMap<>();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (FileUtil.isImagePath(file.getPath()) || FileUtil.isVideoPath(file.getPath())) {
                String key = formatDateKey2(context, file.lastModified());
                // Fetch-or-create: the put below is needed to store a new list and only re-stores
                // an existing one.
                List<MyAlbumDto.AlbumFile> listTemp = list.get(key);
                if (listTemp == null) {
                    listTemp = new ArrayList<>();
                }
                MyAlbumDto.AlbumFile albumFile = new MyAlbumDto.AlbumFile(file.getPath());
                // Type 1 marks an image and 2 a video, so a name ending in .mp4 gets 2.
                albumFile.setType(isImagePath(file.getPath()) ? 1 : 2);
                listTemp.add(albumFile);
                list.put(key, listTemp);
                LogUtil.logError(file.getPath());
            }
        }
        return list;
    }

    /**
     * The context is not used. Files modified on the same calendar day share a key.
     */
    public static String formatDateKey2(Context context, long date) {
        return DateUtils.formatDay(date);
    }


    @SuppressLint("DefaultLocale")
    public static boolean isImagePath(String path) {
        // endsWith is case-sensitive: photo.jpg matches, photo.JPG does not.
        return (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg") || path.endsWith(".bmp"));
    }

    @SuppressLint("DefaultLocale")
    public static boolean isVideoPath(String path) {
        return (path.endsWith(".mp4"));
    }

    public static boolean isM3u8Path(String path){
        return (path.endsWith(".m3u8"));
    }

    /**
     * Returns normally only when the path ends up as a directory. mkdirs returns false when
     * another thread or process made the folder first, so the isDirectory check after it lets that
     * case pass instead of throwing.
     */
    public static void ensureDirectory(File file) throws IOException {
        // 已存在但不是目录，抛出异常
        if (file.exists()) {
            if (file.isDirectory()) {
                return;
            }

            throw new IOException("File " + file + " exists and is not a directory. Unable to create directory.");
        }

        // 创建目录
        if (!file.mkdirs() && !file.isDirectory()) {
            throw new IOException("Unable to create directory " + file);
        }
    }


    /**
     * Returns true only when a regular file existed and File.delete removed it. A missing path, a
     * directory or a failed delete all give false.
     */
    public static boolean deleteFileIfExists(String path) {
        File f = new File(path);
        if (f.exists() && f.isFile()) {
            if (f.delete()) {
                return true;
            }
        }
        return false;
    }

    public static boolean tryCreateDirectory(File file) {
        try {
            ensureDirectory(file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 确保文件路径存在，不存在创建文件夹
     */
    public static String ensureDirPath(String folderPath, String filePath) {
        // The result of mkdirs is not checked, so the joined path comes back even if the folder
        // could not be made, and the file itself is never created. Example: ("/data/x/", "a.db")
        // gives "/data/x/a.db", because File drops the trailing separator.
        File dbf = new File(folderPath);
        if (!dbf.exists()) {
            dbf.mkdirs();
        }
        return dbf.getPath() + File.separator + filePath;
    }

    /**
     * Streams the source into the destination in 1024-byte chunks, and FileOutputStream truncates
     * an existing destination first. A failure is only printed: the method still returns normally,
     * and the destination keeps whatever bytes were written before the error.
     */
    public static void copyFile(File srcPath, File newPath) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(srcPath);
            fos = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A null or "file" scheme gives uri.getPath(). A content URI is looked up in the MediaStore
     * DATA column of the first row. Any other scheme, an empty cursor or a missing column gives
     * null.
     */
    public static String getPathFromUri(Context c, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if ("file".equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = c.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * isVideo true keeps only .mp4 files and false keeps only image endings, so one call never
     * mixes kinds. Returns null only when the path does not exist; an existing plain file gives an
     * empty map, because collectFilePaths adds nothing for it.
     */
    public static HashMap<String, List<MyAlbumDto.AlbumFile>> listMediaByDateRecursive(Context context, String folderPath, boolean isVideo) {
        File f = new File(folderPath);
        if (!f.exists()) {
            return null;
        }
        List<String> fileList = new ArrayList<>();
        collectFilePaths(f, fileList);
        HashMap<String, List<MyAlbumDto.AlbumFile>> list = new HashMap<>();
        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i));
            if ((isVideo && !FileUtil.isVideoPath(file.getPath())) || (!isVideo && !isImagePath(file.getPath()))) {
                continue;
            }
            String key = formatDateKey2(context, file.lastModified());
            List<MyAlbumDto.AlbumFile> listTemp = list.get(key);
            if (listTemp == null) {
                listTemp = new ArrayList<>();
            }
            MyAlbumDto.AlbumFile albumFile = new MyAlbumDto.AlbumFile(file.getPath());
            // Given the filter above, this is 1 in image mode and 2 in video mode.
            albumFile.setType(isImagePath(file.getPath()) ? 1 : 2);


            listTemp.add(albumFile);
            list.put(key, listTemp);
            LogUtil.logError("---getMediaPathFromSD---" + file.getPath() );
        }
        return list;
    }

    /**
     * Adds the absolute paths of all regular files under the folder, depth first, to the caller's
     * list. A non-directory or unreadable folder adds nothing. An entry that is not a file
     * recurses and stops at the first check if it is not a directory either.
     */
    public static void collectFilePaths(File file, List<String> list) {
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        String[] files = file.list();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File childFile = new File(file, files[i]);
            if (childFile.isFile()) {
                list.add(childFile.getAbsolutePath());
            } else {
                collectFilePaths(childFile, list);
            }
        }
    }
    public static String formatDateKey(Context context, long date) {
        return DateUtils.formatDay(date);
    }

    public static HashMap<String, List<MyAlbumDto.AlbumFile>> loadAlbumFiles(Context context, String folderPath) {
        return listMediaByDate(context, folderPath);
    }

    public static HashMap<String, List<MyAlbumDto.AlbumFile>> scanAlbumFiles(Context context, String folderPath, boolean isVideo) {
        return listMediaByDateRecursive(context, folderPath, isVideo);
    }

    public static HashMap<String, List<MyAlbumDto.AlbumFile>> getAlbumFiles(Context context, String folderPath, boolean isVideo) {
        return listMediaByDateRecursive(context, folderPath, isVideo);
    }

    public static boolean isImageFile(String name) {
        return isImagePath(name);
    }

    public static boolean isVideoFile(String name) {
        return isVideoPath(name);
    }

    public static boolean deleteFile(String path) {
        return deleteFileIfExists(path);
    }

    public static String formatDate(Context context, long date) {
        return formatDateKey(context, date);
    }

    public static String formatDateTime(Context context, long date) {
        return DateUtils.formatDateTime(date);
    }

    public static String getFilePath(String folderPath, String fileName) {
        return ensureDirPath(folderPath, fileName);
    }

    /** Makes the folder (an empty one: files left in it are deleted). */
    public static void resetDirectory(File folder) {
        // Deletes only regular files directly inside and ignores the results, so subfolders and
        // their contents stay. A missing folder is then created. If the path is a plain file,
        // listFiles gives null and the create attempt fails without a signal.
        if (folder == null) {
            return;
        }
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    child.delete();
                }
            }
        }
        tryCreateDirectory(folder);
    }
}
