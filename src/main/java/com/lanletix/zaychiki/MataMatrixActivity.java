/*
 * Shows the activity_mata_matrix layout and has no behaviour of its own.
 */
package com.lanletix.zaychiki;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MataMatrixActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mata_matrix);
    }
}
