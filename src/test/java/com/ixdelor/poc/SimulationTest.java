/*
 * Tests how Simulation loads position,load lines from a CSV file. Three lines give a last filled
 * index of 2, with values parsed exactly (zero tolerance). A missing file raises no exception and
 * leaves no points, so the last index and the values at index 0 are all 0.
 */
package com.ixdelor.poc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimulationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsEveryPointOfTheCard() throws Exception {
        File csv = folder.newFile("card.csv");
        Files.write(csv.toPath(), "0.0,13607.4\n50.5,15000\n100,9000.25\n".getBytes());

        Simulation sim = new Simulation(csv.getPath());

        assertEquals(2, sim.getLastFilledIndex());
        assertEquals(50.5, sim.getPositionAtIndex(1), 0);
        assertEquals(15000, sim.getLoadAtIndex(1), 0);
        assertEquals(100, sim.getPositionAtIndex(2), 0);
        assertEquals(9000.25, sim.getLoadAtIndex(2), 0);
    }

    @Test
    public void aMissingFileGivesNoPoints() {
        Simulation sim = new Simulation(new File(folder.getRoot(), "none.csv").getPath());

        assertEquals(0, sim.getLastFilledIndex());
        assertEquals(0, sim.getPositionAtIndex(0), 0);
        assertEquals(0, sim.getLoadAtIndex(0), 0);
    }
}
