/*
 * Collects the player's name, city and country code, keeps them in the app's private preferences,
 * and accepts them only after an anonymous Firebase sign-in. onCreate fills the fields from saved
 * values and starts a sign-in when there is no current user; a failed attempt sets fail. ok()
 * requires all three fields and a signed-in user at once. If both hold, it saves the values and
 * finishes with result code 786. Otherwise it shows a toast and retries the sign-in only after an
 * earlier failure.
 */
package developer.ideal.catchword;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.CountryPickerListener;

public class DetailsActivity extends AppCompatActivity {

    EditText name, city;
    TextView countryText;
    /**
     * Set only by a failed sign-in and never cleared. From then on, every rejected ok() with no
     * user starts a new attempt; while the first attempt is still pending it stays false, so no
     * second request starts.
     */
    boolean fail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        name = findViewById(R.id.name);
        city = findViewById(R.id.city);
        countryText = findViewById(R.id.countryText);

        name.setText(getNameValueFromPref());
        city.setText(getCityValueFromPref());
        countryText.setText(getCountryValueFromPref());

        // The sign-in runs in the background, so the form can be edited before it completes;
        // validate() checks the current user again.
        if(!checkAuth()){
            // Passing this as the first argument ties the listener to the activity, so the Task
            // API drops it when the activity stops.
            FirebaseAuth.getInstance()
                    .signInAnonymously()
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (!task.isSuccessful()) {
                                fail = true;
                            }
                        }
                    });
        }
    }

    private SharedPreferences getPreferenceObject() {
        // Mode 0 is MODE_PRIVATE; the same file is opened again by getPreferenceEditObject for
        // writing.
        return getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
    }

    private String getNameValueFromPref() {
        // An empty default when nothing has been saved yet, which validate() treats as a missing
        // field.
        return getPreferenceObject().getString("name", "");
    }

    private String getCityValueFromPref() {
        return getPreferenceObject().getString("city", "");
    }

    private String getCountryValueFromPref() {
        return getPreferenceObject().getString("country", "");
    }

    public void showCountry(View view) {

        CountryPicker picker = CountryPicker.newInstance("Select Country");  // dialog title
        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {

                // The code, not the country name, goes into countryText and is what validate()
                // later saves under country.
                countryText.setText(code);
                picker.dismiss();

            }
        });
        picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");

    }

    public void ok(View view) {
        if (validate()) {
            setResult(786);
            finish();

        } else {

            Toast.makeText(getApplicationContext(), "Please Fill All Fields And Connect To Internet", Toast.LENGTH_SHORT).show();

            // Retrying only when fail is set keeps a second request from starting while the first
            // sign-in is still in flight.
            if(fail && !checkAuth()){
                FirebaseAuth.getInstance()
                        .signInAnonymously()
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (!task.isSuccessful()) {
                                    fail = true;
                                }
                            }
                        });
            }
        }
    }

    private boolean validate() {
        // Fields are checked trimmed, so whitespace-only input fails, but the untrimmed text is
        // what gets saved. A missing Firebase user fails validation just like an empty field,
        // which is why the toast also mentions the internet.
        if (name.getText().toString().trim().equals("")||
                city.getText().toString().trim().equals("")||
                countryText.getText().toString().trim().equals("")||
                !checkAuth()) {
            return false;
        } else {
            // Each save opens its own editor and commits synchronously, so a passing check writes
            // the file three times on the calling thread.
            saveNameValueToPref(name.getText().toString());
            saveCityValueToPref(city.getText().toString());
            saveCountryValueToPref(countryText.getText().toString());

            return true;
        }
    }

    private SharedPreferences.Editor getPreferenceEditObject() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(GameData.PREF_FILE, 0);
        return pref.edit();
    }

    private void saveNameValueToPref(String n) {
        getPreferenceEditObject().putString("name", n).commit();
    }

    private void saveCityValueToPref(String c) {
        getPreferenceEditObject().putString("city", c).commit();
    }

    private void saveCountryValueToPref(String c) {
        getPreferenceEditObject().putString("country", c).commit();
    }

    private boolean checkAuth(){
        // True once any user, anonymous or not, is signed in.
        return FirebaseAuth.getInstance().getCurrentUser()!=null;
    }
}
