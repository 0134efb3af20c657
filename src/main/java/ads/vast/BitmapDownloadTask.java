/*
 * Downloads an image from the first URL parameter on a background thread. The decoded bitmap goes
 * to the listener through AppUtils.setCoverBitmap on the main thread; on any failure the listener
 * gets null instead.
 */
package ads.vast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

import app.util2.AppUtils;

public class BitmapDownloadTask extends AsyncTask<String, Void, Object> {
    public BitmapLoadListener listener;

    @Override
    public Object doInBackground(String... params) {
        Object obj = null;
        String addr = params[0];
        InputStream inputStream = null;
        try {
            inputStream = new URL(addr).openStream();
            obj = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            obj = null;
        } finally {
            // Runs on success and on failure alike, and the stream is still null here if opening
            // the URL threw.
            IoUtils.closeQuietly(inputStream);
        }
        return obj;
    }

    @Override
    public void onPostExecute(Object obj) {
        AppUtils.setCoverBitmap(this.listener, (Bitmap) obj);
    }

    public BitmapDownloadTask(BitmapLoadListener listener) {
        this.listener = listener;
    }
}
