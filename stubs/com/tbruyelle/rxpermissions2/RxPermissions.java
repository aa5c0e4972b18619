// Stand-in for the RxPermissions library (not served): runtime permissions as an Observable,
// asked through a headless support Fragment added to the activity.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One Permission per name: at once for those granted, after Android's answer for the rest. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<Permission> granted = new ArrayList<>();
                List<String> toAsk = new ArrayList<>();
                for (String name : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, name)
                            == PackageManager.PERMISSION_GRANTED) {
                        granted.add(new Permission(name, true, false));
                    } else {
                        toAsk.add(name);
                    }
                }
                if (toAsk.isEmpty()) {
                    return Observable.fromIterable(granted);
                }
                ReplaySubject<Permission> answers = ReplaySubject.create();
                // Granted permissions come first and the asked ones follow, so the order can
                // differ from the argument order that the library keeps.
                Observable<Permission> result =
                        Observable.concat(Observable.fromIterable(granted), answers);
                fragment().request(toAsk.toArray(new String[0]), answers);
                return result;
            }
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
