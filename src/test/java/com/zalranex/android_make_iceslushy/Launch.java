package com.zalranex.android_make_iceslushy;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.types.WYPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as a user would, runs a few seconds of game time, prints the home screen: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        GameDriver game = GameDriver.start();
        game.idle(2000);
        System.out.println("Running scene: " + game.scene().getClass().getName());
        System.out.println("Top layer: " + game.top().getClass().getName());
        System.out.println("Buttons shown:");
        for (Button b : game.buttons()) {
            WYPoint p = GameDriver.centre(b);
            System.out.println("  " + GameDriver.image(b) + " at " + (int) p.x + "," + (int) p.y);
        }
    }
}
