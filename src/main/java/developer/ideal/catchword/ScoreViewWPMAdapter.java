/*
 * RecyclerView adapter for the two WPM score tables. Each item is a comma-separated string, and
 * position 0 uses a header layout while every other position uses a data layout. Data rows show
 * their position as a serial number and toast an extra field when tapped. A click that fails is
 * recorded to Crashlytics instead of crashing.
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
public class ScoreViewWPMAdapter extends  RecyclerView.Adapter<ScoreViewWPMAdapter.ViewHolder>{

    private ArrayList<String> listdata;
    private Context context;
    // The field is static and reassigned in every constructor, so all instances share the single
    // Crashlytics object from getInstance.
    static FirebaseCrashlytics crashlytics;


    public ScoreViewWPMAdapter(Context context, ArrayList<String> listdata) {
        this.listdata = listdata;
        this.context=context;
        crashlytics = FirebaseCrashlytics.getInstance();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem;
        if(viewType==0) {
            listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.wpm_view_header, parent, false);
            return new ViewHolder(listItem);
        }
        else {
            listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.wpm_view, parent, false);
            return new ViewHolder(listItem);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each item must have at least three fields, in the order WPM, Accuracy, Time. For
        // example, "42,96.5,1.0" shows 42, 96.5 and 1.0.
        final String[] myListDataValues = listdata.get(position).split(",");
        if(holder.getItemViewType()==0){
            holder.TextSr.setText("Sr");
        }
        else {
            // Row numbers start at 1 because the header holds position 0.
            holder.TextSr.setText(position + "");
            holder.cat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Index 3 is a fourth field. For a three-field record this throws
                        // ArrayIndexOutOfBoundsException, which is caught and recorded, and no
                        // toast appears.
                        Toast.makeText(context, position + " " + myListDataValues[3], Toast.LENGTH_SHORT).show();
                    }
                    catch(Exception e) {
                        String err = "Exception WPM Score Click " + e.toString();
                        crashlytics.recordException(new Exception(err));
                        return;
                    }
                }
            });
        }
        holder.TextWpm.setText(myListDataValues[0]);
        holder.TextAccuracy.setText(myListDataValues[1]);
        holder.TextTime.setText(myListDataValues[2]);
    }

    @Override
    public int getItemCount() {
        return listdata.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets view type 0, which selects wpm_view_header. All other positions use
        // wpm_view.
        if (position == 0) {
            return 0;
        }
        return 1;
    }
    // Both layouts must contain TextSr, TextWpm, TextAccuracy and TextTime, because every row
    // writes them. The cat view is used only for data-row clicks.
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView TextSr;
        public TextView TextWpm;
        public TextView TextAccuracy;
        public TextView TextTime;
        public LinearLayout cat;
        ViewHolder(View itemView) {
            super(itemView);
            this.TextSr = itemView.findViewById(R.id.TextSr);
            this.TextWpm = itemView.findViewById(R.id.TextWpm);
            this.TextAccuracy = itemView.findViewById(R.id.TextAccuracy);
            this.TextTime = itemView.findViewById(R.id.TextTime);
            this.cat = itemView.findViewById(R.id.cat);
        }

    }

}
