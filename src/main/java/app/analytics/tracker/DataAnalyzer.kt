package app.analytics.tracker

/**
 * The page analyser driven by PageLifecycleCallbacks (implemented by PageTracker).
 */
interface DataAnalyzer
