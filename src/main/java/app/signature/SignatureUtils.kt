/*
 * Derives a 40-character key from the public key of the app's first signing certificate, using the
 * last 16 characters of pk to find where to read. It returns an empty string when context is null
 * or pk is empty. It returns null when the package info, the certificate or the match cannot be
 * found.
 */
package app.signature

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import java.io.ByteArrayInputStream
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

object SignatureUtils {

    @JvmStatic
    fun extractKey(context: Context?, pk: String): String? {
        if (context == null || TextUtils.isEmpty(pk)) {
            return ""
        }
        var key: String? = null
        val packageManager = context.packageManager
        val packageName = context.packageName
        var packageInfo: PackageInfo? = null
        try {
            // Any exception from getPackageInfo is swallowed, which leaves packageInfo null and
            // the result null.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        } catch (_: java.lang.Exception) {
        }
        if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures!!.size > 0) {
            val x509 = packageInfo.signatures!![0]
            val pubKey = x509.toByteArray()?.let { signature ->
                try {
                    val certificate = CertificateFactory.getInstance("X.509")
                        .generateCertificate(ByteArrayInputStream(signature)) as X509Certificate
                    // The search runs on the public key's toString text, not on its encoded bytes.
                    certificate.publicKey.toString()
                } catch (e: CertificateException) {
                    e.printStackTrace()
                    null
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    null
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

            if (pubKey != null) {
                // Locate the last 16 characters of pk in the public key text and
                // assemble the key from three slices of the 256 characters from there.
                val m = pk.substring(pk.length - 16)
                val first = pubKey.indexOf(m)
                if (first >= 0) {
                    val keyTmp = pubKey.substring(first, first + 256)
                    if (keyTmp.length == 256) {
                        // Worked lengths: 16 characters from 240..255, 8 from 120..127 and 16 from
                        // 0..15 give 40. The last slice starts at the match, so the key always
                        // ends with pk's last 16 characters.
                        key = keyTmp.substring(240, 256) + keyTmp.substring(
                            120,
                            128
                        ) + keyTmp.substring(0, 16)
                    }
                }
            }
        }
        return key
    }
}
