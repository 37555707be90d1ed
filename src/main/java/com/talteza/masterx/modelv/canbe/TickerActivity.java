/*
 * Sets its layout, reads the ticker string from the launching intent's extras and posts a
 * TickRunnable to a handler on the looper of the thread that created the activity. onDestroy
 * removes any posts of that runnable still queued on the handler.
 */
package com.talteza.masterx.modelv.canbe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import lib.ticker.app.ui.view.TickRunnable;

public class TickerActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    public final Handler handler = new Handler(Looper.myLooper());
    public String ticker;

    public final Runnable tickRunnable = new TickRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_qmvhjk);
        // This is null when the launching intent has no ticker extra.
        ticker = getIntent().getStringExtra("ticker");
        handler.post(tickRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
