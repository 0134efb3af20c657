package d.g.compat

import d.g.compat.service.BaseService

/**
 * A service that is kept running through the compat launcher: bound on Android O and later,
 * started before that.
 */
abstract class CompatReceiver : BaseService()
