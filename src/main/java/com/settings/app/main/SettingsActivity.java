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

/**
 * Holds eight switches. Each has its own listener that is passed this activity, and the checked
 * flags are not set anywhere in this class.
 */
public class SettingsActivity extends AppCompatActivity {
    public boolean isEighthChecked;
    public boolean isFifthChecked;
    public boolean isFirstChecked;
    public boolean isFourthChecked;
    public boolean isSecondChecked;
    public boolean isSeventhChecked;
    public boolean isSixthChecked;
    public boolean isThirdChecked;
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
        setContentView(R.layout.activity_switches);
        // Each lookup must find a Switch in activity_switches; if an ID is missing, the setter
        // below throws NullPointerException.
        this.switchOne = (Switch) findViewById(R.id.switch1);
        this.switchTwo = (Switch) findViewById(R.id.switch2);
        this.switchThree = (Switch) findViewById(R.id.switch3);
        this.switchFour = (Switch) findViewById(R.id.switch4);
        this.switchFive = (Switch) findViewById(R.id.switch5);
        this.switchSix = (Switch) findViewById(R.id.switch6);
        this.switchSeven = (Switch) findViewById(R.id.switch7);
        this.switchEight = (Switch) findViewById(R.id.switch8);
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
