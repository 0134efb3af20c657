/*
 * Keeps the best AdCandidate across repeated offer calls, judged by a mode fixed at construction.
 * Modes 0 and 1 compare widths only, keeping the widest or the narrowest. Mode 2 scores aspect
 * ratio and area against the screen and keeps the lowest score. Screen ratio and dp area are read
 * once from the app context's display metrics.
 */
package ads.vast;

import android.util.DisplayMetrics;

import ads.core.AdsManager;

public class BestCandidateSelector {

    public AdCandidate best;

    public int mode;

    /**
     * Lowest mode-2 score so far; starting at infinity lets the first finite score win.
     */
    public double bestScore;

    public double screenRatio;
    public int screenArea;

    public BestCandidateSelector(int selectionMode) {
        mode = selectionMode;
        bestScore = Double.POSITIVE_INFINITY;

        // 取设备像素尺寸与 density，用于等效 dp 面积计算（仅在 mode=2 使用）
        DisplayMetrics dm = AdsManager.appContext.getResources().getDisplayMetrics();
        float dens = dm.density > 0 ? dm.density : 1f;
        int w = dm.widthPixels, h = dm.heightPixels;
        screenRatio = (double) w / h;
        screenArea  = (int)((w / dens) * (h / dens)); // ≈ dp 面积
    }

    public void offer(AdCandidate candidate) {
        if (candidate == null) return;

        // 首个候选直接接收
        if (best == null && mode != 2) {
            // Mode 2 skips this shortcut and scores its first candidate too.
            best = candidate;
            return;
        }

        switch (mode) {
            case 0: // 选“更大的”
                // Ties keep the earlier candidate; mode 1 and the default branch behave the same
                // way.
                if (best.width >= candidate.width) return;
                break;

            case 1: // 选“更小的”
                if (best.width <= candidate.width) return;
                break;

            case 2: { // 综合 长宽比最接近 和 面积接近
                int w = candidate.width, h = candidate.height;

                double ratio = ((double) w / h) / screenRatio; // 长宽比偏差比例（1=完美）
                int area = w * h;
                double areaClose = (double) area / screenArea; // 面积接近比例（1=完美）

                // 用对数惩罚：对“过大”和“过小”都抑制；面积权重低于比例
                double scoreWedith  = Math.abs(Math.log(ratio));
                double scoreArea = Math.abs(Math.log(areaClose));
                // Example: screen 1080x2340 at density 3 gives ratio 0.4615 and area 280800 dp; a
                // 320x480 candidate gives ratio 1.444 (log 0.368) and area 0.547 (log 0.603), so
                // score = 70*0.368 + 30*0.603 ≈ 43.8.
                double score     = 70.0 * scoreWedith + 30.0 * scoreArea;

                // best == null admits the first mode-2 candidate whatever its score; an equal
                // score keeps the earlier one.
                if (score < bestScore || best == null) {
                    bestScore = score;
                } else {
                    return;
                }
                break;
            }

            // 默认兜底：行为与“选更大”一致
            default:
                if (best.width >= candidate.width) return;
                break;
        }
        best = candidate;
    }
}
