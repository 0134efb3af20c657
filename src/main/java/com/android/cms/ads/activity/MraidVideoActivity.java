/*
 * Plays a single media URL in an MraidVideoPlayer that fills the activity. launch puts the URL
 * into the intent under MEDIA_URL_KEY and onCreate reads it back. onCreate then starts the player
 * and shows the player's WebView as the whole content, and onDestroy stops the player and destroys
 * that WebView.
 */
package com.android.cms.ads.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.safedk.android.utils.Logger;

import ads.vast.MraidVideoPlayer;
import ads.vast.PlayerStateListener;

public class MraidVideoActivity extends Activity {
    public MraidVideoPlayer player;
    public String mediaUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaUrl = getIntent().getStringExtra("MEDIA_URL_KEY");
        player = new MraidVideoPlayer(this);
        // Player state changes are received but ignored.
        player.player_listener = new PlayerStateListener() {
            @Override
            public void onStateChanged(int i) {

            }
        };
        player.setDataSource(mediaUrl, "");
        player.start();
        setContentView(player.webView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MraidVideoPlayer player = this.player;
        // Setting webView to null after destroy means a repeated teardown skips the stop and
        // destroy calls.
        if (player.webView != null) {
            player.stop();
            player.webView.destroy();
            player.webView = null;
        }
    }

    /**
     * 开启视频播放Activity
     */
    public static void launch(Context context, String mediaUrl) {
        Intent intent = new Intent(context, MraidVideoActivity.class);
        intent.putExtra("MEDIA_URL_KEY", mediaUrl);
        // NEW_TASK lets a non-Activity context start this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityFromContext(context, intent);
    }

    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
