/*
 * Displays one fixed layout when the activity is created, with nothing else.
 */
package app.screens.basic.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BasicScreenSixActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs base setup first, which Android requires before any content is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_screen_six);
    }
}
