/*
 * Runs the police-light screen. On creation it raises window brightness to full, sets police_blink
 * as the background of the policeLight view, starts that animation, and makes the bak view finish
 * the screen through the back action. All setup runs in one try block, so an exception at any step
 * skips the steps after it.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Police light: red and blue frames of R.drawable.police_blink play over the screen at full
 * window brightness.
 */
public class BlinkingLights extends Activity {

    AnimationDrawable policeAnimation;
    ImageView policeLight;
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blinkinglights);

        try {
            applyBrightness(1.0f);

            policeLight = findViewById(R.id.policeLight);
            policeLight.setBackgroundResource(R.drawable.police_blink);
            // The cast holds because the background was just set from an animation resource, so
            // getBackground returns the AnimationDrawable inflated from it.
            policeAnimation = (AnimationDrawable) policeLight.getBackground();
            policeAnimation.start();

            back = findViewById(R.id.bak);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
        }
    }

    private void applyBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // screenBrightness ranges from 0 to 1 and overrides the system level only for this window
        // while it is shown.
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }
}
