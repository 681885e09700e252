/*
 * Screen that asks for microphone permission, then runs one speech-recognition pass and shows the
 * top transcription. onCreate starts recognition at once when RECORD_AUDIO is already granted;
 * otherwise it requests the permission and onRequestPermissionsResult starts recognition on
 * approval. initSpeechRecognizer creates the SpeechRecognizer with this activity as its listener.
 * onResults writes the best match into the text view, and onDestroy releases the recognizer.
 * Fullscreen, timeout and remote-key behaviour come from WBActivity.
 */
package com.nordafen.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.nordafen.R;

import java.util.ArrayList;

public class WakeupActivity extends WBActivity implements RecognitionListener {

    private static final String TAG = "WakeUpActivity";
    private static final String WAKE_UP_PHRASE = "Hey Sam";
    /**
     * Request code matched in onRequestPermissionsResult to recognise the microphone request.
     */
    private final int MY_PERMISSIONS_RECORD_AUDIO = 1;

    private SpeechRecognizer speechRecognizer;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // WBActivity's onCreate must run first: it arms the duration timer, applies fullscreen and
        // registers this class's PendingIntent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wakeup);
        textView = findViewById(R.id.text_view);


        // Until the grant arrives no recognizer exists, so speechRecognizer stays null.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    MY_PERMISSIONS_RECORD_AUDIO);
        } else {
            initSpeechRecognizer();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_RECORD_AUDIO) {
            // An empty grantResults, which happens when the request is interrupted, is treated as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initSpeechRecognizer();
            } else {
                Toast.makeText(this, "Record Audio permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initSpeechRecognizer() {
        // Checks for a recognition service before creating the recognizer; without one, only a
        // toast is shown.
        if (SpeechRecognizer.isRecognitionAvailable(this)) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(this);
            startListeningForInput();
        } else {
            Toast.makeText(this, "Speech Recognition is not supported", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when permission was never granted or recognition is unavailable.
        if (speechRecognizer != null) speechRecognizer.destroy();
        super.onDestroy();
    }

    private void startListeningForInput() {
        // Both branches start a single listening session; the free-form language model is set only
        // from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            speechRecognizer.startListening(speechIntent);
        } else {
            speechRecognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        Log.d(TAG, "onReadyForSpeech");
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.d(TAG, "onBeginningOfSpeech");
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        Log.d(TAG, "onRmsChanged: " + rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        // Not used
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        Log.d(TAG, "onEvent: " + eventType);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        Log.d(TAG, "onPartialResults");
    }

    @Override
    public void onResults(Bundle results) {
        Log.d(TAG, "onResults");
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // RESULTS_RECOGNITION lists candidate transcriptions best first, so index 0 is shown;
        // listening is not restarted afterwards.
        if (matches != null && matches.size() > 0) {
            String text = matches.get(0);
            textView.setText("You said: " + text);
        }
    }

    @Override
    public void onEndOfSpeech() {
        Log.d(TAG, "onEndOfSpeech");
    }

    @Override
    public void onError(int i) {

    }
}
