/*
 * Opens a FileOutputStream on the given file, then passes the Epoxy package name, the file path
 * and that stream to CreativeInfoManager.a and returns whatever stream it gives back.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class EpoxyFilesBridge {
	public static FileOutputStream fileOutputStreamCtor(File file) throws FileNotFoundException {
		String packageName = "com.airbnb.epoxy";
		Logger.d("EpoxyFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/EpoxyFilesBridge;->fileOutputStreamCtor(Ljava/io/File;)Ljava/io/FileOutputStream;");
		// A FileNotFoundException here propagates before any handoff or wrapping takes place.
		FileOutputStream original = new FileOutputStream(file);
		String url = file.getPath();
		FileOutputStream wrapper = CreativeInfoManager.a(packageName, url, original);
		return wrapper;
	}
}
