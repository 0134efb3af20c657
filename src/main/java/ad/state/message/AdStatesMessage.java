/*
 * Plain data holder for the state of one displayed ad: its request identity and timing, exposure
 * and click times, view size and position, visible area, obstruction time and device conditions
 * such as foreground, lock, USB and screen state. Fields are public and carry no logic; the only
 * behavior is list initialization and a toString that renders the record as one line.
 */
package ad.state.message;

import java.util.ArrayList;

/**
 * 广告状态信息
 * */
public class AdStatesMessage
{

    public int tu;
    
    /**
     * 平台标识
     */
    public int platform;
    
    /**
     * 广告位ID
     */
    public String placementId;
    
    /**
     * 广告请求ID
     */
    public String requestId;
    
    /**
     * 广告hashcode
     */
    public int adHashCode;
    /**
     * 请求广告时间
     */
    public long requestAdTime;
    /**
     * 请求广告持续时间
     */
    public long requestAdElapsedTime;
    /**
     * 请求广告类型
     */
    public String requestAdType;
    /**
     * 填充广告时间
     */
    public long filledAdTime;
    /**
     * 广告曝光时间列表
     */
    public ArrayList<Long> sdkAdExposeTime;
    /**
     * 广告点击时间
     */
    public ArrayList<Long> sdkAdClickTimeList;
    /**
     * 广告曝光总时间
     */
    public long impAdTotalTime;
    /**
     * 广告曝光开始时间
     */
    public long impAdTime;

    /**
     * 广告view控件的像素尺寸与位置
     */
    public int viewPixelW;
    public int viewPixelH;
    public int viewPixelX;
    public int viewPixelY;

    /**
     * 广告实际曝光面积
     */
    public int impAdAreaPercent;
    public int impAdMaxViewableAreaPercent;

    /**
     * 广告完全被遮挡的总时间
     */
    public long impAdFullObstructedTotalTime;

    /**
     * 广告点击时间列表
     */
    public ArrayList<Long> clickAdTimeList;

    /**
     * 当前广告点击次数
     */
    public int clickAdNum;

    /**
     * 曝光状态：广告控件是否存在页面中
     */
    public boolean isAdViewShown;
    /**
     * 应用是否在前台
     */
    public boolean isAppForeground;
    /**
     * 手机是否锁屏
     */
    public boolean isLocked;
    /**
     * 手机是否连接USB
     */
    public boolean isUsbConnected;
    /**
     * 手机屏幕是否点亮
     */
    public boolean isScreenOn;

    /**
     * 记录原因
     */
    public String recordReason;

    {
        // The instance initializer runs before any constructor body, so all three time lists start
        // empty rather than null; sdkAdClickTimeList and clickAdTimeList are separate lists, and
        // adding to one leaves the other unchanged.
        sdkAdExposeTime = new ArrayList<>();
        sdkAdClickTimeList = new ArrayList<>();
        clickAdTimeList = new ArrayList<>();
    }

    @Override
    public String toString()
    {
        // Several keys have no backing field and always print a fixed 0 or false, for example
        // adRenderSuccessTime and isProcessKilled, and the boolean flags print under snake_case
        // keys such as is_ad_view_shown, so anything parsing this text must use these keys rather
        // than the field names.
        return "AdStatesMessage{" +
                "tu=" + tu +
                ", platform=" + platform +
                ", placementId='" + placementId + '\'' +
                ", requestId='" + requestId + '\'' +
                ", adHashCode=" + adHashCode +
                ", requestAdTime=" + requestAdTime +
                ", requestAdElapsedTime=" + requestAdElapsedTime +
                ", requestAdType='" + requestAdType + '\'' +
                ", filledAdTime=" + filledAdTime +
                ", sdkAdExposeTime=" + sdkAdExposeTime +
                ", sdkAdClickTimeList=" + sdkAdClickTimeList +
                ", adRenderSuccessTime=" + 0 +
                ", adRenderFailTime=" + 0 +
                ", impAdTime=" + impAdTime +
                ", impAdTotalTime=" + impAdTotalTime +
                ", impAdFullObstructedTotalTime=" + impAdFullObstructedTotalTime +
                ", viewPixelW=" + viewPixelW +
                ", viewPixelH=" + viewPixelH +
                ", viewPixelX=" + viewPixelX +
                ", viewPixelY=" + viewPixelY +
                ", impAdAreaPercent=" + impAdAreaPercent +
                ", impAdMaxViewableAreaPercent=" + impAdMaxViewableAreaPercent +
                ", isProcessKilled=" + false +
                ", sdkVideoErrorTime=" + 0 +
                ", sdkAdCloseTime=" + 0 +
                ", sdkVideoCompleteTime=" + 0 +
                ", sdkVideoSkipTime=" + 0 +
                ", sdkRewardVerifyTime=" + 0 +
                ", clickAdTimeList=" + clickAdTimeList +
                ", clickAdNum=" + clickAdNum +
                ", is_ad_view_shown=" + isAdViewShown +
                ", is_app_forground=" + isAppForeground +
                ", is_locked=" + isLocked +
                ", is_usb_connected=" + isUsbConnected +
                ", is_screen_on=" + isScreenOn +
                ", recordReason='" + recordReason + '\'' +
                '}';
    }

}
