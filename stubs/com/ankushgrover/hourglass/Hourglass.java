// Stand-in for the Hourglass countdown library: an abstract countdown on the main looper,
// built with (total ms, interval ms). It ticks at start and then every interval with the time
// remaining, and finishes once at the end; pausing keeps the remaining time and resuming goes
// on from it.
package com.ankushgrover.hourglass;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class Hourglass {

    private final long intervalInMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remainingInMillis;
    private long endTime;
    private boolean running;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remaining = endTime - SystemClock.uptimeMillis();
            if (remaining <= 0) {
                running = false;
                remainingInMillis = 0;
                onTimerFinish();
            } else {
                onTimerTick(remaining);
                handler.postDelayed(this, Math.min(intervalInMillis, remaining));
            }
        }
    };

    public Hourglass(long timeInMillis, long intervalInMillis) {
        this.remainingInMillis = timeInMillis;
        this.intervalInMillis = intervalInMillis;
    }

    public abstract void onTimerTick(long timeRemaining);

    public abstract void onTimerFinish();

    public void startTimer() {
        if (!running) {
            run();
        }
    }

    public void pauseTimer() {
        if (running) {
            handler.removeCallbacks(tick);
            remainingInMillis = Math.max(0, endTime - SystemClock.uptimeMillis());
            running = false;
            paused = true;
        }
    }

    public void resumeTimer() {
        if (paused) {
            run();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    private void run() {
        running = true;
        paused = false;
        endTime = SystemClock.uptimeMillis() + remainingInMillis;
        handler.post(tick);
    }
}
