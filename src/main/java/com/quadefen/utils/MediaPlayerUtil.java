/*
 * Plays one of two raw sounds through a single MediaPlayer, and the static field caches one shared
 * instance. startMusic releases any earlier player, creates the one chosen by id, raises the
 * system stream to its maximum volume and attaches the listeners. The completion listener then
 * uses idNumber to decide whether to replay the sound or drop the player, and stopMusic stops,
 * releases and clears it.
 */
package com.quadefen.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.quadefen.R;

/** 
 * Title:  		MediaPlayerUtil
 * Description: 播放提示音乐工具类
 * 
 */
public class MediaPlayerUtil {
    public static MediaPlayerUtil mMediaPlayerUril = null ;
    private MediaPlayer mPlayer;
    private int idNumber;
    private static final String  TAG = MediaPlayerUtil.class.getSimpleName();

    /**
     * Creates the cached instance on the first call and returns that same object afterwards.
     */
    public MediaPlayerUtil getInstance(){
        if(mMediaPlayerUril == null){
            mMediaPlayerUril = new MediaPlayerUtil();
        }
        return mMediaPlayerUril;
    }

    public void stopMusic(){
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
        // Clearing the field makes the listeners' null checks ignore any later callbacks from the
        // released player.
        mPlayer = null;
    }

    public void startMusic(Context context, int id){
        try {
            // The old player is released before a new one is created, so at most one player is
            // held through mPlayer.
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            // An id of 0 selects music_start; every other value selects music_finish and is stored
            // as idNumber for the completion check.
            if(id == 0){
                mPlayer = MediaPlayer.create(context, R.raw.music_start);
                // MediaPlayer.create returns null when it fails; hashCode then throws, and the
                // catch below only logs it, leaving mPlayer null.
                Log.i(TAG,"mPlayerstart==="+mPlayer.hashCode()+"     "+mPlayer.toString());

            }else{
                mPlayer = MediaPlayer.create(context, R.raw.music_finish);
                Log.i(TAG,"mPlayer finish==="+mPlayer.hashCode()+"     "+mPlayer.toString());
            }
            this.idNumber = id;
            AudioManager mAudioManager = (AudioManager) context.getSystemService(
                    Context.AUDIO_SERVICE);
            int maxVol = mAudioManager.getStreamMaxVolume(
                    AudioManager.STREAM_SYSTEM);
            mPlayer.setOnCompletionListener(new CompletionListener());
            mPlayer.setOnErrorListener(new onErrorListener());
            // Sets STREAM_SYSTEM to its maximum, and FLAG_PLAY_SOUND plays a tone for the volume
            // change.
            mAudioManager.setStreamVolume(
                    AudioManager.STREAM_SYSTEM,
                    maxVol, AudioManager.FLAG_PLAY_SOUND);
            mPlayer.setOnPreparedListener(new PreparedListenter());
        }catch (Exception e){
            Log.i(TAG," 异常了");
            e.printStackTrace();
        }
    }

    class  PreparedListenter implements MediaPlayer.OnPreparedListener{
        @Override
        public void onPrepared(MediaPlayer arg0) {
            Log.i(TAG," -----------------播放音乐-----------------");
            if(mPlayer != null){
                mPlayer.start();
            }
        }
    }

    class CompletionListener implements MediaPlayer.OnCompletionListener{
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {

            if(mPlayer != null){
                Log.i(TAG,"----------CompletionListener----------------="+idNumber+"   "+mediaPlayer.getDuration());
                // For id 1, the player is dropped from the field when its duration equals either
                // exact value checked here; every other case starts it again, so the sound loops
                // until stopMusic.
                if(idNumber == 1 && mPlayer.getDuration() == 17064){
                    mPlayer.pause();
                    mPlayer = null;
                }else if(mPlayer != null &&  idNumber == 1 && mPlayer.getDuration() == 4362){
                    mPlayer.stop();
                    mPlayer = null;
                }else if(mPlayer != null){
                    Log.i(TAG,"----------CompletionListener---9999999999-------------=");
                    mPlayer.start();
                }
            }else{
                Log.i(TAG,"----------CompletionListener---null-------------=");
            }
        }
    }
    class onErrorListener implements MediaPlayer.OnErrorListener{
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            // Returning false makes MediaPlayer call the completion listener, so errors go through
            // the same replay logic.
            return false;
        }
    }
}
