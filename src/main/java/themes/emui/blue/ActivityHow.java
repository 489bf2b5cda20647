/*
 * Shows the install-and-apply instructions from R.layout.activity_how, and its action-bar home
 * arrow closes the screen back to whichever screen started it.
 */
package themes.emui.blue;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

/**
 * Tells how to install and apply the theme.
 */
public class ActivityHow extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how);
        // requireNonNull makes a theme without an action bar fail here at once, instead of failing
        // later at an unclear spot.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish() only marks the activity to close, so the call still falls through to super
            // and returns its result.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
