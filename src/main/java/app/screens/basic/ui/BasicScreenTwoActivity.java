/*
 * Displays one fixed layout when the activity is created, with no extra behaviour.
 */
package app.screens.basic.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BasicScreenTwoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The super call must run before content is set; Android requires it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_screen_two);
    }
}
