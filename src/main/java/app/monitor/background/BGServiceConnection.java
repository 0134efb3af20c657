/*
 * Android service connection that keeps its tracker's callback in step with the bound service: on
 * connect the binder is wrapped as an app-state service interface, and on disconnect the callback
 * is set back to null.
 */
package app.monitor.background;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.monitor.core.IAppStateService;

import com.elrerel.common.performance.backgroundmonitor.BGStatTracker;

/**
 * 后台服务连接
 * 在服务连接建立和断开时更新跟踪器的状态
 */
public final class BGServiceConnection implements ServiceConnection {
    /**
     * 后台统计跟踪器
     */
    public final BGStatTracker tracker;

    /**
     * 构造函数，使用对应的后台统计跟踪器创建连接
     *
     * @param tracker 后台统计跟踪器
     */
    public BGServiceConnection(final BGStatTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * 服务连接建立时的回调方法
     * 将远程服务接口保存到跟踪器中
     */
    @Override
    public void onServiceConnected(final ComponentName name, final IBinder service) {
        // asInterface returns null for a null binder, the local object when the service is in this
        // process, and otherwise a proxy.
        tracker.setCallback(IAppStateService.AppStateServiceStub.asInterface(service));
    }

    /**
     * 服务连接断开时的回调方法
     * 将远程服务接口从跟踪器中移除
     */
    @Override
    public void onServiceDisconnected(final ComponentName name) {
        // Clearing to null means the tracker no longer holds a handle to a gone service.
        tracker.setCallback(null);
    }
}
