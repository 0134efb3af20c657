/*
 * Holds one shared client that owns the experiment-name provider, a config manager and the service
 * connector. When the service reports a change, reloadExperiments refreshes the names and hands a
 * copy of them to Recorder.saveTeList.
 */
package abtest;

import app.timesync.Recorder;

import java.util.ArrayList;

public class AbTestClient {

    public static volatile AbTestClient instance;

    public boolean ready = false;

    public ClientDataProvider expNames;
    public ExpConfigManager configCache;
    public ServiceConnector serviceConnector;

    public static boolean verboseErrors = false;

    /**
     * Double-checked locking; the volatile field lets other threads see the fully built instance.
     */
    public static AbTestClient getInstance(){
        if(instance == null){
            synchronized (AbTestClient.class){
                if(instance == null){
                    instance = new AbTestClient();
                }
            }
        }
        return instance;
    }

    public AbTestClient(){
        expNames = new ClientDataProvider();
        configCache = new ExpConfigManager();

        serviceConnector = new ServiceConnector(this);
    }

    public void reloadExperiments() {
        AbLog.info("ABTestClient", "onConfigUpdated: begin");
        expNames.reloadData();
        ClientDataProvider provider = this.expNames;
        ArrayList<String> currentExpNames;
        synchronized (provider) {
            // Copied under the provider's lock so the list passed on cannot change while
            // saveTeList uses it.
            currentExpNames = new ArrayList<>(provider.expNames);
        }

        try {
            Recorder.saveTeList(currentExpNames);
        } catch (Exception e) {
            AbLog.logException(e);
        }
        AbLog.info("ABTestClient", "onConfigUpdated: end, currentExpNames=[%s]", currentExpNames.toString());
    }

}
