/*
 * Plays a sound from a URL in a dialog with a play/pause button, a seek bar, and labels for
 * elapsed and total time. newInstance stores the URL and title as arguments. onCreate reads them
 * and starts asynchronous preparation of a MediaPlayer before any view exists, and onStart leaves
 * the controls disabled until preparelist is set. When preparation finishes, playback starts at
 * once, the controls are enabled, and seekUpdation begins a Handler loop that refreshes the bar
 * and elapsed time every 100 ms while playing. onDetach releases and drops the player, which also
 * ends that loop.
 */
package ir.telrolio.sanazsania.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ir.telrolio.sanazsania.R;
import ir.telrolio.sanazsania.helper.Utils;
import ir.telrolio.sanazsania.views.PersianTextView;

import java.io.IOException;

public class FragmentSound extends DialogFragment {
    private static final String ARG_SOUND_URL = "Sound";
    private static final String ARG_SOUND_TITLE = "title";
    /**
     * Delay in milliseconds between seek bar refreshes while playing.
     */
    private static final int SEEK_UPDATION_PERIOD = 100;

    private MediaPlayer VideoMediaPlayer;
    public String URL;
    public String Title;
    private PersianTextView StartTimeTxt,EndTimeTxt;
    private ImageView PlayPuaseImg;
    private SeekBar TimeSeekBar;
    Handler SeekHandler;
    /**
     * True while the user's finger is on the seek bar; seekUpdation then leaves the bar alone so
     * the thumb is not pulled away under the touch.
     */
    private boolean seeking = false;
    /**
     * True once onPrepared has run and false again after an error; gates the bar updates and the
     * controls' enabled state in onStart.
     */
    private boolean preparelist = false;
    /**
     * Tracks whether the button currently means pause (true) or play (false); set true on
     * preparation and flipped by each click.
     */
    private boolean playPauseList = false;

    private MediaPlayer.OnPreparedListener MediaPlayer_preperd = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback starts as soon as preparation finishes, without waiting for a click.
            mp.start();

            // getDuration is in milliseconds and secondToMinute takes seconds, so a 185000 ms clip
            // passes 185.
            EndTimeTxt.setText(Utils.secondToMinute(mp.getDuration() / 1000));

            // Starts the refresh loop, which keeps reposting itself only while the player is
            // playing.
            seekUpdation(TimeSeekBar);
            PlayPuaseImg.setImageResource(R.drawable.ic_puase_black);

            preparelist = true;
            playPauseList =true;
            SetControlderEnabled(true);
        }
    };
    private MediaPlayer.OnErrorListener MediaPlayer_error = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // reset returns the player to idle, so it would need a new data source and preparation
            // to play again. Returning false also lets a completion listener be called; none is
            // set here. stop is not allowed in the error state; reset is.
            try {
                mp.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mp.reset();
            PlayPuaseImg.setImageResource(R.drawable.ic_play_black);
            // Clearing this stops seekUpdation from reading positions from the reset player; the
            // controls stay enabled.
            preparelist = false;
            return false;
        }
    };
    private SeekBar.OnSeekBarChangeListener onTimeBarSeekListener = new SeekBar.OnSeekBarChangeListener() {

        // Target position in milliseconds; -1 means no progress change has been seen yet.
        int seekto =-1;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is a percentage because the bar's max is 100, so a 240000 ms duration at
            // progress 25 gives 60000 ms. This also runs when seekUpdation sets the progress in
            // code, so the value only matters when the touch ends.
            if (VideoMediaPlayer!=null)
                seekto = (VideoMediaPlayer.getDuration() * progress) / 100;
            else
                seekto = 0;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;

            // The seek is applied only while playing. Releasing the bar while paused leaves the
            // position unchanged, and the first refresh after resuming moves the thumb back.
            if (seekto != -1)
                if (VideoMediaPlayer.isPlaying())
                {
                    VideoMediaPlayer.seekTo(seekto);
                }
        }
    };

    private View.OnClickListener PlayPuaseImageButton_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (VideoMediaPlayer!=null)
            {
                // playPauseList, not isPlaying, decides the action, so the icon and the player's
                // state change together.
                if (playPauseList)
                {
                    VideoMediaPlayer.pause();
                    PlayPuaseImg.setImageResource(R.drawable.ic_play_black);
                    playPauseList=false;
                }
                else
                {
                    VideoMediaPlayer.start();
                    PlayPuaseImg.setImageResource(R.drawable.ic_puase_black);
                    playPauseList=true;
                    // Resuming restarts the refresh loop, which stopped on its own when playback
                    // paused.
                    seekUpdation(TimeSeekBar);
                }
            }
        }
    };

    public static FragmentSound newInstance(String Url,String title) {
        FragmentSound fragment = new FragmentSound();
        Bundle args = new Bundle();
        args.putString(ARG_SOUND_URL, Url);
        args.putString(ARG_SOUND_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nothing is read or prepared and the URL stays null.
        if (getArguments() != null) {
            URL = getArguments().getString(ARG_SOUND_URL);
            Title = getArguments().getString(ARG_SOUND_TITLE);

            SeekHandler = new Handler();

            if (URL!=null && !URL.isEmpty())
            {
                // Preparation is asynchronous and begins before the view is created; its outcome
                // reaches MediaPlayer_preperd or MediaPlayer_error.
                PreparePlayer();
            }
            else
                throw new IllegalArgumentException("You must use newInstance() to make istance of this dialog or manually set URL parameter");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_sound, container, false);

        setUpElements(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.sound_title_txt)).setText(Title==null?"":Title);
        // Gives the dialog window a rounded white background.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.drawabel_white_round_bg_8dp);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The controls stay disabled until the player is prepared; a dialog that returns after
        // onPrepared keeps them.
        SetControlderEnabled(preparelist);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Releasing frees the player's resources, and nulling it makes any pending refresh find no
        // player and stop reposting.
        if (VideoMediaPlayer!=null)
            VideoMediaPlayer.release();

        VideoMediaPlayer=null;
    }

    public void seekUpdation(SeekBar seekBar) {
        if (VideoMediaPlayer!=null && preparelist && !seeking) {


            // Position over duration, scaled to the bar's max. For example, 30000 ms of 120000 ms
            // with max 100 gives progress 25; the float cast keeps integer division from yielding
            // 0.
            int progress = (int) (((float) VideoMediaPlayer.getCurrentPosition() / VideoMediaPlayer.getDuration()) * seekBar.getMax());
            seekBar.setProgress(progress);
            // Elapsed time is passed in seconds, 30000 ms giving 30.
            StartTimeTxt.setText(Utils.secondToMinute(VideoMediaPlayer.getCurrentPosition() / 1000));
        }

        // The loop keeps running while seeking, so the bar resumes updating as soon as the touch
        // ends. It stops once the player is paused, ended or gone.
        if (VideoMediaPlayer!=null && VideoMediaPlayer.isPlaying())
        {
            // schedule the next seekBar progress update
            SeekHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seekUpdation(seekBar);
                }
            }, SEEK_UPDATION_PERIOD);
            // Running this again after 100 milliseconds
        }
    }

    private void SetControlderEnabled(boolean state)
    {
        PlayPuaseImg.setEnabled(state);
        TimeSeekBar.setEnabled(state);
    }

    private void PreparePlayer()
    {
        try {
            VideoMediaPlayer = new MediaPlayer();
            // Music stream type for audio playback, set before the data source.
            VideoMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // An invalid source throws here and is reported by the toast below, leaving the player
            // unprepared.
            VideoMediaPlayer.setDataSource(URL);
            VideoMediaPlayer.setOnPreparedListener(MediaPlayer_preperd);
            VideoMediaPlayer.setOnErrorListener(MediaPlayer_error);
            VideoMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            // getContext serves here because this runs from onCreate, while the fragment is
            // attached.
            Toast.makeText(getContext(), getString(R.string.Error_sound_resource_access_failed), Toast.LENGTH_LONG).show();
        }
    }

    public void setUpElements(View view)
    {
        // Replaces the Handler made in onCreate.
        SeekHandler = new Handler();
        StartTimeTxt=(PersianTextView)view.findViewById(R.id.sound_start_txt);
        EndTimeTxt=(PersianTextView)view.findViewById(R.id.sound_end_txt);

        PlayPuaseImg =(ImageView)view.findViewById(R.id.sound_play_imgButt);
        PlayPuaseImg.setOnClickListener(PlayPuaseImageButton_Click);

        TimeSeekBar=(SeekBar)view.findViewById(R.id.sound_timebar_seekbar);
        TimeSeekBar.setOnSeekBarChangeListener(onTimeBarSeekListener);
        TimeSeekBar.setMax(100); //seekBar progress goes from 0 to 100
    }
}
