/*
 * Robolectric tests for ScreenLight's switch, the rating prompt it opens, and RateActivity's star
 * handling. The default preference posi links the two screens. ScreenLight raises posi on every
 * second switch-off and starts RateActivity then if posi was at most 35. RateActivity sets posi to
 * 50 for five stars, which ends the prompts, or to 2 for fewer stars. Preferences start empty in
 * each test, so posi begins at 0.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenLightRateTest {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static float brightness(android.app.Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /** Switches the screen light on and off once; true when that switch-off opened the prompt. */
    private static boolean onOff(ScreenLight screen) {
        View light = screen.findViewById(R.id.screenSwitch);
        light.performClick();
        light.performClick();
        // Each call removes the started intent it reads, so a prompt from an earlier cycle cannot
        // count again.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(RateActivity.class.getName());
    }

    @Test
    public void switchTogglesWhiteFullAndDarkDefault() {
        MainActivityTest.playAnySound();
        ScreenLight screen = Robolectric.buildActivity(ScreenLight.class).setup().get();
        ImageView light = screen.findViewById(R.id.screenSwitch);
        // Before any tap the screen light is off at 0.4 brightness.
        assertEquals(0.4f, brightness(screen), 0.001f);

        light.performClick();
        assertEquals(1.0f, brightness(screen), 0.001f);
        assertEquals(R.raw.light_switch_on, shadowOf(screen.switchSound).getSourceResId());
        assertEquals(R.drawable.screenon, shadowOf(light.getDrawable()).getCreatedFromResId());
        // The bkgrnd1 background turns white when the light is on and black when it is off.
        assertEquals(Color.WHITE, ((ColorDrawable) screen.findViewById(R.id.bkgrnd1).getBackground()).getColor());

        light.performClick();
        assertEquals(0.4f, brightness(screen), 0.001f);
        assertEquals(R.raw.light_switch_off, shadowOf(screen.switchSound).getSourceResId());
        assertEquals(R.drawable.screenoff, shadowOf(light.getDrawable()).getCreatedFromResId());
        assertEquals(Color.BLACK, ((ColorDrawable) screen.findViewById(R.id.bkgrnd1).getBackground()).getColor());

        screen.findViewById(R.id.bak).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void everySecondSwitchOffPromptsWhilePosiUpTo35() {
        ScreenLight screen = Robolectric.buildActivity(ScreenLight.class).setup().get();
        // From posi 0, the first pair gives no prompt. The second pair prompts and leaves posi at
        // 1.
        assertFalse(onOff(screen));
        assertTrue(onOff(screen));
        assertEquals(1, preferences().getInt("posi", 0));
        assertFalse(onOff(screen));
        assertTrue(onOff(screen));

        // commit writes synchronously, so the next switch-off reads 35. The fifth cycle is an odd
        // switch-off and stays silent. The sixth prompts and raises posi to 36. The two cycles
        // after that make one silent pair, which lifts posi to 37.
        preferences().edit().putInt("posi", 35).commit();
        assertFalse(onOff(screen));
        assertTrue(onOff(screen));
        assertFalse(onOff(screen));
        assertFalse(onOff(screen));
        assertEquals(37, preferences().getInt("posi", 0));
    }

    /**
     * Sets the stars on the rating bar, taps rate, and returns the activity so the intent, toast
     * and finishing state can be checked.
     */
    private RateActivity rate(float stars) {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(stars);
        rate.findViewById(R.id.rate_button).performClick();
        return rate;
    }

    @Test
    public void fiveStarsOpenStoreAndEndThePrompt() {
        RateActivity rate = rate(5);
        // Five stars set posi to 50, above 35, so a new ScreenLight no longer prompts on either
        // switch-off.
        assertEquals(50, preferences().getInt("posi", 0));
        assertEquals("market://details?id=" + rate.getPackageName(),
                shadowOf(rate).getNextStartedActivity().getDataString());
        assertTrue(rate.isFinishing());

        ScreenLight screen = Robolectric.buildActivity(ScreenLight.class).setup().get();
        assertFalse(onOff(screen));
        assertFalse(onOff(screen));
    }

    @Test
    public void fewerStarsThankAndKeepThePrompt() {
        RateActivity rate = rate(4);
        // Four stars set posi to 2, still within the limit, so the next ScreenLight prompts again
        // on its second switch-off.
        assertEquals(2, preferences().getInt("posi", 0));
        assertEquals("Thank you for your feedback.We will look into this", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rate).getNextStartedActivity());
        assertTrue(rate.isFinishing());

        ScreenLight screen = Robolectric.buildActivity(ScreenLight.class).setup().get();
        assertFalse(onOff(screen));
        assertTrue(onOff(screen));
    }

    @Test
    public void noStarsAsksCloseEndsAndBackStays() {
        // Zero stars only toast a request and keep the activity open. Back does not finish it, but
        // close_rate does.
        RateActivity rate = rate(0);
        assertEquals("Please select rating", ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isFinishing());
        rate.onBackPressed();
        assertFalse(rate.isFinishing());
        rate.findViewById(R.id.close_rate).performClick();
        assertTrue(rate.isFinishing());
    }
}
