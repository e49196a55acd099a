/*
 * RecyclerView adapter for the guess-score table. Each item is a comma-separated string, and
 * position 0 uses a header layout while every other position uses a data layout. Data rows show
 * their position as a serial number and toast an extra field when tapped. A click that fails is
 * reported to Crashlytics instead of crashing.
 */
package developer.ideal.catchword;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

@SuppressWarnings({"all"})
public class ScoreViewNoWPMAdapter extends  RecyclerView.Adapter<ScoreViewNoWPMAdapter.ViewHolder>
{

    private ArrayList<String> listdata;
    private Context context;
    // The field is static and reassigned in every constructor, so all instances share it.
    // getInstance returns the same Crashlytics object each time.
    static FirebaseCrashlytics crashlytics;
    public ScoreViewNoWPMAdapter(Context context,ArrayList<String> listdata) {
        this.listdata = listdata;
        this.context=context;
        crashlytics = FirebaseCrashlytics.getInstance();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem;
        if(viewType==0) {
            listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_wpm_view_header, parent, false);
            return new ViewHolder(listItem);
        }
        else {
            listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_wpm_view, parent, false);
            return new ViewHolder(listItem);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each item must have at least five fields, since indices 0 to 4 are read below for every
        // row. For example, "12,9,3,75.0,1.5" splits into Guessed 12, Correct 9, Wrong 3, Accuracy
        // 75.0 and Time 1.5.
        final String[] myListDataValues = listdata.get(position).split(",");
        if(holder.getItemViewType()==0){
            holder.TextSr.setText("Sr");
        }
        else {
            // The header holds position 0, so the first data row is numbered 1.
            holder.TextSr.setText(position + "");
            holder.cat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Index 5 is a sixth field. For a five-field record such as the example
                        // above, this throws ArrayIndexOutOfBoundsException, which is caught and
                        // recorded, and no toast appears.
                        Toast.makeText(context, position + " " + myListDataValues[5], Toast.LENGTH_SHORT).show();
                    }
                    catch(Exception e) {
                        String err = "Exception No WPM Score Clcick " + e.toString();
                        crashlytics.recordException(new Exception(err));
                        return;
                    }
                }
            });
        }
        holder.TextGuessed.setText(myListDataValues[0]);
        holder.TextCorrect.setText(myListDataValues[1]);
        holder.TextWrong.setText(myListDataValues[2]);
        holder.TextAccuracy.setText(myListDataValues[3]);
        holder.TextTime.setText(myListDataValues[4]);
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets view type 0, which selects the header layout in onCreateViewHolder.
        if (position == 0) {
            return 0;
        }
        return 1;
    }
    // Both the header and data layouts must contain TextSr and the five value views, because
    // onBindViewHolder writes them for every row. The cat view is used only on data rows.
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView TextSr;
        TextView TextGuessed;
        TextView TextCorrect;
        TextView TextWrong;
        TextView TextAccuracy;
        TextView TextTime;
        public LinearLayout cat;
        ViewHolder(View itemView) {
            super(itemView);

            this.TextSr = itemView.findViewById(R.id.TextSr);
            this.TextGuessed = itemView.findViewById(R.id.TextGuessed);
            this.TextCorrect = itemView.findViewById(R.id.TextCorrect);
            this.TextWrong = itemView.findViewById(R.id.TextWrong);
            this.TextAccuracy = itemView.findViewById(R.id.TextAccuracy);
            this.TextTime = itemView.findViewById(R.id.TextTime);
            this.cat = itemView.findViewById(R.id.cat);
        }
    }

}
