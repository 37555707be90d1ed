/*
 * Activity that only sets the layout_hpedgmez layout as its content view when it is created.
 */
package com.talteza.masterx.modelv.canbe;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class StaticLayoutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hpedgmez);
    }
}
