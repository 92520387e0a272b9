package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Bulb light: a tap on the bulb switches it on (bright bulb at full window brightness) and off
 * (dark bulb at the default 40 %), with the switch sounds.
 */
public class BulbLight extends Activity {

    /**
     * Window brightness while the bulb is off.
     */
    private static float defaultBrightness = 0.4f;
    ImageView bulbSwitch;
    ImageView back;
    MediaPlayer switchSound;
    boolean bulbOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bulblight);

        try {
            applyBrightness(defaultBrightness);

            bulbSwitch = findViewById(R.id.bulbSwitch);
            bulbSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bulbOn = !bulbOn;
                    bulbSwitch.setImageResource(bulbOn ? R.drawable.bulbon : R.drawable.bulboff);
                    applyBrightness(bulbOn ? 1.0f : defaultBrightness);
                    playSwitchSound();
                }
            });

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
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

    /**
     * Plays the clip for the state just switched to; each player releases itself when done.
     */
    private void playSwitchSound() {
        try {
            switchSound = MediaPlayer.create(this,
                    bulbOn ? R.raw.light_switch_on : R.raw.light_switch_off);
            switchSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            switchSound.start();
        } catch (Exception e) {
        }
    }
}
