/*
 * Adapts the AbTestClient singleton to the Store interface. init loads the app config, hashes the
 * device identifier and reads local experiment configs, from external storage in debug mode or
 * from assets otherwise. It keeps only configs whose experiments are not yet stored, deletes
 * stored experiments that no parsed config mentions, dispatches an initialize intent to
 * ABTestService and then sets client.ready. The lookups hasKey, get and getDeviceId read
 * client.expNames under its monitor. remove performs local diversion on configCache.configMap,
 * which is guarded by locking the map itself, then reloads experiments and notifies the service.
 */
package app.abtest.client

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import android.os.RemoteException
import android.text.TextUtils
import abtest.AbLog
import abtest.AbTestClient
import abtest.AbTestDbHelper
import abtest.AbTestRecorder
import abtest.AbTestSettings
import abtest.ChangedExpMeta
import abtest.ConfigLoader
import abtest.ExpConfigManager
import abtest.ExpMeta
import abtest.ExpModifyHandler
import abtest.ExpParamData
import abtest.LocalConfig
import app.activate.core.ActivateCallbacks
import app.activate.core.Activator
import app.config.AppConfig
import app.core.getDeviceId
import app.core.JsonUtils
import app.core.SettingStore
import app.data.AssetUtils
import app.region.RegionLocator
import app.util2.AppUtils
import com.fenreto.p.TrustMeta
import com.fenreto.s.ABTestService
import com.dorvitec.business.config.SettingId
import com.dorvitec.business.wwkk
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import org.json.JSONException

/**
 * AB测试客户端
 */
class ABTestClientImpl private constructor() : Store {
    companion object {
        /**
         * Volatile so that the unlocked first read in the getter sees a fully constructed instance
         * published by another thread.
         */
        @Volatile
        private var sInstance: ABTestClientImpl? = null

        // 懒加载的单例
        val instance: ABTestClientImpl
            get() = sInstance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each constructing an instance.
                sInstance ?: ABTestClientImpl().also { sInstance = it }
            }
    }

    /**
     * Returns true only when the client is ready, param is non-empty and param is among the stored
     * experiment names. The name list is read while holding the expNames monitor, which init also
     * takes when copying it.
     */
    override fun hasKey(param: String): Boolean {
        val client = AbTestClient.getInstance()
        if (!client.ready) {
            AbLog.warn("ABTestClient", "triggerTokenUpdate: ABTestClient has not been initialized!!!")
            return false
        }
        synchronized(client.expNames) {
            return !TextUtils.isEmpty(param) && client.expNames.expNames.contains(param)
        }
    }

    /**
     * 触发分流点对应的本地实验
     *
     * @param key - 分流点的名称
     */
    override fun remove(key: String?) {
        // Triggers local diversion for one diversion name. The key is wrapped in a list because
        // both the diversion loop and syncExps take a list. A null key stays in the list and,
        // through TextUtils.equals, matches only configs whose diversion is also null.
        val divertExpNames = ArrayList<String?>()
        divertExpNames.add(key)

        val client = AbTestClient.getInstance()
        if (!client.ready) {
            AbLog.warn("ABTestClient", "triggerTokenUpdate: ABTestClient has not been initialized!!!")
            return
        }

        AbLog.info(
            "ABTestClient", "triggerDiversion: diversions=[%s]",
            divertExpNames.toString()
        )

        // configCache holds the local configs kept by init and the md5 user key that is used for
        // bucketing.
        val configCache = client.configCache

        val localDivertExpNames = HashSet<String>()

        AbLog.debug(
            "LocalDivert", "triggerDiversion: diversions=[%s]",
            divertExpNames.toString()
        )

        for (diversion in divertExpNames) {
            // This first pass only checks whether any config uses this diversion, so the bucketing
            // pass and its logging are skipped when nothing matches.
            var triggered = false
            synchronized(configCache.configMap) {
                for (baseExpName in configCache.configMap.keys) {
                    val config = configCache.configMap[baseExpName]
                    if (TextUtils.equals(config!!.diversion, diversion)) {
                        triggered = true
                        break
                    }
                }
            }

            if (!triggered) continue

            val identifier = configCache.userKey
            AbLog.info(
                "LocalDivert", "doTriggerDiversion: identifier=[%s], diversion=[%s]",
                identifier, diversion
            )

            val validExpNames = HashSet<String>()

            synchronized(configCache.configMap) {
                for (baseExpName in configCache.configMap.keys) {
                    val config = configCache.configMap[baseExpName]
                    if (!TextUtils.equals(config!!.diversion, diversion)) continue

                    // Each experiment claims the half-open bucket range [flowLeft, flowRight). For
                    // example, hashResult 37 with ranges [0,50) and [50,100) selects the first
                    // experiment, and 50 selects the second. The break takes at most one
                    // experiment per config.
                    val hashResult =
                        ExpConfigManager.bucketOf(identifier, config.fgprint, config.mode)
                    AbLog.debug(
                        "LocalDivert", "doTriggerDiversion: config=[%s], hashResult=[%d]",
                        config, hashResult
                    )

                    for (expName in config.expDict.keys) {
                        val expInfo = config.expDict[expName]

                        if (hashResult >= expInfo!!.flowLeft && hashResult < expInfo.flowRight) {
                            AbLog.info(
                                "LocalDivert", "doTriggerDiversion: expName=[%s] is triggered!!",
                                expName
                            )
                            validExpNames.add(expName)
                            break
                        }
                    }
                }
            }

            // Experiments triggered by every diversion in the list are merged into one set before
            // anything is saved.
            localDivertExpNames.addAll(validExpNames)
        }

        if (localDivertExpNames.isNotEmpty()) {
            AbLog.debug(
                "LocalDivert", "onExperimentTriggered: triggeredExpNames=[%s]",
                localDivertExpNames.toString()
            )

            // One timestamp is shared by every ExpMeta created in this trigger.
            val timestamp = System.currentTimeMillis()

            val changedExpMetas =
                HashMap<String, ChangedExpMeta>()
            val baseExpNames = HashSet<String>()
            synchronized(configCache.configMap) {
                for (baseExpName in configCache.configMap.keys) {
                    val config = configCache.configMap[baseExpName]
                    // Every config is scanned here, not only those with the matching diversion.
                    // Experiments are selected purely by name from the triggered set.
                    for (expName in config!!.expDict.keys) {
                        if (!localDivertExpNames.contains(expName)) continue

                        val expInfo = config.expDict[expName]

                        val expMeta =
                            ExpMeta(expName, 2, 2, config.diversion, timestamp)
                        val paramDict = expInfo!!.paramDict
                        if (paramDict != null) {
                            for (paramName in paramDict.keys) {
                                val paramValue = paramDict[paramName]
                                val expParamData = ExpParamData(paramValue)
                                val params = HashMap<String, ExpParamData?>()
                                params[paramName] = expParamData
                                expMeta.params.putAll(params)

                                // Entries in changedExpMetas are keyed by experiment name, and
                                // each parameter iteration overwrites that entry. An experiment
                                // whose paramDict is null gets no entry, but its base config is
                                // still marked for removal.
                                val changedExpMeta = ChangedExpMeta(expMeta, 1)
                                changedExpMetas[expName] = changedExpMeta
                            }
                        }

                        baseExpNames.add(baseExpName)
                    }
                }

                // Configs are removed in a separate loop after the key iteration above finishes.
                // Because init is the only place that refills configMap, a removed base experiment
                // cannot be bucketed again in this process.
                for (baseExpName in baseExpNames) {
                    configCache.configMap.remove(baseExpName)
                }
            }

            // The save runs before reloadExperiments below, so the reload happens after the
            // triggered metas have been handed to the modify handler.
            configCache.modifyHandler.saveChangedExpMetas(changedExpMetas)
        }

        // 本地触发了实验时重新加载一次实验
        if (!localDivertExpNames.isEmpty()) {
            AbLog.info(
                "ABTestClient", "triggerDiversion: localDivertExpNames=[%s]",
                localDivertExpNames.toString()
            )
            client.reloadExperiments()
        }

        // needSync is true only when something was triggered locally. The service still receives
        // the diversion list in either case.
        val connector = client.serviceConnector
        val needSync = localDivertExpNames.isNotEmpty()

        val serviceRemote = connector.serviceRemote
        // A bound remote is called directly. Otherwise the same list and flag travel in an intent
        // through connector.dispatch.
        if (null != serviceRemote) {
            try {
                serviceRemote.syncExps(divertExpNames, needSync)
            } catch (e: RemoteException) {
                // A RemoteException is only logged. It is not retried, and no intent is sent in
                // its place.
                AbLog.logException(e)
            }
        } else {
            val intent = Intent(connector.context, ABTestService::class.java)

            intent.action = "abtest.action.trigger_diversion"
            intent.putExtra("extra_diversions", divertExpNames)
            intent.putExtra("extra_need_sync", needSync)
            connector.dispatch(intent)
        }
    }


    /**
     * 初始化AB测试客户端，加载本地实验配置并监听激活token
     */
    override fun init() {
        // The stored activation token is read up front so it can be replayed at the end, after
        // init has had the chance to set ready.
        val activateToken = SettingStore.getInstance(wwkk.app())
            .getStringById(SettingId.ACTIVATE_TOKEN)
        AbTestClient.verboseErrors = wwkk.debugEnabled
        AbLog.logLevel =
            if (AbTestClient.verboseErrors) 2 else 6

        // When wkbConfig or its packageName is missing, the config is parsed from the asset. A
        // parse exception is only printed and leaves wkbConfig as it was, so the following !!
        // throws if it is still null.
        if (wwkk.wkbConfig?.packageName == null) {
            val json = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Falls back to an empty list when no abtest config exists. DIV_BASELINE_EXP is appended
        // in both cases, so it is always sent as an auto-trigger diversion.
        val asapTriggerDivs =
            wwkk.wkbConfig!!.abtestConfig?.autoTriggerDivs ?: ArrayList<String>()
        asapTriggerDivs.add("DIV_BASELINE_EXP")

        val client = AbTestClient.getInstance()
        val context = wwkk.app()

        if (wwkk.wkbConfig?.packageName == null) {
            val json = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val appName = wwkk.wkbConfig!!.packageName
        val rawIdentifier = app.core.getDeviceId(wwkk.app().applicationContext)

        if (wwkk.wkbConfig?.packageName == null) {
            val json = AssetUtils.readAsset("wkbcj")
            try {
                wwkk.wkbConfig = JsonUtils.fromJson(json, AppConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val trust = wwkk.wkbConfig!!.trust
        // A TrustMeta is built only when trust is configured and either debug is off or trust is
        // not disabled for debug. In every other case the extra carries null.
        val trustMeta =
            if (trust != null && (!wwkk.debugEnabled || !trust.disableForDebug)) {
                TrustMeta(trust.pathType, trust.filePath, trust.password)
            } else {
                null
            }

        // An init on an already ready client, or an init with an empty raw identifier, skips all
        // setup. The callback and the token listener below still run in those cases.
        if (client.ready) {
            AbLog.warn("ABTestClient", "initialize: ABTestClient has been initialized!!!")
        } else if (TextUtils.isEmpty(rawIdentifier)) {
            AbLog.warn("ABTestClient", "initialize: identifier is empty, return!!!")
        } else {
            // The md5 of the raw identifier becomes both the bucketing user key and the identifier
            // extra sent to the service.
            val identifier = AppUtils.md5(rawIdentifier)
            AbLog.info(
                "ABTestClient",
                "initialize: rawIdentifier=[%s], md5Identifier=[%s], asapTriggerDivs=[%s]",
                rawIdentifier, identifier, asapTriggerDivs
            )
            AbTestSettings.getInstance().preferences = context.getSharedPreferences("cloud", 0)
            AbTestRecorder.init()

            val dataProvider = client.expNames
            val dbHelper = AbTestDbHelper.getInstance(context)
            dataProvider.configLoader = ConfigLoader(context, dbHelper)
            dataProvider.configUpdater = ExpModifyHandler(context, dbHelper)
            dataProvider.reloadData()

            val configCache = client.configCache
            // The stored names are copied under the lock so the pruning loops below can work on a
            // stable snapshot without holding the monitor.
            val storedExpNames = synchronized(client.expNames) {
                ArrayList(client.expNames.expNames)
            }
            configCache.userKey = identifier
            configCache.modifyHandler =
                ExpModifyHandler(context, AbTestDbHelper.getInstance(context))

            // 调试模式从SD卡读取本地实验配置，否则从assets读取
            val contents = ArrayList<String>()
            var configContents: ArrayList<String>? = contents
            // Debug builds read files starting with exp_suite from compass/appName on external
            // storage. Other builds read assets/abtest files starting with exp_.
            if (AbTestClient.verboseErrors) {
                val path = Environment.getExternalStorageDirectory().toString() + "/compass/" + appName
                AbLog.debug("LocalConfigParser", "readConfigFromSDCard: path=[%s]", path)
                // listFiles returns null when the directory is missing or unreadable. contents
                // then stays empty but non-null, so the pruning below still runs, and every stored
                // experiment name ends up deleted.
                val files = File(path).listFiles()
                if (files != null) {
                    for (file in files) {
                        if (file.name.startsWith("exp_suite")) {
                            var stream: FileInputStream? = null
                            val content = try {
                                stream = FileInputStream(File(file.absolutePath))
                                // available() is used as the file size. A short read only logs a
                                // warning, and the whole buffer is still decoded.
                                val available = stream.available()
                                val bytes = ByteArray(available)
                                val read = stream.read(bytes)
                                if (read != available) {
                                    AbLog.warn("ABTest#Utils", "readFromFile: expect read size=[%d]", available)
                                }
                                String(bytes)
                            } catch (e: IOException) {
                                // A read failure yields an empty string, which the isEmpty check
                                // then skips.
                                e.printStackTrace()
                                ""
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.close()
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                            AbLog.verbose("LocalConfigParser", "readConfigFromSDCard: configContent=[%s]", content)
                            if (!TextUtils.isEmpty(content)) {
                                contents.add(content)
                            }
                        }
                    }
                }
            } else {
                val assets = context.assets
                try {
                    // A failure to open or read one asset leaves its content empty, and that file
                    // is skipped.
                    val names = assets.list("abtest")
                    for (name in names!!) {
                        if (name.startsWith("exp_")) {
                            var content = ""
                            try {
                                val stream = assets.open("abtest/$name")
                                content = AppUtils.readStreamToString(stream)
                                stream.close()
                            } catch (e: IOException) {
                                AbLog.logException(e)
                            }
                            AbLog.verbose("LocalConfigParser", "readConfigFromAsset: configContent=[%s]", content)
                            if (!TextUtils.isEmpty(content)) {
                                contents.add(content)
                            }
                        }
                    }
                } catch (e: IOException) {
                    // Only a failure of the listing itself sets configContents to null. This skips
                    // all parsing and pruning, so configMap and the database keep their previous
                    // state.
                    AbLog.logException(e)
                    configContents = null
                }
            }

            if (configContents == null) {
                AbLog.warn("LocalDivert", "initialize: nothing found from asset, return!!!")
            } else {
                val configs = HashMap<String, LocalConfig>()
                for (content in configContents) {
                    val config = try {
                        AppUtils.parseLocalConfig(content)
                    } catch (e: JSONException) {
                        AbLog.error(
                            "LocalDivert",
                            "initialize: configContent=[%s] parse error, e=[%s], continue!!!",
                            content, e.message
                        )
                        null
                    }
                    if (config != null) {
                        // Configs are keyed by baseExpName, so a later file with the same base
                        // name replaces an earlier one. Contents that fail to parse are skipped.
                        configs[config.baseExpName] = config
                    }
                }

                // 只保留尚未存储过的本地实验
                val validConfigs = HashMap<String, LocalConfig>()
                // A whole config is dropped if any of its experiments is already stored. For
                // example, config A with experiments a1 and a2, where a2 is stored, is excluded
                // entirely.
                for (baseExpName in configs.keys) {
                    val config = configs[baseExpName]!!
                    var stored = false
                    for (expName in config.expDict.keys) {
                        if (storedExpNames.contains(expName)) {
                            stored = true
                            break
                        }
                    }
                    if (!stored) {
                        validConfigs[baseExpName] = config
                    }
                }
                // Clearing and refilling under the map lock means remove never sees a half-built
                // map.
                synchronized(configCache.configMap) {
                    configCache.configMap.clear()
                    configCache.configMap.putAll(validConfigs)
                }

                // 已存储但本地配置中不再存在的实验
                val removedExpNames = ArrayList<String>()
                // Names are checked against all parsed configs, including those dropped above. For
                // example, a stored a2 that is still listed in config A is kept, while a stored z9
                // that appears in no file is deleted.
                for (expName in storedExpNames) {
                    var inConfigs = false
                    for (baseExpName in configs.keys) {
                        if (configs[baseExpName]!!.expDict.containsKey(expName)) {
                            inConfigs = true
                            break
                        }
                    }
                    if (!inConfigs) {
                        removedExpNames.add(expName)
                    }
                }
                if (removedExpNames.isNotEmpty()) {
                    val modifyHandler = configCache.modifyHandler
                    AbLog.debug("ModifyHandler", "handleAssetsConfigChange=[%s]", removedExpNames.toString())
                    var database: SQLiteDatabase? = null
                    // All deletes share one transaction. setTransactionSuccessful is reached only
                    // if every delete succeeded, and the database is closed in finally whatever
                    // the outcome.
                    try {
                        database = modifyHandler.dbHelper.writableDatabase
                        database.beginTransaction()
                        for (expName in removedExpNames) {
                            database.delete("exp_basic_info", "exp_name=?", arrayOf(expName))
                        }
                        database.setTransactionSuccessful()
                    } catch (e: Exception) {
                        AbTestRecorder.recordSqliteException("handleAssetsConfigChange", e.message)
                        AbLog.logException(e)
                    } finally {
                        AppUtils.endTransaction(database)
                        AbTestDbHelper.closeDatabase(modifyHandler.context, "abtest.db")
                    }
                }
            }

            // connector.context must be set here, because remove and triggerTokenUpdate later
            // build their intents from it.
            val connector = client.serviceConnector
            connector.context = context
            val intent = Intent(connector.context, ABTestService::class.java)
            intent.action = "abtest.action.initialize"
            intent.putExtra("extra_app_name", appName)
            intent.putExtra("extra_identifier", identifier)
            intent.putExtra("extra_raw_identifier", rawIdentifier)
            intent.putExtra("extra_trust_meta", trustMeta)
            intent.putExtra("extra_auto_trigger_divs", asapTriggerDivs)
            connector.dispatch(intent)
            // ready is set only after the initialize intent has been dispatched. Every other
            // method returns early until this point is reached.
            client.ready = true

            // The init data point carries both the raw and the md5 identifier alongside the common
            // recorder params.
            val params = AbTestRecorder.commonParams()
            params["raw_identifier"] = rawIdentifier
            params["md5_identifier"] = identifier
            AbTestRecorder.recordDataPoint("ABTEST_INIT", params)
        }

        // A callback assigned before init runs fires exactly once and is then cleared, whether
        // setup ran, was skipped or had already happened.
        callback?.onComplete()
        callback = null

        val instance = Activator.getInstance(
            wwkk.app().applicationContext
        )
        // A new listener is added on every call to init. It forwards only non-null tokens.
        instance.addTokenListener(object : Activator.OnTokenAvailable {
            override fun onTokenAvailable(token: String?) {
                if (token != null) triggerTokenUpdate(token)
            }
        })
        // The stored token is replayed only when the app is activated. triggerTokenUpdate ignores
        // it if setup above did not make the client ready.
        if (activateToken != null && activateToken.isNotEmpty() && ActivateCallbacks.isActivated(wwkk.app())) {
            triggerTokenUpdate(activateToken)
        }
    }

    /**
     * One-shot completion hook consumed by init.
     */
    var callback: Store.Callback2? = null
    /**
     * 更新后台token对应的参数.
     */
    fun triggerTokenUpdate(value: String) {
        // Forwards a token to the service only when the token is non-empty, the client is ready
        // and the region lookup gives a non-empty host. token_timestamp is written only while it
        // still reads 0, so it keeps the first successful dispatch time.
        val token = value
        if (TextUtils.isEmpty(token)) {
            return
        }

        val client = AbTestClient.getInstance()

        val serverAddress = RegionLocator.getServerHostForRegion()
        if (!client.ready) {
            AbLog.warn("ABTestClient", "triggerTokenUpdate: ABTestClient has not been initialized!!!")
            return
        }

        if (TextUtils.isEmpty(serverAddress)) {
            AbLog.warn("ABTestClient", "triggerTokenUpdate: serverAddress is empty")
            return
        }

        AbLog.info(
            "ABTestClient", "triggerTokenUpdate: token=[%s], serverAddress=[%s]",
            token, serverAddress
        )

        val connector = client.serviceConnector
        val intent = Intent(connector.context, ABTestService::class.java)
        intent.action = "abtest.action.token_update"
        intent.putExtra("extra_token", token)
        intent.putExtra("extra_server_address", serverAddress)
        connector.dispatch(intent)

        // 记录首次更新token的时间
        if (AbTestSettings.getInstance().getLongSetting("token_timestamp", 0) == 0L) {
            AbTestSettings.getInstance().setLongSetting("token_timestamp",
                System.currentTimeMillis())
        }
    }


    /**
     * AbTestClient中获取实验参数
     *
     * @param key - 实验参数的名称
     * @param defaultValue - 实验参数的默认值
     * @return value - 实验参数的值
     */
    override fun get(key: String, defaultValue: String?): String {
        // Resolves a parameter in this order: consistent table, used only when the entry is
        // flagged consistent; experiment params; default params; and finally defaultValue. Before
        // ready, defaultValue is returned directly, and !! throws if it is null.
        val client = AbTestClient.getInstance()
        if (!client.ready) {
            AbLog.warn("ABTestClient", "triggerTokenUpdate: ABTestClient has not been initialized!!!")
            AbTestRecorder.recordParamSource(key, defaultValue, "param_value_default")
            return defaultValue!!
        }
        var value = defaultValue

        var source = "param_value_default"
        synchronized(client.expNames) {
            AbLog.debug(
                "ClientDataProvider", "getParamValue获取参数[%s] --- consistent表中是否包含 --- = [%b]",
                key, client.expNames.consistentParams.containsKey(key)
            )
            // The consistent branch leaves source as param_value_default even though its value
            // comes from the consistent table.
            if (client.expNames.consistentParams.containsKey(key)
                && client.expNames.consistentParams[key]!!.isConsistent
            ) {
                value = client.expNames.consistentParams[key]!!.paramValue
                AbLog.debug(
                    "ClientDataProvider",
                    "getParamValue获取参数 --- consistent表中包含且是一致性 --- paramName = [%s], paramValue = [%s]",
                    key, value
                )
            } else if (client.expNames.expParams.containsKey(key)) {
                value = client.expNames.expParams[key]!!.paramValue
                source = "param_dict_exp"
            } else if (client.expNames.defaultParams.containsKey(key)) {
                value = client.expNames.defaultParams[key]!!.paramValue
                source = "param_dict_default"
            } else {
                // 1. compass的client的expParams中没有
                // 2. compass的client的defaultParams中没有
                // 3. compass的client的consistent表中没有，或者不是一致性
                // 以上说明compass中当前的参数已经被清除了，回到了客户端初始值，我们将客户端初始值作为服务端返回值创建到consistent表中.
                // 会出现客户端和服务端的value不一致的情况，我们以实验组的结果为准，所以当客户端有值的时候
                // 会强制覆盖上服务端的value
                if (client.expNames.consistentParams.containsKey(key)) {
                    // For example, if key x has default a while the consistent table holds b, and
                    // x is in neither dictionary, then the entry is rewritten to a with a false
                    // flag. An equal value causes no write.
                    if (client.expNames.consistentParams[key]!!.paramValue != value) {
                        client.expNames.modifyConsistentParam(key, value, false)
                    }
                } else {
                    client.expNames.modifyConsistentParam(key, value, false)
                }
                AbLog.debug(
                    "ClientDataProvider",
                    "getParamValue获取参数 --- paramName = [%s] --- 取客户端默认参数 --- paramValue = [%s]",
                    key, value
                )
            }
        }

        // The value and its source are recorded on every ready lookup. value!! throws when the
        // fallback path ends with a null defaultValue.
        AbTestRecorder.recordParamSource(key, value, source)
        return value!!
    }

    /**
     * 返回当前的实验标记
     */
    override fun getDeviceId(): String {
        // Returns client.expNames.expMark rather than any device identifier, or an empty string
        // while the client is not ready.
        val client = AbTestClient.getInstance()
        if (!client.ready) {
            AbLog.warn("ABTestClient", "getExperimentMark: ABTestClient has not been initialized!!!")
            return ""
        }

        return client.expNames.expMark
    }


}
