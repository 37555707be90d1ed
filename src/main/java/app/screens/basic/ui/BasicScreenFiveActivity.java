/*
 * Displays one fixed layout when the activity is created, with no further behaviour.
 */
package app.screens.basic.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BasicScreenFiveActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires this super call; leaving it out fails at runtime.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_screen_five);
    }
}
