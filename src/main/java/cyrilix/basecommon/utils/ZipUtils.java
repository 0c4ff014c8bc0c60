/*
 * Writes a directory tree into one zip file. zip opens the output and hands the root to addFiles,
 * which recurses through subdirectories and copies each regular file into an entry named by its
 * path below the root. The output stream is closed even when a copy fails.
 */
package cyrilix.basecommon.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Zips every file under srcDir into zipPath; entry names are relative to srcDir.
     */
    public static void zip(String srcDir, String zipPath) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            File dir = new File(srcDir);
            // The + 1 drops the separator after the root: with root /a/b (length 4), the file
            // /a/b/c/d.txt becomes entry c/d.txt.
            addFiles(out, dir, dir.getAbsolutePath().length() + 1);
        } finally {
            out.close();
        }
    }

    private static void addFiles(ZipOutputStream out, File file, int rootLength) throws IOException {
        File[] children = file.listFiles();
        // listFiles returns null for a path that is not a readable directory, so such a path adds
        // nothing.
        if (children == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File child : children) {
            if (child.isDirectory()) {
                // Folders get no entry of their own, so an empty folder does not appear in the
                // zip.
                addFiles(out, child, rootLength);
                continue;
            }
            out.putNextEntry(new ZipEntry(child.getAbsolutePath().substring(rootLength)));
            InputStream in = new FileInputStream(child);
            try {
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
            }
            out.closeEntry();
        }
    }
}
