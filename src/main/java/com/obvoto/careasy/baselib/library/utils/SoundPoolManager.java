/*
 * Plays short new-order prompts through a single-stream SoundPool. The Builder creates a manager,
 * starts loading the driver and dispatcher clips and records their ids in soundIds by SoundKey.
 * play stays silent until loading reports completion, and release frees the pool.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obvoto.careasy.R;

import java.util.HashMap;

/**
 * 播音管理者
 */
public class SoundPoolManager {
    private SoundPool soundPool;
    /**
     * Set by the first load-complete callback for either clip, so play is allowed as soon as
     * either clip has finished loading.
     */
    private boolean loaded = false;
    private HashMap<Enum, Integer> soundIds = new HashMap<Enum, Integer>();

    private SoundPoolManager(){}
    private void loadSounds(Context context) {
        // At most one stream plays at a time, on the music stream.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        int idDriver = soundPool.load(context, R.raw.car_easy_driver_new_order, 1);
        int idDispatcher = soundPool.load(context, R.raw.car_easy_dispatcher_new_order, 1);
        soundIds.put(SoundKey.DRIVER,idDriver);
        soundIds.put(SoundKey.DISPATCHER,idDispatcher);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                loaded = true;
            }
        });
    }
    public void play(Enum key) {
        // A key with no recorded id, null included, is ignored.
        if (null == soundIds.get(key)) return;
        if (!loaded) return;
        if (null != soundPool) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(soundIds.get(key), 1, 1, 1, 0, 1);
        }
    }

    public void release(){
        if (null != soundPool) {
            soundPool.release();
        }
    }

    public enum  SoundKey{
        DRIVER,DISPATCHER
    }


    public static class Builder{
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SoundPoolManager build(){
            SoundPoolManager manager = new SoundPoolManager();
            manager.loadSounds(context);
            return manager;
        }

    }
}
