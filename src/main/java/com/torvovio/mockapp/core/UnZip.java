/*
 * Unpacks a zip archive into a folder and checks each entry's path before writing it. extract
 * walks the entries in archive order and hands each one to unzipEntry. unzipEntry resolves the
 * name with resolveEntry, then either creates folders or copies the file through the shared
 * buffer.
 */
package com.torvovio.mockapp.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts every entry of a zip file into a folder. The read buffer belongs to the instance, so
 * one instance must not extract on two threads at once. close releases the zip file.
 */
public class UnZip implements Closeable {
    private static final int BUFFER = 2048;
    private ZipFile zipFile;
    private byte[] data = new byte[BUFFER];

    public UnZip(File zipFile) throws IOException {
        this.zipFile = new ZipFile(zipFile);
    }

    /**
     * Stops at the first entry that fails with an IOException; files written before that stay on
     * disk.
     */
    public void extract(File outFolder) throws IOException {
        Enumeration<? extends ZipEntry> zipFileEntries = zipFile.entries();
        while (zipFileEntries.hasMoreElements()) {
            ZipEntry entry = zipFileEntries.nextElement();
            unzipEntry(zipFile, entry, outFolder);
        }
    }

    private void unzipEntry(ZipFile zipfile, ZipEntry entry, File outDir) throws IOException {
        if (entry.isDirectory()) {
            File outFolder = resolveEntry(outDir, entry.getName());
            if (!outFolder.exists() && !outFolder.mkdirs()) {
                throw new IOException("Error creating folder " + entry.getName());
            }
            return;
        }
        File outFile = resolveEntry(outDir, entry.getName());
        // A file entry may come without a separate entry for its folder, so each file creates its
        // own parent folders.
        if (!outFile.getParentFile().exists() && !outFile.getParentFile().mkdirs()) {
            throw new IOException("Error creating folder " + outFile.getParentFile().getName());
        }
        try (BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry))) {
            try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outFile))) {
                int count;
                while ((count = inputStream.read(data, 0, BUFFER)) != -1) {
                    outputStream.write(data, 0, count);
                }
            }
        }
    }

    private static File resolveEntry(File outDir, String name) throws IOException {
        File target = new File(outDir, name);
        // Canonical paths resolve .. and symbolic links, so a name such as ../x that leads out of
        // outDir is rejected.
        String basePath = outDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator keeps a sibling such as /out2 from passing as inside /out.
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
            throw new IOException("Entry is outside of the target folder: " + name);
        }
        return target;
    }

    @Override
    public void close() throws IOException {
        zipFile.close();
    }
}
