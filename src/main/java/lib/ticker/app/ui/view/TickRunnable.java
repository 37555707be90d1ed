package lib.ticker.app.ui.view;

import android.widget.TextView;

import com.talteza.masterx.modelv.canbe.R;
import com.talteza.masterx.modelv.canbe.TickerActivity;

/**
 * Shows the activity's ticker rotated one more character on each run, then runs again a second
 * later. A null ticker shows nothing.
 */
public final class TickRunnable implements Runnable {
    public final TickerActivity activity;
    public int offset;

    public TickRunnable(TickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String ticker = activity.ticker;
        if (ticker != null && !ticker.isEmpty()) {
            // The modulo keeps the offset valid if the ticker got shorter. E.g. "abcd" at offset 1
            // shows "bcda".
            int i = offset % ticker.length();
            ((TextView) activity.findViewById(R.id.tickerText)).setText(ticker.substring(i) + ticker.substring(0, i));
            offset = i + 1;
        }
        // Reposts even for a null or empty ticker, so the loop runs until its callback is removed.
        activity.handler.postDelayed(this, 1000);
    }
}
