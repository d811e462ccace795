/*
 * Plays a web radio stream in an Android service through one MediaPlayer and shows a foreground
 * notification with play/pause and close buttons. onCreate publishes the instance in a static
 * field, sets up the player and, when DataManager's app has a web radio URL, starts asynchronous
 * preparation; onPrepared then broadcasts through BroadcastHelper that the stream is ready. Bound
 * clients reach the service through WebRadioBinder, while the three static receivers, fired by the
 * notification's pending intents, reach it through getInstance(), which is null before onCreate
 * and after onDestroy. start() acquires a Wi-Fi lock before playing and pause() releases it, and
 * stop() pauses, removes the notification and ends the service.
 */
package com.velnono.core.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.velnono.R;
import com.velnono.app.hotel.webradio.WebRadioActivity;
import com.velnono.core.helper.BroadcastHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.App;

import java.io.IOException;

public class WebRadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener
{
    private static final String TAG = WebRadioService.class.getSimpleName();

    /**
     * Returned from onBind, so a client bound in the same process gets the service object itself
     * and calls its public methods directly.
     */
    public class WebRadioBinder extends Binder
    {
        public WebRadioService getService()
        {
            return WebRadioService.this;
        }
    }

    /**
     * Runs when the user dismisses the notification, since it is the notification's delete intent;
     * it does nothing once the service is gone.
     */
    public static class WebRadioDeleteReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            WebRadioService service = WebRadioService.getInstance();
            if(service != null) service.stop();
        }
    }

    /**
     * Target of the notification's close button; it has the same effect as dismissing the
     * notification.
     */
    public static class WebRadioCloseButtonReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            WebRadioService service = WebRadioService.getInstance();
            if(service != null) service.stop();
        }
    }

    /**
     * Target of the notification's play/pause button: it flips playback and then rebuilds the
     * notification.
     */
    public static class WebRadioActionButtonReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            WebRadioService service = WebRadioService.getInstance();
            if(service != null)
            {
                if(service.isPlaying()) service.pause();
                else service.start();

                // The rebuild runs after the toggle, so isPlaying() is read again and the button
                // shows the icon for the state just set.
                service.buildNotification();
            }
        }
    }

    private static final int NOTIFICATION_ID = 42;
    private WifiManager.WifiLock mWifiLock;
    private final IBinder mBinder = new WebRadioBinder();
    private MediaPlayer mMediaPlayer = null;
    /**
     * The receivers are created by the system with no reference to the service, so this field is
     * how they find it.
     */
    private static WebRadioService sInstance = null;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Published first, so the receivers can reach the service as soon as it exists.
        sInstance = this;
        initPlayer();
        App app = DataManager.getInstance().getApp();

        if(app != null)
        {
            // done because DataManager can send null value
            if(app.getWebRadio() != null)
            {
                String url = app.getWebRadio().getURL();
                // With no URL the player stays idle, onPrepared never fires and no ready broadcast
                // is sent.
                if(url != null)
                    setDataSource(url);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // The player and a Wi-Fi lock still held (the stream failed while playing) are released,
        // and the receivers no longer find this service.
        if(mMediaPlayer != null) mMediaPlayer.release();
        if(mWifiLock != null && mWifiLock.isHeld()) mWifiLock.release();
        sInstance = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        super.onTaskRemoved(rootIntent);

        // Swiping the app out of recents stops playback and ends the service.
        stop();
    }

    /**
     * Creates the player on the first call and otherwise resets it to idle so it accepts a new
     * data source. The partial wake lock keeps the CPU running while audio plays, and both
     * listeners point back to this service.
     */
    private void initPlayer()
    {
        if(mMediaPlayer == null) mMediaPlayer = new MediaPlayer();
        else mMediaPlayer.reset();
        mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        setVolume(1.0f);
    }

    public void setVolume(float volume)
    {
        mMediaPlayer.setVolume(volume, volume);
    }

    /**
     * The player must be idle, either new or reset, for setDataSource to succeed; only IOException
     * is caught here, and it is logged.
     */
    public void setDataSource(String path)
    {
        try
        {
            mMediaPlayer.setDataSource(path);
            prepare();
        }
        catch (IOException e)
        {
            Log.e(TAG, "setDataSource(String)", e);
        }
    }

    private void prepare()
    {
        try
        {
            // Returns at once; onPrepared or onError is called later.
            mMediaPlayer.prepareAsync();
        }
        catch(IllegalArgumentException | SecurityException | IllegalStateException e)
        {
            Log.e(TAG, "prepare.catch", e);
        }
    }

    static WebRadioService getInstance()
    {
        return sInstance;
    }

    /**
     * Reports false instead of throwing when there is no player or when the player's state does
     * not allow the query.
     */
    public boolean isPlaying()
    {
        boolean isPlaying = false;
        try
        {
            if(mMediaPlayer != null && mMediaPlayer.isPlaying())
                isPlaying = true;
        }
        catch(java.lang.IllegalStateException e)
        {}

        return isPlaying;
    }

    public void start()
    {
        // A new lock is created on every call; WIFI_MODE_FULL keeps the Wi-Fi radio active while
        // the stream plays.
        mWifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "web-radio-lock");
        mWifiLock.acquire();
        mMediaPlayer.start();
    }

    public void pause()
    {
        mMediaPlayer.pause();
        mWifiLock.release();
    }

    /**
     * The content intent opens WebRadioActivity, and the play/pause button, the close button and
     * dismissal broadcast to the three receivers above. The play or pause icon follows isPlaying()
     * at the moment of the build.
     */
    private void buildNotification()
    {
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                new Intent(getApplicationContext(), WebRadioActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        Intent actionIntent = new Intent(this, WebRadioActionButtonReceiver.class);
        // All three broadcasts use request code 0, but each targets a different receiver class, so
        // they remain distinct PendingIntents.
        PendingIntent actionPendingIntent = PendingIntent.getBroadcast(this, 0, actionIntent, 0);

        Intent closeIntent = new Intent(this, WebRadioCloseButtonReceiver.class);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 0, closeIntent, 0);

        Intent deleteIntent = new Intent(this, WebRadioDeleteReceiver.class);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(this, 0, deleteIntent, 0);

        RemoteViews notificationContent = new RemoteViews(getPackageName(), R.layout.notification_web_radio);
        if(isPlaying()) notificationContent.setImageViewResource(R.id.notification_web_radio_action_button, R.drawable.ic_web_radio_pause);
        else notificationContent.setImageViewResource(R.id.notification_web_radio_action_button, R.drawable.ic_web_radio_play);
        // The station title fills both the custom view's subtitle and the standard content text.
        String title = DataManager.getInstance().getApp().getWebRadio().getTitle();
        notificationContent.setTextViewText(R.id.notification_web_radio_subtitle, title);
        notificationContent.setOnClickPendingIntent(R.id.notification_web_radio_action_button, actionPendingIntent);
        notificationContent.setOnClickPendingIntent(R.id.notification_web_radio_close_button, closePendingIntent);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.app_icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(title)
                        .setContentIntent(pendingIntent)
                        .setContent(notificationContent)
                        .setDeleteIntent(deletePendingIntent)
                        .setAutoCancel(false);
        Notification not = mBuilder.build();
        // Reusing the same id on every call replaces the notification instead of adding a new one.
        startForeground(NOTIFICATION_ID, not);
    }

    public void showForegroundNotification()
    {
        buildNotification();
    }

    public void hideForegroundNotification()
    {
        // Passing true removes the notification as well as leaving the foreground state.
        stopForeground(true);
    }

    /**
     * Pausing first releases the Wi-Fi lock when the stream is playing. stopSelf ends the service
     * once no client is bound, and onDestroy then releases the player.
     */
    public void stop()
    {
        if(mMediaPlayer.isPlaying()) pause();

        hideForegroundNotification();
        stopSelf();
    }

    /**
     * Handlers
     */

    @Override
    public void onPrepared(MediaPlayer player)
    {
        // Signals that the stream is prepared and that start() can now be called.
        BroadcastHelper.sendWebRadioReady();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
        Log.e(TAG, "what:" + what + " - extra:" + extra);
        // Returning true marks the error as handled, so the player does not go on to report a
        // completion.
        return true;
    }
}
