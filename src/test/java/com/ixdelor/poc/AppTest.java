/*
 * Checks that App's main prints exactly the greeting, ignoring surrounding whitespace.
 */
package com.ixdelor.poc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppTest {

    @Test
    public void mainPrintsTheGreeting() {
        assertEquals("Hello World!", Capture.stdout(() -> App.main(new String[0])).trim());
    }
}
