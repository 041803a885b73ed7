// Stand-in for RxPermissions (RxJava 1 flavour, not served): asks for runtime permissions through
// a headless fragment and emits the answers as an Observable. As the library does, the fragment is
// the platform's (android.app.Fragment), added to the activity's own fragment manager at once, so a
// request made while the support fragments are being set up does not meet their running transaction.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * One answer per permission: those already held at once, the others when the user answers.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        List<Permission> held = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                held.add(new Permission(permission, true));
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.from(held);
        }
        // Answers come out with the already-held permissions first and the rest after, whereas the
        // library keeps the order they were asked in. The system dialog also opens here, when
        // requestEach is called, while the library waits for a subscriber.
        return Observable.from(held).concatWith(fragment().request(missing.toArray(new String[0])));
    }

    /**
     * True once every permission is granted.
     */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Func1<List<Permission>, Boolean>() {
            @Override
            public Boolean call(List<Permission> answers) {
                for (Permission answer : answers) {
                    if (!answer.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private PublishSubject<Permission> answers;

        Observable<Permission> request(String[] permissions) {
            // Only the latest request keeps a subject. A second request made before the first is
            // answered leaves the first never completing, unlike the library, which keeps a
            // subject per permission.
            answers = PublishSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return answers;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || answers == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                answers.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            answers.onCompleted();
        }
    }
}
