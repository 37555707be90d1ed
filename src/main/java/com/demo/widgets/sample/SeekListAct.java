/*
 * Screen that shows a seek bar and a list, both looked up from activity_seek_list once it is the
 * content view. The seek bar's callbacks do nothing, so moving it changes no other view, and each
 * list row is inflated from item_seek_list.
 */
package com.demo.widgets.sample;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

public class SeekListAct extends AppCompatActivity {


    public ListView listView;
    public SeekBar seekBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_list);


        // setContentView must run first, or findViewById returns null and the listener call below
        // throws.
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        listView = findViewById(R.id.listView);
        // The two-argument ArrayAdapter starts with no items, so the list has no rows until items
        // are added; each getView call inflates a new row instead of reusing convertView.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_seek_list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // 自定义每个列表项的布局
                View rootView = LayoutInflater.from(SeekListAct.this).inflate(R.layout.item_seek_list, parent, false);
                return rootView;
            }
        });



    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
