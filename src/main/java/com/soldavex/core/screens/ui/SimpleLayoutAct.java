/*
 * Activity that only sets the prifgpact layout as its content view when it is created.
 */
package com.soldavex.core.screens.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SimpleLayoutAct extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prifgpact);
    }
}
