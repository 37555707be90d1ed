/*
 * Displays one fixed layout when the activity is created, adding no logic.
 */
package app.screens.basic.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BasicScreenFourActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The super call must come first so the base activity initializes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_screen_four);
    }
}
