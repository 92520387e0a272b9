/*
 * Drives ShakeDetector with made-up accelerometer events and counts the shakes its listener
 * reports, then checks ShakeLight's torch and its sensor listeners. setUp builds a fresh detector
 * for each test, and sample() turns a wanted change into an event while sleeping first, so the
 * timing checks rest on real elapsed time. The two ShakeLight tests unregister that detector
 * first, so ShakeLight's own listeners are the only ones receiving events or being counted.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import static com.RALTANOR.Bright.Flash.Torchlight.App.MainActivityTest.flashMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** ShakeDetector reads the wall clock, so samples are spaced by real sleeps. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    /**
     * Registered with the application's SensorManager shadow in setUp before the detector is
     * built, and every sample reports from it.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ShakeDetector detector;
    private int shakes;
    /**
     * Running x value: sample() adds each change to it, so two events in a row differ by exactly
     * that change; with size 40 the readings go 40, 0, 40, 0. JUnit makes a new instance per test,
     * so this and shakes start at zero.
     */
    private float sum;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        detector = new ShakeDetector(app);
        detector.setShakeListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                shakes++;
            }
        });
    }

    private SensorEvent sample(float change) throws InterruptedException {
        // Spaces events by 120 ms, so six changes span about 720 ms.
        Thread.sleep(120);
        sum += change;
        return SensorEventBuilder.newBuilder(accelerometer, new float[]{sum, 0, 0}).build();
    }

    /** Sends changes of alternating sign, fast enough to count when size is 40. */
    private void changes(int count, float size) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            detector.onSensorChanged(sample(i % 2 == 0 ? size : -size));
        }
    }

    @Test
    public void shakeTogglesTorchInShakeLight() throws InterruptedException {
        // Without this the setUp detector would also take the events sent below.
        detector.unregisterListener();
        MainActivityTest.setFlash(true);
        ShakeLight shake = Robolectric.buildActivity(ShakeLight.class).setup().get();
        ShadowSensorManager sensors = shadowOf((SensorManager) shake.getSystemService(Context.SENSOR_SERVICE));
        // Six changes of 40 is the count that makes the detector report in the burst tests.
        for (int i = 0; i < 6; i++) {
            sensors.sendSensorEventToListeners(sample(i % 2 == 0 ? 40 : -40));
        }
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode(shake));
    }

    @Test
    public void pauseStopsBothShakeListeners() {
        // Leaves only ShakeLight's listeners to be counted.
        detector.unregisterListener();
        ActivityController<ShakeLight> controller = Robolectric.buildActivity(ShakeLight.class).setup();
        ShadowSensorManager sensors = shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));
        assertEquals(2, sensors.getListeners().size());
        controller.pause();
        assertTrue(sensors.getListeners().isEmpty());
        controller.resume();
        assertEquals(2, sensors.getListeners().size());
    }

    @Test
    public void fiveFastChangesInABurstReportOneShake() throws InterruptedException {
        changes(5, 40);
        // One short of a shake, so the sixth change must be the one that reports.
        assertEquals(0, shakes);
        changes(1, 40);
        assertEquals(1, shakes);
    }

    @Test
    public void pauseOver500msStartsCountAgain() throws InterruptedException {
        changes(5, 40);
        // Together with the next sample's 120 ms sleep this gap is about 620 ms, so the first five
        // changes are dropped and the next five are again one short.
        Thread.sleep(500);
        changes(5, 40);
        assertEquals(0, shakes);
        changes(1, 40);
        assertEquals(1, shakes);
    }

    @Test
    public void burstWithinASecondOfReportDoesNotReport() throws InterruptedException {
        changes(6, 40);
        // These five arrive within about 600 ms of the report, so none reports even though the
        // burst goes on.
        changes(5, 40);
        assertEquals(1, shakes);
        // The last of these four comes about 1080 ms of sleeps after the first report, past the
        // one-second window.
        changes(4, 40);
        assertEquals(2, shakes);
    }

    @Test
    public void slowChangesNeverCount() throws InterruptedException {
        // These come just as often as the size-40 changes, so only their size of 2 keeps them from
        // counting.
        changes(12, 2);
        assertEquals(0, shakes);
    }
}
