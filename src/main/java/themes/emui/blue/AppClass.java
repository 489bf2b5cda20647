/*
 * Starts the OneSignal SDK with the app id once the application is created.
 */
package themes.emui.blue;

import android.app.Application;

import com.onesignal.OneSignal;

public class AppClass extends Application{
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.initWithContext(this,ONESIGNAL_APP_ID);
    }
}
