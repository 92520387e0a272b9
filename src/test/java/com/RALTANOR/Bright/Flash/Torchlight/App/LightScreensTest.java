/*
 * Robolectric tests for the traffic, police, colour and bulb light activities. Each screen is
 * built through setup and then checked for window brightness and for its animation or tap
 * behaviour. Each test ends by tapping bak and asserting that the screen finishes. The shared
 * helpers read brightness from the window attributes, so they check what the activity applied to
 * its own window.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightScreensTest {

    private static float brightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    private static void assertBackCloses(Activity activity) {
        activity.findViewById(R.id.bak).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * The cast fails if the view's background is not an AnimationDrawable, so a wrong view id
     * shows up as a ClassCastException.
     */
    private static void assertBlinksAtFullBrightness(Activity activity, int viewId) {
        AnimationDrawable animation = (AnimationDrawable) activity.findViewById(viewId).getBackground();
        assertTrue(animation.isRunning());
        assertEquals(1.0f, brightness(activity), 0.001f);
        assertBackCloses(activity);
    }

    @Test
    public void trafficLightBlinks() {
        // The traffic light's animation lives on the btnSwitch view, not on a dedicated light
        // view.
        assertBlinksAtFullBrightness(Robolectric.buildActivity(TrafficLight.class).setup().get(), R.id.btnSwitch);
    }

    @Test
    public void policeLightBlinksRedAndBlue() {
        BlinkingLights police = Robolectric.buildActivity(BlinkingLights.class).setup().get();
        AnimationDrawable animation = (AnimationDrawable) police.findViewById(R.id.policeLight).getBackground();
        // police_blink must hold exactly two frames.
        assertEquals(2, animation.getNumberOfFrames());
        assertBlinksAtFullBrightness(police, R.id.policeLight);
    }

    @Test
    public void colorLightTapShowsNextColourAndComesRound() {
        ColorLight color = Robolectric.buildActivity(ColorLight.class).setup().get();
        int[] colors = color.getResources().getIntArray(R.array.light_colors);
        View screen = color.findViewById(R.id.colorScreen);
        assertEquals(1.0f, brightness(color), 0.001f);
        // The loop runs length + 1 times, so the colour after the last tap is checked against
        // colors[0]. With three colours, i = 3 gives 3 % 3 = 0, which proves the wrap.
        for (int i = 0; i <= colors.length; i++) {
            assertEquals(colors[i % colors.length], ((ColorDrawable) screen.getBackground()).getColor());
            screen.performClick();
        }
        assertBackCloses(color);
    }

    @Test
    public void bulbLightTapSwitchesBulbBrightnessAndSound() {
        // Must run before the activity is built, so that MediaPlayer.create can succeed under
        // Robolectric and switchSound holds a readable player.
        MainActivityTest.playAnySound();
        BulbLight bulb = Robolectric.buildActivity(BulbLight.class).setup().get();
        ImageView bulbSwitch = bulb.findViewById(R.id.bulbSwitch);
        // Before any tap the bulb is off at 0.4 brightness.
        assertEquals(0.4f, brightness(bulb), 0.001f);

        bulbSwitch.performClick();
        assertEquals(R.drawable.bulbon, shadowOf(bulbSwitch.getDrawable()).getCreatedFromResId());
        assertEquals(1.0f, brightness(bulb), 0.001f);
        // Reads back which raw clip the latest player was created from. Each tap replaces
        // switchSound.
        assertEquals(R.raw.light_switch_on, shadowOf(bulb.switchSound).getSourceResId());

        bulbSwitch.performClick();
        assertEquals(R.drawable.bulboff, shadowOf(bulbSwitch.getDrawable()).getCreatedFromResId());
        assertEquals(0.4f, brightness(bulb), 0.001f);
        assertEquals(R.raw.light_switch_off, shadowOf(bulb.switchSound).getSourceResId());
        assertBackCloses(bulb);
    }
}
