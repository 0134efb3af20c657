package abtest;

import java.util.HashMap;

/**
 * Plain holder for one locally kept configuration: a version starting at 0, diversion, fgprint and
 * base experiment name strings, a mode value, and a string-keyed map of ExpInfo entries; toString
 * prints every field.
 */
public class LocalConfig {
    public long version = 0;
    public String diversion;
    public String fgprint;
    public String baseExpName;
    public HashMap<String, ExpInfo> expDict = new HashMap<>();
    public int mode;

    @Override
    public String toString() {
        return "LocalConfig{" +
                "version=" + version +
                ", diversion='" + diversion + '\'' +
                ", fgprint='" + fgprint + '\'' +
                ", baseExpName='" + baseExpName + '\'' +
                ", expDict=" + expDict +
                ", mode=" + mode +
                '}';
    }

    /**
     * One experiment entry: its name, an integer pair flowLeft and flowRight, and a
     * string-to-string parameter map that starts empty.
     */
    public static class ExpInfo {
        public String expName;
        public int flowLeft;
        public int flowRight;
        public HashMap<String, String> paramDict = new HashMap<>();

        @Override
        public String toString() {
            return "ExpInfo{" +
                    "expName='" + expName + '\'' +
                    ", flowLeft=" + flowLeft +
                    ", flowRight=" + flowRight +
                    ", paramDict=" + paramDict +
                    '}';
        }
    }
}
