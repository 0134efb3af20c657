/*
 * Runs a runtime permission request for other code and hands the result back through a callback
 * kept in a static map. A caller stores a PermissionListener in pendingListeners under some key,
 * then starts this activity with the permission names and that key as extras. onCreate requests
 * the permissions only when both extras are present and a listener exists for the key; otherwise
 * it finishes at once. onRequestPermissionsResult passes the permission names to that listener and
 * finishes, and onDestroy removes the map entry.
 */
package com.galverex.check.permission;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.HashMap;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class CheckPActivity extends Activity {
    /**
     * Static and shared by every instance; an entry stays until an activity holding its key is
     * destroyed.
     */
    public static HashMap<String, PermissionListener> pendingListeners = new HashMap<>();
    public String listenerKey = null;

    public interface PermissionListener {
        void onResult(@NonNull String[] permissions);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        View v = w.getDecorView();
        int vis = v.getSystemUiVisibility();
        // Lets the content lay out behind the status bar, which is made transparent two lines
        // below.
        vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        v.setSystemUiVisibility(vis);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        Intent intent = getIntent();
        String[] permissions = intent.getStringArrayExtra("KEY_INPUT_PERMISSIONS");
        listenerKey = intent.getStringExtra("KEY_LISTENER");
        boolean requested = false;
        if (permissions != null && listenerKey != null && pendingListeners != null) {
            PermissionListener listener = pendingListeners.get(listenerKey);
            if (listener != null) {
                requestPermissions(permissions, 1);
                requested = true;
            }
        }
        if (!requested) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listenerKey != null && pendingListeners != null && pendingListeners.get(listenerKey) != null) {
            pendingListeners.remove(listenerKey);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back, so the key does not finish the activity while the
            // request is pending.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (listenerKey != null && pendingListeners != null && pendingListeners.get(listenerKey) != null) {
            // Only the permission names reach the listener; grantResults is not passed on.
            pendingListeners.get(listenerKey).onResult(permissions);
        }
        finish();
    }
}
