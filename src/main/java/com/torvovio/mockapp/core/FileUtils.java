package com.torvovio.mockapp.core;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers for path strings, content URIs, file and asset copying, and recursive deletion.
 */
public class FileUtils {

    public static String extractFileMimeType(String filePath){
        String mimeType;
        String ext = extractFileExt(filePath);
        if(!TextUtils.isEmpty(ext)){
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        }else{
            mimeType = "*/*";
        }
        return mimeType;
    }

    /**
     * Depends on {@code filePath} is a local file or network file, the file name may be the entire path,
     * it will get the name after the last slash ( / ), return the name including the extension;
     * if the path has no slash, the returned name is same as entire path.
     *
     * @param filePath local file or network file path
     * @return file name after last slash (/), return the name including the extension if it has;
     *          null if the {@code filePath} is {@code null} or empty, or last slash (/) is in the last character.
     */
    public static String extractFileName(String filePath){
        // Example: "/sdcard/a.png" gives "a.png", "a.png" gives itself, and "dir/" gives null.
        if(TextUtils.isEmpty(filePath))
            return null;
        int index = filePath.lastIndexOf('/');
        if(index != -1){
            if(index < filePath.length() - 1)
                return filePath.substring(index + 1);
            return null;
        }else{
            return filePath;
        }
    }


    /**
     * Removes everything from the last dot ( . ) on;
     * if the path has no dot, the returned value is same as {@code filePath}.
     *
     * @param filePath local file or network file path
     * @return {@code filePath} without the extension;
     *          null if the {@code filePath} is {@code null} or empty.
     */
    public static String extractFileBaseName(String filePath){
        if(TextUtils.isEmpty(filePath))
            return null;

        String fileName = filePath;
        // The last dot anywhere in the path is used, so "/a/b.tar.gz" gives "/a/b.tar".
        int index = filePath.lastIndexOf('.');
        if(index != -1){
            fileName = fileName.substring(0, index);
        }
        return fileName;
    }

    /**
     * Returns the part after the last dot ( . ).
     *
     * @param filePath local file or network file path
     * @return file extension;
     *          null if the {@code filePath} is {@code null} or empty, or has no dot.
     */
    public static String extractFileExt(String filePath){
        if(TextUtils.isEmpty(filePath))
            return null;

        String result = null;
        // The dot may sit in a folder name, so "a.d/f" gives "d/f"; "f." gives an empty string.
        int index = filePath.lastIndexOf('.');
        if(index != -1){
            result = filePath.substring(index + 1);
        }
        return result;
    }

    /**
     * Reads the DATA column of the first row. Any exception, including a null cursor, ends as
     * null.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copies the content behind the URI into a local file and returns that file's path, or null on
     * any failure.
     */
    @SuppressLint("NewApi")
    public static String getPath(Context context, Uri uri) {
        if(null==uri)
            return null;
        if(null == context) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if(null == contentResolver){
            return null;
        }
        String columName = MediaStore.Images.ImageColumns.DISPLAY_NAME;
        String[] proj = { columName };
        try (Cursor cursor = contentResolver.query(uri, proj, null, null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(proj[0]);
                    File destDir = context.getCacheDir();
                    File destFile;
                    // Without a display-name column, File.createTempFile puts the copy in the
                    // default temp directory, not destDir.
                    if(columnIndex == -1){
                        destFile = File.createTempFile("tmp_", "");
                    }else{
                        // keep only the last path segment so the copy stays inside the cache dir
                        String fileName = new File(cursor.getString(columnIndex)).getName();
                        destFile = new File(destDir, fileName);
                    }
                    // copyFile closes the opened stream; a failed copy gives null.
                    return copyFile(context.getContentResolver().openInputStream(uri), destFile) ? destFile.getPath() : null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes ownership of is: try-with-resources closes it along with the output, even on failure.
     */
    public static boolean copyFile(InputStream is, File dstFile){
        try(InputStream input = is; OutputStream os = new FileOutputStream(dstFile)) {
            byte[] buf = new byte[1024];
            int len = 0;
            // read returns -1 at end of stream, and the buffer is never empty, so the loop ends
            // only at end of stream.
            while ((len = input.read(buf))>0){
                os.write(buf, 0, len);
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyFile(File srcFile, File destFile){
        // Identical path strings would otherwise have the output stream truncate the source before
        // it is read.
        if(StringUtils.equals(srcFile.getPath(), destFile.getPath()))
            return true;
        try(InputStream is = new FileInputStream(srcFile)){
            try(OutputStream os = new FileOutputStream(destFile)){
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = is.read(buf))>0){
                    os.write(buf, 0, len);
                }
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies srcFile as a new child of destFolder. Returns false if that child already exists, and
     * stops at the first failure, leaving a partial copy.
     */
    public static boolean copyFolder(File srcFile, File destFolder){
        if(!srcFile.isDirectory())
            return false;
        File destFile = new File(destFolder, srcFile.getName());
        if(!destFile.mkdir())
            return false;
        for(File f : srcFile.listFiles()){
            if(f.isDirectory()){
                if(!copyFolder(f, destFile))
                    return false;
            }else {
                if(!copyFile(f, new File(destFile, f.getName())))
                    return false;
            }
        }
        return true;
    }

    //destFolder Ex. /storage/emulated/0/Android/data/pkg/cache
    public static boolean copyAssetsFolder(AssetManager am, String srcPath, File destFolder){
        String[] files = null;
        try {
            files = am.list(srcPath);
        } catch (IOException e) {
            return false;
        }
        // An asset that is a file, or an empty asset folder, lists no entries and so returns
        // false.
        if(null == files || files.length == 0)
            return false;

        File destFile = new File(destFolder, new File(srcPath).getName());
        // mkdir fails if the target folder already exists, so the copy never merges into an
        // existing one.
        if(!destFile.mkdir())
            return false;

        for(String f : files){
            try(InputStream is = am.open(srcPath + "/" + f)) {
                if(!copyFile(is, new File(destFile, f)))
                    return false;
            } catch (IOException e) {
                // entries that cannot be opened as files are treated as sub folders
                if(!copyAssetsFolder(am, srcPath + "/" + f, destFile))
                    return false;
            }
        }
        return true;
    }

    /**
     * 递归删除所有文件或文件夹。
     *
     * @param file 文件对象。可以是文件夹，也可以是文件。
     * @return 如果删除成功，返回true；否则，返回false。
     */
    public static boolean deleteFileOrFolder(File file) {
        if (file == null) {
            return false;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            boolean success = true;
            if(files != null && files.length > 0){
                for (File f : files) {
                    // The && short-circuits, so after the first failed child the remaining
                    // children are not tried.
                    success = success && FileUtils.deleteFileOrFolder(f);
                }
            }


            // A folder is removed only if every child was removed, since File.delete works only on
            // empty folders.
            return success && file.delete();
        } else {
            return file.delete();
        }
    }
}
