/*
 * Plain holder for the latest ad request, impression and click timestamps, with toString printing
 * all three as name=value pairs; unset fields print as 0.
 */
package ad.state.message;

/**
 * 最近一次广告状态信息
 * */
public class AdLastStatesMessage
{

    /**
     * 最新一次请求广告的时间
     */
    public long lastRequestAdTime;
    /**
     * 最新一次广告成功展示时间
     */
    public long lastImpAdTime;
    /**
     * 最新一次广告被点击的时间
     */
    public long lastClickAdTime;
    
    @Override
    public String toString()
    {
        return "AdLastStatesMessage{" +
                "lastRequestAdTime=" + lastRequestAdTime +
                ", lastImpAdTime=" + lastImpAdTime +
                ", lastClickAdTime=" + lastClickAdTime +
                '}';
    }
}
