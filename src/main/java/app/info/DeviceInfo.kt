/*
 * Captures the default locale and Build properties once, at construction. equals and hashCode
 * cover all six fields. Two instances made on the same device are therefore equal unless the
 * default locale changed between them. toDPMap uses the same keys as the SerializedName
 * annotations.
 */
package app.info

import android.os.Build
import com.google.gson.annotations.SerializedName
import java.util.HashMap
import java.util.Locale

class DeviceInfo : BaseInfo() {
    /**
     * iso639-1 lang code + "-" + iso3166-1 country code. eg zh-CN, en-US
     */
    @SerializedName("locale")
    val locale: String

    @SerializedName("manufacturer")
    val manufacturer: String

    @SerializedName("model")
    val model: String

    @SerializedName("os")
    val os: String

    @SerializedName("osv")
    val osVersion: String

    @SerializedName("fg")
    val fingerprint: String

    init {
        val l = Locale.getDefault()
        // A locale with no country gives a trailing dash, e.g. "en-".
        locale = l.language + "-" + l.country
        // String templates turn a null Build field into "null", so these non-null properties never
        // hold null.
        manufacturer = "${Build.MANUFACTURER}"
        model = "${Build.MODEL}"
        os = "android"
        osVersion = "${Build.VERSION.RELEASE}"
        fingerprint = "${Build.FINGERPRINT}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DeviceInfo) {
            return false
        }
        val that = other
        if (locale != that.locale) {
            return false
        }
        if (manufacturer != that.manufacturer) {
            return false
        }
        if (model != that.model) {
            return false
        }
        if (os != that.os) {
            return false
        }
        return if (osVersion != that.osVersion) {
            false
        } else fingerprint == that.fingerprint
    }

    override fun hashCode(): Int {
        // Each field's hash is added and the total multiplied by 31, in the same field order as
        // equals. Fingerprint is added last without a final multiply. Equal instances get equal
        // hashes.
        var result = locale.hashCode() * 31
        result = (manufacturer.hashCode() + result) * 31
        result = (model.hashCode() + result) * 31
        result = (os.hashCode() + result) * 31
        result = (osVersion.hashCode() + result) * 31
        result += fingerprint.hashCode()
        return result
    }

    public override fun toDPMap(): Map<String, Any> {
        val map = HashMap<String, Any>()
        map["locale"] = locale
        map["manufacturer"] = manufacturer
        map["model"] = model
        map["os"] = os
        map["osv"] = osVersion
        map["fg"] = fingerprint
        return map
    }

}
