package app.log;

import com.fenreto.s.LogLevel;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志服务
 *
 */
public class LogHub {
    /**
     * Copy-on-write list: each loop below walks a snapshot. Adding or removing a Logger2 during a
     * log call does not throw, and the change takes effect from the next call.
     */
    public static CopyOnWriteArrayList<Logger2> listeners = new CopyOnWriteArrayList<>();

    /**
     * 警告级别日志
     *
     * @param tag 标签
     * @param content 日志内容
     */
    public static void warn(String tag, String content) {
        // With no registered listeners every level method does nothing. Otherwise each listener
        // gets the same tag and content, in list order.
        for (Logger2 logger2 : listeners) {
            logger2.warn(tag, content);
        }
    }

    /**
     * 错误级别日志
     *
     * @param tag 标签
     * @param content 日志内容
     */
    public static void error(String tag, String content) {
        for (Logger2 logger2 : listeners) {
            logger2.error(tag, content);
        }
    }

    /**
     * 冗余级别日志
     *
     * @param tag 标签
     * @param content 日志内容
     */
    public static void verbose(String tag, String content) {
        for (Logger2 logger2 : listeners) {
            logger2.verbose(tag, content);
        }
    }

    /**
     * 调试级别日志
     *
     * @param tag 标签
     * @param content 日志内容
     */
    public static void debug(String tag, String content) {
        for (Logger2 logger2 : listeners) {
            logger2.debug(tag, content);
        }
    }

    /**
     * 信息级别日志
     *
     * @param tag 标签
     * @param content 日志内容
     */
    public static void info(String tag, String content) {
        for (Logger2 logger2 : listeners) {
            logger2.info(tag, content);
        }
    }

    /**
     * 日志回调
     */
    public interface LogListener {
        /**
         * 日志信息回调方法
         *
         * @param logLevel 日志等级
         * @param tag 标签
         * @param content 日志内容
         */
        void log(LogLevel logLevel, String tag, String content);
    }
}
