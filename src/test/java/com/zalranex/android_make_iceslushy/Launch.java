package com.zalranex.android_make_iceslushy;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app, runs 4 s of game time, prints the home screen: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Scene scene = Director.getInstance().getRunningScene();
        assertNotNull("no running scene", scene);
        System.out.println("Running scene: " + scene.getClass().getName());
        List<Node> layers = scene.getChildren();
        Node top = layers.isEmpty() ? null : layers.get(layers.size() - 1);
        System.out.println("Top layer: " + (top == null ? "none" : top.getClass().getName()));
        System.out.println("Visible buttons:");
        printButtons(scene);
    }

    private static void printButtons(Node node) {
        if (!node.isVisible()) return;
        if (node instanceof Button) System.out.println("  " + node);
        for (Node child : node.getChildren()) printButtons(child);
    }
}
