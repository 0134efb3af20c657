package abtest;

/**
 * Holds one parameter's string value plus a consistency flag that starts false and is set directly
 * by callers after construction.
 */
public class ExpParamData {
    public String paramValue;
    public boolean isConsistent = false;

    public ExpParamData(String value) {
        this.paramValue = value;
    }

    @Override
    public String toString() {
        return "ExpParamData{" +
                "paramValue='" + paramValue + '\'' +
                ", expName='" + null + '\'' +
                ", isConsistent=" + isConsistent +
                '}';
    }
}
