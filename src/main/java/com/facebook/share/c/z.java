/*
 * Turns a share photo into a JSON image entry and keeps each attachment it makes in the list given
 * at construction. Method a asks LiveDataObserverUtils.createAttachment for an attachment tied to
 * the call id. It returns null, and adds nothing, when that result is null. "url" takes the
 * attachment's b field, and "user_generated" is written only when the photo's flag is true.
 */
package com.facebook.share.c;

import com.facebook.FacebookException;
import com.facebook.share.model.SharePhoto;

import ads.vast.LiveDataObserverUtils;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class z implements o {
    public final UUID a;
    public final ArrayList b;

    public z(UUID callId, ArrayList images) {
        this.a = callId;
        this.b = images;
    }

    @Override
    public JSONObject a(SharePhoto sharePhoto) {
        com.facebook.internal.y.b attachment = LiveDataObserverUtils.createAttachment(this.a, sharePhoto);
        if (attachment == null) {
            return null;
        }
        // The attachment is added before the JSON is built, so it stays in the list even if a
        // JSONException follows.
        this.b.add(attachment);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("url", attachment.b);
            if (sharePhoto.userGenerated) {
                jSONObject.put("user_generated", true);
            }
            return jSONObject;
        }
        catch (JSONException jSONException) {
            throw new FacebookException("Unable to attach images", jSONException);
        }
    }
}
