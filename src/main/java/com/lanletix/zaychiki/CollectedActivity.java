/*
 * Shows the rows returned by SQLiteCollectedHelper.getAllCollected in a list and has two button
 * handlers. One opens UploadProgressActivity. The other asks for confirmation and, on yes, calls
 * initdb and reloads the list. The collected field always holds the list the current adapter was
 * built from, so each reload replaces it rather than editing it.
 */
package com.lanletix.zaychiki;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanletix.zaychiki.adapters.CollectedAdapter;
import com.lanletix.zaychiki.helpers.SQLiteCollectedHelper;
import com.lanletix.zaychiki.model.Collected;

import java.util.List;

public class CollectedActivity extends AppCompatActivity  {
    private ListView listView;
    public List<Collected> collected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collected);
        listView = findViewById(R.id.listview);

        SQLiteCollectedHelper db = new SQLiteCollectedHelper(this);
        // The list is read only here, so rows added while this screen stays open appear only after
        // a reload, such as the one in deleteAll.
        collected = db.getAllCollected();
        CollectedAdapter adapter = new CollectedAdapter(this,collected);
        listView.setAdapter(adapter);

    }

    public void uploadCollected(View v) {
            Intent intent = new Intent(this, UploadProgressActivity.class);
            startActivity(intent);
    }
    /**
     * Handler for a layout button. The database is touched only in the positive branch, so
     * cancelling leaves both the table and the list as they were.
     */
    public void deleteAll(View v) {
        listView = findViewById(R.id.listview);
        SQLiteCollectedHelper db = new SQLiteCollectedHelper(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Подтверждение")
                .setMessage("Вы хотите удалить все позиции?")
                .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        db.initdb();
                        collected = db.getAllCollected();
                        CollectedAdapter adapter = new CollectedAdapter(CollectedActivity.this,collected);
                        // A new adapter built on the list read after initdb makes the view match
                        // the table's state after that call.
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
