/*
 * Lists the goods from SQLiteGoodsHelper.getAllGoods. One button opens DownloadProgressActivity to
 * fetch the catalogue. Another asks for confirmation and, on yes, calls initdb and shows the list
 * read afterwards.
 */
package com.lanletix.zaychiki;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanletix.zaychiki.adapters.GoodAdapter;
import com.lanletix.zaychiki.helpers.SQLiteGoodsHelper;
import com.lanletix.zaychiki.model.Good;

import java.util.List;

public class GoodsActivity extends AppCompatActivity  {
    private ListView listView;
    public List<Good> goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        listView = findViewById(R.id.listview);

        SQLiteGoodsHelper db = new SQLiteGoodsHelper(this);
        // Only onCreate reads the list, so goods saved by the download screen appear when this
        // activity is created again.
        goods = db.getAllGoods();
        GoodAdapter adapter = new GoodAdapter(this,goods);
        listView.setAdapter(adapter);

    }

    public void loadGoods(View v) {
        Intent intent = new Intent(this, DownloadProgressActivity.class);
        startActivity(intent);
    }
    /**
     * Nothing changes unless the positive button is pressed. The negative listener is empty, so
     * cancelling only closes the dialog.
     */
    public void deleteAll(View v) {
        listView = findViewById(R.id.listview);
        SQLiteGoodsHelper db = new SQLiteGoodsHelper(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Подтверждение")
                .setMessage("Вы хотите удалить все позиции?")
                .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        db.initdb();
                        goods = db.getAllGoods();
                        GoodAdapter adapter = new GoodAdapter(GoodsActivity.this,goods);
                        // A new adapter on the list read after initdb makes the view match the
                        // table.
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
