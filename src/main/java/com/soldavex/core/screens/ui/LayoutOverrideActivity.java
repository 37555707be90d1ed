package com.soldavex.core.screens.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Overrides the implementation of setContentView to show a different layout than expected.
 */
public class LayoutOverrideActivity extends AppCompatActivity {
  @Override
  public void setContentView(int layoutResId) {
    // The passed layoutResId is ignored, so every call shows this one layout.
    super.setContentView(R.layout.kxjqarnact);
  }
}
