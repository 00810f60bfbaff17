/*
 * Counts down by reposting one runnable on a Handler every 1000 ms. The remaining count is shared:
 * onStartCommand sets it, and the runnable formats it, broadcasts it and decrements it.
 */
package com.garvelio.radio.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Locale;

/**
 * Temporizador de apagado. Se inicia con el extra "seconds"; cada segundo envía en str_receiver el
 * tiempo restante en el extra "time" (HH:mm:ss), hasta "00:00:01", y después se detiene.
 */
public class Timer_Service extends Service {
    public static String str_receiver = "com.garvelio.radio.services.Timer_Service.receiver";

    private final Handler handler = new Handler();
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(str_receiver);
            // Splits the total into hours, minutes and seconds: 3725 seconds give 01:02:05.
            intent.putExtra("time", String.format(Locale.US, "%02d:%02d:%02d", remaining / 3600, remaining / 60 % 60, remaining % 60));
            sendBroadcast(intent);
            // The count is decremented before the test. With 3 the broadcasts read 00:00:03,
            // 00:00:02 and 00:00:01, and then the service stops; a start with 0 or no extra sends
            // 00:00:00 once and stops.
            if (--remaining > 0) {
                handler.postDelayed(this, 1000);
            } else {
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        remaining = intent.getIntExtra("seconds", 0);
        // A new start drops any pending tick, so a restart replaces the countdown instead of
        // running two at once.
        handler.removeCallbacks(tick);
        handler.post(tick);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
