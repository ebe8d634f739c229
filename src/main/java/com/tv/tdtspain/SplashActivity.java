/*
 * Shows the splash layout and applies ActivitySetup. After 2000 ms it runs TaskRunnable2 in mode 5
 * on the main thread to continue startup.
 */
package com.tv.tdtspain;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.tasks.TaskRunnable2;
import setup.ActivitySetup;

/**
 * Pantalla de presentación.
 */
public final class SplashActivity extends AppCompatActivity {

    public static final int INITIAL_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ActivitySetup.apply(this);

        // Tras 2 segundos se lanza la tarea que continúa el arranque
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable2(this, 5), 2000L);
    }
}
