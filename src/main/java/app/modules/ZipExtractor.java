/*
 * Unpacks a zip file into a destination folder, stripping whitespace and parentheses from entry
 * names and skipping any entry whose path resolves outside that folder. unzip opens the archive
 * once as a ZipFile, then reads it twice as a stream: the first pass creates the parent folder of
 * every entry, the second writes each file. The zip file is deleted at the end, both after success
 * and after a caught exception.
 */
package app.modules;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    private String zipPath;
    private String destinationDir;
    private int fileCount = 0;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static String statusMessage = "";

    public ZipExtractor(String zipPath, String destinationDir) {
        this.zipPath = zipPath;
        this.destinationDir = destinationDir;
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so a name like "../x" lands outside the
     * base and returns false. Adding the separator to the prefix stops a sibling such as "outside"
     * matching a base named "out".
     */
    private boolean isInsideDestination(String name) throws IOException {
        String base = new File(destinationDir).getCanonicalPath();
        String target = new File(destinationDir + name).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * Entries outside the destination, or whose paths cannot be resolved, are skipped without
     * creating anything.
     */
    private void createDirectory(String file) {
        File dir = new File(destinationDir + file);

        try {
            if (!isInsideDestination(file)) {
                return;
            }
        } catch (IOException e) {
            return;
        }

        if (!dir.exists()) {
            dir.mkdirs();
            System.out.println("Directory>>>>" + dir.getPath());
        }
    }

    /**
     * Ignores null and any IOException from close, so cleanup of one stream cannot stop the others
     * from closing.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public void unzip(ProgressDialog pd) {
        ZipInputStream zipInputStream = null;
        ZipInputStream zipInputStream2 = null;
        FileOutputStream fileOutput2 = null;
        try {
            // Opening as a ZipFile throws for an archive it cannot read, sending control to the
            // cleanup below before any folder is made.
            ZipFile zipFile = new ZipFile(zipPath);
            zipFile.close();
            FileInputStream fileInput = new FileInputStream(zipPath);
            zipInputStream = new ZipInputStream(fileInput);
            ZipEntry zipEntry;

            // First pass: create the folders of all entries
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String filePath = zipEntry.getName();
                Log.v("Decompress", "Unzipping dir " + zipEntry.getName());
                if (filePath != null && filePath.length() > 0) {
                    // Only the part before the last "/" is a folder; an entry with no "/" sits at
                    // the top level and needs none.
                    int lastIndex = filePath.lastIndexOf("/");
                    if (lastIndex != -1) {
                        String folder = filePath.substring(0, lastIndex);
                        System.out.println("Final folder>>" + folder);
                        // Stripped the same way as in the second pass so the folders made here
                        // match the file paths written there: "My Docs (1)/a b.txt" becomes
                        // "MyDocs1/ab.txt".
                        String foldeProper = folder.replaceAll("\\s+", "");
                        foldeProper = foldeProper.replaceAll("\\(", "");
                        foldeProper = foldeProper.replaceAll("\\)", "");

                        createDirectory(foldeProper);
                    }
                }

                zipInputStream.closeEntry();
            }

            // Second pass: write out the files
            FileInputStream fileInput2 = new FileInputStream(zipPath);
            zipInputStream2 = new ZipInputStream(fileInput2);
            ZipEntry zipEntry2;
            byte[] bytes2 = new byte[1024];

            while ((zipEntry2 = zipInputStream2.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + zipEntry2.getName());
                String unformatedZipEntryName = zipEntry2.getName();
                String mZipEntryName = unformatedZipEntryName.replaceAll("\\s+", "");
                mZipEntryName = mZipEntryName.replaceAll("\\(", "");
                mZipEntryName = mZipEntryName.replaceAll("\\)", "");

                // Directory entries go through the same containment check inside createDirectory.
                if (zipEntry2.isDirectory()) {
                    createDirectory(mZipEntryName);
                } else if (isInsideDestination(mZipEntryName)) {
                    // Counts only files actually written, not skipped or directory entries.
                    fileCount++;
                    int size;

                    // The parent folder already exists from the first pass; a file resolving
                    // outside the destination never reaches here.
                    fileOutput2 = new FileOutputStream(destinationDir + mZipEntryName);

                    // Copies in 1024-byte chunks until read reports -1 at the end of the current
                    // entry.
                    while ((size = zipInputStream2.read(bytes2)) != -1) {
                        fileOutput2.write(bytes2, 0, size);
                    }

                    fileOutput2.close();
                }
                zipInputStream2.closeEntry();
            }
            zipInputStream2.close();
            zipInputStream.close();
            File file = new File(zipPath);

            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
            // Closes whatever was open when the failure happened before the zip is removed.
            closeQuietly(fileOutput2);
            closeQuietly(zipInputStream2);
            closeQuietly(zipInputStream);
            File file = new File(zipPath);

            if (file.exists()) {
                file.delete();
            }
        }
    }
}
