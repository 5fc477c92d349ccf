/*
 * Application subclass that runs once per process. It stores itself and its application context in
 * static fields for global access, sets the API version and the default HTTP user agent, and
 * starts the user session, Intercom, Smartlook, Sentry and the startup initializer. It also
 * registers activity lifecycle callbacks for activities whose package name contains the app's
 * package. Each such activity gets a portrait or landscape orientation when it is created, and a
 * background color animation half a second after it starts.
 */
package com.obmelin.setmore;

import data.ApiUrlConstants;

import utils.DateFormats;
import utils.JobIds;
import util.NetworkUtils;
import session.UserSession;

import config.StartupInitializer;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.smartlook.sdk.smartlook.Smartlook;

import io.intercom.android.sdk.Intercom;
import io.sentry.Sentry;

public class ApplicationContext extends MultiDexApplication {

    /**
     * Set only in onCreate, so getInstance returns null before the application has been created.
     */
    static ApplicationContext instance;
    /**
     * Read by getAppContext and getContext, including from the delayed runnable below; it is
     * assigned before any callback is registered, so those runs never see null.
     */
    private static Context appContext;
    public static final int defaultState;

    static {
        // defaultState is always 0.
        defaultState = 0;
    }

    public final void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Set before the session and SDK setup below, so any request they make already uses this
        // version.
        ApiUrlConstants.apiVersion = 35;
        // The http.agent system property is the default User-Agent for HttpURLConnection requests
        // made in this process.
        System.setProperty("http.agent", NetworkUtils.getUserAgent(appContext));
        UserSession.getInstance(appContext).initialize();
        String intercomAppId = "YOUR_INTERCOM_APP_ID";
        boolean isDebug = JobIds.isDebug;
        Intercom.initialize(this, "YOUR_INTERCOM_API_KEY", intercomAppId);
        new StartupInitializer().init(this);
        DateFormats.cache = null;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public final void onActivityStopped(@NonNull Activity activity) {
            }

            public final void onActivityCreated(@NonNull final Activity activity, @Nullable Bundle bundle) {
                try {
                    // Activities whose package name does not contain the app's package keep their
                    // own orientation.
                    if (!activity.getPackageName().contains("com.obmelin.setmore")
                            && !activity.getPackageName().contains("com.obmelin.setmore/com.obmelin.setmore.")) {
                        return;
                    }

                    // The orientation comes from a boolean resource, so resource qualifiers can
                    // choose between portrait and landscape per device configuration.
                    if (getResources().getBoolean(R.bool.portrait_only)) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public final void onActivityDestroyed(@NonNull Activity activity) {
            }

            public final void onActivityStarted(@NonNull final Activity activity) {
                try {
                    // Lifecycle callbacks run on the main thread, so this Handler posts to the
                    // main looper and the runnable runs there 500 ms after the activity starts.
                    new Handler().postDelayed(new Runnable() {
                                                  @Override
                                                  public final void run() {
                                                      if (!activity.getPackageName().contains("com.obmelin.setmore")
                                                              && !activity.getPackageName().contains("com.obmelin.setmore/com.obmelin.setmore.")) {
                                                          return;
                                                      }

                                                      // Animates from colorPrimaryDark to ACT_Dcolor over
                                                      // 500 ms and hands each frame to
                                                      // ColorAnimationListener with the activity. With the
                                                      // 500 ms post delay, the change ends about one
                                                      // second after onActivityStarted.
                                                      ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), ContextCompat.getColor(getAppContext(), R.color.colorPrimaryDark), ContextCompat.getColor(getAppContext(), R.color.ACT_Dcolor));
                                                      animator.setDuration(500L);
                                                      animator.addUpdateListener(new ColorAnimationListener(this, activity));
                                                      animator.start();
                                                  }
                                              }

                            , 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public final void onActivityResumed(@NonNull Activity activity) {
            }

            public final void onActivityPaused(@NonNull Activity activity) {
            }

            public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }
        });
        String smartlookKey = "YOUR_SMARTLOOK_API_KEY";
        // A new Smartlook session and user are started on every process launch.
        Smartlook.setup(new Smartlook.SetupOptionsBuilder(smartlookKey).startNewSessionAndUser().build());
        try {
            // Tags Sentry events with the package name. A failure is printed and does not abort
            // onCreate.
            Sentry.configureScope(scope -> scope.setTag("app.package", getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same context as getContext but is package-private; the lifecycle runnable uses
     * it.
     */
    static Context getAppContext() {
        return appContext;
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }
}
