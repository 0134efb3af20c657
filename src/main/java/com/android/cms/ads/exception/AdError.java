/*
 * Maps each ad failure kind to a fixed integer code and builds a readable message for it.
 * Constants prefixed ERROR_SERVER use codes 1 to 10, two network constants use negative codes, and
 * the rest fall into ranges by hundreds: 1000s network, 1100s parsing, 1200s rendering and 1300
 * for the landing page. The nested MessageTable holds the text for each constant, and
 * getErrorMessage reads it and supplies a fallback when an entry is missing. findByCode turns a
 * raw number back into a constant. AdException wraps one constant so it can be thrown.
 */
package com.android.cms.ads.exception;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误类型 关联状态码
 */
public enum AdError {
    /**
     * 服务器返回没有广告填充
     */
    ERROR_SERVER_NOAD_FILL(1),
    /**
     * 服务器返回未知异常
     */
    ERROR_SERVER_UNKNOW_ERROR(2),

    /**
     * Codes 1 to 10 are the only ones findByCode maps back to a specific constant.
     */
    ERROR_SERVER_LAKE_REQUEST_ARGUMENT(3),
    /**
     * AppID 不可用
     */
    ERROR_SERVER_APPID_NOT_VALID(4),

    ERROR_SERVER_APPID_OS_ERROR(5),
    /**
     * 广告位Id不可用
     */
    ERROR_SERVER_PLACEMENTID_INVALID(6),

    ERROR_SERVER_PLACEMENTID_OS_ERROR(7),
    /**
     * Placement关联的AppID和请求的不匹配
     */
    ERROR_SERVER_PLACEMENTID_ARGUMENT_NOT_EQUAL_PENDA(8),
    /**
     * 服务器内部异常。
     */
    ERROR_SERVER_PLACEMENTID_INTERNAL_ADSOURCE(9),
    /**
     * SDK版本过低，请更新SDK版本
     */
    ERROR_SERVER_SDKVERSION_LOWER(10),

    /**
     * 一次性请求了过多的广告
     */
    ERROR_NETWORK_REQUESTPOOL_FULL(-1),

    /**
     * Negative codes, like every code above 10, are not resolved by findByCode and come back as
     * ERROR_SERVER_UNKNOW_ERROR.
     */
    ERROR_NETWORK_ERROR(-2),

    ERROR_NETWORK_TIMEOUT(1000),
    /**
     * 服务器未正确返回
     */
    ERROR_NETWORK_SEVER_RETURN_NOT_OK(1001),

    /**
     * 广告数据解析过程中出现异常。
     */
    ERROR_PARSE_ERROR(1100),
    /**
     * 服务器返回数据格式不符合标准。
     */
    ERROR_PARSE_FORMAT_UNCONFORMITY(1101),
    /**
     * 不支持的广告类型.
     */
    ERROR_PARSE_NOT_SUPPORT_MEDIATYPE(1102),
    /**
     * 无可用广告.
     */
    ERROR_NO_USABLE_AD(1103),
    /**
     * 解析Html广告异常.
     */
    ERROR_PARSE_HTMLAD_ERROR(1110),

    ERROR_PARSE_RICHMEDIA_ERROR(1120),

    ERROR_PARSE_NATIVEAD_ERROR(1130),

    ERROR_PARSE_VIDEOAD_ERROR(1140),

    ERROR_PARSE_VIDEOAD_REQUEST_WRAPPER_ERROR(1141),

    ERROR_PARSE_VIDEO_REQUEST_JUMP_ERROR(1142),

    ERROR_PARSE_VIDEO_NO_USABLE_VIDEO(1143),

    ERROR_RENDER_CREATE_ERROR(1200),

    ERROR_RENDER_UI_ERROR(1201),

    ERROR_RENDER_HTMLAD_ERROR(1210),

    ERROR_LOAD_HTMLAD_ERROR(1211),

    ERROR_SSL_HTMLAD_ERROR(1212),

    ERROR_RENDER_RICHMEDIA_ERROR(1220),

    ERROR_LOAD_RICHMEDIA_ERROR(1221),

    ERROR_SSL_RICHMEDIA_ERROR(1222),

    ERROR_RENDER_NATIVE_UI_ERROR(1230),

    ERROR_RENDER_SPLASH_IMAGE_ERROR(1231),
    /**
     * 渲染SplashVideo广告异常.
     */
    ERROR_RENDER_SPLASH_VIDEO_ERROR(1232),

    ERROR_RENDER_VIDEO_NATIVE_UI_ERROR(1240),

    ERROR_RENDER_VIDEO_VPAID_UI_ERROR(1241),

    ERROR_RENDER_VIDEO_H5_UI_ERROR(1242),

    ERROR_RENDER_VIDEO_UI_ERROR_NOTSUPPORT_PLAYER(1243),

    ERROR_RENDER_VIDEO_UI_LOAD_VIDEO_CONTENR_ERROR(1244),

    ERROR_RENDER_UI_AFTRE_DESTROY(1250),
    /**
     * This is the only constant with no MessageTable entry, so its message always uses the
     * fallback text.
     */
    ERROR_LANDINGPAGE_ERROR(1300);


    public int getErrorCode() {
        return errorCode;
    }


    public String getErrorMessage() {
        // Looks the constant up twice in MessageTable and uses the fallback text when the entry is
        // absent or empty; TextUtils.isEmpty treats null as empty, so a missing key takes the
        // fallback branch. For ERROR_NETWORK_TIMEOUT the result starts with "Code:1000,Message:"
        // followed by its table text.
        return String.format("Code:%d,Message:%s", errorCode, TextUtils.isEmpty(MessageTable.messages.get(this)) ? "未知异常" : MessageTable.messages.get(this));
    }


    public int errorCode;

    /**
     * Each constant stores its code here, and no two constants share a code.
     */
    AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * A static holder whose initializer runs on first access, after every enum constant already
     * exists, so the constants can safely serve as map keys. Within this enum the table is read
     * only by getErrorMessage, and a constant added without a put here still gets a message, just
     * the fallback one.
     */
    public static class MessageTable {
        public static Map<AdError, String> messages;

        static {
            messages = new HashMap<>();
            messages.put(ERROR_SERVER_NOAD_FILL, "无广告填充");
            messages.put(ERROR_SERVER_UNKNOW_ERROR, "未知异常");
            messages.put(ERROR_SERVER_LAKE_REQUEST_ARGUMENT, "缺少参数");
            messages.put(ERROR_SERVER_APPID_NOT_VALID, "AppId不可用");
            messages.put(ERROR_SERVER_APPID_OS_ERROR, "AppId与系统不匹配");
            messages.put(ERROR_SERVER_PLACEMENTID_INVALID, "广告位Id不可用");
            messages.put(ERROR_SERVER_PLACEMENTID_OS_ERROR, "广告位Id与系统不匹配");
            messages.put(ERROR_SERVER_PLACEMENTID_ARGUMENT_NOT_EQUAL_PENDA, "Placement关联的AppId和请求的不匹配");
            messages.put(ERROR_SERVER_PLACEMENTID_INTERNAL_ADSOURCE, "服务器内部异常，请联系我们");
            messages.put(ERROR_SERVER_SDKVERSION_LOWER, "SDK版本过低、请更新SDK版本.");

            messages.put(ERROR_NETWORK_TIMEOUT, "请求超时");
            messages.put(ERROR_NETWORK_REQUESTPOOL_FULL, "一次性请求了过多的广告.请修改代码逻辑");
            messages.put(ERROR_NETWORK_ERROR, "网络不可用");

            messages.put(ERROR_NETWORK_SEVER_RETURN_NOT_OK, "服务器未正确返回.");

            messages.put(ERROR_PARSE_ERROR, "数据解析异常");
            messages.put(ERROR_PARSE_FORMAT_UNCONFORMITY, "请检查广告位Id.");
            messages.put(ERROR_PARSE_NOT_SUPPORT_MEDIATYPE, "不支持的广告类型，请联系开发人员.");

            messages.put(ERROR_NO_USABLE_AD, "无可用广告");

            messages.put(ERROR_PARSE_HTMLAD_ERROR, "解析Html广告异常.");

            messages.put(ERROR_PARSE_RICHMEDIA_ERROR, "解析RichMedia广告异常");

            messages.put(ERROR_PARSE_NATIVEAD_ERROR, "解析Native广告异常");

            messages.put(ERROR_PARSE_VIDEOAD_ERROR, "解析视频广告异常");

            messages.put(ERROR_PARSE_VIDEOAD_REQUEST_WRAPPER_ERROR, "解析视频广告Wrapper异常.");
            messages.put(ERROR_PARSE_VIDEO_REQUEST_JUMP_ERROR, "解析视频广告Wrapper跳转次数过多.");

            messages.put(ERROR_PARSE_VIDEO_NO_USABLE_VIDEO,"无可用视频广告.");

            messages.put(ERROR_RENDER_CREATE_ERROR, "创建UI异常.");

            messages.put(ERROR_RENDER_UI_ERROR, "渲染UI异常");

            messages.put(ERROR_RENDER_HTMLAD_ERROR, "渲染HTML广告异常");

            messages.put(ERROR_LOAD_HTMLAD_ERROR, "HTML广告加载异常");

            messages.put(ERROR_SSL_HTMLAD_ERROR, "HTML广告SSL异常");

            messages.put(ERROR_RENDER_RICHMEDIA_ERROR, "渲染RichMedia广告异常");

            messages.put(ERROR_LOAD_RICHMEDIA_ERROR, "RichMedia广告加载异常");

            messages.put(ERROR_SSL_RICHMEDIA_ERROR, "RichMedia广告SSL异常");

            messages.put(ERROR_RENDER_NATIVE_UI_ERROR, "渲染Native广告异常");

            messages.put(ERROR_RENDER_VIDEO_NATIVE_UI_ERROR, "创建Native播放器失败");

            messages.put(ERROR_RENDER_VIDEO_VPAID_UI_ERROR, "创建VPAID播放器失败");

            messages.put(ERROR_RENDER_VIDEO_H5_UI_ERROR, "创建H5播放器失败");

            messages.put(ERROR_RENDER_VIDEO_UI_ERROR_NOTSUPPORT_PLAYER, "构建播放器失败，不支持的媒体类型");

            messages.put(ERROR_RENDER_VIDEO_UI_LOAD_VIDEO_CONTENR_ERROR, "加载媒体内容失败.");

            messages.put(ERROR_RENDER_UI_AFTRE_DESTROY, "渲染UI发生在destroy方法之后.");

            messages.put(ERROR_RENDER_SPLASH_IMAGE_ERROR, "渲染SplashImage广告异常");

            messages.put(ERROR_RENDER_SPLASH_VIDEO_ERROR, "渲染SplashVideo广告异常.");

        }
    }

    /**
     * Starts from ERROR_SERVER_UNKNOW_ERROR and replaces it only for codes 1 through 10. So
     * findByCode(7) gives ERROR_SERVER_PLACEMENTID_OS_ERROR, while findByCode(1000) or
     * findByCode(-1) still gives ERROR_SERVER_UNKNOW_ERROR rather than a network constant. Any
     * other constant becomes reachable from a raw code only once a case is added here.
     */
    public static AdError findByCode(int code) {
        AdError adError = ERROR_SERVER_UNKNOW_ERROR;
        switch (code) {
            case 10:
                adError = ERROR_SERVER_SDKVERSION_LOWER;
                break;
            case 9:
                adError = ERROR_SERVER_PLACEMENTID_INTERNAL_ADSOURCE;
                break;
            case 8:
                adError = ERROR_SERVER_PLACEMENTID_ARGUMENT_NOT_EQUAL_PENDA;
                break;
            case 7:
                adError = ERROR_SERVER_PLACEMENTID_OS_ERROR;
                break;
            case 6:
                adError = ERROR_SERVER_PLACEMENTID_INVALID;
                break;
            case 5:
                adError = ERROR_SERVER_APPID_OS_ERROR;
                break;
            case 4:
                adError = ERROR_SERVER_APPID_NOT_VALID;
                break;
            case 3:
                adError = ERROR_SERVER_LAKE_REQUEST_ARGUMENT;
                break;
            case 2:
                adError = ERROR_SERVER_UNKNOW_ERROR;
                break;
            case 1:
                adError = ERROR_SERVER_NOAD_FILL;
                break;
        }
        return adError;
    }
}
