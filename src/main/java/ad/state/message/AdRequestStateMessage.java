/*
 * Plain data holder describing one ad request: identifiers, timing, requested and filled counts,
 * error details and a map of SDK ad states keyed by integer. All fields are public, with no
 * setters or validation, and toString renders them as one name=value line.
 */
package ad.state.message;

import java.util.HashMap;

/**
 * 广告请求状态信息
 */
public class AdRequestStateMessage
{

    /**
     * 广告请求id
     */
    public String requestId;
    /**
     * SDK版本信息
     */
    public String sdkVersion;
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
     * 请求广告时间
     */
    public long requestAdTime;
    /**
     * 上一次请求广告时间
     */
    public long lastRequestAdTime;
    /**
     * 请求广告花费时间
     */
    public long requestAdElapsedTime;
    /**
     * 请求广告类型
     */
    public String requestAdType;
    /**
     * 请求广告数量
     */
    public int requestAdNum;
    /**
     * 填充广告时间
     */
    public long filledAdTime;
    /**
     * 已填充广告数量
     */
    public int filledAdNum;
    /**
     * 错误信息编号
     */
    public int errorCode;
    /**
     * 错误信息
     */
    public String errorMsg;
    /**
     * 广告hashcode列表
     */
    public String adHashCodeList;
    
    /**
     * SDK广告状态表
     */
    public HashMap<Integer, Object> sdkAdStateMap;


    /**
     * Only the map is created up front, so sdkAdStateMap starts non-null for each new instance
     * while the string fields stay null until assigned.
     */
    public AdRequestStateMessage()
    {
        //初始化
        sdkAdStateMap = new HashMap<>();
    }


    @Override
    public String toString()
    {
        // String fields are wrapped in single quotes, so an unset one appears as 'null'; the map
        // prints through HashMap's own toString.
        return "AdRequestStateMessage{" +
                "requestId='" + requestId + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", tu=" + tu +
                ", platform=" + platform +
                ", placementId='" + placementId + '\'' +
                ", requestAdTime=" + requestAdTime +
                ", lastRequestAdTime=" + lastRequestAdTime +
                ", requestAdElapsedTime=" + requestAdElapsedTime +
                ", requestAdType='" + requestAdType + '\'' +
                ", requestAdNum=" + requestAdNum +
                ", filledAdTime=" + filledAdTime +
                ", filledAdNum=" + filledAdNum +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", adHashCodeList='" + adHashCodeList + '\'' +
                ", sdkAdStateMap=" + sdkAdStateMap +
                '}';
    }
}
