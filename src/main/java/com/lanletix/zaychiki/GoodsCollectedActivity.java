/*
 * Shows the rows from SQLiteGoodsCollectedHelper in a list and has two button handlers. One starts
 * UploadInventProgressActivity. The other, after confirmation, calls initdb and shows the list
 * read again. MainActivity opens this screen from openCollectedGoodsMenu when online mode is off.
 */
package com.lanletix.zaychiki;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanletix.zaychiki.adapters.GoodCollectedAdapter;
import com.lanletix.zaychiki.helpers.SQLiteGoodsCollectedHelper;
import com.lanletix.zaychiki.model.Collected;

import java.util.List;

public class GoodsCollectedActivity extends AppCompatActivity  {
    private ListView listView;
    public List<Collected> collected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_collected);
        listView = findViewById(R.id.listview);

        SQLiteGoodsCollectedHelper db = new SQLiteGoodsCollectedHelper(this);
        // The list is loaded only here, so rows changed while this screen stays open, for example
        // by the upload screen, appear only after it is created again or after deleteAll reloads
        // it.
        collected = db.getAllCollected();
        GoodCollectedAdapter adapter = new GoodCollectedAdapter(this, collected);
        listView.setAdapter(adapter);

    }

    public void uploadGoodsCollected(View v) {
        Intent intent = new Intent(this, UploadInventProgressActivity.class);
        startActivity(intent);
    }

    /**
     * The helper is built before the dialog and captured by the positive listener. The database is
     * touched only if that button is pressed.
     */
    public void deleteAll(View v) {
        listView = findViewById(R.id.listview);
        SQLiteGoodsCollectedHelper db = new SQLiteGoodsCollectedHelper(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Подтверждение")
                .setMessage("Вы хотите удалить все позиции?")
                .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        db.initdb();
                        collected = db.getAllCollected();
                        GoodCollectedAdapter adapter = new GoodCollectedAdapter(GoodsCollectedActivity.this, collected);
                        listView.setAdapter(adapter);
                        }
                })
                .setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog confirmationDialog = builder.create();
        confirmationDialog.show();
    }
}
