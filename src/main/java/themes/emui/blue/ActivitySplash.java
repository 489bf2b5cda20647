/*
 * Shows a splash layout with the action bar hidden, then opens ActivityMain after a fixed delay.
 */
package themes.emui.blue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class ActivitySplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Objects.requireNonNull(getSupportActionBar()).hide();

        // After 1500 ms ActivityMain starts, and finish removes the splash from the back stack.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(ActivitySplash.this, ActivityMain.class));
            finish();
        }, 1500);
    }
}
