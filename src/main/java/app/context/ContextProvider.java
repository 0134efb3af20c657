package app.context;

import android.content.Context;

/**
 * 上下文数据提供者
 *
 */
public interface ContextProvider {

    /**
     * 获取上下文数据
     *
     * @return 上下文信息
     */
    Context getContext();
}
