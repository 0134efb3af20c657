package ad.armada.wrapper;

import d.k.e.x.b;

import java.util.ArrayList;
import java.util.List;

public final class MaterialLivesResponse {

  @b("material_lives")
  public List<Life> lives = new ArrayList<>();

  public static final class Life {

    @b("placement")
    public String placement;

    @b("request_time")
    public long requestTime;

    @b("fill_time")
    public long fillTime;

    @b("search_id")
    public String searchId;

    @b("space")
    public int space;
  }
}
