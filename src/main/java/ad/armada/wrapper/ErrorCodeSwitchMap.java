/*
 * Maps MtrErCd ordinals to case numbers 1 to 5 for a switch statement. The indices are fixed
 * ordinals that must match the enum's declaration order, and any unlisted ordinal holds 0 and
 * reaches the default branch.
 */
package ad.armada.wrapper;

import com.gardavio.android.armada.api.MtrErCd;

/**
 * Switch map over {@link MtrErCd} ordinals.
 */
public final class ErrorCodeSwitchMap {
    public static final int[] $SwitchMap$com$gardavio$android$armada$api$MtrErCd = new int[MtrErCd.values().length];

    static {
        // NF
        $SwitchMap$com$gardavio$android$armada$api$MtrErCd[5] = 1;
        // CFG
        $SwitchMap$com$gardavio$android$armada$api$MtrErCd[4] = 2;
        // N
        $SwitchMap$com$gardavio$android$armada$api$MtrErCd[0] = 3;
        // NT
        $SwitchMap$com$gardavio$android$armada$api$MtrErCd[1] = 4;
        // MM
        $SwitchMap$com$gardavio$android$armada$api$MtrErCd[2] = 5;
    }
}
