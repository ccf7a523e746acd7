package com.solritia.doglanguagetranslatorjoke;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Reads the microphone and reports the loudest sample of the latest read on the 16-bit scale.
 * start() may be called again while recording, and stop() also when nothing records.
 */
public class SoundMeter {
    private static final int SAMPLE_RATE = 8000;
    private AudioRecord mAudioRecord;
    private short[] mBuffer;

    public void start() {
        if (mAudioRecord != null) {
            return;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // getMinBufferSize counts bytes and each 16-bit sample takes two, so a 640-byte minimum
        // gives a 320-sample buffer.
        mBuffer = new short[bufferSize / 2];
        mAudioRecord.startRecording();
    }

    public void stop() {
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    public int getAmplitude() {
        if (mAudioRecord == null) {
            return 0;
        }
        // A negative error code from read skips the loop and reports 0, the same as silence.
        int read = mAudioRecord.read(mBuffer, 0, mBuffer.length);
        int max = 0;
        for (int i = 0; i < read; i++) {
            // Math.abs of a short works in int, so -32768 becomes 32768 without overflow.
            max = Math.max(max, Math.abs(mBuffer[i]));
        }
        return max;
    }
}
