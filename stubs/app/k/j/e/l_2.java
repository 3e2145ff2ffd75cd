package k.j.e;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the permission library (not served by any registry): asks Android for runtime
 * permissions through a headless fragment and calls back with the granted and denied ones.
 */
public final class l_2 {

    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private l_2(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Whether every one of these permissions is granted. */
    public static boolean h(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A request from this fragment's or activity's screen. */
    public static l_2 O(Object host) {
        return new l_2(host instanceof Fragment ? ((Fragment) host).requireActivity() : (FragmentActivity) host);
    }

    public l_2 o(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public void q(e callback) {
        if (h(activity, permissions.toArray(new String[0]))) {
            callback.b(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitAllowingStateLoss();
    }

    /** Asks once it is attached and reports the answer. */
    public static final class RequestFragment extends Fragment {

        String[] permissions;
        e callback;

        @Override
        public void onResume() {
            super.onResume();
            if (permissions != null) {
                requestPermissions(permissions, 0x7F);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(names[i]);
            }
            Activity host = requireActivity();
            e answer = callback;
            permissions = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                answer.b(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                boolean never = false;
                for (String name : denied) {
                    never |= !ActivityCompat.shouldShowRequestPermissionRationale(host, name);
                }
                answer.a(denied, never);
            }
        }
    }
}
