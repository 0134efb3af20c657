/*
 * Base for a timed request result: the constructor stamps createTime, and subclasses later fill
 * the response fields and report their own kind label and running count.
 */
package abtest;

public abstract class CacheResult {
    public int kind;
    public String name;
    public long createTime;
    public long costMillis;
    public int httpResponseCode;
    public String errorMessage;
    public int resultCode;

    public CacheResult(String name, int kind) {
        this.name = name;
        this.kind = kind;
        this.createTime = System.currentTimeMillis();
    }

    public abstract int getResultCount();

    public abstract String getKind();
}
