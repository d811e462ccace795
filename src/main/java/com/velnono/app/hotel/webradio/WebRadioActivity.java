/*
 * Plays a web radio through a started and bound WebRadioService, with a play/pause button, an
 * animated sound wave, a title and subtitle read from DataManager, and a volume bar for the music
 * stream. onStart starts and binds the service and registers two receivers: a local
 * "GFIWebRadioReady" broadcast that swaps the progress bar for the button, and a system volume
 * broadcast that keeps the bar in step. onServiceConnected hides the service's foreground
 * notification and mirrors its playing state in the views. onStop unregisters both receivers and
 * unbinds. It then either stops a paused service or asks a playing one to show its foreground
 * notification. mCurrentVolume is written by the bar, the volume keys and the volume broadcast,
 * and holds the last known music-stream volume.
 */
package com.velnono.app.hotel.webradio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.service.WebRadioService;
import com.velnono.core.widget.SoundWave;

public class WebRadioActivity extends GFIActivity {

    @SuppressWarnings("unused")
    private static final String TAG = WebRadioActivity.class.getSimpleName();

    private SoundWave mSoundWave;
    private ImageView mActionImageView;
    /**
     * Set in onServiceConnected and never cleared in this class, so onStop can still read the
     * playing state after unbinding.
     */
    private WebRadioService mService;
    private Intent mWebRadioServiceIntent;
    /**
     * True only from onServiceConnected until onStop or onServiceDisconnected, and guards
     * unbindService so it is called once per binding.
     */
    private boolean mBound = false;

    private BroadcastReceiver mWebRadioReady;

    private AudioManager mAudioManager;
    private BroadcastReceiver mVolumeChangeReceiver;
    /**
     * A music-stream volume index from 0 to the stream maximum, the same range as the seek bar.
     */
    private int mCurrentVolume;
    private SeekBar mVolumeSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_radio);

        mSoundWave = findViewById(R.id.activity_web_radio_sound_wave);

        mActionImageView = findViewById(R.id.activity_web_radio_action_button);
        // Stays hidden until the ready broadcast arrives or a connection finds the service already
        // playing.
        mActionImageView.setVisibility(View.GONE);
        mActionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the service, the sound wave and the icon in step: the pause icon shows
                // while playing and the play icon while paused.
                if (mService.isPlaying()) {
                    mService.pause();
                    mSoundWave.pause();
                    mActionImageView.setImageResource(R.drawable.ic_web_radio_play);
                } else {
                    mService.start();
                    mSoundWave.start();
                    mActionImageView.setImageResource(R.drawable.ic_web_radio_pause);
                }
            }
        });

        String title = DataManager.getInstance().getApp().getWebRadio().getTitle();
        TextView textView = findViewById(R.id.activity_web_radio_title_text_view);
        textView.setText(title);

        String subtitle = DataManager.getInstance().getApp().getWebRadio().getSubtitle();
        textView = findViewById(R.id.activity_web_radio_subtitle_text_view);
        textView.setText(subtitle);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mVolumeSeekBar = findViewById(R.id.activity_web_radio_volume_seek_bar);
        // With the bar's maximum equal to the stream maximum, a progress value is directly a
        // volume index; for a maximum of 15 the positions run 0 to 15.
        mVolumeSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mCurrentVolume = progress;
                // Calls to setProgress from adjustVolume or the volume receiver arrive here with
                // fromUser false, so they only record the value and do not write the volume back.
                if (fromUser) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // Syncs the bar with the current music volume before any change is seen.
        adjustVolume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new receiver is created on each onStart and unregistered in onStop.
        mWebRadioReady = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mActionImageView.setVisibility(View.VISIBLE);
                findViewById(R.id.activity_web_radio_progress_bar).setVisibility(View.GONE);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mWebRadioReady, new IntentFilter("GFIWebRadioReady"));

        mWebRadioServiceIntent = new Intent(this, WebRadioService.class);
        // Starting the service before binding lets it outlive the binding, so it keeps running
        // after unbindService until stopService is called.
        startService(mWebRadioServiceIntent);
        bindService(mWebRadioServiceIntent, mConnection, Context.BIND_AUTO_CREATE);

        // Register change volume intent filter
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        // Catches volume changes from any source, such as the hardware keys or the system volume
        // panel.
        mVolumeChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast comes for every stream; the bar shows the music stream only.
                if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) != AudioManager.STREAM_MUSIC) {
                    return;
                }
                /*
                 * Get current volume
                 */
                mCurrentVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                // This runs with fromUser false in the bar listener, so it does not trigger
                // another volume change.
                mVolumeSeekBar.setProgress(mCurrentVolume);
            }
        };
        registerReceiver(mVolumeChangeReceiver, filter);

        // Show the progress bar until the radio is ready
        mActionImageView.setVisibility(View.GONE);
        // Each start resets the screen to the loading state. The connection callback comes later,
        // and if the service is already playing it shows the button at once.
        findViewById(R.id.activity_web_radio_progress_bar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mVolumeChangeReceiver != null) {
            unregisterReceiver(mVolumeChangeReceiver);
        }

        if (mWebRadioReady != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mWebRadioReady);
        }

        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
        // A paused service is stopped. A playing one keeps running with its foreground
        // notification shown. When no connection was ever made, mService is null and neither
        // branch runs.
        if (mService != null && !mService.isPlaying()) {
            stopService(mWebRadioServiceIntent);
        } else if (mService != null) {
            mService.showForegroundNotification();
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            WebRadioService.WebRadioBinder binder = (WebRadioService.WebRadioBinder) iBinder;
            mService = binder.getService();
            // The notification stays hidden while the activity is attached; onStop shows it again
            // if playback continues.
            mService.hideForegroundNotification();
            mBound = true;
            // When the service is already playing, the button is shown here rather than after the
            // ready broadcast.
            if (mService.isPlaying()) {
                mSoundWave.start();

                mActionImageView.setVisibility(View.VISIBLE);
                findViewById(R.id.activity_web_radio_progress_bar).setVisibility(View.GONE);
                mActionImageView.setImageResource(R.drawable.ic_web_radio_pause);
            } else {
                // When paused, the progress bar stays visible until the ready broadcast arrives.
                mSoundWave.pause();
                mActionImageView.setImageResource(R.drawable.ic_web_radio_play);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the bound flag is reset; mService keeps its last reference.
            mBound = false;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The wave restarts only through onServiceConnected or the play button.
        mSoundWave.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed here, so the default key handling does not run for them;
        // other keys go to the superclass.
        boolean consumed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Steps one index from the last known value. adjustVolume then reads back the
                // volume the AudioManager holds, so the bar shows the applied level.
                mCurrentVolume++;
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, AudioManager.FLAG_SHOW_UI);
                adjustVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mCurrentVolume--;
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, AudioManager.FLAG_SHOW_UI);
                adjustVolume();
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Reads the music-stream volume into mCurrentVolume and the bar; setProgress reaches the bar
     * listener with fromUser false.
     */
    private void adjustVolume() {
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Set volume seek bar value
        mVolumeSeekBar.setProgress(mCurrentVolume);
    }

}
