/*
 * Lists GameData.timeValueList as single-choice rows, with the check and scroll position taken
 * from the "timeValue" int extra, which defaults to 0. The shared adapter runs with category
 * "time" and an empty disabled list, so every row is enabled. A tap makes the adapter set result
 * code 1 with "timeValue" and finish this activity.
 */
package developer.ideal.catchword;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class TimeSetActivity extends AppCompatActivity {

    RecyclerView timeSetView;
    int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_set);
        timeSetView = findViewById(R.id.timeSetView);
        // Must run before the adapter is built, because the adapter takes position as its
        // initially checked row.
        getSettingActivityData();
        ArrayList<Integer> disableValueList = new ArrayList<>();
        SettingViewListRecycleAdapter settingViewRecycleAdapter = new SettingViewListRecycleAdapter(
                this, "time", GameData.timeValueList,
                disableValueList, position);
        timeSetView.setHasFixedSize(true);
        timeSetView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_view_divider_dark));
        timeSetView.addItemDecoration(dividerItemDecoration);
        timeSetView.setAdapter(settingViewRecycleAdapter);
        // Scrolls so the checked row is visible when the list is long.
        timeSetView.scrollToPosition(position);
    }

    private void getSettingActivityData() {
        Intent extras = getIntent();
        position = extras.getIntExtra("timeValue", 0);
    }
}
