package com.obvoto.careasy.scanlibrary.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/** Beeps when a code has been read, unless the phone is set to silent or vibrate. */
public class BeepManager {

    private static final int BEEP_DURATION_MS = 200;

    private final Context context;
    private ToneGenerator toneGenerator;

    public BeepManager(Context context) {
        this.context = context;
    }

    public synchronized void playBeep() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
        } catch (RuntimeException e) {
            // No audio output: the scan goes on without the sound.
            toneGenerator = null;
        }
    }

    /** How long the beep lasts, in milliseconds. */
    public long getBeepDuration() {
        return BEEP_DURATION_MS;
    }

    public synchronized void release() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
