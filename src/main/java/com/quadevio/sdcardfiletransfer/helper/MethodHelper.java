package com.quadevio.sdcardfiletransfer.helper;

import android.content.Context;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.quadevio.sdcardfiletransfer.MainActivity;
import com.flashsdk.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MethodHelper {

    /**
     * Copies a file, or a directory tree recursively, into the document tree under documentFile. A
     * failing file, or a folder that cannot be listed, is logged and sets MainActivity.isCopyFailed,
     * and the walk goes on with the next entry.
     */
    public static void copyFileToSDCard(Context context, File file, DocumentFile documentFile) {
        DocumentFile dest_file;
        if (file.isFile()) {
            // The source is opened before the destination is created, so a missing source
            // leaves no empty file behind. Both streams are closed on failure too.
            try (InputStream inStream = new FileInputStream(file)) {
                dest_file = documentFile.createFile(FileUtils.getFileMimeType(file), file.getName());
                try (OutputStream out = context.getContentResolver().openOutputStream(dest_file.getUri())) {
                    int read = 0;
                    byte[] bytes = new byte[1024];
                    while ((read = inStream.read(bytes)) != -1) {
                        out.write(bytes, 0, read);
                        // Adds each chunk to the shared progress total as soon as it is written.
                        MainActivity.totalSizeDest += read;
                    }
                    out.flush();
                }
            } catch (FileNotFoundException fnfe1) {
                MainActivity.isCopyFailed = true;
                Log.e("tag", fnfe1.getMessage());
            } catch (Exception e) {
                MainActivity.isCopyFailed = true;
                Log.e("tag", e.getMessage());
            }
        }
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            DocumentFile destDir = documentFile.createDirectory(file.getName());
            if (files == null) {
                MainActivity.isCopyFailed = true;
                return;
            }
            for (int i = 0; i < files.length; i++) {
                copyFileToSDCard(context, files[i], destDir);
            }
        }
    }

    /**
     * Copies a file or directory tree to dest. Unlike copyFileToSDCard, any failure is thrown and
     * ends the whole copy.
     */
    public static void copyFile(File src, File dest) throws Exception {
        if(src.isFile()){
            // Closing the buffered streams, on failure too, writes out the last partial block;
            // without it the copy would be cut short.
            try (FileInputStream fin = new FileInputStream(src);
                 FileOutputStream fout = new FileOutputStream(dest);
                 BufferedInputStream bin = new BufferedInputStream(fin);
                 BufferedOutputStream bos = new BufferedOutputStream(fout)) {

                byte [] buffer = new byte[8192];
                int read = bin.read(buffer);

                while (read != -1) {
                    bos.write(buffer, 0, read);
                    MainActivity.totalSizeDest+=read;
                    read = bin.read(buffer);
                }
            }
        }
        if(src.isDirectory()){
            File children[] = src.listFiles();
            dest.mkdir();
            for(int i=0;i<children.length;i++){
                copyFile(children[i].getAbsoluteFile(),new File(dest.getAbsoluteFile()+File.separator+children[i].getName()));
            }
        }
    }
}
