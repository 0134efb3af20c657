/*
 * A snapshot of app identity fields taken at construction, serialized by Gson under the
 * SerializedName keys and also exposed as a map by toDPMap. Version code and version name are read
 * from PackageManager the first time and then taken from the shared CacheStore. appName,
 * appVersion and adsVersion come from the current OpaConfig user state, and sdkVersion comes from
 * PushConfig.
 */
package app.info

import android.content.pm.PackageManager
import app.cache.CacheStore
import app.core2.AppContext
import app.opa.OpaConfig
import app.push.PushConfig
import com.google.gson.annotations.SerializedName
import java.util.HashMap

class AppInfo : BaseInfo() {
    @SerializedName("package_name")
    val packageName: String

    @SerializedName("app_name")
    val appName: String

    @SerializedName("version_code")
    val versionCode: Int

    @SerializedName("app_version")
    val appVersion: String

    @SerializedName("version_name")
    val versionName: String

    @SerializedName("sdk_version")
    val sdkVersion: String

    @SerializedName("ads_version")
    val adsVersion: String?

    init {
        packageName = AppContext.getContext().packageName
        this.appName = "${OpaConfig.getCurrentUserState().getEnvironment()}"

        versionCode = try {
            // -1 means not cached. Only non-negative codes are stored, so later instances skip
            // PackageManager.
            var code = CacheStore.Holder.INSTANCE.intValues["version_code"] ?: -1
            if (code == -1) {
                code = AppContext.getContext().packageManager.getPackageInfo(AppContext.getContext().packageName, 0).versionCode
                if (code >= 0) {
                    CacheStore.Holder.INSTANCE.intValues["version_code"] = code
                }
            }
            code
        }catch (e : PackageManager.NameNotFoundException){
            0
        }catch (e : RuntimeException){
            0
        }

        appVersion = OpaConfig.getCurrentUserState().getAppVersion()

        // An empty cached string counts as missing. A null versionName yields the literal string
        // "null" and is not cached.
        versionName = try {
            (CacheStore.Holder.INSTANCE.stringValues["version_name"]
                ?: "").takeIf {
                it.isNotEmpty()
            } ?: run {
                val version: String? = AppContext.getContext().packageManager.getPackageInfo(AppContext.getContext().packageName, 0).versionName
                if (version != null) {
                    CacheStore.Holder.INSTANCE.stringValues["version_name"] = version
                }
                version ?: "null"
            }
        }catch (e : PackageManager.NameNotFoundException){
            "null"
        }catch (e : RuntimeException){
            "null"
        }
        sdkVersion = PushConfig.getVersion()
        adsVersion = OpaConfig.getCurrentUserState().getPackageName()
    }

    override fun toDPMap(): Map<String, Any> {
        val map = HashMap<String, Any>()
        map["package_name"] = packageName
        map["app_name"] = appName
        map["version_code"] = versionCode
        map["app_version"] = appVersion
        map["version_name"] = versionName
        map["sdk_version"] = sdkVersion
        // ads_version is left out of the map when null. The other keys match the SerializedName
        // values.
        adsVersion?.let {
            map["ads_version"] = it
        }
        return map
    }
}
