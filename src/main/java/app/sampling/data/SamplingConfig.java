/*
 * Gson-mapped sampling settings: a list of rules, each pairing an event type with its sampling
 * ratio.
 */
package app.sampling.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SamplingConfig {
    @SerializedName("sampling_ratio")
    public List<RatioRule> ratios;

    public class RatioRule {
        @SerializedName("type") public String type;
        @SerializedName("ratio") public float ratio;
    }
}
