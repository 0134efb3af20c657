/*
 * Contract for the material component: getters for the interstitial, exit, resume and enter-skip
 * objects, plus an enabled check, an init hook and a splash switch.
 */
package ads.material;

import app.material.exit.ExitPopupCache;
import app.splash.skip.material.EnterMaterial;
import com.dorvitec.business.func.material.enterskip.SplashCounterMaterial;
import com.dorvitec.business.func.material.resume.ResumeMaterial;

public interface MaterialProvider {
    EnterMaterial getInterstitialMaterial();

    ExitPopupCache getExitMaterial();

    ResumeMaterial resume();

    SplashCounterMaterial getEnterSkipMaterial();

    boolean isMaterialEnabled();

    void init();

    void setSplashEnabled(boolean enabled);
}
