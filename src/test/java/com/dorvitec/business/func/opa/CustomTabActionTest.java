/*
 * Calls WKBaseOpaHandler.processAction directly with three inputs: the custom tab action type, a
 * page URL, and push meta parsed from the same JSON a notification carries. It checks that the
 * call returns true and that the in-app browser was started with the page URL plus a fromPkg
 * query. No server is started because only the started intent is inspected.
 */
package com.dorvitec.business.func.opa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.core.JsonUtils;
import com.dorvitec.webcomponent.defaultwebview.DefaultWebviewActivity;
import com.fenreto.proto.RecommendPushProto.AndroidCustomData;
import com.fenreto.s.PushMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push whose action is a custom tab (PushActivity's processAction): the page opens in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class CustomTabActionTest {
  private static final String PAGE = "https://127.0.0.1/privacy.html";

  @Test
  public void aCustomTabActionOpensTheBrowser() {
    // The push's meta as the notification carries it (opa_push_analyze_info).
    PushMeta meta = JsonUtils.INSTANCE.getGson().fromJson(
        "{\"push_id\":\"local-push-tab\",\"batch_id\":\"local-batch-tab\",\"push_channel\":\"opa\","
            + "\"push_source\":\"local\",\"custom\":\"\",\"data_type\":\"RecommendAndroidPushSchemaV1\"}",
        PushMeta.class);

    // Must return true, and the action is handled synchronously, since the next line reads the
    // started intent without waiting.
    assertTrue(WKBaseOpaHandler.INSTANCE.processAction(AndroidCustomData.Action.ActionType.CUSTOM_TAB, PAGE, meta));
    Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(DefaultWebviewActivity.class.getName(), browser.getComponent().getClassName());
    String url = browser.getStringExtra("com.dorvitec.smartinputv5.INTERNAL_ACTION.PresentationClient.EXTRA_URL");
    // The query must begin with fromPkg set to the app package; anything appended after it is not
    // checked.
    assertTrue(url, url.startsWith(PAGE + "?fromPkg=com.lanrero.easyfun"));
  }
}
