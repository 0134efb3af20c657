/*
 * Gson-mapped response holding a list of per-placement records, each with request and fill
 * timestamps, a search id and a space value; the list field starts as an empty list.
 */
package ad.armada.wrapper;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class MaterialLivesResponse {

  @SerializedName("material_lives")
  public List<Life> lives = new ArrayList<>();

  public static final class Life {

    @SerializedName("placement")
    public String placement;

    @SerializedName("request_time")
    public long requestTime;

    @SerializedName("fill_time")
    public long fillTime;

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("space")
    public int space;
  }
}
