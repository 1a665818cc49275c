/*
 * Runs the sample well and surface card through POC and checks the printed output: the well name,
 * the taper table header, card 0, and an estimated fill of at least 90 for card 1. That fill is
 * taken as the first number after card 1's first Fill label.
 */
package com.ixdelor.poc;

import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class POCTest {

    @Test
    public void sampleWellPrintsTapersAndFullCards() {
        String out = Capture.stdout(() ->
                new POC("Sample", "sample/well.json", "sample/surface-card.csv", 2).run());

        assertTrue(out.contains("Well: Sample"));
        assertTrue(out.contains("Damping Factor"));
        assertTrue(out.contains("Card 0"));
        Matcher secondFill = Pattern.compile("Card 1.*?Fill % \\(Est\\.\\)[^0-9]*([0-9.]+)", Pattern.DOTALL)
                .matcher(out);
        assertTrue(secondFill.find());
        assertTrue(Double.parseDouble(secondFill.group(1)) >= 90);
    }
}
