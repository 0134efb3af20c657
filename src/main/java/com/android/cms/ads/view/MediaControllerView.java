/*
 * Video control overlay that toggles pairs of icons and shows the time left. The pairs are volume
 * on/off, enter/exit fullscreen, and play/pause both in the centre and in the bottom bar. The
 * constructor inflates the layout, looks up each control and gives each icon its own click
 * listener class built with this controller. It then sets the starting state: not fullscreen,
 * paused, volume-off icon shown and bottom bar hidden. Callers drive the display through
 * setPlayState, updateTime, setVolumeState and setFullscreenState. The listener passed to
 * setMediaControllerListener is only stored.
 */
package com.android.cms.ads.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvivia.ads.format.VideoControls;

import ads.core.LayoutIds;
import ads.core.ViewIds;
import app.ad.controls.ControlOffClickListener;
import app.ad.controls.ControlOnClickListener;
import app.ad.controls.PauseButtonClickListener;
import app.ad.controls.PauseClickListener;
import app.ad.controls.PlayClickListener;
import app.ad.controls.ResumeClickListener;
import app.ad.controls.TrackOffClickListener;
import app.ad.controls.TrackOnClickListener;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MediaControllerView extends RelativeLayout implements
    VideoControls {

  /**
   * Shared by all instances. The int passed to updateTime is formatted as milliseconds since the
   * epoch, and the UTC zone set below keeps any local offset out, so 95000 reads as 01:35. Only
   * minutes and seconds are printed.
   */
  public static SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");

  static {
    timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
  }
  public ImageView volumeOnImage;
  public ImageView volumeOffImage;
  public ImageView fullscreenImage;
  public ImageView exitFullscreenImage;
  public ImageView playImage;
  public ImageView pauseImage;
  public ImageView playBottomImage;
  public ImageView pauseBottomImage;
  public TextView leftTimeText;
  public ViewGroup bottomContainer;
  public ViewGroup centerContainer;
  /**
   * When false, setFullscreenState returns at once and the fullscreen icons keep their last state.
   */
  public boolean fullscreenEnabled = true;
  public ControlsListener controlListener;
  /**
   * While true, setPlayState ignores every call.
   */
  public boolean interactionLocked;

  public MediaControllerView(Context context) {
    super(context);
    LayoutInflater.from(getContext()).inflate(LayoutIds.__ads__media_controller, this);
    volumeOnImage = findViewById(ViewIds.imgViewAudioHasVolume);
    volumeOffImage = findViewById(ViewIds.imgViewAudioNoVolume);
    fullscreenImage = findViewById(ViewIds.imgViewFullscreen);
    exitFullscreenImage = findViewById(ViewIds.imgViewCollapseFullscreen);
    playImage = findViewById(ViewIds.imgViewPlay);
    pauseImage = findViewById(ViewIds.imgViewPause);
    playBottomImage = findViewById(ViewIds.imgViewPlayLeftBottom);
    pauseBottomImage = findViewById(ViewIds.imgViewPauseLeftBottom);
    leftTimeText = findViewById(ViewIds.txtViewTimeLeft);
    bottomContainer = findViewById(ViewIds.bottomViewContainer);
    centerContainer = findViewById(ViewIds.centerPlayContainer);

    volumeOnImage.setOnClickListener(new ControlOffClickListener(this));
    volumeOffImage.setOnClickListener(new ControlOnClickListener(this));
    fullscreenImage.setOnClickListener(new TrackOnClickListener(this));
    exitFullscreenImage.setOnClickListener(new TrackOffClickListener(this));
    playImage.setOnClickListener(new PlayClickListener(this));
    pauseImage.setOnClickListener(new PauseClickListener(this));
    pauseBottomImage.setOnClickListener(new PauseButtonClickListener(this));
    playBottomImage.setOnClickListener(new ResumeClickListener(this));

    setFullscreenState(false);
    setPlayState(PlayState.PLAY_STATE_PAUSE);
    setVolumeState(false);
    setBottomBarVisible(false);
  }

  public void setPlayState(PlayState playState) {
    if (interactionLocked){
      return;
    }

    // PLAYING also shows the bottom bar and hides the centre container. PAUSE changes only the
    // four icons and leaves both containers as they were. COMPLETE hides the bottom bar and shows
    // the centre container again.
    if (playState == PlayState.PLAY_STATE_PLAYING) {
      pauseImage.setVisibility(VISIBLE);
      playImage.setVisibility(GONE);
      playBottomImage.setVisibility(GONE);
      pauseBottomImage.setVisibility(VISIBLE);
      setBottomBarVisible(true);
      centerContainer.setVisibility(GONE);
    } else if (playState == PlayState.PLAY_STATE_PAUSE) {
      pauseImage.setVisibility(GONE);
      playImage.setVisibility(VISIBLE);
      playBottomImage.setVisibility(VISIBLE);
      pauseBottomImage.setVisibility(GONE);
    } else if (playState == PlayState.PLAY_STATE_COMPLETE) {
      pauseImage.setVisibility(GONE);
      playImage.setVisibility(VISIBLE);
      playBottomImage.setVisibility(VISIBLE);
      pauseBottomImage.setVisibility(GONE);
      setBottomBarVisible(false);
      centerContainer.setVisibility(VISIBLE);
    }
  }

  public void updateTime(int currentTime, int totalTime) {
    // Negative time left, as when currentTime passes totalTime, is clamped so the label shows
    // 00:00.
    int left = totalTime - currentTime;
    if (left < 0) {
      left = 0;
    }
    leftTimeText.setText(timeFormat.format(left));
  }

  public void setVolumeState(boolean enabled) {
    if (enabled) {
      volumeOffImage.setVisibility(GONE);
      volumeOnImage.setVisibility(VISIBLE);
    } else {
      volumeOffImage.setVisibility(VISIBLE);
      volumeOnImage.setVisibility(GONE);
    }
  }

  public void setFullscreenState(boolean enabled) {
    if (!fullscreenEnabled) {
      return;
    }
    if (enabled) {
      fullscreenImage.setVisibility(GONE);
      exitFullscreenImage.setVisibility(VISIBLE);
    } else {
      fullscreenImage.setVisibility(VISIBLE);
      exitFullscreenImage.setVisibility(GONE);
    }
  }

  public void setControllerHidden(boolean hidden) {
    // Hides or shows the whole overlay, unlike setBottomBarVisible, which affects only the bottom
    // container.
    setVisibility(hidden ? GONE : VISIBLE);
  }

  public final void setBottomBarVisible(boolean visible) {
    bottomContainer.setVisibility(visible ? VISIBLE : GONE);
  }

  @Override
  public void setMediaControllerListener(ControlsListener listener) {
    this.controlListener = listener;
  }
}
