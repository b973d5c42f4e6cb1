/*
 * Static helpers for copying, renaming, loading, creating, deleting and listing files, counting
 * lines and joining paths. Most methods first build a File from the given path string and check
 * it: a missing path, or for the source-reading methods one that is not a regular file, ends in a
 * FileNotFoundException before any stream is opened. copyFile and renameFile compare canonical
 * paths and return early when source and target are the same file, and otherwise delete an
 * existing target before writing. Steps and most failures are traced through Log.logger.debug, and
 * joinPath takes its separator from Preferences.
 */
package com;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * <p>A collection of file utils</p>
 */

public class FileUtils {

    /**
     * Copy a file
     * @param String source file to copy
     * @param String target file
     */

    public static void copyFile(String source, String target) throws IOException {

        try {
            Log.logger.debug("Copying '" + source + "' to '" + target + "'");

            Log.logger.debug("Opening input file: " + source);
            File sourceFile = new File(source);
            // A directory is rejected here the same way as a missing path, since isFile() is false
            // for it.
            if (!sourceFile.exists() || !sourceFile.isFile()) {
                throw new FileNotFoundException();
            }

            Log.logger.debug("Opening output file: " + target);
            File targetFile = new File(target);

            // Canonical paths resolve different spellings of one file, such as "x/../a.txt" and
            // "a.txt". Without this return, the delete just below would remove the source before
            // it could be read.
            if (sourceFile.getCanonicalPath().equals(targetFile.getCanonicalPath())){
                Log.logger.debug("Source == Target == " + targetFile.getCanonicalPath());
                return;
            }

            if (targetFile.exists())
                targetFile.delete();


            // Both streams are closed on every path, also when the target cannot be opened.
            try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(sourceFile));
                 FileOutputStream fos = new FileOutputStream(targetFile)) {

                // The buffer size only sets the chunk length. Only the count returned by read is
                // written, so a 5000-byte file goes out as 2048, 2048 and 904 bytes, and then read
                // returns -1.
                byte[] buffer = new byte[2048];
                int bytesRead = -1;
                while ( (bytesRead = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
            }
        } catch (FileNotFoundException fex) {
            // This clause must come before the IOException one: FileNotFoundException is a
            // subclass, so listing it after its superclass would make it unreachable and fail to
            // compile. It is rethrown without being logged.
            throw fex;
        } catch (IOException ex) {
            // Other I/O failures are logged with their stack trace and then rethrown unchanged to
            // the caller.
            Log.logger.debug(ex,ex);
            throw ex;
        }
    }

/**
 * Rename a file
 * @param String source file
 * @param String target file
 */

    public static void renameFile(String source, String target) throws IOException {

        try {
            Log.logger.debug("Rename '" + source + "' to '" + target + "'");

            Log.logger.debug("Accessing input file: " + source);
            File sourceFile = new File(source);
            if (!sourceFile.exists() || !sourceFile.isFile()) {
                throw new FileNotFoundException();
            }

            Log.logger.debug("Accessing output file: " + target);
            File targetFile = new File(target);

            // Same canonical check as in copyFile. Renaming a file onto itself returns here with
            // nothing changed, before the target delete could remove it.
            if (sourceFile.getCanonicalPath().equals(targetFile.getCanonicalPath())){
                Log.logger.debug("Source == Target == " + targetFile.getCanonicalPath());
                return;
            }

            if (targetFile.exists())
                targetFile.delete();

            if (!sourceFile.renameTo(targetFile))
                throw new IOException("Cannot rename '" + source + "' to '" + target + "'");

        } catch (FileNotFoundException fex) {
            throw fex;
        } catch (IOException ex) {
            Log.logger.debug(ex,ex);
            throw ex;
        }
    }

/**
 * Load a file into a byte[]
 * @param String source file
 * @return byte[] containing all of the bytes in the file
 */

    public static byte[] loadFile(String source) throws FileNotFoundException, IOException {
        try {
            Log.logger.debug("Loading input file: " + source);
            File sourceFile = new File(source);
            if (!sourceFile.exists() || !sourceFile.isFile())
                throw new FileNotFoundException();

            try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(sourceFile))) {
                // The array is sized from File.length(), so a zero-length file gives an empty
                // array; readNBytes reads on until the array is full or the file ends.
                byte[] bytes = new byte[(int)sourceFile.length()];
                bis.readNBytes(bytes, 0, bytes.length);
                return bytes;
            }
        } catch (FileNotFoundException fex) {
            throw fex;
        } catch (IOException ex) {
            // Unlike copyFile, failures here are rethrown without being logged.
            throw ex;
        }
    }


    /**
     *  Create a file
     *  @param String FileName to create
     */
    public static void createFile(String file)
        throws IOException {

        try {
            Log.logger.debug("Creating file: " + file);
            File f = new File(file);

            // An existing path, whether file or directory, fails with a message-less IOException,
            // so this method only ever creates new files.
            if (f.exists()) {
                throw new IOException();
            }

            // Opening a FileOutputStream creates the file with zero length. Closing it at once
            // leaves it empty.
            FileOutputStream fileout = new FileOutputStream(f);
            fileout.close();
        } catch (IOException ie) {
            throw ie;
        }
    }

    /**
     *  Delete the specified file
     *  @param String fileName to delete
     */
    public static boolean deleteFile(String file)
        {
            // Delegates to the File overload, which holds the logic.
            return deleteFile(new File(file));
        }


    /**
     *  Delete the specified file
     *  @param File fileName to delete
     */
    public static boolean deleteFile(File f){

            Log.logger.debug("Deleting '" + f + "'");

            // A path that is already absent counts as success. False comes only from File.delete,
            // which also returns false for a non-empty directory.
            if (f.exists()) {
                return f.delete();
            } else {
                return true;
            }
        }

    /**
     *  List all of the files and directories in the specified directory
     * <br>
     * throws a FileNotFound exception if the specified directory is a file.
     *  @param String directory to list
     *  @return Array of strings with directory entries
     */
    public static String[] listFiles (String dir) throws IOException {
        try {
            Log.logger.debug("Listing '" + dir + "'");
            File directory = new File(dir);
            // A missing path and a path naming a regular file both raise FileNotFoundException.
            // The handler below logs it and rethrows it.
            if (!directory.exists()) {
                throw new FileNotFoundException();
            }
            else if (directory.isDirectory())
                return directory.list();
            else {
                throw new FileNotFoundException();
            }
        } catch (IOException ex) {
            Log.logger.debug(ex,ex);
            throw ex;
        }
    }

      /**
     *  Count the number of lines in a file
     *  @param String file to count
     *  @return int number of lines in file
     */
    public static int countLines (String f)
        throws FileNotFoundException, IOException {

        try {
            int count = 0;
            Log.logger.debug("Reading input file: " + f);
            File file = new File(f);

            if (!file.exists() || !file.isFile()) {
                throw new FileNotFoundException();
            }

            // Bytes are decoded with the platform's default charset; the file is closed again.
            try (FileInputStream fis = new FileInputStream(file);
                 BufferedReader br = new BufferedReader(new InputStreamReader(fis))) {

                // readLine counts a final line that has no terminator, so "a\nb" and "a\nb\n"
                // both give 2. An empty file gives 0.
                while (br.readLine() != null)
                    count ++;
            }

            return count;
        } catch (FileNotFoundException fex) {
            throw fex;
        } catch (IOException ex) {
            throw ex;
        }
    }

    /**
     * A little utility to join a path and filename into a single path
     */
    public static String joinPath(String path, String filename){
        // No separator is trimmed or checked. With a separator of "/", joining "/data" and
        // "in.csv" gives "/data/in.csv".
        return new StringBuffer().append(path).
                    append(Preferences.getInstance().getString("file.separator")).
                    append(filename).toString();
    }
}
