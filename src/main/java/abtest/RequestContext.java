/*
 * Holds the identity of the calling app for a request: its name, token and version, two
 * identifiers, and the server address to contact. toString gives a readable dump of every field.
 * The two identifiers are final and are set only in the constructor. The token, server address and
 * fixed-address flag start unset and are filled in later by callers.
 */
package abtest;

import app.util.text.StringUtils;

public class RequestContext {
    public String appName;
    public String appToken;
    public int appVersion;
    public final String md5Identifier;
    public final String rawIdentifier;
    public String serverAddress;
    public boolean isFixedServerAddress = false;

    public RequestContext(String appName, int appVersion, String md5Identifier, String rawIdentifier) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.md5Identifier = md5Identifier;
        this.rawIdentifier = rawIdentifier;
    }

    @Override
    public String toString() {
        StringBuilder builder = StringUtils.newBuilderOne("RequestContext{appName='");
        StringUtils.appendCharMiddle(builder, this.appName, '\'', ", appToken='");
        StringUtils.appendCharMiddle(builder, this.appToken, '\'', ", appVersion=");
        builder.append(this.appVersion);
        builder.append(", md5Identifier='");
        StringUtils.appendCharMiddle(builder, this.md5Identifier, '\'', ", rawIdentifier='");
        StringUtils.appendCharMiddle(builder, this.rawIdentifier, '\'', ", serverAddress='");
        StringUtils.appendCharMiddle(builder, this.serverAddress, '\'', ", isFixedServerAddress=");
        return builder.append(this.isFixedServerAddress).append('}').toString();
    }
}
