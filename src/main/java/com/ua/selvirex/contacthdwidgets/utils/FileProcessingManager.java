package com.ua.selvirex.contacthdwidgets.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ua.selvirex.contacthdwidgets.App;
import com.ua.selvirex.contacthdwidgets.db.entity.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stores the app's files in its own files directory, on external storage when there is one. Both
 * places are covered by the FileProvider paths, so the camera can be handed a content uri for a
 * file made here. Bitmaps are written as PNG, which keeps the alpha of circle photos.
 */
public class FileProcessingManager {

    private static FileProcessingManager instance;

    /**
     * Kinds of stored files; each has its own directory.
     */
    public enum FileType {
        IMAGE("images");

        private String directoryName;

        FileType(String directoryName) {
            this.directoryName = directoryName;
        }
    }

    /**
     * Creates nothing on disk, so it is safe from field initialisers before any permission.
     */
    public static FileProcessingManager getInstance() {
        if (instance == null) {
            instance = new FileProcessingManager();
        }
        return instance;
    }

    /**
     * A file of the given name in the type's directory; the file itself is not created. With
     * noMedia the directory gets a ".nomedia" marker, so gallery apps skip the temporary images.
     */
    public File getTempFile(FileType fileType, String name, boolean noMedia) {
        File directory = getDirectory(fileType);
        if (noMedia) {
            try {
                new File(directory, ".nomedia").createNewFile();
            } catch (IOException e) {
                L.e("FileProcessingManager", "getTempFile: " + e.getMessage());
            }
        }
        return new File(directory, name);
    }

    /**
     * Writes the bitmap into the type's directory under fileName, so a temp file's name points
     * back at that temp file. An empty name gets a new unique one. Returns the file, or null when
     * writing failed.
     */
    public File saveBitmapToFile(Bitmap bitmap, String fileName, FileType fileType) {
        File directory = getDirectory(fileType);
        return writeBitmap(bitmap, TextUtils.isEmpty(fileName) ? newFile(directory, "image_") : new File(directory, fileName));
    }

    /**
     * Writes one size of a user's photo. Each save gets a new name, because bitmaps are cached by
     * path and a reused name would show the old photo; the user's older files of that size are
     * deleted.
     */
    public File saveUserPhotoBitmapToFile(Bitmap bitmap, String userId, User.PhotoSize photoSize) {
        File directory = getDirectory(FileType.IMAGE);
        String prefix = userId + "_" + photoSize + "_";
        File file = writeBitmap(bitmap, newFile(directory, prefix));
        File[] files = directory.listFiles();
        if (file != null && files != null) {
            for (File old : files) {
                if (old.getName().startsWith(prefix) && !old.equals(file)) {
                    old.delete();
                }
            }
        }
        return file;
    }

    public void copyFile(File source, File destination) throws IOException {
        InputStream input = new FileInputStream(source);
        try {
            OutputStream output = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

    /**
     * A new empty file whose name starts with the prefix and that no other file has.
     */
    private File newFile(File directory, String prefix) {
        try {
            return File.createTempFile(prefix, ".png", directory);
        } catch (IOException e) {
            L.e("FileProcessingManager", "newFile: " + e.getMessage());
            return null;
        }
    }

    private File writeBitmap(Bitmap bitmap, File file) {
        if (file == null) {
            return null;
        }
        try {
            OutputStream output = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            } finally {
                output.close();
            }
            return file;
        } catch (IOException e) {
            L.e("FileProcessingManager", "writeBitmap: " + e.getMessage());
            return null;
        }
    }

    /**
     * The type's directory under the external files directory, or under the internal one when no
     * external storage is mounted; made when missing.
     */
    private File getDirectory(FileType fileType) {
        Context context = App.getInstance();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File directory = new File(root, fileType.directoryName);
        directory.mkdirs();
        return directory;
    }
}
