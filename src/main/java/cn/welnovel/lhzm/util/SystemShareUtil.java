/*
 * Opens the system chooser to send one existing file to another app, with its MIME type guessed
 * from the file extension.
 */
package cn.welnovel.lhzm.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a file to the system share sheet (through the app's FileProvider).
 */
public class SystemShareUtil {

    public static void shareFile(Context context, File file, String title) {
        // A null or missing file shows nothing and reports nothing.
        if (file == null || !file.exists()) {
            return;
        }
        // The authority must match the FileProvider declared in the manifest; a file outside its
        // configured paths makes this call throw.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == null ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        // Needed because context may not be an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
