/*
 * Shows a full-screen rating screen whose result controls, through the shared preference key
 * "posi", how often ScreenLight reopens it. A rating above 4 writes 50 and opens the store page. A
 * rating above 0 and up to 4 writes 2 and thanks the user. No rating keeps the screen open with a
 * hint. The close button ends the screen; Back does nothing.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

public class RateActivity extends Activity {
    RatingBar ratingBar;
    ImageView rateButton;
    ImageView closeButton;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    int ratePromptCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and flags are set before setContentView; requesting a window feature
        // after content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_rate);
        // Portrait is locked only on releases below Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ratingBar = findViewById(R.id.ratingBar);
        rateButton = findViewById(R.id.rate_button);
        closeButton = findViewById(R.id.close_rate);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateActivity.this.finish();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ratings are floats: 5 or 4.5 take this branch, while exactly 4 falls to the
                // next.
                if(ratingBar.getRating() > 4) {

                    try {
                        preferences = PreferenceManager.getDefaultSharedPreferences(RateActivity.this);
                        ratePromptCount = preferences.getInt("posi", 0);

                        preferencesEditor = preferences.edit();
                        // 50 is above ScreenLight's prompt limit of 35, and ScreenLight only adds
                        // to the value, so this screen is not opened again.
                        preferencesEditor.putInt("posi", 50);
                        // commit writes synchronously, so the value is stored before the activity
                        // finishes.
                        preferencesEditor.commit();

                    }catch (Exception e)
                    {

                    }

                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                                "market://details?id=%1$s",
                                getPackageName())));
                        startActivity(i);

                        // The toast follows the store launch; if no app handles market links, the
                        // catch shows an error toast instead.
                        Toast.makeText(RateActivity.this, "Please give rating in play store." , Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        Toast.makeText(RateActivity.this, "Exception occured" , Toast.LENGTH_SHORT).show();
                    }

                    RateActivity.this.finish();
                } else if(ratingBar.getRating() > 0 && ratingBar.getRating() <= 4) {

                    try {
                        preferences = PreferenceManager.getDefaultSharedPreferences(RateActivity.this);
                        ratePromptCount = preferences.getInt("posi", 0);

                        preferencesEditor = preferences.edit();
                        // 2 puts the count back under the limit, so prompts continue: ScreenLight
                        // reads 2 and stores 3, then reads 3 and stores 4, until the value read
                        // passes 35.
                        preferencesEditor.putInt("posi", 2);
                        preferencesEditor.commit();

                    }
                    catch (Exception e)
                    {

                    }
                    Toast.makeText(RateActivity.this, "Thank you for your feedback.We will look into this" , Toast.LENGTH_SHORT).show();
                    RateActivity.this.finish();
                }
                else {
                    // A rating of 0 keeps the screen open so the user can still choose.
                    Toast.makeText(RateActivity.this, "Please select rating" , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is disabled on this screen.
    }
}
