/*
 * Attaches the owning player's MediaPlayer to a TextureView surface whenever one becomes available
 * and restores its position there; the size, update and destroy callbacks do nothing.
 */
package ads.vast;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class VideoSurfaceListener implements TextureView.SurfaceTextureListener
{
    public final VideoPlayer owner;
    public VideoSurfaceListener(VideoPlayer owner){
        this.owner = owner;
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        // Returning false tells the TextureView not to release the SurfaceTexture itself when it
        // is destroyed.
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height)
    {
        try
        {
            if(owner.mediaPlayer == null)
            {
                return;
            }

            String content=String.format("onSurfaceTextureAvailable，GetCurrentPosition:%s,isPlaying:%s",
                    String.valueOf(owner.mediaPlayer.getCurrentPosition()),
                    String.valueOf(owner.mediaPlayer.isPlaying()));


            owner.mediaPlayer.setSurface(new Surface(surfaceTexture));
            // A paused, unfinished video seeks to its own current position so that frame can be
            // shown on the new surface; a completed video is rewound to the start instead.
            if(!owner.mediaPlayer.isPlaying()&&!owner.completed){
                owner.mediaPlayer.seekTo(owner.mediaPlayer.getCurrentPosition());
            }

            if(owner.completed){
                owner.mediaPlayer.seekTo(0);
            }

        }
        catch (final Exception e)
        {

        }
    }


}
