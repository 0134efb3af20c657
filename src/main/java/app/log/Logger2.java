package app.log;

/**
 * 单项日志监听.
 *
 */
public interface Logger2 {

    /**
     * 警告级别打印
     * */
    void warn(String tag, String content);

    /**
     * 错误级别打印
     * */
    void error(String tag, String content);

    /**
     * 冗余级别打印
     * */
    void verbose(String tag, String content);

    /**
     * 调试级别打印
     * */
    void debug(String tag, String content);

    /**
     * 信息级别打印
     * */
    void info(String tag, String content);
}
