/*
 * Fills the colorScreen view with entries of R.array.light_colors at full window brightness, and
 * the bak view finishes the screen through the back action. colorIndex is shared between the first
 * paint and the tap listener, and the listener advances it. Setup runs in one try block, so a
 * failing step skips everything after it.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Colour light: the screen is filled with one colour at full window brightness. A tap on the
 * screen shows the next colour of R.array.light_colors, and the first again after the last.
 */
public class ColorLight extends Activity {

    RelativeLayout colorScreen;
    ImageView back;
    int[] colors;
    int colorIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colorlight);

        try {
            applyBrightness(1.0f);

            colors = getResources().getIntArray(R.array.light_colors);
            colorScreen = findViewById(R.id.colorScreen);
            // colorIndex starts at 0, so the first entry shows before any tap. An empty array
            // throws here, and the try block then skips both listeners.
            colorScreen.setBackgroundColor(colors[colorIndex]);
            colorScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The modulo wraps the index. With three colours, index 2 becomes (2 + 1) % 3
                    // = 0, the first colour again.
                    colorIndex = (colorIndex + 1) % colors.length;
                    colorScreen.setBackgroundColor(colors[colorIndex]);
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
}
