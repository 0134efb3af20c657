package app.armada.storage;

import android.util.Log;

import ad.armada.wrapper.RequestState;
import app.di.Strings;

public final class PolicyLogger {
    public static String TAG;
    public static final PolicyLogger INSTANCE;

    static {
        TAG = Strings.decode("");
        INSTANCE = new PolicyLogger();
        TAG = Strings.decode("");
    }

    public final void infoWithRecord(RequestState record, String message) {
        Strings.decode("");
        Strings.decode("");
        Log.i(TAG, this.formatMessage(record, message));
    }

    public final void info(String message) {
        Strings.decode("");
        Log.i(TAG, message);
    }

    public final void infoTagged(String tag, String message) {
        Strings.decode("");
        Strings.decode("");
        Log.i(tag, message);
    }

    public final void debug(String tag, String message) {
        Strings.decode("");
        Strings.decode("");
        Log.d(tag, message);
    }

    public final void warnWithRecord(RequestState record, String message) {
        Strings.decode("");
        Strings.decode("");
        Log.w(TAG, this.formatMessage(record, message));
    }

    public final void warn(String message) {
        Strings.decode("");
        Log.w(TAG, message);
    }

    public final void errorWithRecord(RequestState record, String message) {
        Strings.decode("");
        Strings.decode("");
        Log.e(TAG, this.formatMessage(record, message));
    }

    public final void error(String message) {
        Strings.decode("");
        Log.e(TAG, message);
    }

    public final String formatMessage(RequestState record, String message) {
        return Strings.decode("") + record.id + Strings.decode("") + message;
    }
}
