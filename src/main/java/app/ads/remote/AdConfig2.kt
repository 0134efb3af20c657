/*
 * Holds a remote ad configuration as Gson maps it from JSON. The top level carries flags and two
 * lists of AdInfo, and each AdInfo holds a list of PlatformConfig entries. The @SerializedName
 * values must match the JSON keys, while the Kotlin names can change freely.
 */
package app.ads.remote

import app.di.Strings
import com.google.gson.annotations.SerializedName

/**
 * Gson uses the no-argument constructor here, so keys missing from the JSON keep the initializer
 * values: false, 0, or null.
 */
class AdConfig2 {
    @SerializedName("version")
    var version: String? = null
    @SerializedName("trans_back")
    var transBack: String? = null
    /** 试验标签 */
    @SerializedName("exp_tag")
    var expTag: String? = null
    /** 启用头部竞价 */
    @SerializedName("enable_head_bidding")
    var enableHeadBidding: Boolean = false
    @SerializedName("ad_config_id")
    var adConfigId: Int = 0
    @SerializedName("auto_cache")
    var autoCache: Boolean = false
    @SerializedName("rb_time")
    var rbTime: String? = null
    @SerializedName("rb_limit")
    var rbLimit: String? = null
    @SerializedName("preload_image")
    var preloadImage: Boolean = false
    /**
     * This is null when the key is absent, but an empty JSON array gives an empty array, so
     * readers must handle both cases.
     */
    @SerializedName("info_list")
    var infoList: Array<AdInfo>? = null
    @SerializedName("backup_info_list")
    var backupInfoList: Array<AdInfo>? = null
    @SerializedName("serial_load")
    var serialLoad: Boolean = false
    @SerializedName("enc")
    var encrypted: Boolean = false
    @SerializedName("data")
    var data: String? = null

    class AdInfo {
        /**
         * A missing timeout stays 3, not 0, because the initializer runs before Gson fills the
         * fields.
         */
        @SerializedName("timeout")
        var timeout: Int = 3
        @SerializedName("follow_priority")
        var followPriority: Boolean = false
        @SerializedName("auto_refill")
        var autoRefill: Boolean = false
        @SerializedName("platform_list")
        var platformList: Array<PlatformConfig>? = null
    }

    class PlatformConfig {
        @SerializedName("platform")
        var platform: String? = null
        @SerializedName("platform_id")
        var platformId: String? = null
        @SerializedName("cache_time")
        var cacheTime: Int = 0
        @SerializedName("interval")
        var interval: Int = 0
        /** 频率次数。 */
        @SerializedName("frequency")
        var frequency: Int = 0
        @SerializedName("click_interval")
        var clickInterval: Int = 0
        @SerializedName("click_frequency")
        var clickFrequency: Int = 0
        @SerializedName("furion_ecpm")
        var furionEcpm: Double = 0.0
        @SerializedName("click_view")
        var clickView: Array<String>? = null
        /** 广告源无广告冷却时间: 单位小时 */
        @SerializedName("no_fill_forbid_hours")
        var noFillForbidHours: Int = 0
        /** 广告源无广告冷却次数 */
        @SerializedName("no_fill_forbid_times")
        var noFillForbidTimes: Int = 0
        /**
         * An entry that omits this key reads as true, not false.
         */
        @SerializedName("rb_participator")
        var rbParticipator: Boolean = true

        companion object {
            @JvmField
            var encodedLabel1: String = Strings.decodeLabel("")
            @JvmField
            var encodedLabel2: String = Strings.decodeLabel("")
            @JvmField
            var encodedLabel3: String = Strings.decodeLabel("")
            @JvmField
            var encodedLabel4: String = Strings.decodeLabel("")
            @JvmField
            var encodedLabel5: String = Strings.decodeLabel("")
            @JvmField
            var encodedLabel6: String = Strings.decodeLabel("")

            /**
             * The initializers above and this block run in source order, so the values assigned
             * here are the ones kept.
             */
            init {
                encodedLabel1 = Strings.decodeLabel("")
                encodedLabel2 = Strings.decodeLabel("")
                encodedLabel3 = Strings.decodeLabel("")
                encodedLabel4 = Strings.decodeLabel("")
                encodedLabel5 = Strings.decodeLabel("")
                encodedLabel6 = Strings.decodeLabel("")
            }
        }
    }

}
