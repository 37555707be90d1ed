/*
 * Screen with eight switches from activity_switches, each given its own listener class constructed
 * with this activity. onCreate looks up every switch and only then attaches the listeners. The
 * eight boolean flags are public, and this class itself never reads or writes them.
 */
package com.settings.app.main;

import android.os.Bundle;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.SettingSwitchListener1;
import app.settings.SettingSwitchListener2;
import app.settings.SettingSwitchListener3;
import app.settings.SettingSwitchListener4;
import app.settings.SettingSwitchListener5;
import app.settings.SettingSwitchListener6;
import app.settings.SettingSwitchListener7;
import app.settings.SettingSwitchListener8;

public class SettingsActivity extends AppCompatActivity {
    /**
     * The flags start false, and nothing in this class keeps them in step with the switches'
     * checked state.
     */
    public boolean isSecondChecked;
    public boolean isSeventhChecked;
    public boolean isThirdChecked;
    public boolean isSixthChecked;
    public boolean isFourthChecked;
    public boolean isFirstChecked;
    public boolean isEighthChecked;
    public boolean isFifthChecked;
    public Switch switchEight;
    public Switch switchFive;
    public Switch switchFour;
    public Switch switchOne;
    public Switch switchSeven;
    public Switch switchSix;
    public Switch switchThree;
    public Switch switchTwo;

    @Override 
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before the lookups below; otherwise findViewById finds no views and the
        // listener calls fail with a null pointer.
        setContentView(R.layout.activity_switches);
        this.switchOne = findViewById(R.id.switch1);
        this.switchTwo = findViewById(R.id.switch2);
        this.switchThree = findViewById(R.id.switch3);
        this.switchFour = findViewById(R.id.switch4);
        this.switchFive = findViewById(R.id.switch5);
        this.switchSix = findViewById(R.id.switch6);
        this.switchSeven = findViewById(R.id.switch7);
        this.switchEight = findViewById(R.id.switch8);
        // Each switch maps to the listener with its number, for example switch3 to
        // SettingSwitchListener3, and every listener is constructed with this activity.
        this.switchOne.setOnCheckedChangeListener(new SettingSwitchListener1(this));
        this.switchTwo.setOnCheckedChangeListener(new SettingSwitchListener2(this));
        this.switchThree.setOnCheckedChangeListener(new SettingSwitchListener3(this));
        this.switchFour.setOnCheckedChangeListener(new SettingSwitchListener4(this));
        this.switchFive.setOnCheckedChangeListener(new SettingSwitchListener5(this));
        this.switchSix.setOnCheckedChangeListener(new SettingSwitchListener6(this));
        this.switchSeven.setOnCheckedChangeListener(new SettingSwitchListener7(this));
        this.switchEight.setOnCheckedChangeListener(new SettingSwitchListener8(this));
    }
}
