/*
 * Builds a zip archive from a folder on disk or from a folder in the app's assets, with one entry
 * per file. The public append methods start the recursion with a null path, so the given folder's
 * own name is left out and its children sit at the archive root. Each nested folder adds its name
 * and a slash to the entry names below it. All entries go through one ZipOutputStream and a shared
 * buffer, and the archive is complete only after close.
 */
package com.torvovio.mockapp.core;

import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Zip implements Closeable {
    private static final int BUFFER = 2048;
    private ZipOutputStream out;
    private byte[] data = new byte[BUFFER];

    public Zip(File file) throws IOException  {
        out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
    }

    /**
     * The stream is closed by appendInputStream's try-with-resources.
     */
    private void appendFile(File folderOrFileToZip, String localPath) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(folderOrFileToZip);
        appendInputStream(fileInputStream, folderOrFileToZip.getName(), localPath);
    }

    private void appendInputStream(InputStream inputStream, String fileName, String localPath) throws IOException {
        try (BufferedInputStream origin = new BufferedInputStream(inputStream, BUFFER)) {
            ZipEntry entry = new ZipEntry(localPath + fileName);
            // putNextEntry closes the previous entry, so entries are written one after another
            // without a separate closeEntry.
            out.putNextEntry(entry);
            int count;
            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                out.write(data, 0, count);
            }
        }
    }

    private void appendFolder(File folderOrFileToZip, String localPath) throws IOException {
        for (File file : folderOrFileToZip.listFiles()) {
            if (file.isDirectory()) {
                // For a root holding a.txt and sub/b.txt, a.txt gets the prefix "" and becomes
                // entry a.txt. sub recurses with "", so b.txt gets "sub/" and becomes sub/b.txt.
                // Folders get no entries of their own, so empty ones are absent.
                appendFolder(file, localPath == null ? "" : localPath + folderOrFileToZip.getName() + "/");
            } else {
                appendFile(file, localPath == null ? "" : localPath + folderOrFileToZip.getName() + "/");
            }
        }
    }

    private void appendAssetsFolder(AssetManager assetManager, String assetFileName, String localPath) throws IOException {
        String[] dirs = assetFileName.split("\\/");
        String dir = "";
        if (dirs.length > 0) {
            // Takes the last path segment: for "web/site" this is "site", which prefixes the
            // entries one level down when this call comes from recursion.
            dir = dirs[dirs.length - 1];
        }
        String[] list = assetManager.list(assetFileName);
        if(list != null) {
            for (String path : list) {
                try (InputStream inputStream = assetManager.open(assetFileName + "/" + path)) {
                    appendInputStream(inputStream, path, localPath == null ? "" : localPath + dir + "/");
                } catch (FileNotFoundException e) {
                    // Only a folder cannot be opened as a file; a failed copy is thrown on.
                    appendAssetsFolder(assetManager, assetFileName + "/" + path, localPath == null ? "" : localPath + dir + "/");
                }
            }
        }
    }

    public void appendFolder(File folder) throws IOException  {
        appendFolder(folder, null);
    }

    public void appendAssetsFolder(AssetManager assetManager, String assetFileName) throws IOException  {
        appendAssetsFolder(assetManager, assetFileName, null);
    }

    @Override
    public void close() throws IOException {
        if (out != null) {
            out.close();
        }
    }
}
