package app.sampling.callback2;

/**
 * 数据上传回调
 */
public interface SamplingCallback {

}
