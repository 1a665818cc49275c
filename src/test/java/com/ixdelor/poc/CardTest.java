/*
 * Tests Card on a synthetic 100-point pump card whose surface and downhole points are identical.
 * pumpCard walks five corner-to-corner edges, then runs calcStrokeData with fixed well figures.
 * The tests check that estimated fillage and net downhole stroke track where the load comes off,
 * within 3, and that the CSV and table printouts have the expected header, row count and labels.
 */
package com.ixdelor.poc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardTest {

    //A rectangular pump card 0-100 in, 0/1000 lb, its points starting at the top of the stroke;
    //the load stays on going down until the plunger meets the fluid at loadOffAt
    private static Card pumpCard(double loadOffAt) {
        double[][] corners = {{100, 1000}, {loadOffAt, 1000}, {loadOffAt, 0}, {0, 0}, {0, 1000}, {100, 1000}};
        Card card = new Card(7);
        int i = 0;
        for (int c = 0; c < corners.length - 1; c++) {
            // Twenty evenly spaced points per edge, with each edge's end corner left to the next
            // edge, so i ends at 5 × 20 = 100.
            for (int k = 0; k < 20; k++, i++) {
                double position = corners[c][0] + (corners[c+1][0] - corners[c][0]) * k / 20.0;
                double load = corners[c][1] + (corners[c+1][1] - corners[c][1]) * k / 20.0;
                card.setSurfacePosition(i, position);
                card.setSurfaceLoad(i, load);
                card.setDownholePosition(i, position);
                card.setDownholeLoad(i, load);
            }
        }
        card.setNumPointsUsed(i);
        card.calcStrokeData(150, 0.45, 5000, 4950, 1.812, 2.405, 100, 213);
        return card;
    }

    @Test
    public void fillageFollowsWhereTheLoadComesOff() {
        Card partFilled = pumpCard(40);
        assertEquals(40, partFilled.getFillageEstimated(), 3);
        assertEquals(40, partFilled.getDownholeNetStrokeLength(), 3);

        // Load held over the whole downstroke means a full pump, so fillage is near 100.
        assertEquals(100, pumpCard(100).getFillageEstimated(), 3);
    }

    @Test
    public void printsCsvAndTables() {
        Card card = pumpCard(40);

        String[] csv = Capture.stdout(() -> card.printCard("csv", false)).trim().split("\n");
        assertEquals("surf_pos,surf_load,down_pos,down_load", csv[0]);
        // One header line plus one line per used point.
        assertEquals(1 + card.getNumPointsUsed(), csv.length);

        String tables = Capture.stdout(() -> card.printCard("table", true));
        assertTrue(tables.contains("Downhole Position"));
        assertTrue(tables.contains("Card 7"));
        assertTrue(tables.contains("Fill % (Est.)"));
    }
}
