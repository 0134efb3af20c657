/*
 * Wraps one VAST InLine or Wrapper DOM node and reads the lists both kinds share: error URLs,
 * impression URLs and companion nodes. Each reader builds a new list on every call, and returns it
 * empty rather than null when nothing matches.
 */
package ads.vast;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util2.AppUtils;

import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the parts that a VAST InLine and a Wrapper element share.
 */
public class VastAdBase {

    @NonNull
    public final Node node;

    public VastAdBase(@NonNull Node node) {
        // The node is checked once here, so the readers can use it without null checks of their
        // own.
        AppUtils.requireNonNull(node);
        this.node = node;
    }

    /** The Error URLs. */
    public List<String> getErrorTrackers() {
        return getTexts(node, "Error");
    }

    /** The Impression URLs. */
    public List<String> getClickTrackers() {
        return getTexts(node, "Impression");
    }

    /** Every Companion of every Creative's CompanionAds. */
    public List<CompanionNode> getCompanions() {
        // Walks from Creatives to each Creative, then to its CompanionAds and each Companion,
        // wrapping every Companion in a CompanionNode.
        List<CompanionNode> companions = new ArrayList<>();
        Node creatives = AppUtils.selectFirstNode(node, "Creatives");
        // A missing level at any depth gives an empty list, never null. A Creative without
        // CompanionAds is skipped while the others are still read.
        if (creatives == null) {
            return companions;
        }
        List<Node> creativeNodes = AppUtils.selectNodes(creatives, "Creative");
        if (creativeNodes == null) {
            return companions;
        }
        for (Node creative : creativeNodes) {
            Node companionAds = AppUtils.selectFirstNode(creative, "CompanionAds");
            if (companionAds == null) {
                continue;
            }
            List<Node> companionNodes = AppUtils.selectNodes(companionAds, "Companion");
            if (companionNodes != null) {
                for (Node companion : companionNodes) {
                    companions.add(new CompanionNode(companion));
                }
            }
        }
        return companions;
    }

    /** The non-empty trimmed texts of node's children named name. */
    public static List<String> getTexts(Node node, String name) {
        List<String> texts = new ArrayList<>();
        List<Node> nodes = AppUtils.selectNodes(node, name);
        if (nodes != null) {
            for (Node n : nodes) {
                String text = AppUtils.getNodeTextTrimmed(n);
                // Empty and whitespace-only texts are dropped, so a blank Error element adds no
                // URL.
                if (!TextUtils.isEmpty(text)) {
                    texts.add(text);
                }
            }
        }
        return texts;
    }
}
