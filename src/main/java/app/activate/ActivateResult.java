/*
 * Value object for one activation outcome: a token, a numeric error code and a message, plus a
 * toString for logging.
 */
package app.activate;

import app.util.text.StringUtils;

public class ActivateResult {
    public String token = "";
    public String errorMessage = "";
    public int error;

    public ActivateResult(String token, int error, String errorMessage) {
        this.token = token;
        this.error = error;
        this.errorMessage = errorMessage;
    }

    /**
     * Builds a failure result with an empty token and error code 2, carrying the given text as the
     * message.
     */
    public static ActivateResult ofError(String error) {
        return new ActivateResult("", 2, error);
    }

    @Override
    public String toString() {
        StringBuilder builder = StringUtils.newBuilderOne("ActivateResult{token='");
        StringUtils.appendCharMiddle(builder, this.token, '\'', ", error=");
        return builder.append(this.error).append(", errorMessage='").append(this.errorMessage).append('\'').append('}').toString();
    }
}
