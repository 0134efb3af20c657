/*
 * Plain holder for the two channel strings parsed from JSON; both stay null when their keys are
 * absent.
 */
package app.config

/**
 * The distribution channel, parsed with Gson from the asset "chcj" and kept on
 * wwkk.channelConfig. Readers fall back to the default channel "000000" when it cannot be read.
 */
class ChannelInfo {

    var channel: String? = null

    var channelCode: String? = null
}
