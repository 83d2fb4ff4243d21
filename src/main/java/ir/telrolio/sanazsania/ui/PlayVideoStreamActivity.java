/*
 * Streams a video whose address comes from the launching intent's "url" extra, showing the title
 * and description extras alongside it. onCreate finds the views, attaches a MediaController and
 * sets the URI, but playback waits for the play icon. Clicking the icon starts the video, hides
 * the icon and shows the loading indicator. Once the player is prepared, its info events show the
 * indicator while buffering. They hide it, together with the placeholder image, when buffering
 * ends or the first frame renders, and orientation changes resize the layout areas around the
 * video.
 */
package ir.telrolio.sanazsania.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.MyLoadingAnimationDialog;
import ir.telrolio.sanazsania.views.PersianTextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PlayVideoStreamActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Intent extra key holding the video address, which onCreate parses with Uri.parse.
     */
    public static final String ARGS_VIDEO_ADDRESS = "url";
    AppCompatActivity activity;
    String TAG_ACTIVITY = "PlayVideoStreamActivity";
    String v_url;
    int height, width;
    PersianTextView tv_v_title, tv_v_description;
    View loading;
    private ImageView before_loading;
    private ImageView mPlay;
    private VideoView myVideoView;
    private int position = 0;
    private LinearLayout ll_loading, ll_videoview_and_other_related;
    private LinearLayout ll_under_video_layout, ll_above_video_layout;
    MediaController mc;

    MyLoadingAnimationDialog myLoadAnim;
    private ImageView iv_Loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Initialization, which looks up every view in it.
        setContentView(R.layout.play_video_stream_activity);


        activity = PlayVideoStreamActivity.this;
        // Views are found here before the extras are written into them.
        Initialization();
        // getExtras() is dereferenced, so the launching intent must carry extras. The title and
        // description fill their views.
        tv_v_description.setText(getIntent().getExtras().getString("v_description"));
        tv_v_title.setText(getIntent().getExtras().getString("v_title"));
        v_url = getIntent().getExtras().getString(ARGS_VIDEO_ADDRESS);

        height = ll_videoview_and_other_related.getHeight();
        width = ll_videoview_and_other_related.getWidth();


        Uri uri = Uri.parse(v_url);


        // The controller is attached to the VideoView and anchored to it so its bar is positioned
        // over the video.
        myVideoView.setMediaController(mc);
        mc.setAnchorView(myVideoView);

        // Setting the URI begins opening the stream; the prepared callback below fires once it is
        // ready.
        myVideoView.setVideoURI(uri);

        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {


            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                // Buffering and rendering events come from the underlying MediaPlayer handed to
                // this callback.
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {

                        // Buffering start shows the indicator again, so it reappears whenever the
                        // stream stalls during playback.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            myLoadAnim.BeginAnimation();
                            loading.setVisibility(View.VISIBLE);
                        }
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            myLoadAnim.FinishAnimation();
                            before_loading.setVisibility(View.GONE);
                            loading.setVisibility(View.GONE);

                        }
                        // The first rendered frame hides the indicator and the placeholder too,
                        // the same as buffering end.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            myLoadAnim.FinishAnimation();
                            before_loading.setVisibility(View.GONE);
                            loading.setVisibility(View.GONE);
                        }
                        // Returning false reports the event as not handled by this listener.
                        return false;
                    }
                });

            }
        });

        // loop the video when it ends
        myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
                mp.start();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape gives the whole screen to the video; portrait gives the areas above and below
        // their own height and the video the rest.
        if (newConfig.orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {

            // A zero height with weight 100 makes the video area share out the remaining space by
            // weight; with the other two at height 0 and weight 0, it gets all of it.
            ll_videoview_and_other_related.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 100));
            ll_under_video_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
            ll_above_video_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        } else {
            ll_videoview_and_other_related.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 100));
            ll_under_video_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll_above_video_layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }


    }


    private void Initialization() {
        ll_videoview_and_other_related = (LinearLayout) findViewById(R.id.ll_videoview_and_other_related);
        ll_under_video_layout = (LinearLayout) findViewById(R.id.rr_under_video_layout);
        ll_above_video_layout = (LinearLayout) findViewById(R.id.rr_above_video_layout);
        tv_v_title = (PersianTextView) findViewById(R.id.tv_video_item_title);
        tv_v_description = (PersianTextView) findViewById(R.id.tv_video_description);
        loading = findViewById(R.id.act_feature_loading);

        // The loading view starts hidden and the play icon visible, so nothing indicates loading
        // until the user clicks play.
        loading.setVisibility(View.GONE);
        mPlay = (ImageView) findViewById(R.id.iv_play_icon);
        iv_Loading = (ImageView) findViewById(R.id.iv_Loading);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading_play_vid);

        // Built with the loading container, its image and a rotation animation; BeginAnimation and
        // FinishAnimation are called around buffering.
        myLoadAnim = new MyLoadingAnimationDialog(getBaseContext(), ll_loading, iv_Loading, R.anim.rotate_around_center_point);

        before_loading = (ImageView) findViewById(R.id.before_streaming_video);
        myVideoView = (VideoView) findViewById(R.id.videoview);

        // The second argument enables the fast-forward and rewind buttons on the controller.
        mc = new MediaController(this, true);


        // The activity itself handles clicks; onClick dispatches by view id.
        mPlay.setOnClickListener(this);

        mPlay.setVisibility(View.VISIBLE);


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its configured font to the
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_icon:
                // The isPlaying check makes a click while already playing do nothing.
                if (myVideoView != null && !myVideoView.isPlaying()) {
                    myVideoView.start();
                    // The indicator shown here stays until an info event reports buffering end or
                    // rendering start.
                    loading.setVisibility(View.VISIBLE);
                    myLoadAnim.BeginAnimation();
                    mPlay.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
