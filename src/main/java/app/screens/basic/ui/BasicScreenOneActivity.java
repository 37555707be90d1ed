/*
 * Displays a single static layout on creation and adds no behaviour of its own.
 */
package app.screens.basic.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BasicScreenOneActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires this super call; omitting it throws at runtime.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_screen_one);
    }
}
