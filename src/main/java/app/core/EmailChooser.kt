/*
 * Shows a bottom sheet grid of the apps that accept a mailto: address and, when one is tapped,
 * sends that app a plain-text feedback email, then dismisses the sheet. The constructor fills the
 * app list, wires the adapter and stores the dialog; callers must show `dialog` themselves.
 * `versionName` and `extraInfo` should be set before a tap to take effect. `sendFeedbackEmail`
 * mutates `versionName` and `subject` on the instance and lazily caches shared config on wwkk
 * while building the email body.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ipc.LayoutIds2
import app.di.ViewIds
import app.config.ChannelInfo
import app.config.StubHost
import app.data.AssetUtils
import com.safedk.android.utils.Logger
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale

internal class EmailChooser(val context: Context, val email: String) {
    /**
     * Set once in init; an item tap dismisses it after handing the email to the chosen app.
     */
    var dialog: com.google.android.material.bottomsheet.BottomSheetDialog? = null

    /**
     * Filled from the app's own package info on the first send only while empty, so a value set by
     * the caller beforehand wins.
     */
    var versionName: String? = null
    /**
     * Written as the last line of the email body, and only when not empty.
     */
    var extraInfo: String? = null
    /**
     * Stays "Feedback" until a send finds a non-empty app label, e.g. label "Notes" gives "Notes
     * Feedback"; the equality check then fails, so the label is never prefixed twice.
     */
    private var subject = "Feedback"

    inner class AppAdapter(private val context: Context, private val applicationInfos: List<ApplicationInfo>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val packageManager: PackageManager

        init {
            this.packageManager = context.packageManager
        }

        override fun getItemCount(): Int {
            return applicationInfos.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as AppViewHolder
            viewHolder.iconView.setImageDrawable(applicationInfos[position].loadIcon(packageManager))

            val label = applicationInfos[position].loadLabel(packageManager)
            viewHolder.labelView.setText(label)
            viewHolder.itemView.setOnClickListener {
                // Reads adapterPosition at tap time rather than the bound position, so the tap
                // maps to the item the holder shows now.
                val packageName = applicationInfos[viewHolder.adapterPosition].packageName
                sendFeedbackEmail(context, packageName, email)
                dialog?.dismiss()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(LayoutIds2.item_email_layout, parent, false)
            return AppViewHolder(view)
        }
    }

    /**
     * Filled once in init; queryIntentActivities yields one entry per matching activity, so an app
     * with two matching activities is listed twice.
     */
    var applicationInfos = ArrayList<ApplicationInfo>()

    class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById<ImageView>(ViewIds.icon)!!
        val labelView: TextView = itemView.findViewById<TextView>(ViewIds.appName)!!
    }

    init {
        // An empty mailto: SENDTO intent only matches apps that handle email addresses, which
        // limits the grid to mail clients.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        val resInfo =
            context.packageManager.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY)
        for (info in resInfo) {
            val applicationInfo = info.activityInfo.applicationInfo
            applicationInfos.add(applicationInfo)
        }

        val view = LayoutInflater.from(context).inflate(LayoutIds2.email_chooser_layout, null, false) as LinearLayout
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recycler_view)!!
        // Four apps per row.
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.adapter = AppAdapter(context, applicationInfos)
        // Theme 0 lets the dialog use its default bottom sheet theme.
        val bottomSheet = com.google.android.material.bottomsheet.BottomSheetDialog(context, 0)
        bottomSheet.setContentView(view)
        dialog = bottomSheet
    }

    fun sendFeedbackEmail(context: Context, packageName: String, addresses: String) {
        var packageInfo: PackageInfo? = null
        try {
            val packageInfo1: PackageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            // Stored before the label step, so if getString throws Resources.NotFoundException
            // (for example labelRes is 0), packageInfo is still set and the install and update
            // times are still written.
            packageInfo = packageInfo1
            if (packageInfo != null) {
                if (TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(packageInfo.versionName)) {
                    versionName = packageInfo.versionName
                }
                if ("Feedback" == subject) {
                    val label = context.getString(packageInfo.applicationInfo!!.labelRes)
                    if (!TextUtils.isEmpty(label)) {
                        subject = String.format("%s %s", label, "Feedback")
                    }
                }
            }
        } catch (e1: PackageManager.NameNotFoundException) {
            e1.printStackTrace()
        } catch (e2: Resources.NotFoundException) {
            e2.printStackTrace()
        }

        val supportedAbis = Arrays.toString(Build.SUPPORTED_ABIS)
        val Brand = java.lang.StringBuilder()
        Brand.append("applicationId: ")
        Brand.append(wwkk.application.packageName)
        Brand.append("\n")
        // The activate token goes on its own line with no label.
        val activateToken =
            SettingStore.getInstance(wwkk.application).getStringById(SettingId.ACTIVATE_TOKEN)
        Brand.append(activateToken)
        Brand.append("\n")
        Brand.append("Manufacturer: ")
        Brand.append(Build.MANUFACTURER)
        Brand.append("\n")
        Brand.append("Model: ")
        Brand.append(Build.MODEL)
        Brand.append("\n")
        Brand.append("Release: ")
        Brand.append(Build.VERSION.RELEASE)
        Brand.append("\n")
        Brand.append("CPU_ABI: ")
        Brand.append(supportedAbis)
        Brand.append("\n")
        Brand.append("Channel: ")

        var channelConf: ChannelInfo? = null
        // The channel config is parsed lazily from the asset and cached on wwkk. The append
        // below requires it to have loaded.
        channelConf = if (wwkk.channelConfig == null) {
            val chConfJson = AssetUtils.readAsset("chcj")
            try {
                wwkk.channelConfig = JsonUtils.fromJson(chConfJson, ChannelInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            wwkk.channelConfig
        } else wwkk.channelConfig
        Brand.append(channelConf!!.channel)
        Brand.append("\n")
        Brand.append("Version: ")
        Brand.append(versionName)
        Brand.append(".")
        // A StubHost is stored on wwkk the first time, so later sends reuse it.
        if (wwkk.deviceInfoProvider == null) {
            wwkk.deviceInfoProvider = StubHost()
        }
        // Joined to versionName with a dot, e.g. "2.1" and 7 give "Version: 2.1.7".
        Brand.append(wwkk.deviceInfoProvider!!.sdkVersion)
        Brand.append("\n")
        if (packageInfo != null) {
            // Formatted in the device's default time zone.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
            Brand.append("firstInstallTime: ")
            Brand.append(simpleDateFormat.format(Date(packageInfo.firstInstallTime)))
            Brand.append("\n")
            Brand.append("lastUpdateTime: ")
            Brand.append(simpleDateFormat.format(Date(packageInfo.lastUpdateTime)))
            Brand.append("\n")
        }
        if (!TextUtils.isEmpty(extraInfo)) {
            Brand.append(extraInfo)
            Brand.append("\n")
        }

        val intent = Intent(Intent.ACTION_SEND, Uri.parse("mailto:$addresses"))
        // Setting the type clears the mailto data set just above, so the address reaches the app
        // through EXTRA_EMAIL.
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(addresses))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, Brand.toString())
        // Needed when the context is not an Activity, since starting an activity from another
        // context requires a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Sends only to the app the user tapped instead of showing a system chooser.
        intent.setPackage(packageName)
        try {
            startActivityLogged(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
