/*
 * Shows a tournament words-per-minute leaderboard in a RecyclerView. getItemViewType marks
 * position 0 as the header type, onCreateViewHolder inflates the header or row layout for that
 * type, and onBindViewHolder fills in either column titles or the fields of the ScoreObject at the
 * same index. Because list index and adapter position match, the element at index 0 is fetched but
 * never shown, and row n shows element n. The item count is capped, so the list can be longer than
 * what appears.
 */
package developer.ideal.catchword;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class TournamentScoreViewWPMAdapter extends RecyclerView.Adapter<TournamentScoreViewWPMAdapter.ViewHolder> {
    private ArrayList<ScoreObject> listdata;
    private Context context;

    public TournamentScoreViewWPMAdapter(Context context, ArrayList<ScoreObject> listdata) {
        this.listdata = listdata;
        this.context = context;
    }

    @NonNull
    @Override
    public TournamentScoreViewWPMAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.wpm_view_tournament_header, parent, false);
            return new ViewHolder(listItem);
        } else {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.wpm_view_tournament, parent, false);
            return new ViewHolder(listItem);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TournamentScoreViewWPMAdapter.ViewHolder holder, final int position) {
        // This runs for the header too, so listdata needs an element at index 0 even though the
        // header ignores it.
        final ScoreObject myListData = listdata.get(position);
        if (holder.getItemViewType() == 0) {

            holder.TextSr.setText("Sr");
            holder.TextName.setText("Name");
            holder.TextCountry.setText("Country");
            holder.TextWpm.setText("WPM");
            holder.TextAccuracy.setText("Accuracy(%)");
        } else {
            // The serial number is the adapter position, so the first score row reads 1.
            holder.TextSr.setText("" + position);
            holder.TextName.setText("" + myListData.name);
            holder.TextCountry.setText("" + myListData.country);
            holder.TextWpm.setText("" + myListData.wpm);
            holder.TextAccuracy.setText("" + myListData.accuracy);

            // The listener is set on every bind so that a recycled holder reports the row it now
            // shows, not an earlier one.
            holder.cat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, position + " City/State " + myListData.city, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // Header row plus at most ten score rows
    @Override
    public int getItemCount() {
        // For example, 25 entries give 11 items (the header plus rows 1 to 10), and 5 entries give
        // 5 items (the header plus 4 rows). An empty list shows nothing, not even the header.
        if (listdata.size() > 11) {
            return 11;
        } else {
            return listdata.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView TextSr;
        public TextView TextWpm;
        public TextView TextAccuracy;
        public TextView TextName;
        public TextView TextCountry;
        public LinearLayout cat;

        ViewHolder(View itemView) {
            super(itemView);


            // Both layouts need these ids, since header binding writes to the same five text
            // views.
            this.TextSr = itemView.findViewById(R.id.TextSr);
            this.TextWpm = itemView.findViewById(R.id.TextWpm);
            this.TextAccuracy = itemView.findViewById(R.id.TextAccuracy);
            this.TextName = itemView.findViewById(R.id.TextName);
            this.TextCountry = itemView.findViewById(R.id.TextCountry);
            this.cat = itemView.findViewById(R.id.cat);
        }

    }
}
