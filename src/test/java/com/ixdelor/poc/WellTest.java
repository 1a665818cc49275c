/*
 * Checks Well.calc on a two-taper rod with no damping, under a constant surface load and a surface
 * position rising 0.6 in per sample. With no acceleration or damping the finite differences carry
 * no truncation error. So every ready point must equal the load less the buoyant rod weight, at
 * the middle sample's surface position less the static stretch. A missing setup file must raise
 * UncheckedIOException.
 */
package com.ixdelor.poc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WellTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void steadyStrokeGivesLoadLessRodWeightAndStretch() throws Exception {
        File setup = folder.newFile("well.json");
        Files.write(setup.toPath(), ("{\"dt\": 0.02, \"fluidGradient\": 0.45, \"tubingAnchorDepth\": 4950,"
                + " \"tubingCrossSectionalArea\": 1.812, \"pumpDiameter\": 1.75, \"frictionEstimate\": 100,"
                + " \"structuralRating\": 213, \"tapers\": ["
                + "{\"length\": 2500, \"diameter\": 1.0, \"youngsModulus\": 30.5e6, \"weightPerFoot\": 2.904, \"dampingFactor\": 0},"
                + "{\"length\": 2000, \"diameter\": 0.75, \"youngsModulus\": 30.5e6, \"weightPerFoot\": 1.634, \"dampingFactor\": 0}]}")
                .getBytes());
        Well well = new Well("Steady");
        well.parseJSONFile(setup.getPath());

        double area1 = Math.PI / 4, area2 = Math.PI * 0.75 * 0.75 / 4;
        double rodWeight = (2.904 - 0.45 * area1) * 2500 + (1.634 - 0.45 * area2) * 2000;
        double load = 15000, speed = 0.6;
        // Static stretch in inches: net load times the sum of 12·L/(E·A) over both tapers.
        double stretch = (load - rodWeight) * (12 * 2500 / (30.5e6 * area1) + 12 * 2000 / (30.5e6 * area2));

        int waiting = 0;
        for (int k = 0; k < 100; k++) {
            LPStatus pump = well.calc(k * speed, load);
            if (pump.getStatus() == 0) {
                // Warm-up points must come first, in an unbroken run from k = 0.
                assertEquals(k, waiting++);
                continue;
            }
            assertEquals(load - rodWeight, pump.getLoad(), 1e-6);
            // waiting ends at n − 1, so the ready point for sample k describes sample k −
            // waiting/2, the window's middle.
            assertEquals((k - waiting / 2) * speed - stretch, pump.getPosition(), 1e-6);
        }
        assertTrue(waiting > 0 && waiting < 100);
    }

    @Test(expected = UncheckedIOException.class)
    public void missingSetupFileFails() {
        new Well("Missing").parseJSONFile(new File(folder.getRoot(), "none.json").getPath());
    }
}
