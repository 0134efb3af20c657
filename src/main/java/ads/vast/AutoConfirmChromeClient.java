/*
 * Answers every JavaScript alert, confirm, beforeunload and prompt dialog in a WebView by
 * confirming it at once, so no dialog is shown to the user. Returning true tells the WebView that
 * the dialog was handled.
 */
package ads.vast;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

public final class AutoConfirmChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull JsResult callback) {
        // Dismiss all JS alerts by confirming them immediately.
        callback.confirm();
        return true; // indicate that we handled it
    }

    @Override
    public boolean onJsBeforeUnload(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull JsResult callback) {
        // Confirming beforeunload lets the page leave without asking.
        callback.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(@NonNull WebView view, @NonNull String url, @NonNull String message, @NonNull JsResult callback) {
        // Script confirm() calls therefore always resolve as accepted.
        callback.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(@NonNull WebView view, @NonNull String url, @NonNull String message,
                              @NonNull String defaultValue, @NonNull JsPromptResult callback) {
        // Prompts are confirmed without supplying a string of their own.
        callback.confirm();
        return true;
    }
}
