/*
 * Merges default and loaded-experiment parameters with the cached consistent parameters into one
 * map. The map is returned only if it differs from that cache; otherwise the result is empty.
 * Defaults are merged first and experiment parameters after, so an experiment parameter overrides
 * a default of the same name, and later experiments override earlier ones in list order.
 */
package abtest;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 参数信息变化处理类
 */
public class ParamInfoHandler {

  public HashMap<String, ExpParamData> mergeParamInfo(
      ArrayList<ExpMeta> allLoadedMetas, // AllParams: 在內存中的能夠生效的 参数部分 (除了一致性參數)
      HashMap<String, ExpParamData> defaultParamDict,// 默认参数dict
      HashMap<String, ExpParamData> consistentParamDict // 一致性参数
  ) {
    // 1. 先获取 alldefaultParams，通过defaultParamDict 获取返回的HashMap
    HashMap<String, ExpParamData> changedMap = new HashMap<>();
    for (String paramName : defaultParamDict.keySet()) {
      ExpParamData defaultParamData = defaultParamDict.get(paramName);
      // A parameter enters the result only if it is consistent itself or also present in the
      // cache. A non-consistent default with no cache entry is left out.
      if (defaultParamData.isConsistent) {
        changedMap.put(paramName, defaultParamData);
      }
      // Example: default p=1 consistent, cache p=2 not consistent. The branch below writes 2 into
      // the default object itself, so defaultParamDict then holds 2 as well.
      if(consistentParamDict.containsKey(paramName)){
        ExpParamData consistentParamData = consistentParamDict.get(paramName);
        if (consistentParamData.isConsistent) {
          if (defaultParamData.isConsistent) {
            // 一致性参数和default参数配置，均是'一致性'参数；那么优先使用一致性参数值
            changedMap.put(paramName,consistentParamData);
          } else {
            // 一致性参数是'一致性'参数，default配置参数不是'一致性'参数；那么优先使用default配置参数的值
            changedMap.put(paramName,defaultParamData);
          }
        } else {
          // 一致性参数不是'一致性'参数
          if (defaultParamData.isConsistent) {
            // 优先使用一致性参数值  但是一致性参数是易变类型Map，只是定义可修改；所以只需要设置新的值
            defaultParamData.paramValue = consistentParamData.paramValue;
            changedMap.put(paramName,defaultParamData);
          } else {
            // 优先使用default参数值
            changedMap.put(paramName,defaultParamData);
          }
        }

      }
    }




    // 2. 获取所有的Params：返回的Map = map<paramName,ExpParamData> 此处的defaultParam不用管
    for (ExpMeta expMeta : allLoadedMetas) {
      // Traverse all loaded experiments
      HashMap<String, ExpParamData> params = expMeta.params;
      // Traverse each params belongs to experiment
      for (String paramName : params.keySet()) {
        ExpParamData currentParamData = params.get(paramName);
        // Same rules as the defaults loop, per experiment parameter; the mixed case writes into
        // the ExpMeta's own parameter object.
        if(currentParamData.isConsistent){
          changedMap.put(paramName,currentParamData);
        }

        if(consistentParamDict.containsKey(paramName)){
          ExpParamData consistentParamData = consistentParamDict.get(paramName);
          if(consistentParamData.isConsistent){
            if(currentParamData.isConsistent){
              // 一致性参数和实验参数，均是'一致性'参数；那么优先使用一致性参数值
              changedMap.put(paramName,consistentParamData);
            } else {
              // 一致性参数是'一致性'参数，实验参数不是'一致性'参数；那么优先使用实验参数的值
              changedMap.put(paramName,currentParamData);
            }
          } else {
            // 一致性参数不是'一致性'参数
            if (currentParamData.isConsistent) {
              // 优先使用一致性参数值  但是一致性参数是易变类型Map，只是定义可修改；所以只需要设置新的值
              currentParamData.paramValue = consistentParamData.paramValue;
              changedMap.put(paramName,currentParamData);
            } else {
              // 优先使用实验参数值
              changedMap.put(paramName,currentParamData);
            }
          }
        }
      }
    }


    if (changedMap.size()>0) {
      // Cache entries not overridden are copied in, so the result is a full replacement for the
      // cache and can be compared with it entry by entry.
      for(String consistentParamName : consistentParamDict.keySet()){
        if(!changedMap.containsKey(consistentParamName)){
          changedMap.put(consistentParamName,consistentParamDict.get(consistentParamName));
        }
      }

      // 用于判断当前ABTest是否真正得配置发生了更新
      boolean isChangedParam = false;


      // 先比较 长度
      if(changedMap.size()!=consistentParamDict.size()){
        isChangedParam = true;
      }else{
        // 循环比较 // 先比较 key,在比较value
        for(String changedName : changedMap.keySet()){
          // Sizes match here and every cache key was added above, so both maps hold the same keys.
          // Only values and consistent flags are compared, stopping at the first difference.
          ExpParamData changedParamData = changedMap.get(changedName);
          if(consistentParamDict.containsKey(changedName)){
            ExpParamData cacheExpParamData = consistentParamDict.get(changedName);
            isChangedParam = !(TextUtils.equals(changedParamData.paramValue,cacheExpParamData.paramValue) && (changedParamData.isConsistent == cacheExpParamData.isConsistent));
            if(isChangedParam){
              break;
            }
          } else {
            // consistentParams表无这个 key
            isChangedParam = true;
          }
        }
      }

      // An unchanged result is reported as an empty map, the same as having nothing to merge.
      if(!isChangedParam){
        changedMap.clear();
      }



    }
    AbLog.debug("ParamInfoHandler", "handleParamInfoChange: changedMap=[%s]",
            changedMap.toString());
    return changedMap;
  }

}
