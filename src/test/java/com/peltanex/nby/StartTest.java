/*
 * Walks through app start with Robolectric. With a location set, the splash is launched and leads
 * to the guide after 3500 ms. The guide's last page start button opens the tab screen, which shows
 * the feed fragment and loaded feed text, and the other two tab buttons switch the fragment.
 * Launching the splash again must then start the tab screen directly.
 */
package com.peltanex.nby;

import android.app.Activity;
import android.content.Intent;

import com.peltanex.nby.Activity.FindFragment;
import com.peltanex.nby.Activity.FunPlayFragment;
import com.peltanex.nby.Activity.GuideActivity;
import com.peltanex.nby.Activity.MainTabActivity;
import com.peltanex.nby.Activity.SplashActivity;
import com.peltanex.nby.Activity.UserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsTheGuideThenTheTabsAndLaterStartsGoStraightToTheTabs() throws Exception {
        Screens.locate(116.397, 39.909, "北京市");
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity splash = Screens.start(launch);
        // Runs 3500 ms of scheduled work before asking which screen the splash started.
        Screens.run(3500);
        GuideActivity guide = Screens.next(splash);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager);
        // Jumps to the third guide page without animation, where the start button is tapped.
        pager.setCurrentItem(2, false);
        Screens.run(500);
        Screens.tap(guide.findViewById(R.id.guide_start_btn));
        final MainTabActivity main = Screens.next(guide);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.tabcontent) instanceof FunPlayFragment);
        Screens.waitFor(() -> Screens.texts(main.getWindow().getDecorView()).contains("国家大剧院"));

        main.findViewById(R.id.flRela).performClick();
        Screens.run(300);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.tabcontent) instanceof FindFragment);
        main.findViewById(R.id.myRela).performClick();
        Screens.run(300);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.tabcontent) instanceof UserFragment);

        Activity again = Screens.start(launch);
        Screens.run(3500);
        // Only the started intent's class name is checked; the second splash must skip the guide
        // because it was already finished once.
        assertEquals(MainTabActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
