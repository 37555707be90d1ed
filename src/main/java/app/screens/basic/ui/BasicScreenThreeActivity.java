/*
 * Displays a single static layout on creation and adds no other logic.
 */
package app.screens.basic.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BasicScreenThreeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires this super call; leaving it out fails at runtime.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_screen_three);
    }
}
