/*
 * Debug screen that lists app and device facts, one row per DebugItem constant shown as "name:
 * info". On opening, it hashes the signing certificate of a package, named by the intent or a
 * default, and closes unless the hash matches a fixed fingerprint. clickAction and longClickAction
 * give per-row behaviour, several of them through dialogs wired to this package's listeners.
 * Redraws go through a static handler: refreshList() posts a message to the DebugHandler made in
 * onCreate, and onDestroy clears that handler, so calls made while no screen is open do nothing.
 */
package com.dorvitec.business.func.debug

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.R
import app.activate.core.Activator
import app.debug.AppRestartListener
import app.debug.DebugHandler
import app.debug.DebugItemClickListener
import app.debug.DebugItemLongClickListener
import app.base.func.debug.RestartCancelListener
import app.activate.provider.PushManager
import app.region.RegionLocator
import app.core.dpToPx
import app.core.getDeviceId
import app.core.getVersionCode
import app.core.EmailChooser
import app.core.SettingStore
import app.core.getCurrentHost
import com.google.firebase.iid.FirebaseInstanceId
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.locating.Region
import com.dorvitec.business.wwkk
import kotlin.jvm.internal.Ref
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

@SuppressLint("CheckResult")
class WKBLocalActivity :AppCompatActivity(){

    /**
     * Held as a field so onDestroy removes the same object that onCreate registered with
     * Activator.
     */
    private val refreshListener = RefreshListener()

    lateinit var listView: ListView

    lateinit var adapter: ArrayAdapter<String>

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private val disposables = io.reactivex.disposables.CompositeDisposable()


    /**
     * 调试选项类型 为枚举
     */
    @Suppress("UNUSED")
    enum class DebugItem {

        // Constant order sets the row order on screen and the line order of valuesString().
        ApplicationId() {
            override fun info(): String {
                return wwkk.getApplication().packageName
            }
        },

        AppVersion() {
            override fun info(): String {
                return getVersionCode(wwkk.getApplication().applicationContext).toString()
            }
        },

        WKBaseVersion() {
            override fun info(): String {
                return "6.2.5.0-oversea"
            }
        }, FluytVersion() {
            override fun info(): String {
                return "7.1.4.0-oversea"
            }
        },

        /**
         * 设置服务器地址
         */
        Server() {
            override fun info(): String {
               return  getCurrentHost().toString()
            }

            override fun clickAction(context: Context) {
                // hosts and regions share one order, so the index chosen in the list is also the
                // index into regions.
                val hosts = arrayOf(RegionLocator.getHostForRegion(Region.US), RegionLocator.getHostForRegion(Region.EU), RegionLocator.getHostForRegion(Region.AP))
                val regions = arrayOf(Region.US, Region.EU, Region.AP)
                // The detected region's row is preselected; indexOf gives -1 when it is not one of
                // the three, and the dialog then starts with no row checked.
                val region = RegionLocator.detectRegion(true)

                // An IntRef lets ServerChoiceListener and ServerPositiveListener share one mutable
                // index without holding each other.
                val choice = Ref.IntRef()
                choice.element = regions.indexOf(region)
                AlertDialog.Builder(context)
                    .setTitle("Select Server Address")
                    .setSingleChoiceItems(hosts, choice.element, ServerChoiceListener(choice))
                    .setNegativeButton("Cancel", DismissListener.instance)
                    .setPositiveButton("Activate", ServerPositiveListener(context, regions, choice))
                    .setNeutralButton("Custom", CustomServerListener(context))
                    .show()

            }
        },
        Token() {
            override fun info(): String {
                // A missing or empty stored token is shown as the text "null".
                return if (TextUtils.isEmpty(SettingStore.getInstance(wwkk.getApplication()).getStringById(SettingId.ACTIVATE_TOKEN))) "null" else SettingStore
                    .getInstance(wwkk.getApplication()).getStringById(SettingId.ACTIVATE_TOKEN)
            }

            override fun clickAction(context: Context) {
                val et = AppCompatEditText(context)
                et.setText(SettingStore.getInstance(wwkk.getApplication()).getStringById(SettingId.ACTIVATE_TOKEN))
                et.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
                val padding = dpToPx(context, 16f)
                et.setPadding(padding, padding, padding, padding)

                // getButton is called only after show(), because an AlertDialog has no buttons
                // until it is shown.
                @Suppress("DEPRECATION") val dialog = AlertDialog.Builder(context).setTitle("Modify Current Token").setView(et)
                    .setPositiveButton("Modify", TokenSaveListener(et)).show()
                val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                // Turning off all-caps keeps the button label in the case it was given.
                button.isAllCaps = false
            }
        },

        FirebaseToken() {
            override fun info(): String {
                // Any exception while reading the Firebase token is printed and the row shows
                // "null".
                return try {
                    val instance = FirebaseInstanceId.getInstance()
                    instance.token
                } catch (e: Exception) {
                    e.printStackTrace()
                    "null"
                }
            }
        },


        FacebookKeyHash() {
            override fun info(): String {
                return try {
                    val info = wwkk.getApplication().packageManager.getPackageInfo(
                        wwkk.getApplication().packageName, PackageManager.GET_SIGNATURES
                    )
                    // Returns on the first signature. Flag 0 is Base64.DEFAULT, which ends the
                    // output with a line break, and trim removes both that break and the added
                    // leading newline.
                    for (signature in info.signatures!!) {
                        val md = MessageDigest.getInstance("SHA1")
                        md.update(signature.toByteArray())
                        val something = String(android.util.Base64.encode(md.digest(), 0), charset("UTF-8"))
                        return ("\n$something").trim { it <= ' ' }
                    }
                    "null"
                } catch (e1: NoSuchAlgorithmException) {
                    e1.printStackTrace()
                    "null"
                } catch (e: Exception) {
                    e.printStackTrace()
                    "null"
                }
            }
        },

        KeystoreSHA1() {
            override fun info(): String {
                var hash1 = "null"
                var hash2 = "null"
                try {
                    val info = wwkk.getApplication().packageManager.getPackageInfo(
                        wwkk.getApplication().packageName, PackageManager.GET_SIGNATURES
                    )
                    // SHA-256 of the first signature is turned into lowercase hex; any exception
                    // returns "null" on its own line.
                    val md: MessageDigest = MessageDigest.getInstance("SHA256") ?: return "\n$hash1"
                    val md5Digest = md.digest(info.signatures!![0].toByteArray())
                    val stringBuilder = StringBuilder()
                    for (md5Byte in md5Digest) {
                        // OR-ing with 0x100 forces three hex digits, and appending characters 1 to
                        // 3 keeps the low two, so a byte of 0x0A gives "10a", appended as "0a".
                        stringBuilder.append(Integer.toHexString(0x100 or (md5Byte.toInt() and 0xFF)), 1, 3)
                    }
                    hash1 = stringBuilder.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return "\n$hash1"
                }
                try {
                    val stringBuilder = StringBuilder()
                    val separator = ":"
                    val chars = hash1.toCharArray()
                    // A colon follows every odd index except the last, pairing the digits, e.g.
                    // "0a1b2c" becomes "0a:1b:2c".
                    for (i in chars.indices) {
                        stringBuilder.append(chars[i])
                        if (i % 2 != 0 && i != chars.size - 1) {
                            stringBuilder.append(separator)
                        }
                    }
                    hash2 = stringBuilder.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                    hash2 = hash1
                }
                // The leading newline moves the long hash below the "KeystoreSHA1:" label in the
                // row.
                return "\n$hash2"
            }
        },
        Identifier() {
            override fun info(): String {
                val application = wwkk.getApplication().applicationContext
                return getDeviceId(application)
            }
        },

        /**
         * TestServer 是否生效
         */
        Opa() {
            override fun info(): String {
                // Shows the current initialized flag of the shared PushManager.
                return "TestServer Enabled： "+ pushManager().initialized.toString()
            }

            // Flips the flag, then posts a refresh so this row shows the new value.
            override fun clickAction(context: Context) {
                if (pushManager().initialized) {
                    pushManager().initialized = false
                } else {
                    pushManager().initialized = true
                }
                refreshList()
            }
        };

        /**
         * item 上显示的内容
         */
        internal abstract fun info(): String

        /**
         * item 点击触发的事件
         */
        internal open fun clickAction(context: Context) {}

        // info() runs on every call, so each refresh or export reads current values.
        fun display(): String = "$name: ${info()}"

        /**
         * item 长按触发的事件
         */
        fun longClickAction(context: Context) {
            // info() is evaluated again for the clipboard, the toast and the log, so each may see
            // a different value if it changed in between.
            val clip = ClipData.newPlainText(null, info())
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(clip)
            Toast.makeText(context, String.format("%s: %s", "Copy", info()), Toast.LENGTH_LONG).show()
            val s = "longClickAction: " + name + ": " + info()
            // Logged only while debug mode is on, which the options menu toggles.
            if (wwkk.debugEnabled)
                Log.i("DebugItem", s)
        }

        @SuppressLint("CompanionObjectInExtension")
        companion object {

            //获取所有的
            @JvmStatic
            val names: List<String>
                get() {
                    // Built fresh on each access, in the declaration order of values(); the
                    // adapter keeps the list it receives in onCreate.
                    val names: MutableList<String> = ArrayList()
                    for (item in values()) {
                        names.add(item.display())
                    }
                    return names
                }

            /**
             * One "name: info" line per constant, each ending in a newline; used as the extra text
             * of the feedback email.
             */
            fun valuesString(): String {
                val builder = StringBuilder()
                for (item in values()) {
                    builder.append(item.display()).append("\n")
                }
                return builder.toString()
            }
        }
    }

    companion object {

        /**
         * Static so enum items and listeners can ask for a redraw without an activity reference;
         * null while no screen has one.
         */
        @SuppressLint("StaticFieldLeak")
        private var handler: Handler ?= null

        /**
         * Message code posted to the handler for a list refresh; the getter always returns the
         * same value.
         */
        val refreshWhat: Int
        get() = 100

        fun refreshList() {
            // With no handler, the ?. call makes this a no-op.
            handler?.sendEmptyMessage(refreshWhat)
        }

        fun showRestartDialog(context: Context) {
            // Confirming goes to AppRestartListener and cancelling to RestartCancelListener.
            AlertDialog.Builder(context).setMessage("重启应用完全切换域名？").setPositiveButton("确定", AppRestartListener(context))
                .setNegativeButton("取消", RestartCancelListener).show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or empty extra falls back to the default package.
        var packageName = intent.getStringExtra("packageName")
        if (TextUtils.isEmpty(packageName)) {
            packageName = "matrix.wwkk.debug"
        }
        val packageManager: PackageManager? = packageManager
        var result: String? = null
        try {
            // Any exception here, such as the package not being installed, leaves result null,
            // which then fails the comparison below.
            val packageInfo = packageManager!!.getPackageInfo(packageName!!, PackageManager.GET_SIGNATURES)
            val cert = packageInfo.signatures!![0].toByteArray()
            val digest = MessageDigest.getInstance("SHA1")
            val publicKey = digest.digest(cert)
            val hexString = StringBuilder()
            // Each byte becomes two uppercase hex digits, zero-padded, joined by colons, so bytes
            // 0x0A and 0xFF give "0A:FF".
            for (aPublicKey in publicKey.indices) {
                val hex = Integer.toHexString(0xFF and publicKey[aPublicKey].toInt())
                val hexUpper = hex.toUpperCase(Locale.US)
                if (hexUpper.length == 1) {
                    hexString.append("0")
                }
                hexString.append(hexUpper)
                if (aPublicKey != publicKey.size - 1) {
                    hexString.append(":")
                }
            }
            result = hexString.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // On a mismatch the screen finishes before any layout, handler or listener is set up.
        if ("61:7A:8D:97:22:02:67:75:A0:1A:35:EC:5B:C8:12:FF:1B:86:DD:2E" != result) {
            Toast.makeText(this, "Wrong Signature", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setContentView(R.layout.activity_wkbase_test)
        title = getString(R.string.app_name)
        // Created only after the signature check, so refreshList() reaches this screen only when
        // it opened fully.
        handler = DebugHandler(this, Looper.getMainLooper())

        listView = findViewById<View>(R.id.list_view) as ListView

        adapter = ArrayAdapter(this, R.layout.item_local_layout, DebugItem.names)

        listView.adapter = adapter
        listView.onItemClickListener = DebugItemClickListener(this)

        listView.onItemLongClickListener = DebugItemLongClickListener(this)


        swipeRefreshLayout = findViewById<View>(R.id.swipe_refresh_layout) as SwipeRefreshLayout
        // The refresh gesture waits 1000 ms, then posts a redraw and stops the spinner.
        swipeRefreshLayout.setOnRefreshListener {
            swipeRefreshLayout.postDelayed(Runnable {
                refreshList()
                swipeRefreshLayout.isRefreshing = false
            }, 1000)
        }

        // Any new token redraws the list; the same listener object is removed in onDestroy.
        Activator.getInstance(this).addTokenListener(refreshListener)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.activity_test, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending refresh messages before the static reference is cleared.
        handler?.removeCallbacksAndMessages(null)
        handler = null

        disposables.dispose()
        Activator.getInstance(this).removeTokenListener(refreshListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        val id = item.itemId

        if (id == R.id.debug_mode) {
            // The check state is flipped by hand and copied to wwkk.debugEnabled;
            // onPrepareOptionsMenu restores it from that flag.
            item.isChecked = !item.isChecked
            wwkk.debugEnabled = item.isChecked
        } else if (id == R.id.send_email) {
            val email = ""
            val chooser = EmailChooser(this, email)
            chooser.extraInfo = DebugItem.valuesString()
            val applicationInfos = chooser.applicationInfos
            // With no mail app, a toast shows the error; with one, the mail is sent through it
            // directly; with several, a chooser dialog opens, falling back to the first app if
            // showing it throws.
            if (applicationInfos.isEmpty()) {
                Toast.makeText(
                    chooser.context,
                    chooser.context.getString(R.string.feedback_error) + " " + chooser.email,
                    Toast.LENGTH_LONG
                ).show()
            } else if (applicationInfos.size == 1) {
                chooser.sendFeedbackEmail(chooser.context, applicationInfos[0].packageName, chooser.email)
            } else {
                try {
                    val dialog: Dialog? = chooser.dialog
                    dialog?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                    chooser.sendFeedbackEmail(chooser.context, applicationInfos[0].packageName, chooser.email)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetTextI18n")
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.debug_mode)
        // Runs each time the menu is prepared, so the checkbox always reflects the shared flag.
        item.isChecked = wwkk.debugEnabled
        return true
    }

}

/**
 * Returns the shared PushManager, creating the singleton on first use.
 */
private fun pushManager(): PushManager {
    // Double-checked creation: the unlocked read skips locking once an instance exists, and the
    // read inside synchronized re-checks so two threads cannot both create one. The result is
    // cached in wwkk.pushManager, so later calls return that object even if PushManager.instance
    // changes.
    if (wwkk.pushManager == null) {
        var instance = PushManager.instance
        if (instance == null) {
            synchronized(PushManager) {
                instance = PushManager.instance
                if (instance == null) {
                    instance = PushManager()
                    PushManager.instance = instance
                }
            }
        }
        wwkk.pushManager = instance
    }
    return wwkk.pushManager!!
}
