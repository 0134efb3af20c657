/*
 * Builds TLS socket factories that trust the certificates or key store in a file described by a
 * TrustMeta, and caches them in two shared static maps keyed by TrustMeta.toString().
 * createSocketFactory opens the file from one of four locations and tries to load it as a key
 * store. It then also tries to read X.509 certificates from it, and gives up only when both
 * attempts fail. The resulting key store seeds the default TrustManagerFactory, whose managers
 * initialise a TLS context. getTrustManager returns something only after a successful
 * createSocketFactory call for an equal key.
 */
package app.cache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenreto.buildinfo.Cse;
import com.fenreto.p.TrustMeta;

import app.core2.AppContext;
import app.log.LogHub;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {

    /**
     * Socket factories keyed by TrustMeta.toString(); filled by createSocketFactory and read back
     * only when it is called with cached set to true.
     */
    public static ConcurrentHashMap<String, SSLSocketFactory> socketFactories = new ConcurrentHashMap<>();
    /**
     * First trust manager of each built factory, stored under the same key as socketFactories and
     * read by getTrustManager.
     */
    public static ConcurrentHashMap<String, TrustManager> trustManagers = new ConcurrentHashMap<>();

    @SuppressWarnings("ConstantConditions")
    public static SSLSocketFactory createSocketFactory(@Nullable TrustMeta trustMeta, boolean cached) throws Cse {
        if (trustMeta == null) {
            return null;
        }
        String pathType = trustMeta.pathType;
        String filePath = trustMeta.filePath;
        String password = trustMeta.password;
        String key = trustMeta.toString();

        // With cached false the lookup is skipped, and a fresh factory is built that replaces any
        // stored entry for the key.
        if (cached) {
            SSLSocketFactory socketFactory = socketFactories.get(key);
            if (socketFactory != null) {
                return socketFactory;
            }
        }
        // The context is checked before the file path, so an uninitialised app context throws even
        // when filePath is null, which would otherwise just return null.
        Context context = AppContext.getContext();
        if (context == null) {
            throw new Cse("Cloud is not initialized.");
        }
        if (filePath == null) {
            return null;
        }
        SSLContext sslContext;
        BufferedInputStream certificateInput;
        KeyStore keyStore;
        try {
            // assets reads from app assets, file is relative to the internal files directory,
            // download is relative to the app's external Downloads directory, and absolute is used
            // as given; any other pathType, including null, ends in a Cse.
            if ("assets".equals(pathType)) {
                certificateInput = new BufferedInputStream(context.getResources().getAssets().open(filePath));
            } else if ("file".equals(pathType)) {
                certificateInput = new BufferedInputStream(new FileInputStream(new File(context.getFilesDir(), filePath)));
            } else if ("download".equals(pathType)) {
                certificateInput = new BufferedInputStream(new FileInputStream(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filePath)));
            } else if ("absolute".equals(pathType)) {
                certificateInput = new BufferedInputStream(new FileInputStream(new File(filePath)));
            } else {
                throw new Cse("Invalid path type: " + pathType);
            }
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        } catch (IOException | KeyStoreException | RuntimeException exception) {
            throw new Cse("Key store init failed: " + exception.toString(), exception);
        }
        String keyStoreExMsg = "";
        boolean enableTrustStore = true;
        boolean keyStoreLoaded = true;
        Exception keyStoreException = null;
        try {
            char[] passwordChars = password == null ? null : password.toCharArray();
            // Marking with the largest limit keeps every byte the key store load reads buffered,
            // so the certificate pass can rewind to the start.
            certificateInput.mark(Integer.MAX_VALUE);
            keyStore.load(certificateInput, passwordChars);
        } catch (CertificateException | IOException | NoSuchAlgorithmException | RuntimeException keyStoreEx) {
            keyStoreLoaded = false;
            keyStoreException = keyStoreEx;
            keyStoreExMsg = "Key store load failed: " + keyStoreEx.toString();
        }
        Exception finalException;
        try {
            if (keyStoreException != null) {
                // After a failed keystore load, load(null, null) gives an empty store so entries
                // can be added. Certificates are then read from the start of the same stream and
                // stored under aliases "0", "1", and so on.
                certificateInput.reset();
                keyStore.load(null, null);
            }
            // When the key store load succeeded the stream is not rewound, so certificates are
            // parsed from wherever that load left it.
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            int index = 0;
            for (Certificate certificate : certificateFactory.generateCertificates(certificateInput)) {
                keyStore.setCertificateEntry(Integer.toString(index++), certificate);
            }
        } catch (CertificateException | KeyStoreException | RuntimeException | IOException | NoSuchAlgorithmException certificateEx) {
            if (!TextUtils.isEmpty(keyStoreExMsg)) {
                keyStoreExMsg += "; ";
            }
            // The first failure is kept as the cause, while the message gathers both, e.g. "Key
            // store load failed: A; Certificate load failed: B".
            if (keyStoreException == null) {
                keyStoreException = certificateEx;
            }
            keyStoreExMsg += "Certificate load failed: " + certificateEx.toString();
            // 密钥库与证书都加载失败时才放弃
            enableTrustStore = keyStoreLoaded;
        }
        // A partial failure only logs a warning and goes on with whatever the key store holds.
        if (enableTrustStore) {
            if (keyStoreException != null) {
                LogHub.warn("SecurityUtils", keyStoreException.toString());
            }
        } else {
            throw new Cse(keyStoreExMsg, keyStoreException);
        }
        TrustManagerFactory trustManagerFactory;
        try {
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // No key managers are passed, so the context offers no client certificate; only server
            // trust comes from the key store.
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException | RuntimeException sslEx) {
            finalException = sslEx;
            keyStoreExMsg = "Failed at last: " + sslEx.toString() + "; " + keyStoreExMsg;
            throw new Cse(keyStoreExMsg, finalException);
        }
        // Only a non-null factory is cached, together with the first trust manager when the array
        // is not empty.
        if (sslContext.getSocketFactory() != null) {
            socketFactories.put(key, sslContext.getSocketFactory());
            TrustManager[] trustManagerArray = trustManagerFactory.getTrustManagers();
            if (trustManagerArray.length > 0) {
                trustManagers.put(trustMeta.toString(), trustManagerArray[0]);
            }
        }
        return sslContext.getSocketFactory();
    }

    /**
     * Returns null unless a factory was built for a TrustMeta with the same toString(); trustMeta
     * must be non-null.
     */
    public static TrustManager getTrustManager(TrustMeta trustMeta) {
        return trustManagers.get(trustMeta.toString());
    }

}
