package setup;

import android.content.pm.ActivityInfo;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Window setup shared by the start screens: drawn edge to edge in sensor landscape with the status
 * bar hidden, as ActivityMainV2 sets itself up in onCreate.
 */
public final class ActivitySetup {

    private ActivitySetup() {
    }

    public static void apply(ComponentActivity activity) {
        EdgeToEdge.enable(activity);
        // Either landscape side, following the sensor; never portrait.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        Window window = activity.getWindow();
        // Content is laid out under the system bars, so views must apply the insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, window.getDecorView());
        // Only the status bar is hidden; the navigation bar stays shown.
        insetsController.hide(WindowInsetsCompat.Type.statusBars());
    }
}
