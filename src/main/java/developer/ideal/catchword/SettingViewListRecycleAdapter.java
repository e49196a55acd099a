/*
 * Shows a list of radio-button choices for one setting category ("type", "get", "guess" or "time")
 * and turns a tap into a result for the hosting activity. Positions listed in disabledItems get
 * view type 1, which gives them a locked layout and a locked click path. A locked tap either shows
 * the score needed to unlock the level, offers a reward-ad dialog, or unlocks at once when the
 * "buy" preference is set. Plain selections finish the host with result code 1, and unlocks finish
 * it with code 2 plus the reduced disabled list. The context is cast to WordCategoryActivity for
 * the word categories and to TimeSetActivity for "time", so it must be that activity.
 */
package developer.ideal.catchword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SettingViewListRecycleAdapter extends RecyclerView.Adapter<SettingViewListRecycleAdapter.ViewHolder>{

    private Context context;
    private ArrayList<String> listdata;
    private String category;
    /**
     * The constructor replaces this empty list with the caller's list, so removals in unlockItem
     * edit the caller's list in place.
     */
    private ArrayList<Integer> disabledItems = new ArrayList<>();
    /**
     * Index of the checked radio; every bind compares against it, and the click paths reassign it
     * before redrawing.
     */
    private int  lastSelectedPosition;
    AlertDialog messageDailog,rewardDailog;
    /**
     * Base text of the reward dialog; the positive button appends a loading notice to it while the
     * ad loads.
     */
    String message = "Please Watch Short Reward Video Ad To Unlock";


    public SettingViewListRecycleAdapter(Context context, String category, ArrayList<String> listdata, ArrayList<Integer> disabledItems, int lastSelectedPosition) {
        this.listdata = listdata;
        this.category = category;
        this.context = context;
        this.disabledItems = disabledItems;
        this.lastSelectedPosition = lastSelectedPosition;
    }

    @Override
    public int getItemViewType(int position) {
        if(disabledItems.contains(position)) {
            return 1;
        } else{
            return 0;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        if(viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_view_list_radio_disable, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_view_list_radio, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.radio.setText(listdata.get(position));
        // The check is set true or false on every bind because views are recycled, so a reused row
        // would otherwise keep a stale check.
        holder.radio.setChecked(lastSelectedPosition == position);



        // Reads the boolean stored under category plus position, for example "type5". When the key
        // is false or missing, the bullet is red; when it is true, the level's goal has been met.
        if(!(getLevelValueFromPref(category,position))){
            holder.bullet.setTextColor(context.getResources().getColor(R.color.colorRed));
        } else{
            holder.bullet.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }


        // Locked rows react to taps on both the radio and the bullet, while enabled rows react
        // only to the radio.
        if(holder.getItemViewType()== 1) {
            holder.radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDisableItemClick(position);
                }
            });
            holder.bullet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDisableItemClick(position);
                }
            });

        } else {
            holder.radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEnableItemclick(position);
                }
            });
        }
    }



    /**
     * The check moves and the list redraws before the host closes. The three word categories
     * return the position through selectItem, while "time" returns it under "timeValue" with code
     * 1. Any other category only redraws.
     */
    private void onEnableItemclick(int position) {
        lastSelectedPosition = position;
        notifyDataSetChanged();

        if(category.equals("type")) {
            selectItem(position);
        } else if (category.equals("get")) {
            selectItem(position);
        } else if (category.equals("guess")) {
            selectItem(position);
        } else if(category.equals("time")) {
            Intent intent = new Intent();
            intent.putExtra("timeValue",position);
            ((TimeSetActivity)context).setResult(1, intent);
            ((TimeSetActivity)context).finish();
        }
    }



    /**
     * For the word categories, the level preference decides the outcome. If the goal is met and
     * nothing is bought, the reward dialog opens; if it is bought, the level unlocks directly; if
     * the goal is not met, a requirement message is shown. TimeSetActivity passes an empty
     * disabled list, and a locked "time" row would act as a plain selection.
     */
    private void onDisableItemClick(int position) {
        notifyDataSetChanged();

        if(category.equals("type")) {
                if(getLevelValueFromPref(category,position)){
                    if(!(getBuyValueFromPref())) {
                        displayRewardDailog(position);
                    } else {
                        unlockItem(position);
                    }
                }else{
                    unlockMessageType(position);
                }
        } else if (category.equals("get")) {
            if(getLevelValueFromPref(category,position)){
                if(!(getBuyValueFromPref())) {
                    displayRewardDailog(position);
                } else {
                    unlockItem(position);
                }
            }else{
                unlockMessageGet(position);
            }
        } else if (category.equals("guess")) {
            if(getLevelValueFromPref(category,position)){
                if(!(getBuyValueFromPref())) {
                    displayRewardDailog(position);
                } else {
                    unlockItem(position);
                }
            }else{
                unlockMessageGuess(position);
            }
        } else if (category.equals("time")) {
            lastSelectedPosition = position;
            Intent intent = new Intent();
            intent.putExtra("timeValue",position);
            ((TimeSetActivity) context).setResult(1, intent);
            ((TimeSetActivity) context).finish();
        }
    }


    /**
     * Thresholds come in bands of four positions: 4–7 medium, 8–11 hard and 12–15 expert; outside
     * these bands both stay 0. The named category is categoryValueList at pos-4, so position 9
     * uses the hard thresholds and names entry 5.
     */
    private void unlockMessageType(int pos){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyCustomDialog));

        int wpm=0;
        double accuracy=0;
        builder.setTitle("Level Locked");
        if(pos>3 && pos<8){
            wpm=GameData.typeMediumWpm;
            accuracy=GameData.typeMediumAccuracy;
        }else if(pos>7 && pos<12){
            wpm=GameData.typeHardWpm;
            accuracy=GameData.typeHardAccuracy;
        }else if(pos>11 && pos<16){
            wpm=GameData.typeExpertWpm;
            accuracy=GameData.typeExpertAccuracy;
        }
        String sMessage = "To Unlock Please Acheive Atleast "+wpm+" WPM With "+accuracy+" % Accuracy In "+ GameData.categoryValueList.get(pos-4);
        builder.setMessage(sMessage);
        builder.setPositiveButton("OK", null);
        messageDailog = builder.create();
        messageDailog.show();
    }


    /**
     * Uses the same position bands as the typing message, but with a single WPM goal and no
     * accuracy.
     */
    private void unlockMessageGet(int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyCustomDialog));
        int unlockWpm = 0;
        builder.setTitle("Level Locked");
        if(position>3 && position<8){
            unlockWpm=GameData.getMediumWpm;
        }else if(position>7 && position<12){
            unlockWpm=GameData.getHardWpm;
        }else if(position>11 && position<16){
            unlockWpm=GameData.getExpertWpm;
        }
        String sMessage = "To Unlock Please Acheive Atleast "+unlockWpm+" WPM In "+ GameData.categoryValueList.get(position-4);
        builder.setMessage(sMessage);
        builder.setPositiveButton("OK", null);
        messageDailog = builder.create();
        messageDailog.show();
    }


    /**
     * Uses the same bands; the text presents the count as a per-minute figure to be multiplied by
     * the time setting.
     */
    private void unlockMessageGuess(int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyCustomDialog));
        int unlockGuessCount = 0;
        builder.setTitle("Level Locked");
        if(position>3 && position<8){
            unlockGuessCount=GameData.guessMediumGuess;
        }else if(position>7 && position<12){
            unlockGuessCount=GameData.guessHardGuess;
        }else if(position>11 && position<16){
            unlockGuessCount=GameData.guessExpertGuess;
        }
        String sMessage = "To Unlock Please Guess Atleast "+unlockGuessCount+" * Time (mins) Correct Words In "+ GameData.categoryValueList.get(position-4);
        builder.setMessage(sMessage);
        builder.setPositiveButton("OK", null);
        messageDailog = builder.create();
        messageDailog.show();
    }



    /**
     * The dialog cannot be cancelled by touching outside it or pressing back. The positive
     * listener is attached after show() because getButton returns null before then. Replacing the
     * button's listener also stops the tap from dismissing the dialog. With a network, the message
     * changes, and the dialog, the position and this adapter are handed to AdManagerReward before
     * both buttons are disabled; without one, a toast appears and the dialog closes.
     */
    private void displayRewardDailog(int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MyCustomDialog));
        builder.setTitle("Unlock Level");

        builder.setMessage(message);

        builder.setCancelable(false);
        builder.setNegativeButton("Cancel",null);
        builder.setPositiveButton("OK", null);
        rewardDailog = builder.create();
        rewardDailog.show();
        rewardDailog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNetworkAvailable()) {
                    rewardDailog.setMessage(message+"\nAdLoading Please Wait...");
                    AdManagerReward.getInstance().loadAdmobReward((Activity)context, "YOUR_ADMOB_REWARD_AD_UNIT_ID", "YOUR_VUNGLE_REWARD_PLACEMENT_ID", rewardDailog, position, SettingViewListRecycleAdapter.this);
                    disableButtons();
                } else {
                    Toast.makeText(context, "Error in Opening Reward Ad.\nPlease check Your Internet Connection", Toast.LENGTH_LONG).show();
                    rewardDailog.dismiss();
                }
            }
        });
    }


    /**
     * Public, so code outside the adapter can show a message as a long toast.
     */
    public void failMessage(String message) {
        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
    }

    /**
     * Reports true only when an active network exists and says it is connected; a null active
     * network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Both buttons are disabled and dimmed to 20% opacity. Because the dialog is not cancellable,
     * it stays until other code dismisses it.
     */
    private void disableButtons() {
        rewardDailog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        rewardDailog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(.2f);
        rewardDailog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);
        rewardDailog.getButton(AlertDialog.BUTTON_NEGATIVE).setAlpha(.2f);
    }

    /**
     * Marks the position as selected and removes it from the disabled list, then returns both to
     * WordCategoryActivity with code 2. Integer.valueOf makes remove drop the value rather than an
     * index: with [4, 5, 6], unlocking 5 gives [4, 6].
     */
    public void unlockItem(int position) {
        lastSelectedPosition = position;
        notifyDataSetChanged();

        Intent intent = new Intent();
        intent.putExtra("categoryValue", position);
        if(disabledItems.contains(position)) {
            disabledItems.remove(Integer.valueOf(position));
        }
        intent.putIntegerArrayListExtra("categoryValueDisable",disabledItems);
        ((WordCategoryActivity)context).setResult(2, intent);
        ((WordCategoryActivity)context).finish();
    }


    /**
     * Returns only the chosen position with code 1; the disabled list is not sent.
     */
    private void selectItem(int position) {
        Intent intent = new Intent();
        intent.putExtra("categoryValue", position);
        ((WordCategoryActivity)context).setResult(1, intent);
        ((WordCategoryActivity)context).finish();
    }


    @Override
    public int getItemCount() {
        return listdata.size();
    }


    /**
     * Both row layouts must supply the radio and bullet ids, since onBindViewHolder uses both on
     * every row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RadioButton radio;
        public TextView bullet;
        public LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.radio = itemView.findViewById(R.id.radio);
            this.bullet = itemView.findViewById(R.id.bullet);
            this.linearLayout = itemView.findViewById(R.id.linear);
        }
    }


    private SharedPreferences getPreferenceObject() {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences(GameData.PREF_FILE, 0);
    }

    /**
     * Keys join the category and the index without a separator; a level never written reads as
     * false.
     */
    private boolean getLevelValueFromPref(String category, int level){
        SharedPreferences preferences = getPreferenceObject();
        return preferences.getBoolean(category+level, false);
    }


    /**
     * Defaults to false, so the reward-ad path applies until "buy" is stored as true.
     */
    private boolean getBuyValueFromPref(){
        SharedPreferences preferences = getPreferenceObject();
        return preferences.getBoolean("buy", false);
    }

}
