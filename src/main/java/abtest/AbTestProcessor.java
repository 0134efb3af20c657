/*
 * Keeps an in-memory view of experiments, default and consistent parameters and triggered
 * diversions loaded from a local database, and keeps that view in step with a server. Network work
 * runs on a dedicated HandlerThread: a fetch message first prefetches experiment definitions, then
 * syncs joined or abandoned states. Each round builds and posts a JSON request without holding the
 * lock. Then, under synchronized(processor), it compares the reply with memory, saves changes
 * through the updater, reloads everything from the store and notifies the listener. Server result
 * codes 4701 and 4702 switch processing off for three days, kept with a stored timestamp.
 * initialize must run before any message is handled, because both rounds read requestContext.
 */
package abtest;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.util2.AppUtils;

import com.fenreto.p.TrustMeta;
import com.fenreto.s.ABTestService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbTestProcessor {
    public Context context;
	/**
	 * Keyed by experiment name; reloadFromStore replaces the whole map rather than editing it, so
	 * anyone holding the old reference keeps a stale copy.
	 */
	public HashMap<String, ExpMeta> expMetas;
	/**
	 * Names of diversions already triggered; triggerDiversions adds to this set and
	 * reloadFromStore rebuilds it from the exp_triggered_diversions table.
	 */
	public HashSet<String> triggeredDiversions;
    public ConfigLoader expStore;
	public ExpModifyHandler updater;
    /**
     * Passed to triggerDiversions after every prefetch round; that method removes entries from the
     * list it receives, so this list shrinks in place.
     */
    public ArrayList<String> autoTriggerDiversions;
    public RequestHolder requestContext;

    public HandlerThread processorThread;
    public Handler handler;

    /**
     * Set only by initialize.
     */
    public boolean initialized;
	
	public AbTestProcessor(Context context, Callback2 listener){
		this.context = context;
		this.listener = listener;
		expMetas = new HashMap<>();
		triggeredDiversions = new HashSet<>();
		
		AbTestDbHelper abTestDbHelper = AbTestDbHelper.getInstance(context);
		expStore = new ConfigLoader(context, abTestDbHelper);
		updater = new ExpModifyHandler(context, abTestDbHelper);

		processorThread = new HandlerThread("ABTestProcessor");
        processorThread.start();

        // processing stays disabled for three days after the server asked for it
        long disableValue = AbTestSettings.getInstance().getLongSetting("disable_timestamp", 0);
        // Zero means processing was never disabled, or has been re-enabled since.
        if(disableValue != 0){
            // Three days in milliseconds is 259,200,000, which fits in an int before it is widened
            // to long.
            long reserveMillseconds = 3 * 24 * 3600 * 1000;
            // Example: disabled at T and constructed at T plus 2 days, it stays off; at T plus 4
            // days the field keeps its initializer value true, which Java assigns before this
            // constructor body runs.
            if(System.currentTimeMillis() - disableValue < reserveMillseconds){
                processingEnabled = false;
            }
        }
        // Runs on processorThread, so prefetch and sync rounds execute one at a time in message
        // order; every message is dropped while processing is disabled.
        handler = new Handler(processorThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                if (!processingEnabled) {
                    return;
                }
                try{
                    switch (msg.what){
                        case HANDLE_LOCAL_TRIGGERED_DIVERSION:
                            safelySyncExperiments(AbTestProcessor.this);
                            break;
                        case FETCH_ONLINE_EXP:
                            safelyPrefetchExperiments(AbTestProcessor.this);
                            safelySyncExperiments(AbTestProcessor.this);
                            break;
                        // Same steps as FETCH_ONLINE_EXP; the sync reads expMetas after the
                        // prefetch may have reloaded them.
                        case FETCH_AND_REPORT_ONLINE_EXP:
                            safelyPrefetchExperiments(AbTestProcessor.this);
                            safelySyncExperiments(AbTestProcessor.this);
                            break;
                    }
                } catch (RuntimeException e){
                    AbLog.logException(e);
                }
                super.handleMessage(msg);
            }
        };
		AbTestRecorder.init();
        initialized = false;
	}

    public boolean processingEnabled = true;
    /**
     * Result codes 4701 and 4702 turn processing off and record the time. Any other code,
     * including the -1 used for empty tokens and network errors, turns it back on and clears the
     * stored time. Settings are written only when the state flips, so repeated 4701 replies keep
     * the first timestamp.
     */
    public final void updateDisableState(CacheResult cacheResult){
	    AbTestSettings abTestSettings = AbTestSettings.getInstance();
        int resultCode = cacheResult.resultCode;
        if(resultCode == 4701 || resultCode == 4702){
            if(processingEnabled){
                abTestSettings.setLongSetting("disable_timestamp", System.currentTimeMillis());
                processingEnabled = false;
            }
        }else{
            if(!processingEnabled){
                abTestSettings.setLongSetting("disable_timestamp", 0);
                processingEnabled = true;
            }
        }
    }
	
	/**
	 * Call sites cast the listener to ABTestService.ProcessorCallback, so any listener passed in
	 * must be of that type.
	 */
	public interface Callback2 {
		void onConfigChanged();
	}
	
	public Callback2 listener;

    public void initialize(String appName, String clientId, String token, TrustMeta trustMeta, ArrayList<String> autoTriggerDiversions) {
        AbLog.warn("ABTestProcessor","initialize: app_name=[%s], identifier=[%s]",appName, clientId);

        ExpUrlBuilder sender = new ExpUrlBuilder(context, trustMeta);
        requestContext = new RequestHolder(context, sender, appName, clientId, token);

        // Loads the stored state synchronously on the calling thread, without taking the processor
        // lock.
        reloadFromStore();
        this.autoTriggerDiversions = autoTriggerDiversions;
        initialized = true;
    }
	
	/**
	 * Takes a snapshot under the lock, makes the network call outside it, and applies changes
	 * under the lock again, so trigger calls from other threads are not blocked while the request
	 * runs.
	 */
	public static void safelySyncExperiments(AbTestProcessor processor){
        ArrayList<SyncRequestData> syncRequestDetails = new ArrayList<>();

        synchronized (processor){
            for(String expName : processor.expMetas.keySet()){
                ExpMeta expMeta = processor.expMetas.get(expName);
                int expState = expMeta.expState;

                // state 2 is reported as joined, state 4 as abandoned
                if(expState == 2 ||
                        expState == 4){
                    int requestType = expState == 4 ? REQUEST_ABANDONED : REQUEST_JOINED;
                    SyncRequestData detail = new SyncRequestData(
                            expName,
                            expMeta.expAttribute,
                            requestType);

                    if(requestType == REQUEST_JOINED){
                        // Only joined entries carry a join timestamp; the request body below
                        // follows the same rule.
                        detail.joinTimestamp = expMeta.joinTimestamp;
                    }
                    syncRequestDetails.add(detail);
                }
            }
        }

        // With nothing to report, the round ends here without touching the disable state or
        // recording a request.
        if(syncRequestDetails.size() == 0){
            AbLog.info("ABTestProcessor", "handleMessage: empty syncRequestDetails, return!!!");
            return;
        }

        RequestHolder holder = processor.requestContext;
        SyncResult syncResult;
        // No token means no network call: the result gets codes -1 and -1, which later re-enables
        // processing.
        if (TextUtils.isEmpty(holder.params.appToken)) {
            syncResult = new SyncResult(holder.params.serverAddress, AppUtils.getNetworkType(holder.context));
            syncResult.setResult(-1, -1, "empty token", null);
        } else {
            RequestContext params = holder.params;
            ExpUrlBuilder sender = (ExpUrlBuilder) holder.sender;
            syncResult = new SyncResult(params.serverAddress, AppUtils.getNetworkType(sender.context));
            String requestUrl;
            try {
                requestUrl = ExpUrlBuilder.buildExpUrl(params, "v1", "sync_exp");
            } catch (RuntimeException e) {
                AbLog.error("HTTPRequestInitiator", "syncExp: concatURLWithBasicParams, e=[%s]", e.getMessage());
                requestUrl = "";
            }
            AbLog.debug("HTTPRequestInitiator", "syncExp: requestURL=[%s], requestContext=[%s]", requestUrl, params);
            HashMap<String, String> headers = new HashMap<>();
            try {
                if (!TextUtils.isEmpty(params.appToken)) {
                    headers.put("Token", params.appToken);
                }
            } catch (Exception e) {
                AbLog.logException(e);
            }
            // Labelled block: after a send failure, break request skips response parsing, keeps
            // the codes set in the catch, and falls through to result handling.
            request: {
                HttpResponse response;
                try {
                    TrustMeta trustMeta = sender.trustMeta;
                    JSONObject requestBody = new JSONObject();
                    JSONArray exps = new JSONArray();
                    for (SyncRequestData detail : syncRequestDetails) {
                        JSONObject exp = new JSONObject();
                        exp.put("exp_name", detail.expName);
                        int requestType = detail.requestStatus;
                        // Body shape:
                        // {"exps":[{"exp_name":"a","status":"joined","join_timestamp":t},{"exp_name":"b","status":"abandoned"}]}.
                        if (requestType == REQUEST_JOINED) {
                            exp.put("status", "joined");
                        } else if (requestType == REQUEST_ABANDONED) {
                            exp.put("status", "abandoned");
                        }
                        if (detail.requestStatus == REQUEST_JOINED) {
                            exp.put("join_timestamp", detail.joinTimestamp);
                        }
                        exps.put(exp);
                    }
                    requestBody.put("exps", exps);
                    response = AppUtils.postJson(trustMeta, requestUrl, requestBody, headers);
                } catch (IOException e) {
                    AbLog.logException(e);
                    syncResult.setResult(-1, -1, "IOException: " + e.getMessage(), null);
                    break request;
                } catch (JSONException e) {
                    AbLog.logException(e);
                    syncResult.setResult(-1, -1, "JSONException: " + e.getMessage(), null);
                    break request;
                }
                AbLog.debug("HTTPRequestInitiator", "syncExp: response=[%s]", response);
                int httpResultCode = response.httpResultCode;
                if (httpResultCode != 200) {
                    syncResult.setResult(httpResultCode, -1, "invalid http response code", null);
                } else {
                    // If result_code parses but the exp array is missing, that code is kept and
                    // the result is marked "empty result"; if result_code itself is missing, both
                    // codes stay -1.
                    int resultCode = -1;
                    JSONArray expResults = null;
                    try {
                        resultCode = response.jsonResponse.getInt("result_code");
                        expResults = response.jsonResponse.getJSONObject("result").getJSONArray("exp");
                    } catch (JSONException e) {
                        AbLog.logException(e);
                    }
                    if (expResults == null) {
                        syncResult.setResult(response.httpResultCode, resultCode, "empty result", null);
                    } else {
                        ArrayList<SyncResultData> syncExpItems = new ArrayList<>();
                        // A malformed item is logged and skipped; the rest are still applied.
                        for (int index = 0; index < expResults.length(); index++) {
                            try {
                                syncExpItems.add(AppUtils.parseSyncExpItem((JSONObject) expResults.get(index)));
                            } catch (JSONException e) {
                                AbLog.logException(e);
                            }
                        }
                        syncResult.setResult(response.httpResultCode, resultCode, "", syncExpItems);
                    }
                }
            }
        }

        int httpRespCode = syncResult.httpResponseCode;
        // Changes are applied only for HTTP 200 with result code 2000; every other outcome is only
        // logged.
        if(httpRespCode != 200){
            AbLog.warn("ABTestProcessor", "safelyHandleSyncExpResult: failed, httpRespCode=[%d]", httpRespCode);
        }else if(syncResult.resultCode != 2000){
            AbLog.warn("ABTestProcessor", "safelyHandleSyncExpResult: failed, resultCode=[%d]", syncResult.resultCode);
        }else{
            synchronized (processor) {
                // SyncResultHandler returns the experiments whose state changed. These are written
                // to the database, and memory is then reloaded so it matches what was saved.
                HashMap<String, ChangedExpMeta> changedExpMetaHashMap =
                        new SyncResultHandler(processor.expMetas).handleSyncResults(syncResult.expResults);

                AbLog.info("ABTestProcessor", "safelyHandleSyncExpResult: syncResult=[%s], changedExpMetaHashMap=[%s]",
                        syncResult.toString(), changedExpMetaHashMap.toString());
                if(changedExpMetaHashMap.size() > 0){
                    processor.updater.saveChangedExpMetas(changedExpMetaHashMap);
                    processor.reloadFromStore();
                    if(processor.listener != null) {
                        ((ABTestService.ProcessorCallback) processor.listener).onConfigChanged();
                    }
                }
            }
        }

        // Runs for every outcome past the empty check, so any result other than 4701 or 4702
        // re-enables processing.
        processor.updateDisableState(syncResult);
		AbTestRecorder.recordHttpRequest(syncResult);
	}
	
	/**
	 * Posts an empty JSON object to the v2 prefetch endpoint and reads experiment metas and
	 * default params from the reply.
	 */
	public static void safelyPrefetchExperiments(AbTestProcessor processor) {
        RequestHolder holder = processor.requestContext;
        PrefetchResult prefetchResult;
        if (TextUtils.isEmpty(holder.params.appToken)) {
            prefetchResult = new PrefetchResult(holder.params.serverAddress, AppUtils.getNetworkType(holder.context));
            prefetchResult.populate(-1, -1, "empty token", null, null);
        } else {
            RequestContext params = holder.params;
            ExpUrlBuilder sender = (ExpUrlBuilder) holder.sender;
            HashMap<String, ExpParamData> defaultParams = null;
            prefetchResult = new PrefetchResult(params.serverAddress, AppUtils.getNetworkType(sender.context));
            String requestUrl;
            try {
                requestUrl = ExpUrlBuilder.buildExpUrl(params, "v2", "prefetch");
            } catch (RuntimeException e) {
                AbLog.error("HTTPRequestInitiator", "prefetch: e=[%s]", e.getMessage());
                requestUrl = "";
            }
            AbLog.debug("HTTPRequestInitiator", "prefetch: requestURL=[%s], requestContext=[%s]", requestUrl, params);
            HashMap<String, String> headers = new HashMap<>();
            try {
                if (!TextUtils.isEmpty(params.appToken)) {
                    headers.put("Token", params.appToken);
                }
            } catch (Exception e) {
                AbLog.logException(e);
            }
            request: {
                HttpResponse response;
                try {
                    response = AppUtils.postJson(sender.trustMeta, requestUrl, new JSONObject(), headers);
                } catch (IOException e) {
                    AbLog.logException(e);
                    prefetchResult.populate(-1, -1, "IOException: " + e.getMessage(), null, null);
                    break request;
                } catch (JSONException e) {
                    AbLog.logException(e);
                    prefetchResult.populate(-1, -1, "JSONException: " + e.getMessage(), null, null);
                    break request;
                }
                AbLog.debug("HTTPRequestInitiator", "prefetch: response=[%s]", response);
                int httpResultCode = response.httpResultCode;
                if (httpResultCode != 200) {
                    prefetchResult.populate(httpResultCode, -1, "invalid http response code", null, null);
                } else {
                    // record the delay between getting the token and the first prefetch
                    if (AbTestSettings.getInstance().getLongSetting("prefetch_timestamp", 0L) == 0L
                            && AbTestSettings.getInstance().getLongSetting("token_timestamp", 0L) > 0L) {
                        // The check above is true only until prefetch_timestamp is stored below,
                        // so this event is sent once. Example: token at 1,000 and prefetch at
                        // 4,000 gives prefetch_difftime 3,000.
                        long currentTimeMillis = System.currentTimeMillis();
                        HashMap<String, Object> eventParams = AbTestRecorder.commonParams();
                        long tokenTimestamp = AbTestSettings.getInstance().getLongSetting("token_timestamp", 0L);
                        eventParams.put("token_timestamp", tokenTimestamp);
                        eventParams.put("prefetch_timestamp", currentTimeMillis);
                        eventParams.put("prefetch_difftime", currentTimeMillis - tokenTimestamp);
                        AbTestRecorder.recordDataPoint("prefetch_token_difftime", eventParams);
                        AbTestSettings.getInstance().setLongSetting("prefetch_timestamp", currentTimeMillis);
                    }
                    int resultCode = -1;
                    JSONArray exps = null;
                    try {
                        resultCode = response.jsonResponse.getInt("result_code");
                        JSONObject result = response.jsonResponse.getJSONObject("result");
                        exps = result.getJSONArray("exps");
                        // Both exps and default_params are required; if either is missing, the
                        // branch below forces result code -1, so nothing is applied even when the
                        // server sent 2000.
                        defaultParams = AppUtils.parseParams(result.getJSONObject("default_params"));
                    } catch (JSONException e) {
                        AbLog.logException(e);
                    }
                    if (exps != null && defaultParams != null) {
                        ArrayList<ExpMeta> prefetchedExpMetas = new ArrayList<>();
                        for (int index = 0; index < exps.length(); index++) {
                            try {
                                // Items that fail to parse, as JSON or with an illegal argument,
                                // are skipped one by one.
                                prefetchedExpMetas.add(AppUtils.parseExpMeta((JSONObject) exps.get(index)));
                            } catch (JSONException e) {
                                AbLog.logException(e);
                            } catch (IllegalArgumentException e) {
                                AbLog.logException(e);
                            }
                        }
                        prefetchResult.populate(response.httpResultCode, resultCode, "", prefetchedExpMetas, defaultParams);
                    } else {
                        prefetchResult.populate(response.httpResultCode, -1, "empty exps", null, null);
                    }
                }
            }
        }

        boolean hasExpMetaChange = false;
        int httpRespCode = prefetchResult.httpResponseCode;
        if(httpRespCode != 200){
            AbLog.warn("ABTestProcessor", "safelyHandlePrefetchResult: failed, httpRespCode=[%d]", httpRespCode);
        }else if(prefetchResult.resultCode != 2000){
            AbLog.warn("ABTestProcessor", "safelyHandlePrefetchResult: failed, resultCode=[%d]", prefetchResult.resultCode);
        }else{
            synchronized (processor) {
                // Three comparisons: experiment metas against memory, server default params
                // against cachedExpMetas, and consistent params merged with the freshly loaded
                // stored set.
                HashMap<String, ChangedExpMeta> changedExpMetaHashMap =
                        new PrefetchDiffer(processor.expMetas).diffPrefetchedExpMetas(prefetchResult.expMetas);
                HashMap<String, ParamSnapshot> changedDefaultParamHashMap =
                        new DefaultParamDiffer(prefetchResult.defaultParams, processor.cachedExpMetas).diffDefaultParams();

                // Reloaded here so the merge sees the latest consistent params from the store.
                processor.storedExpMetas = processor.expStore.loadConsistentParams();
                HashMap<String, ExpParamData> defaultParamUpdateHashMap
                        = new ParamInfoHandler().mergeParamInfo(prefetchResult.expMetas, prefetchResult.defaultParams, processor.storedExpMetas);

                AbLog.info("ABTestProcessor", "safelyHandlePrefetchResult: prefetchResult=[%s], changedExpMetaHashMap=[%s]",
                        prefetchResult.toString(), changedExpMetaHashMap.toString());

                // If any of the three results is non-empty, the changes are saved, memory is
                // reloaded and the listener is called.
                if(changedExpMetaHashMap.size() > 0 || changedDefaultParamHashMap.size() > 0 || defaultParamUpdateHashMap.size() > 0){
                    processor.updater.handlePrefetchResult(changedExpMetaHashMap, changedDefaultParamHashMap);
                    ExpModifyHandler updater = processor.updater;
                    // Consistent params are written on the updater's executor; reloadFromStore
                    // below does not wait for that task.
                    updater.executor.execute(new ConsistentParamWriter(updater, defaultParamUpdateHashMap));
                    processor.reloadFromStore();
                    if(processor.listener != null) {
                        ((ABTestService.ProcessorCallback) processor.listener).onConfigChanged();
                    }
                }
                hasExpMetaChange = changedExpMetaHashMap.size() > 0;
            }
        }

        AbLog.debug("ABTestProcessor", "safelyHandlePrefetchResult: hasExpMetaChange = %s, mAutoTriggerOnlineDivs=[%s]",
                hasExpMetaChange, processor.autoTriggerDiversions);
        // Runs after every prefetch, failed or not; triggerDiversions ends by queuing a local sync
        // message on this same handler.
        processor.triggerDiversions(processor.autoTriggerDiversions, false, false);

        processor.updateDisableState(prefetchResult);
        AbTestRecorder.recordHttpRequest(prefetchResult);
	}

    /**
     * Internal codes for SyncRequestData.requestStatus, mapped to the strings "joined" and
     * "abandoned" in the request body.
     */
    private static final int REQUEST_JOINED = 0;
    private static final int REQUEST_ABANDONED = 1;
	
	// used to load current data, synchronously
	public final void reloadFromStore(){
		// Each field is replaced with a new object from the store. The method takes no lock
		// itself; callers in this class hold the processor lock, except initialize.
		expMetas = expStore.loadExpMetas();
		cachedExpMetas = expStore.loadDefaultParams();
		ConfigLoader loader = this.expStore;
		Cursor cursor = null;
		HashSet<String> diversions = new HashSet<>();
		try {
			cursor = loader.dbHelper.getReadableDatabase()
					.query("exp_triggered_diversions", new String[]{"diversion_name"}, null, null, null, null, null);
			// If the query throws partway, the diversions read so far are kept and the rest are
			// missing until the next reload.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					diversions.add(cursor.getString(cursor.getColumnIndex("diversion_name")));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AbLog.logException(e);
		} finally {
			AppUtils.closeCursor(cursor);
			// The database is closed after every read, whether or not the query succeeded.
			AbTestDbHelper.closeDatabase(loader.context, "abtest.db");
		}
		triggeredDiversions = diversions;
		storedExpMetas = expStore.loadConsistentParams();
	}

    /**
     * Removes from the given list, in place, each diversion that has an experiment with a
     * consistent param already stored. It then triggers the remaining diversions under the
     * processor lock and saves the newly seen ones. A null or empty list returns before any
     * message is queued.
     */
    public void triggerDiversions(ArrayList<String> diversions, boolean reload, boolean fetch) {
        if(diversions == null || diversions.size() == 0){
            return;
        }

        // skip diversions whose experiments already have stored consistent params
        Iterator<String> iterator = diversions.iterator();
        while(iterator.hasNext()){
            String diversion = iterator.next();
            // Breaking out of both loops after iterator.remove is required: a second remove for
            // the same element would throw IllegalStateException.
            expLoop:
            for (String expname : expMetas.keySet()){
                ExpMeta expMeta = expMetas.get(expname);
                if(expMeta.diversion.equals(diversion)){
                    HashMap<String, ExpParamData> expParams = expMeta.params;
                    for (String key : expParams.keySet()) {
                        ExpParamData expParamData = expParams.get(key);
                        // Param keys are matched against storedExpMetas keys, so one stored
                        // consistent param anywhere in the experiment is enough to drop the
                        // diversion.
                        if (expParamData.isConsistent
                                && storedExpMetas.containsKey(key)) {
                            iterator.remove();
                            break expLoop;
                        }
                    }
                }
            }
        }

        HashMap<String, ChangedExpMeta> changedExpMetaHashMap;
        synchronized (this) {
            changedExpMetaHashMap =
                    new TriggerHandler(expMetas, triggeredDiversions).triggerDiversion(diversions);

            AbLog.info("ABTestProcessor", "safelyTriggerDiversion: diversions=[%s], changedExpMetaHashMap=[%s]",
                    diversions.toString(), changedExpMetaHashMap.toString());
            ArrayList<String> triggeredDiversionsToAdd = new ArrayList<>();
            // Diversions not seen before are added to the in-memory set here and handed to the
            // updater for storage.
            for (String diversion : diversions) {
                if (!triggeredDiversions.contains(diversion)) {
                    triggeredDiversionsToAdd.add(diversion);
                    triggeredDiversions.add(diversion);
                }
            }
            if(triggeredDiversionsToAdd.size() > 0 || changedExpMetaHashMap.size() > 0){
                updater.handleTriggerDiversionResult(diversions, changedExpMetaHashMap);
            }
            if(changedExpMetaHashMap.size() > 0){
                reloadFromStore();
                if(listener != null) {
                    ((ABTestService.ProcessorCallback) listener).onConfigChanged();
                }
            }
            // With reload true, a second sync message is queued in addition to the one below.
            if (reload) {
                reloadFromStore();
                Message msg = handler.obtainMessage(HANDLE_LOCAL_TRIGGERED_DIVERSION);
                handler.sendMessage(msg);
            }
        }
        // Queued for every non-empty call; for this code the handler runs only the sync round.
        Message msg = handler.obtainMessage(HANDLE_LOCAL_TRIGGERED_DIVERSION);
        handler.sendMessage(msg);
    }

    /**
     * Default params loaded by loadDefaultParams; compared with the server's defaults during
     * prefetch.
     */
    public HashMap<String, ExpParamData> cachedExpMetas;
    /**
     * Consistent params loaded by loadConsistentParams; their keys decide which diversions
     * triggerDiversions skips.
     */
    public HashMap<String, ExpParamData> storedExpMetas;
	
	/**
	 * Codes 0 and 2 both run prefetch then sync; code 1 runs sync alone.
	 */
	private static final int HANDLE_LOCAL_TRIGGERED_DIVERSION = 1;
    private static final int FETCH_ONLINE_EXP = 2;
    private static final int FETCH_AND_REPORT_ONLINE_EXP = 0;
}
