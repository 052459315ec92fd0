package com.peltanex.nby;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not part of the test command): launches the manifest's launcher activity the way a
 * phone does, lets it run, and prints each screen's texts and writes its PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Screens.locate(116.397, 39.909, "北京市");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        launch(launcher, false);
        // The user opens the app again: the splash shows the ad that the feed synced, and a tap opens it.
        launch(launcher, true);
    }

    private static void launch(Intent launcher, boolean tapAd) throws Exception {
        Activity screen = Screens.start(launcher);
        if (tapAd) {
            Screens.run(1000); // within the splash's three seconds
            picture(screen);
            Screens.tap(screen.findViewById(R.id.splashimage));
        } else {
            show(screen);
        }
        while (true) {
            Screens.run(4000);
            Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
            if (next == null && screen.getClass().getSimpleName().equals("GuideActivity")) {
                android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                Screens.run(1000);
                screen.findViewById(R.id.guide_start_btn).performClick();
                continue;
            }
            if (next == null) {
                break;
            }
            screen = Screens.start(next);
            show(screen);
        }
    }

    private static int screens;

    private static void show(Activity screen) throws Exception {
        Screens.run(3000);
        picture(screen);
    }

    private static void picture(Activity screen) throws Exception {
        String name = ++screens + "-" + screen.getClass().getSimpleName();
        System.out.println("== " + name + ": " + Screens.texts(screen.getWindow().getDecorView()));
        Screens.png(screen, name);
    }
}
