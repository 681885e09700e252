package com.nordafen.tts.services;

/**
 * Stand-in for the online neural-voice service that TtsService streams speech from (text, voice,
 * style and degree in; 16 kHz 16-bit mono PCM out). That service can't be reached here, so this
 * makes the audio locally: one soft tone burst per character, about 220 ms per Chinese character
 * and 70 ms per other character at normal rate, so the engine's callbacks (start, audio, done)
 * and the app's onDone-driven narration run as with real speech.
 */
public class OnlineVoiceClient {
    public static final int SAMPLE_RATE = 16000;

    public interface AudioSink {
        /** Returns false to stop the synthesis. */
        boolean write(byte[] pcm, int length);
    }

    /**
     * rate and pitch are the engine's values (100 = normal). Returns false when stopped by the sink.
     */
    public boolean synthesize(String text, String voice, String style, float styleDegree, int rate, int pitch, AudioSink sink) {
        double freq = 180.0 * Math.max(pitch, 25) / 100;
        double amp = 3000 * Math.min(Math.max(styleDegree, 0.5f), 2f);
        for (int ii = 0; ii < text.length(); ii++) {
            char c = text.charAt(ii);
            int ms = (Character.isIdeographic(c) ? 220 : 70) * 100 / Math.max(rate, 10);
            int samples = SAMPLE_RATE * ms / 1000;
            byte[] pcm = new byte[samples * 2];
            boolean voiced = Character.isLetterOrDigit(c);
            for (int s = 0; voiced && s < samples; s++) {
                double env = Math.sin(Math.PI * s / samples);
                short v = (short) (amp * env * Math.sin(2 * Math.PI * freq * s / SAMPLE_RATE));
                pcm[2 * s] = (byte) v;
                pcm[2 * s + 1] = (byte) (v >> 8);
            }
            if (!sink.write(pcm, pcm.length)) return false;
        }
        return true;
    }
}
