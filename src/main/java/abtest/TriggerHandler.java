/*
 * When a diversion name is triggered, moves the experiments in state 1 that use it to a new state.
 * It mutates the shared ExpMeta objects and returns the changed ones keyed by experiment name,
 * each with change code 3.
 */
package abtest;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 触发实验加入类
 */
public class TriggerHandler {

  /**
   * 实验实体类
   */
  public final HashMap<String, ExpMeta> expMetas;

  /**
   * 已分流实验
   * divertedNames
   */
  public final HashSet<String> divertedNames;

  /**
   * 构造方法
   */
  public TriggerHandler(HashMap<String, ExpMeta> pExpMetas, HashSet<String> pDivertedNames) {
    expMetas = pExpMetas;
    divertedNames = pDivertedNames;
  }

  /**
   * 按触发的分流名更新实验状态，返回发生变化的实验
   */
  public HashMap triggerDiversion(ArrayList diversionNames) {
    HashMap<String, ChangedExpMeta> changePolicyMap = new HashMap<>();

    AbLog.debug("TriggerHandler", "triggerDiversion: mExpMetaHashMap=[%s]", expMetas.toString());

    for (String diversionName : (ArrayList<String>) diversionNames) {


      for (String expName : expMetas.keySet()) {
        ExpMeta meta = expMetas.get(expName);
        // Only state-1 experiments qualify, so an experiment moved by one diversion name is
        // skipped for later names in the same call.
        if (meta.expState != 1) {
          continue;
        }

        boolean change = false;
        if (TextUtils.equals(meta.diversion, diversionName)) {
          // Attribute 0 goes to state 2. Attribute 1 goes to 4 if its diversion is already in
          // divertedNames, else to 2. Other attributes stay in state 1 and are not reported.
          if (meta.expAttribute == 0) {
            // No divert required
            meta.expState = 2;
            change = true;
          } else if (meta.expAttribute == 1) {
            // Local divert needed
            if (divertedNames.contains(diversionName)) {
              meta.expState = 4;
            } else {
              meta.expState = 2;
            }
            change = true;
          }
        }

        // Set change type
        if (change) {
          changePolicyMap.put(expName,
                  new ChangedExpMeta(meta, 3));
        }
      }
    }

    return changePolicyMap;
  }
}
