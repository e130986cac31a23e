/*
 * Edits the connection and mode settings kept in the "settings" SharedPreferences file, which the
 * online screens read to build request URLs. onCreate copies each stored value into its text field
 * or switch. saveSettings writes all five values back and returns to MainActivity, and
 * initDatabase calls initdb on three SQLite helpers.
 */
package com.lanletix.zaychiki;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.lanletix.zaychiki.helpers.SQLiteCollectedHelper;
import com.lanletix.zaychiki.helpers.SQLiteGoodsCollectedHelper;
import com.lanletix.zaychiki.helpers.SQLiteGoodsHelper;

public class SettingsActivity extends AppCompatActivity {

    public SharedPreferences mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        EditText editURL = this.findViewById(R.id.editText);
        EditText editObj = this.findViewById(R.id.editText2);
        EditText editPda = this.findViewById(R.id.editPda);
        Switch barcodeCollectorSwitch = this.findViewById(R.id.switch1);
        Switch onlineModeSwitch = this.findViewById(R.id.switch2);

        // A widget is filled only when its key exists, so on first run the layout's own defaults
        // show.
        mSettings = getSharedPreferences("settings",MODE_PRIVATE);
        if (mSettings.contains("URL")) {
            editURL.setText(mSettings.getString("URL",""));
        }
        if (mSettings.contains("OBJECTID")) {
            editObj.setText(mSettings.getString("OBJECTID","1"));
        }
        if (mSettings.contains("PDAID")) {
            editPda.setText(mSettings.getString("PDAID","0"));
        }
        if (mSettings.contains("BARCODECOLLECTOR")) {
            barcodeCollectorSwitch.setChecked(mSettings.getBoolean("BARCODECOLLECTOR",false));
        }
        if (mSettings.contains("ONLINEMODE")) {
            onlineModeSwitch.setChecked(mSettings.getBoolean("ONLINEMODE",false));
        }
    }
    public void saveSettings(View view) {
        SharedPreferences.Editor editor = mSettings.edit();
        // именно здесь указываем, что будем изменять файл sharedpref
        // далее вызываем методы, соответствующие тому типу данных,
        // которые будем там хранить

        EditText editText = findViewById(R.id.editText);
        String strURL = editText.getText().toString();
        EditText editObj = findViewById(R.id.editText2);
        String strObj = editObj.getText().toString();
        EditText editPda = findViewById(R.id.editPda);
        String strPda = editPda.getText().toString();

        Switch barcodeCollectorSwitch = this.findViewById(R.id.switch1);

        editor.putString("URL", strURL);
        editor.putString("OBJECTID", strObj);
        editor.putString("PDAID", strPda);
        editor.putBoolean("BARCODECOLLECTOR", barcodeCollectorSwitch.isChecked());
        editor.putBoolean("ONLINEMODE", ((Switch)this.findViewById(R.id.switch2)).isChecked());

        // ваши данные помещены в sharedpref, теперь
        // можно перейти к действиям после сохранения
        editor.apply();
        // метод apply() позволит сделать эту операцию без
        // блокировки и будет исполнен в фоновом режиме
        Intent intent = new Intent(this, MainActivity.class);
        // apply updates the in-memory preferences at once, so MainActivity reads the new values
        // even before the disk write ends.
        startActivity(intent);
    }
    /**
     * Calls initdb on the goods, goods-collected and collected helpers, in that order, on the main
     * thread.
     */
    public void initDatabase(View view) {
        SQLiteGoodsHelper db = new SQLiteGoodsHelper(this);
        SQLiteGoodsCollectedHelper db2 = new SQLiteGoodsCollectedHelper(this);
        SQLiteCollectedHelper db3 = new SQLiteCollectedHelper(this);
        db.initdb();
        db2.initdb();
        db3.initdb();
    }
}
