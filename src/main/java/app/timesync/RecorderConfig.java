/*
 * Abstract settings for Recorder. Subclasses supply ports, app id, channel, upload interval, flush
 * and trust data, while the storage folder and public key have defaults. Recorder.init reads the
 * ports, the folder and the interval from it.
 */
package app.timesync;

import com.fenreto.p.TrustMeta;

import app.core2.AppContext;

import java.io.File;

public abstract class RecorderConfig {

    /**
     * Creates usa_folder under the app's files directory on demand. A failed mkdir is not reported
     * here, but Recorder.init's exists check then rejects the config.
     */
    public File getStorageFolder() {
        if (!AppContext.isReady()) {
            throw new IllegalArgumentException("Cloud.getContext() returns null");
        }
        File folder = new File(AppContext.getContext().getFilesDir(), "usa_folder");
        if (!folder.exists()) folder.mkdir();
        return folder;
    }

    public abstract int getHttpPort();

    public abstract int getHttpsPort();

    /**
     * Returns a constant string; subclasses may override it.
     */
    public String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA20-Yife_IVl-wfWptGEKOzAekD1OWM5rbF8WdDohHznBZPgrXS0mCnSA7Lg1Qs_R470y8IYeFtql6gU2HPi1aBDxDdbYGeJj8qA5VQD9KIsLijY1qmAXnhJKna88Eqoy9AJF8cC7qocTcZ5pyz64x3QFl8QNGbrjEKrjJR05i4lm5eECzGgqaQ_z2hEbGEChFR_dJtOXV2sSue8x-ZFi-UHCuCoHd2_4SOytSBipavSyB1Pt9a0RBOaz2627uuKSQrSpUXa8DFZDNUKIeiXoKYoGwaICVSRcexKoBLPUjcXRQHVKjTYo7GSmQsSNORq2taoLiN4o3ee9MkPpnLUWuwIDAQAB";
    }

    public abstract String getAppId();

    public abstract String getChannel();

    /**
     * In milliseconds. 0 turns periodic upload off, and a negative value makes Recorder.init
     * throw.
     */
    public abstract long getForceUploadInterval();

    public abstract void flush();

    public abstract TrustMeta getTrustMeta();
}
