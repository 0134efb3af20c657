/*
 * Runnable that reports its record as destroyed rather than timed out, then drops the record's
 * request data and state message.
 */
package ad.material;

public class AdDestroyTask implements Runnable {

    public final AdMaterialRecord owner;

    public AdDestroyTask(AdMaterialRecord owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdMaterialRecord.reportAndRelease(owner, false);
        owner.materialData = null;
        owner.statesMessage = null;
    }
}
