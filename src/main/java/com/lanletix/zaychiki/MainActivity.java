/*
 * Home screen whose button handlers each start one activity. The two collected-data buttons choose
 * between an online and an offline screen by netmode. onCreate opens settings when the URL or
 * object id is missing, and reads ONLINEMODE once.
 */
package com.lanletix.zaychiki;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    public SharedPreferences mSettings;
    public Boolean netmode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mSettings = getSharedPreferences("settings", Context.MODE_PRIVATE);

        // Screens such as the download screen build request URLs from both keys. The settings
        // screen opens over this one, and the rest of onCreate still runs.
        if (!mSettings.contains("URL") || !mSettings.contains("OBJECTID")) {
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
            }
        if (mSettings.contains("ONLINEMODE")) {
            // Read only here, so a change of online mode in settings takes effect once this
            // activity is created again.
            if (mSettings.getBoolean("ONLINEMODE",false) == true) { netmode=true; }
        }
    }

    public void openScanMenu(View v) {
        Intent intent = new Intent(this, ScanActivity.class);
        startActivity(intent);
    }

    public void openSettingsMenu(View v) {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }
    public void openDataMatrixMenu(View v) {
        Intent intent = new Intent(this, MataMatrixActivity.class);
        startActivity(intent);
    }

    public void openGoodsMenu(View v) {
        Intent intent = new Intent(this, GoodsActivity.class);
        startActivity(intent);
    }
    public void openCollectedGoodsMenu(View v) {
        // When netmode is true the online screen opens. When it is false, including when
        // ONLINEMODE was never saved, the local screen opens.
        if(netmode) {
            Intent intent = new Intent(this, OnlineGoodsCollectedActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, GoodsCollectedActivity.class);
            startActivity(intent);
        }
    }

    public void openCollectedMenu(View v) {
        if (netmode) {
            Intent intent = new Intent(this, OnlineCollectedActivity.class);
            startActivity(intent);
        } else {
                Intent intent = new Intent(this, CollectedActivity.class);
                startActivity(intent);
        }
    }

    public void openCrptMenu(View v) {
            Intent intent = new Intent(this, CrptActivity.class);
            startActivity(intent);
    }
}
