/*
 * Runs playback as a bound Android service around one MediaPlayer. The player, its visualizer and
 * equalizer, the track list and the current position live in static fields. The list maps 1-based
 * positions to track keys. setStatus turns each requested action into calls on the player and
 * refreshes the notification. A completion listener picks the next position from the play mode and
 * plays it. A Counter thread refreshes the seek bar and timer every half second, and shuts the app
 * down after about three minutes without playback.
 */
package dev.valravex.himusicplayer.main;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import dev.valravex.himusicplayer.R;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * <p>Service class to play music.</p>
 */
public final class MusicPlayer extends Service {
    /**
     * These fields are static, so the player, effects and list outlive a single service instance.
     * onCreate reuses the player, and the effects on its audio session, if one still exists.
     */
    private static MediaPlayer player = null;
    private static Visualizer visualizer = null;
    private static Equalizer equalizer = null;
    private static Handler handler;
    private static boolean activatedView = true;
    /**
     * Only one counter thread is kept: onCreate starts one when this is null, and the thread sets
     * it back to null when it ends.
     */
    private static Counter counter;
    /**
     * Counts half-second ticks since playback was last seen; it is reset to 0 whenever the player
     * is found playing.
     */
    private static int finishCounter = 0;
    /**
     * Keys are 1-based list positions; values are the track keys passed to
     * SQLConnection.getTrackData.
     */
    private static SparseArray<Long> musicList = null;
    /**
     * Current 1-based position in musicList; play, next, previous, stop and the completion
     * listener all move it.
     */
    private static int number = 1;
    /**
     * Enum : play action.
     */
    enum PlayerAction {Play, Pause, Stop, Next, Previous, Reload}

    /**
     * Holds the last state reached, not the last request; setStatus chooses its action from the
     * request together with this state.
     */
    private static PlayerAction Status = PlayerAction.Stop;

    //views
    private static TextView artistAndTitle;
    private static TextView timerView;
    private static SeekBar seekBar01;
    /**
     * Cached "/mm:ss" suffix for the current track's length, appended to the elapsed time by
     * updateMainView.
     */
    private static String duration;

    /**
     * Getter for equalizer.
     *
     * @return Equalizer.
     */
    static Equalizer getEqualizer() {
        return equalizer;
    }

    void setActivatedView(boolean bool) {
        activatedView = bool;
    }

    /**
     * Moves the track at 0-based startPos to 0-based endPos by rebuilding the 1-based list, so the
     * tracks in between shift by one place. For A B C D with startPos 0 and endPos 2, positions 1
     * and 2 take B and C, and position 3 takes A, giving B C A D. The current position then
     * follows the moved track, or shifts by one if it lay in the range that moved.
     */
    void exchangeMusicNum(int startPos, int endPos) {
        if (musicList != null) {
            SparseArray<Long> newMusicList = new SparseArray<Long>();
            int i = 1, j = 1;
            final int DATA_SIZE = musicList.size();
            if (startPos < endPos) {
                for (; i <= DATA_SIZE; i++) {
                    if ((startPos + 1 <= i) && (i < endPos + 1)) {
                        newMusicList.put(j++, musicList.get(i + 1));
                    } else if (i == endPos + 1) {
                        newMusicList.put(j++, musicList.get(startPos+1));
                    } else {
                        newMusicList.put(j++, musicList.get(i));
                    }
                }
            } else {
                for (; i <= DATA_SIZE; i++) {
                    if ((endPos + 1 < i) && (i <= startPos + 1)) {
                        newMusicList.put(j++, musicList.get(i - 1));
                    } else if (i == endPos + 1) {
                        newMusicList.put(j++, musicList.get(startPos+1));
                    } else {
                        newMusicList.put(j++, musicList.get(i));
                    }
                }
            }
            musicList = newMusicList;

            if (number == startPos+1) {
                number = endPos+1;//change view position when dragged track is current
            } else if ((startPos+1 < number) && (number <= endPos+1))  {
                number--;
            } else if ((number < startPos+1) && (endPos+1 <= number)) {
                number++;
            }
        }
    }

    /**
     * Getter for track number of current play list.
     *
     * @return track number, starting at 1.
     */
    public static int getNumber() {
        return number;
    }

    /**
     * Draws a position from 1 to max until it differs from prevNumber. The completion listener
     * calls this only when the list holds more than one track.
     */
    private int nextShuffle(Random rndm, int prevNumber, int max) {
        int i = rndm.nextInt(max) + 1;
        if (i != prevNumber) {
            return i;
        } else {
            return nextShuffle(rndm, prevNumber, max);
        }
    }

    /**
     * Setter for play status.
     *
     * @param nextStatus Next PlayStatus
     */
    public void setStatus(final PlayerAction nextStatus) {
        // A Play request toggles: it pauses a playing track, resumes a paused one, and starts the
        // current position from Stop. Pause and Stop requests match no branch and change nothing,
        // though the notification is still refreshed.
        if (nextStatus == PlayerAction.Play && Status == PlayerAction.Play) {
            Status = pause();
        } else if (nextStatus == PlayerAction.Play && Status == PlayerAction.Pause) {
            Status = replay();
        } else if (nextStatus == PlayerAction.Play && Status == PlayerAction.Stop) {
            Status = play(number);
        } else if (nextStatus == PlayerAction.Next) {
            Status = next();
        } else if (nextStatus == PlayerAction.Previous) {
            Status = previous();
        } else if (nextStatus == PlayerAction.Reload) {
            Status = reload();
        }
        ReceiverControl.updateNotify(Status == PlayerAction.Play);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each new service instance starts again at the first position of the list.
        number = 1;
        if (player == null) {
            player = new MediaPlayer();
            ReceiverControl.setUpNotification(this);
            try {
                // A new player has a new audio session, so effects made for an earlier, released
                // player are released and made again for this one.
                if (visualizer != null) {
                    visualizer.release();
                }
                visualizer = new Visualizer(player.getAudioSessionId());
                visualizer.setEnabled(false);
                // Index 1 of the range is the largest capture size the device allows.
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                visualizer.setDataCaptureListener(
                        new Visualizer.OnDataCaptureListener() {
                            public void onWaveFormDataCapture(Visualizer visualizer,
                                                              byte[] waveform, int samplingRate) {
                                TreeViewListMain.visualizerView.updateVisualizer(waveform);
                            }

                            public void onFftDataCapture(Visualizer visualizer,
                                                         byte[] fft, int samplingRate) {
                                TreeViewListMain.visualizerView.setSamplingRate(samplingRate);
                            }
                        }, Visualizer.getMaxCaptureRate(), true, true);
                visualizer.setEnabled(true);

                if (equalizer != null) {
                    equalizer.release();
                }
                equalizer = new Equalizer(0x0, player.getAudioSessionId());
                equalizer.setEnabled(true);

                // The equalizer button is shown only after both effects are created, because an
                // UnsupportedOperationException skips this line.
                TreeViewListMain.activity.findViewById(R.id.equalizer).setVisibility(View.VISIBLE);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                //THIS DEVICE DOESN'T SUPPORT them
            }
        } else {
            // A kept player is reset so that play() can set a new data source on it.
            player.reset();
        }
        // The Handler binds to the thread running onCreate, the main thread for a service, so the
        // counter thread's timer text is posted there.
        handler = new Handler();
        setView();
        if (counter == null) {
            counter = new Counter();
            counter.start();
        }

        musicList = TreeViewListMain.getMusicDataList();
        player.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Status = PlayerAction.Stop;
                        player.reset();
                        // Shuffle picks a different random position, RepeatOne keeps the same
                        // position, and the other modes advance by one; play() handles running
                        // past the end.
                        if (TreeViewListMain.getCurrentMode() == ConstantParams.PLAYMODE.Shuffle) {
                            number = (musicList.size() != 1) ?
                                    nextShuffle(new Random(), number, musicList.size()) :
                                    1;
                        } else if (TreeViewListMain.getCurrentMode() != ConstantParams.PLAYMODE.RepeatOne) {
                            number++;
                        }
                        // Status is Stop at this point, so this Play request starts the chosen
                        // position.
                        setStatus(PlayerAction.Play);
                    }
                });
        setStatus(PlayerAction.Play);
        // While TreeViewListMain.IS_INITIAL is true, play only prepared the track and returned
        // Pause, so the view is filled in here to show its position and length.
        if (Status == PlayerAction.Pause) {
            updateMainView(player.getCurrentPosition());
        }
        // Cleared only after that first play, so later play calls start the track.
        TreeViewListMain.IS_INITIAL = false;
    }

    /**
     * Looks up the now-playing line, timer and seek bar in the activity. A seek is applied when
     * the user lets go of the bar, and only while a track is loaded; otherwise the timer is reset.
     */
    private void setView() {
        if (TreeViewListMain.activity != null) {
            artistAndTitle = (TextView) TreeViewListMain.activity.findViewById(R.id.artistAndTitle);
            timerView = (TextView) TreeViewListMain.activity.findViewById(R.id.timer);
            seekBar01 = (SeekBar) TreeViewListMain.activity.findViewById(R.id.seekBar01);
            seekBar01.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // DO NOTHING
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
            // DO NOTHING
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (Status == PlayerAction.Play || Status == PlayerAction.Pause) {
                        player.seekTo(seekBar.getProgress());
                        updateMainView(player.getCurrentPosition());
                    } else {
                        updateMainView(-1);
                    }
                }
            });
        }
    }

    //set current playing time and duration(constant)
    private static void updateMainView(final int currentPosition) {
        // A position of -1 means nothing is loaded, and the timer then shows 00:00/00:00. The text
        // is posted to the handler because the counter thread also calls this method.
        seekBar01.setProgress(currentPosition);
        handler.post(new Runnable() {
            @Override
            public void run() {
                timerView.setText(currentPosition >= 0 ? getTimerString(currentPosition).concat(duration) : "00:00/00:00");
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private static String getTimerString(int time) {
        // Formats as mm:ss under one hour and as h:mm:ss otherwise. For 3723000 ms, dividing by
        // 3600000 gives 1 hour; the remainder 123000 gives 2 minutes and 3 seconds, so the result
        // is 1:02:03. For 125000 ms the result is 02:05.
        return time < 60 * 60 * 1000 ? //Playing time is under 1 hour
                String.format("%02d:%02d",
                        (time % (60 * 60 * 1000)) / (60 * 1000), /* Min. */
                        ((time % (60 * 60 * 1000)) % (60 * 1000)) / 1000)/* Sec.*/ :
                String.format("%01d:%02d:%02d",
                        time / (60 * 60 * 1000), /* Hour */
                        (time % (60 * 60 * 1000)) / (60 * 1000), /* Min. */
                        ((time % (60 * 60 * 1000)) % (60 * 1000)) / 1000);/* Sec.*/
    }

    /**
     * Expects the array ordered as path, artist, title. A null or one-entry array is thrown as an
     * IOException, which play() turns into a stop.
     */
    static void refreshTag(String[] mData) throws IOException {
        if (mData == null || mData.length < 2) {
            throw new IOException();
        } else if (artistAndTitle != null) {
            // Before the service has set its views there is no line to refresh.
            artistAndTitle.setText(String.format("[Artist] %s  [Title] %s", mData[1], mData[2]));
            artistAndTitle.setSelected(true);//Required
        }
    }

    /**
     * Plays the track at 1-based position id. The player must be idle first, because setDataSource
     * follows directly; the callers reset it or create it new. Past the end of the list it stops,
     * except in Repeat mode, where it wraps to position 1. Any IOException from the tag data,
     * setDataSource or prepare ends in stop().
     */
    private PlayerAction play(int id) {
        PlayerAction nextStatus;
        try {
            if (musicList.get(id) == null) {
                if (TreeViewListMain.getCurrentMode() != ConstantParams.PLAYMODE.Repeat) {
                    return stop();
                }
                number = 1;
                id = 1;
            }
            String[] mData = SQLConnection.getTrackData(musicList.get(id), true);
            refreshTag(mData);
            player.setDataSource(new File(mData[0]).toString());
            player.prepare();
            // While the app is first starting, the track is only prepared, so it opens paused.
            if (!TreeViewListMain.IS_INITIAL) {
                player.start();
            }

            seekBar01.setMax(player.getDuration());
            duration = "/" + getTimerString(player.getDuration());

            TreeViewListMain.changeNumber(id, mData);
            nextStatus = !TreeViewListMain.IS_INITIAL ? PlayerAction.Play : PlayerAction.Pause;
        } catch (IOException e) {
            nextStatus = stop();
        }
        return nextStatus;
    }

    private PlayerAction pause() {
        player.pause();
        return PlayerAction.Pause;
    }

    private PlayerAction replay() {
        player.start();
        return PlayerAction.Play;
    }

    private PlayerAction next() {
        player.reset();
        // Advances first and leaves play() to handle running past the end.
        return play(++number);
    }

    private PlayerAction previous() {
        player.reset();
        // At the first position, the same track plays again from the start.
        return play((number == 1) ? number : --number);
    }

    private PlayerAction stop() {
        updateMainView(-1);
        // Steps back one position. When play() stops because the position already moved past the
        // end, this returns it to the last track played, and the next Play request from Stop
        // starts that track again.
        number--;
        player.reset();
        return PlayerAction.Stop;
    }

    private PlayerAction reload() {
        // Stops first so the player is reset, then reads the list again and plays from the top.
        Status = stop();
        musicList = TreeViewListMain.getMusicDataList();
        number = 1;
        return play(1);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called. The next onCreate finds the player null
        // and builds a new player and new effects.
        Status = PlayerAction.Stop;
        // Counter checks and uses the player under the same lock, so it never sees it released.
        synchronized (MusicPlayer.class) {
            player.release();
            player = null;
        }
        return false;
    }

    void pauseWhenRinging() {
        // A Play request while playing is setStatus's pause toggle; nothing happens when the
        // player is already paused or stopped.
        if (Status == PlayerAction.Play) {
            setStatus(PlayerAction.Play);
        }
    }

    public class MusicBinder extends Binder {
        /**
         * Getter service.
         * @return MusicPlayer
         */
        MusicPlayer getService() {
            return MusicPlayer.this;
        }
    }

    /**
     * Ticks every THREAD_INTERVAL ms. Since 2 * 60 * 3 ticks of 500 ms make three minutes, once
     * that many pass without playback the effects are released, the app is stopped and the thread
     * ends.
     */
    private class Counter extends Thread {
        @Override
        public synchronized void run() {
            while (true) {
                if (++finishCounter > 2 * 60 * 3) {//stop service at 3min
                    if (visualizer != null) {
                        visualizer.release();
                    }
                    if (equalizer != null) {
                        equalizer.release();
                    }
                    TreeViewListMain.stopApp(true);
                    finishCounter = 0;
                    counter = null;
                    break;
                } else {
                    try {
                        Thread.sleep(ConstantParams.THREAD_INTERVAL);
                        synchronized (MusicPlayer.class) {
                            if (player != null) {
                                if (Status == PlayerAction.Play && player.isPlaying()) {
                                    finishCounter = 0;
                                }
                                // The views are refreshed only while playback was just seen and
                                // the screen is marked active.
                                if (activatedView && finishCounter == 0) {
                                    updateMainView(player.getCurrentPosition());
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private final IBinder musicBind = new MusicBinder();
    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }
}
