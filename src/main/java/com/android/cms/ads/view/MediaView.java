/*
 * Container for an ad's media. It forwards playback settings to the VideoAdView held by its
 * CompanionVideoView, when both exist.
 */
package com.android.cms.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.cms.ads.view.ad.CompanionVideoView;
import com.android.cms.ads.view.ad.VideoAdView;

public class MediaView extends FrameLayout {

  public RatioImageView ratioImage;
  public CompanionVideoView videoContainer;
  public MediaListener mediaListener;

  /**
   * Starts true and is stored even when no video view exists, unlike the fullscreen and volume
   * settings, which are only forwarded.
   */
  public boolean controlByServer = true;


  public MediaView(@NonNull Context context) {
    super(context);
  }

  public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MediaView(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setControlByServer(boolean controlByServer) {
    this.controlByServer = controlByServer;
    if (videoContainer != null) {
      VideoAdView videoAdView = videoContainer.getVideoAdView();
      if (videoAdView != null) {
        videoAdView.setControlByServer(controlByServer);
      }
    }
  }

  /**
   * Forwards only. With no container or no VideoAdView the call has no effect, and nothing is
   * remembered for later.
   */
  public void setFullscreenEnable(boolean enable) {
    if (videoContainer != null) {
      VideoAdView videoAdView = videoContainer.getVideoAdView();
      if (videoAdView != null) {
        videoAdView.setFullscreenEnable(enable);
      }
    }
  }

  public void setMediaListener(MediaListener listener) {
    this.mediaListener = listener;
  }

  /**
   * Same forwarding rule as setFullscreenEnable.
   */
  public void setVolumeEnable(boolean enable) {
    if (videoContainer != null) {
      VideoAdView videoAdView = videoContainer.getVideoAdView();
      if (videoAdView != null) {
        videoAdView.setVolumeEnable(enable);
      }
    }
  }

  /**
   * Callbacks a host registers through setMediaListener; this class only stores the listener in
   * mediaListener.
   */
  public interface MediaListener {

    void onClose();

    void onReplay();

    void onErrorCode(int errorCode);

    void onTimeUpdate(int current, int total);

    void onPlayComplete();

    void onFullscreenChanged(boolean fullscreen);

    void onRedirect(String url);

    void onPlayStart();

    void onPlayPauseChanged(boolean playing);
  }
}
