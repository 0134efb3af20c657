package abtest;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 提供客户端实验使用的数据提供者
 */
public class ClientDataProvider {

  /**
   * 属性: 默认实验参数数据
   */
  public HashMap<String, ExpParamData> defaultParams;

  /**
   * 属性: 实验参数数据集合
   */
  public HashMap<String, ExpParamData> expParams;

  /**
   * 已加载生效的实验，数据结构ArrayList
   * Experiments that have been loaded and are now in effect, now stored in the format of ArrayList
   */
  public ArrayList<String> expNames;

  /**
   * 已加载并分流的实验
   */
  public ArrayList<String> divertedExpNames;

  /**
   * 实验标记，以'#'连接的实验名
   */
  public String expMark;

  /**
   * AbTest是分组可持久存储在本地的数据提供者
   */
  public ConfigLoader configLoader;

  /**
   * 配置更新自身类，配置的修改操作
   */
  public ExpModifyHandler configUpdater;

  /**
   * Param一致性的数据缓存，支持可持久化缓存
   */
  public HashMap<String,ExpParamData> consistentParams;

  /**
   * 构造函数
   */
  public ClientDataProvider() {

    //Default parameter information
    defaultParams = new HashMap<>();
    //Experimental parameter information
    expParams = new HashMap<>();
    //Experiment list
    expNames = new ArrayList<>();
    //Diverted experiment list
    divertedExpNames = new ArrayList<>();

    //Experiment flag, use '#' to join exp names
    expMark = "";

    // Consistent param dict
    consistentParams = new HashMap<>();
  }


  /**
   * Modify consistent param
   *
   * @param pValue       Param value
   * @param paramName Param name
   */
  public final void modifyConsistentParam(String paramName, String pValue,
                                     boolean pConsistent) {
    // Does nothing when no updater is set or the name is empty.
    if (null != this.configUpdater && !TextUtils.isEmpty(paramName)) {
      AbLog.debug(
              "ClientDataProvider",
              "getParamValue获取参数 --- modifyConsistentParamInfo --- paramName = [%s], paramValue = [%s]",
              paramName, pValue);

      HashMap<String, ExpParamData> paramDict = new HashMap<>();
      ExpParamData expParamData = new ExpParamData(pValue);
      expParamData.isConsistent = pConsistent;
      paramDict.put(paramName, expParamData);
      // 在更新线程中写入一致性参数
      ExpModifyHandler configUpdater = this.configUpdater;
      // The write runs on the updater's executor, not on the caller's thread.
      configUpdater.executor.execute(new ConsistentParamWriter(configUpdater, paramDict));
      // 刷新内存缓存的ConsistentParams
      this.consistentParams = configLoader.loadConsistentParams();
      // 异步写入可能尚未完成，先将新值放入内存缓存
      this.consistentParams.putAll(paramDict);
    }

  }

  /**
   * 重新载入数据
   */
  public void reloadData() {
    // Make sure configLoader is valid
    if (null == configLoader) {
      // Without a loader, every cached field keeps its previous value.
      AbLog.warn("ClientDataProvider", "reloadData: mCfgLoader is null, return!!!");
      return;
    }

    // Load experiment data.
    synchronized (this) {
      // 从数据库中load 默认参数信息
      defaultParams = configLoader.loadDefaultParams();
      // 从数据库中load 一致性参数信息
      consistentParams = configLoader.loadConsistentParams();

      // 从数据库load实验信息，经过load流程后的Map
      HashMap<String, ExpMeta> expMetaDict =
          configLoader.loadExpMetas();
      // Remove all cached experiment parameters
      expNames.clear();
      divertedExpNames.clear();
      // Parameters of later experiments overwrite same-named parameters of earlier ones. HashMap
      // iteration order decides which one wins.
      expParams.clear();
      // Filter valid experiments
      for (String expName : expMetaDict.keySet()) {
        // Only experiments in state 2 or 3 take effect. Attribute 2 experiments are also listed as
        // diverted.
        ExpMeta meta = expMetaDict.get(expName);
        // Only load ready, and essential data loaded experiments
        if (null != meta && (meta.expState == 2 || meta.expState == 3)) {
          if (meta.expAttribute == 2) {
            // Save divert experiment names
            divertedExpNames.add(expName);
          }

          // Save experiment name
          expNames.add(expName);

          // Save experiment parameters
          expParams.putAll(meta.params);
        }
      }

      // Sort name list
      Collections.sort(expNames);

      // Update experiment flag
      StringBuilder stringBuilder = new StringBuilder();
      // The sort above makes the mark independent of map order: ["a","b"] gives "#a#b", and no
      // experiments give "".
      for (String expName : expNames) {
        stringBuilder.append("#");
        stringBuilder.append(expName);
      }
      expMark = stringBuilder.toString();
    }

    // Debug info
    AbLog.verbose("ClientDataProvider", "reloadData: mExpNameList=[%s]",
            expNames.toString());
    AbLog.verbose("ClientDataProvider", "reloadData: mExperimentParamDict=[%s]",
            expParams.toString());
    AbLog.verbose("ClientDataProvider", "reloadData: mDefaultParamDict=[%s]",
            defaultParams.toString());
    AbLog.verbose("ClientDataProvider", "reloadData: mExperimentMark=[%s]", expMark);
    AbLog.verbose("ClientDataProvider", "reloadData: mConsistentParamsDict=[%s]",
            consistentParams.toString());

  }

}
