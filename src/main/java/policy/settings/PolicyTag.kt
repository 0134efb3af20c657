/*
 * Describes a keyed policy setting whose default depends on GDPR support.
 */
package policy.settings

/**
 * 隐私政策标签接口
 */
interface PolicyTag {
    val key: String
    fun getDefaultValue(supportGDPR: Boolean): Any
}
