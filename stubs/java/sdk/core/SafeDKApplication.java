// Stand-in for SafeDK's instrumentation base class (com.safedk's sdk.core.SafeDKApplication), which no
// registry serves: the SafeDK build plug-in makes the app's Application extend it. The project uses it only
// as a superclass (app.config.BaseAppService), so it is a plain Application.
package sdk.core;

import android.app.Application;

public class SafeDKApplication extends Application {
}
