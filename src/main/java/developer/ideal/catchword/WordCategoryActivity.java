package developer.ideal.catchword;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lets the user pick a word category for one game. "category" is "type", "get" or "guess" and is
 * passed unchanged to the adapter, which returns result code 1 (chosen index in "categoryValue")
 * or 2 (also the reduced "categoryValueDisable" list after an unlock) and finishes.
 */
public class WordCategoryActivity extends AppCompatActivity {

    RecyclerView categoryView;
    String category;
    int position;
    ArrayList<Integer> disableValueList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_category);
        categoryView = findViewById(R.id.categoryView);
        getSettingActivityData();
        // The adapter removes unlocked positions from this same list and sends it back.
        SettingViewListRecycleAdapter settingViewRecycleAdapter = new SettingViewListRecycleAdapter(
                this, category, GameData.categoryValueList,
                disableValueList, position);
        categoryView.setHasFixedSize(true);
        categoryView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_view_divider_dark));
        categoryView.addItemDecoration(dividerItemDecoration);
        categoryView.setAdapter(settingViewRecycleAdapter);
        // Brings the current category into view, since the list is longer than most screens.
        categoryView.scrollToPosition(position);
    }

    private void getSettingActivityData() {
        Intent extras = getIntent();
        category = extras.getStringExtra("category");
        position = extras.getIntExtra("categoryValue", 0);
        disableValueList = extras.getIntegerArrayListExtra("categoryValueDisable");
    }
}
