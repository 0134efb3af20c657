/*
 * Estimates how far the device clock is from a server's clock and stores that offset in
 * preferences. requestCalibration checks a stored enable flag and a one-hour throttle, then posts
 * message 9 to a handler on the background thread started by the constructor. That handler runs
 * calibrate, which connects over HTTPS to the address from getCalibrationUrl, reads the response
 * Date header and saves server time minus local time. Once a "correct" flag is stored, calibrate
 * skips the network and only logs the corrected time when debug logging is on.
 */
package app.timesync;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.cache.NetworkUtils;
import app.cache.SslUtils;
import app.region.RegionLocator;
import com.dorvitec.business.wwkk;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class EventDispatcher
{
    /**
     * Background thread whose looper runs calibration, keeping network I/O off the calling thread.
     */
    public HandlerThread thread;
    public Handler handler;
    public RecorderConfig config;

    /**
     * Runs calibrate only for message code 9; any other code is ignored.
     */
    public class CalibrationHandler extends Handler
    {
        public CalibrationHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message message)
        {
            try
            {
                final int what = message.what;
                if (what == 9)
                {
                    calibrate(EventDispatcher.this);
                }
            } catch (RuntimeException e)
            {
                // Runtime failures, including NullPointerException raised inside calibrate, are
                // printed here instead of ending the background thread.
                e.printStackTrace();
            }
        }
    }

    /**
     * Does one calibration attempt unless an earlier attempt already succeeded, and stores nothing
     * when any step fails.
     */
    public static void calibrate(EventDispatcher dispatcher) {
        RecorderPrefs pre=RecorderPrefs.getInstance();
        // Zero means no success has been recorded yet. Once the flag is set to 1 below, every
        // later call takes the logging-only branch.
        if (0 == pre.prefs.getLong(pre.wrapKey("correct"), 0))
        {
            // Only network type values above zero go on to the server request.
            if (NetworkUtils.getNetworkType() > 0) {
                URL url;
                long longtime;

                try {
                    if (!TextUtils.isEmpty(dispatcher.getCalibrationUrl())) {
                        url = new URL(dispatcher.getCalibrationUrl());
                        RecorderConfig recorderConfig = dispatcher.config;
                        if (recorderConfig == null) {
                            throw null;
                        }
                        boolean log = wwkk.debugEnabled;
                        if (log) {
                            Log.i("Usa_TimeCalibration", dispatcher.getCalibrationUrl());
                        }

                        URLConnection urlConnection = url.openConnection();
                        RecorderConfig recorderOptions = Recorder.options;
                        if (recorderOptions == null) {
                            throw null;
                        }
                        // Read and connect timeouts are both 15 seconds, so a stalled server holds
                        // the background thread for a bounded time.
                        urlConnection.setReadTimeout(15000);
                        RecorderConfig recorderOptions1 = Recorder.options;
                        if (recorderOptions1 == null) {
                            throw null;
                        }
                        urlConnection.setConnectTimeout(15000);
                        // Only HTTPS connections are used. Any other type throws, and the catch
                        // below turns that into an early return with nothing stored.
                        if (urlConnection instanceof HttpsURLConnection) {
                            SSLSocketFactory socket = SslUtils.createSocketFactory(dispatcher.config.getTrustMeta(), true);
                            if (socket != null) {
                                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(socket);
                            }
                        } else {
                            throw new IllegalStateException("Not safe");
                        }
                        urlConnection.connect();
                        // getDate returns the response Date header in milliseconds since the
                        // epoch, or 0 when the header is absent, and in that case nothing is
                        // stored.
                        longtime = urlConnection.getDate();
                        if (longtime == 0)
                            return;
                    } else {
                        return;
                    }

                } catch (Exception e) {
                    // A failure here leaves the "correct" flag unset, so a later request can try
                    // again. A null Recorder.options escapes as NullPointerException to the
                    // handler's catch.
                    RecorderConfig recorderOptions = Recorder.options;
                    if (recorderOptions == null) {
                        throw null;
                    }
                    boolean log = wwkk.debugEnabled;
                    if (log) {
                        Log.i("Usa_TimeCalibration", new StringBuilder("123").append(e.toString()).toString());
                        String sss = dispatcher.getCalibrationUrl().toString();
                        Log.i("Usa_TimeCalibration", sss);
                    }
                    return;
                }

                // Local time is sampled after connect returns, so the offset also includes request
                // latency.
                long localtime = System.currentTimeMillis();

                //校正成功
                RecorderPrefs pre1 = RecorderPrefs.getInstance();
                pre1.prefs.edit().putLong(pre1.wrapKey("correct"), 1).commit();

                //保存配置
                RecorderPrefs pre2 = RecorderPrefs.getInstance();
                // Example: a server date of 10,005,000 and a local time of 10,000,000 store 5,000,
                // meaning the server is five seconds ahead. This key is used as written and is not
                // passed through wrapKey.
                pre2.prefs.edit().putLong("last_time_correcttime", longtime - localtime).commit();

                RecorderConfig recorderOptions = Recorder.options;
                if (recorderOptions == null) {
                    throw null;
                }
                boolean log = wwkk.debugEnabled;
                if (log)
                {
                    String strlongtime = Long.toString(longtime);
                    Log.i("Usa_TimeCalibration", new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date(Long.parseLong(strlongtime))));
                    String s=Long.toString(longtime);
                    Log.i("Usa_TimeCalibration", s);
                }
            }
        }
        else
        {
            RecorderConfig recorderOptions = Recorder.options;
            if (recorderOptions == null) {
                throw null;
            }
            boolean log = wwkk.debugEnabled;
            if (log) {
                RecorderPrefs prefs = RecorderPrefs.getInstance();
                // Adds the stored offset to the local clock to log the corrected current time.
                long offset = prefs.getRawLastCalibrationTime("correcttime");
                long now = System.currentTimeMillis() + offset;
                String sss = Long.toString(now);
                Log.i("Usa_TimeCalibration", new StringBuilder("clicked time is ").append(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date(Long.parseLong(sss)))).toString());
                String sss1 = "clicked time is " + Long.toString(now);
                Log.i("Usa_TimeCalibration", sss1);
            }
        }
    }

    /**
     * Starts the handler thread at once, so calibration requests can be posted right after
     * construction.
     */
    public EventDispatcher(RecorderConfig configuration)
    {
        this.config=configuration;
        thread = new HandlerThread("usa");
        thread.start();
        handler = new CalibrationHandler(thread.getLooper());
    }

    public void requestCalibration()
    {
        RecorderPrefs pre=RecorderPrefs.getInstance();
        // A zero or missing timecalibration flag disables calibration, and only a debug message is
        // written.
        if (0 == pre.prefs.getLong(pre.wrapKey("timecalibration"), 0)) {
            RecorderConfig recorderConfig = config;
            if (recorderConfig == null) {
                throw null;
            }
            boolean log = wwkk.debugEnabled;
            if (log) {
                Log.i("Usa_TimeCalibration", "not TimeCalibration");
            }
        } else {
            long now = System.currentTimeMillis();
            RecorderPrefs pre2=RecorderPrefs.getInstance();

            long before = pre2.prefs.getLong(pre2.wrapKey("before"), 0);
            if (before != 0) {
                long diff = now - before;
                RecorderConfig recorderConfig = config;
                if (recorderConfig == null) {
                    throw null;
                }

                // Throttle example: a last attempt at 1,000,000 and now at 2,800,000 give a diff
                // of 1,800,000, under 3,600,000 (one hour), so the call returns without posting.
                if (diff < 3600000) {
                    return;//一小时内不重复校正
                }
            }
            RecorderPrefs pre3=RecorderPrefs.getInstance();

            // The attempt time is saved before posting, so even a failed calibration blocks
            // retries for an hour.
            pre3.prefs.edit().putLong(pre3.wrapKey("before"), now).commit();
            RecorderConfig recorderConfig = config;
            if (recorderConfig == null) {
                throw null;
            }
            Message msg = handler.obtainMessage(9);
            handler.sendMessage(msg);
        }
    }

    /**
     * Builds the calibration address from the region's server host and the configured HTTPS port.
     */
    public final String getCalibrationUrl()
    {
        String host=null;
        RecorderConfig recorderOptions = Recorder.options;
        if (recorderOptions == null) {
            throw null;
        }
        host = RegionLocator.getServerHostForRegion();
        if (host.contains("https://")) {
            return host;
        } else {
            host = new StringBuilder("https://").append(host).append(":").append(config.getHttpsPort()).append("/u/timecorrect/").toString();
            return host;
        }
    }
}
