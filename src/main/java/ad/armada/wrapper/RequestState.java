package ad.armada.wrapper;

import com.gardavio.android.armada.api.StrS;

public final class RequestState {

  public String searchId;
  public StrS strs;
  public int count = 1;
  public boolean flag;
  public int id;
  /** The unit's label (ArmadaManager.setUnitLabel), reported as its name. */
  public String label;
  public boolean enabled;

  public RequestState(int id) {
    this.id = id;
  }
}
