/*
 * Sets its layout, then reads the launch intent, the package name and the resource path. It builds
 * a 16-character form of the application's package name, held in a local variable.
 */
package com.talteza.masterx.modelv.canbe;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class PackageNameAct extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_hexlwact);
        Intent intent = getIntent();
        String packageName = getPackageName();
        String resourcePath = getPackageResourcePath();
        String packageNameCoded = getApplicationContext().getPackageName();
        // Trims or pads the package name to 16 characters
        if (packageNameCoded.length() > 16) {
            packageNameCoded = packageNameCoded.substring(0, 16);
        }else {
            StringBuilder packageNameCodedBuilder = new StringBuilder(packageNameCoded);
            // Pads with random digits from 0 to 8, using a new Random for each digit. For example,
            // the 15-character com.example.app gets one digit appended, while
            // com.example.application is cut to com.example.appl.
            while (packageNameCodedBuilder.length() < 16) {
                packageNameCodedBuilder.append(new Random().nextInt(9));
            }
            packageNameCoded = packageNameCodedBuilder.toString();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
