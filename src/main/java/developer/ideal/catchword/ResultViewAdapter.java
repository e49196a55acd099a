/*
 * Builds ListView rows from a list of maps, each map holding Spannable text keyed by column name.
 * The isWpm flag picks between a three-column row (sr, First, Second) and a four-column row that
 * adds Third and uses bold monospace type. The First column is a SizeAwareTextView, and its
 * auto-size changes are copied to the other value columns so a row shares one text size.
 */
package developer.ideal.catchword;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ResultViewAdapter extends BaseAdapter
{

    /**
     * Each map should hold the keys sr, First, Second and, for non-WPM rows, Third. A missing key
     * yields null, which TextView shows as empty text.
     */
    public ArrayList<HashMap<String, Spannable>> list;
    private boolean isWpm;
    private static final String SR_COLUMN = "sr";
    private static final String FIRST_COLUMN = "First";
    private static final String SECOND_COLUMN = "Second";
    private static final String Third_COLUMN = "Third";
    private Activity activity;

    ResultViewAdapter(Activity activity,ArrayList<HashMap<String, Spannable>> list, boolean isWpm) {
        super();
        this.activity = activity;
        this.list = list;
        this.isWpm=isWpm;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        LayoutInflater inflater = activity.getLayoutInflater();
        // A fresh row is inflated on every call instead of reusing convertView, so a new holder is
        // built each time.
        vi = inflater.inflate(R.layout.result_view, null);
        final ViewHolder holder = new ViewHolder();
        holder.linear=vi.findViewById(R.id.linear);
        holder.txtFirst = vi.findViewById(R.id.TextFirst);
        holder.txtSecond = vi.findViewById(R.id.TextSecond);
        holder.txtSr=vi.findViewById(R.id.TextSr);
        holder.txtThird=vi.findViewById(R.id.TextThird);
        // Non-WPM rows make the third column visible and switch all four columns to bold
        // monospace. WPM rows keep the layout defaults.
        if(!isWpm) {
            holder.txtThird.setVisibility(View.VISIBLE);
            holder.txtSr.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            holder.txtFirst.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            holder.txtSecond.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
            holder.txtThird.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        }
        vi.setTag(holder);

        // Keep the other columns at the size the first column auto-sizes to
        SizeAwareTextView.OnTextSizeChangedListener listener = new SizeAwareTextView.OnTextSizeChangedListener() {
            @Override
            public void onTextSizeChanged(SizeAwareTextView textView, float newSize) {
                // newSize is in pixels and is truncated by the int cast (23.7px becomes 23). A
                // single preset size fixes the column at that size.
                holder.txtSecond.setAutoSizeTextTypeUniformWithPresetSizes(new int[]{(int) newSize}, TypedValue.COMPLEX_UNIT_PX);
                if(!isWpm)
                    holder.txtThird.setAutoSizeTextTypeUniformWithPresetSizes(new int[]{(int) newSize}, TypedValue.COMPLEX_UNIT_PX);
            }
        };
        // The listener is attached before the text is set below, so any size change caused by that
        // text reaches the other columns.
        holder.txtFirst.setOnTextSizeChangedListener(listener);


        HashMap<String, Spannable> map = list.get(position);

        holder.txtFirst.setText(map.get(FIRST_COLUMN));
        holder.txtSecond.setText(map.get(SECOND_COLUMN));
        if(!isWpm)
            holder.txtThird.setText(map.get(Third_COLUMN));
        holder.txtSr.setText(map.get(SR_COLUMN));
        return vi;
    }

    private class ViewHolder{
        SizeAwareTextView txtFirst;
        SizeAwareTextView txtSecond;
        SizeAwareTextView txtThird;
        TextView txtSr;
        LinearLayout linear;
    }

}
