// Stand-in for the RxPermissions library (not served): headless fragment that asks Android for
// permissions and passes each answer on to the waiting subject.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import io.reactivex.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {

    static final int REQUEST_CODE = 42;

    private ReplaySubject<Permission> pending;

    void request(String[] permissions, ReplaySubject<Permission> subject) {
        // A single pending subject is held, so a second request replaces the first, whereas the
        // library keeps one subject per permission name.
        pending = subject;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        ReplaySubject<Permission> subject = pending;
        pending = null;
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted,
                    shouldShowRequestPermissionRationale(permissions[i])));
        }
        subject.onComplete();
    }
}
