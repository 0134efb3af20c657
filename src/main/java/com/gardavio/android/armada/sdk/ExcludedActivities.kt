package com.gardavio.android.armada.sdk

import app.di.Strings

/**
 * Singleton class to hold a list of excluded activities
 */
class ExcludedActivities {
    val excludedActivities = ArrayList<String>()

    init {
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
        excludedActivities.add(Strings.decode(""))
    }

    /**
     * Returns true if the class name ia blocklisted.
     * otherwise return false;
     *
     * @param className name of the class to check in blocklist
     * @return if the classname is blocklisted or not
     */
    fun isExcluded(className: String): Boolean {
        return excludedActivities.contains(className)
    }

    companion object {
        private val instance: ExcludedActivities by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ExcludedActivities() }
        val excludeList: ExcludedActivities
            get() = instance
    }
}
