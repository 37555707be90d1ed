package com.demo.widgets.sample;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Marks a cell in a 20x20 grid on each restart, with the row advancing on pause and the column on
 * resume.
 */
public class GridActivity extends AppCompatActivity {
    public int column;
    public int[][] grid = new int[20][20];
    public int row;

    @Override
    public void onBackPressed() {
        // super is not called, so Back does only what BackPressHandler does.
        BackPressHandler.handle();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_grid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        int i = this.row + 1;
        this.row = i;
        // The grid is cleared once the row reaches 20, and the row starts again at 0.
        if (i >= 20) {
            this.grid = new int[20][20];
            this.row = 0;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // No bounds check: onPause and onResume wrap the row and column back to 0 at 20.
        this.grid[this.row][this.column] = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        int i = this.column + 1;
        this.column = i;
        // A full row of columns starts the column again at 0.
        if (i >= 20) {
            this.column = 0;
        }
    }
}
