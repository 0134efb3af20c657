/*
 * Named metadata values, where each enum constant computes its own string from a Context, and key
 * returns the constant's name so callers can pair key with getValue. Both lookups catch a
 * missing-package error and return an empty string, never null.
 */
package com.dorvitec.business.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.core.marketPackage

enum class MetaData {
    installer {
        override fun getValue(context: Context): String {
            var installerPackageName: String? = ""
            val packageManager = context.packageManager
            try {
                // Asks for the installer of this app's own package. A null installer becomes an
                // empty string at the return.
                installerPackageName = packageManager.getInstallerPackageName(
                    packageManager.getApplicationInfo(
                        context.packageName, 0
                    ).packageName
                )
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                installerPackageName = ""
            }
            return installerPackageName ?: ""
        }
    },
    gp_version {
        override fun getValue(context: Context): String {
            val packageManager = context.packageManager
            var gpVersion: String? = ""
            try {
                // Reads the version name of the package named by marketPackage. If that package is
                // not installed, the caught exception leaves gpVersion empty.
                val packageInfo: PackageInfo? =
                    packageManager.getPackageInfo(marketPackage, 0)
                if (packageInfo != null) {
                    gpVersion = packageInfo.versionName
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return gpVersion ?: ""
        }
    };

    /**
     * Equals the constant name, for example "gp_version", because toString is not overridden.
     */
    val key: String get() = toString()

    abstract  fun getValue(context: Context): String

    companion object
}
