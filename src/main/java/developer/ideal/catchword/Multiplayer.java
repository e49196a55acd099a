/*
 * Activity that only inflates the multiplayer layout and holds no logic of its own.
 */
package developer.ideal.catchword;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Multiplayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiplayer);
    }
}
