package com.lanletix.zaychiki;

import static com.lanletix.zaychiki.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.lanletix.zaychiki.helpers.SQLiteCollectedHelper;
import com.lanletix.zaychiki.helpers.SQLiteGoodsCollectedHelper;
import com.lanletix.zaychiki.helpers.SQLiteGoodsHelper;
import com.lanletix.zaychiki.model.Collected;
import com.lanletix.zaychiki.model.Good;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The goods list, the counted-goods list and the price-tag list, and their "delete all". */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void tables() {
        initDatabase();
    }

    @Test
    public void goodsList() {
        new SQLiteGoodsHelper(context).addGood(new Good("Морковь", "101", "4601234567890", "45.0", "120.0"));
        showsRowsAndDeletesAllOnlyAfterYes(GoodsActivity.class, "101|Морковь",
                () -> new SQLiteGoodsHelper(context).getAllGoods());
    }

    @Test
    public void countedGoodsList() {
        new SQLiteGoodsCollectedHelper(context).addCollected(new Collected("Морковь", "101", "4601234567890", "5"));
        showsRowsAndDeletesAllOnlyAfterYes(GoodsCollectedActivity.class, "101|Морковь|5",
                () -> new SQLiteGoodsCollectedHelper(context).getAllCollected());
    }

    @Test
    public void priceTagList() {
        new SQLiteCollectedHelper(context).addCollected(new Collected("", "", "4601234567890", "1"));
        showsRowsAndDeletesAllOnlyAfterYes(CollectedActivity.class, "4601234567890|1",
                () -> new SQLiteCollectedHelper(context).getAllCollected());
    }

    private static void showsRowsAndDeletesAllOnlyAfterYes(Class<? extends Activity> screen, String row,
                                                           Supplier<List<?>> table) {
        Activity list = start(screen);
        assertEquals(Collections.singletonList(row), rows(list));

        answerDeleteAll(list, DialogInterface.BUTTON_NEGATIVE, "Отмена");
        assertEquals(Collections.singletonList(row), rows(list));
        assertEquals(1, table.get().size());

        answerDeleteAll(list, DialogInterface.BUTTON_POSITIVE, "Да");
        assertEquals(Collections.emptyList(), rows(list));
        assertEquals(0, table.get().size());
    }
}
