/*
 * Plays the file named by the intent in a full-screen VideoView with the platform media controls,
 * and keeps its place through the shared ResumeState. onResume seeks to the stored position when
 * one is marked, then starts playback; onPause records the position and marks it.
 */
package gardaza.videoplayer.mediaplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import gardaza.videoplayer.mediaplayer.util.ResumeState;

/**
 * Plays the file named by the "videofilename" extra, from ResumeState.position when
 * ResumeState.isResumed is set, and stores the position there when paused.
 */
public class Last_VideoView extends Activity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("videofilename"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ResumeState.isResumed) {
            videoView.seekTo(ResumeState.position);
        }
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The fields are static, so the stored position outlives this activity; the next onResume
        // of any player seeks here unless the gallery has reset both fields first.
        ResumeState.position = videoView.getCurrentPosition();
        ResumeState.isResumed = true;
        videoView.pause();
    }
}
