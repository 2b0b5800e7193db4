/*
 * Plays one video. Its title, cover and stream come from the launching intent's extras. The cover
 * stays over the player until the VideoView reports that it is prepared, and then it is hidden.
 */
package com.valnerix.wj.qhlcptxin.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.squareup.picasso.Picasso;
import com.vvybao.wj.qhlcptxin.R;

/**
 * Player page: plays the "mp4" extra, with the "img" extra as its cover until playback starts.
 */
public class VedioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));

        // The variable is final because the anonymous prepared listener captures it.
        final ImageView cover = findViewById(R.id.img_cover);
        // Picasso fills the cover in the background; if the video prepares first, the image simply
        // goes into a view that is already hidden.
        Picasso.get().load(intent.getStringExtra("img")).into(cover);

        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // The listener is set before setVideoURI, so it is already in place when preparation
        // finishes and the cover can be removed.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                cover.setVisibility(View.GONE);
            }
        });
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("mp4")));
        // start() is called before the stream is prepared; VideoView records the request and
        // begins playback once preparation completes.
        videoView.start();

        findViewById(R.id.bt_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VedioActivity.this.finish();
            }
        });
    }
}
