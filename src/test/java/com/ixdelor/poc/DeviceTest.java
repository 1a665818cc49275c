/*
 * Tests the analog and digital pin classes against pin files. Before each test the mraa.pins
 * property points at a fresh temporary folder, where a pin's value is the number written in its
 * file. A reading of 510 on a 0–1020 scale mapped to 0–4.6 gives 2.3. A digital pin reads back
 * both a DigitalOut write and a value written straight into its file.
 */
package com.ixdelor.poc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeviceTest {

    @Rule
    public TemporaryFolder pins = new TemporaryFolder();

    @Before
    public void pointTheBoardAtTheTemporaryPins() {
        System.setProperty("mraa.pins", pins.getRoot().getPath());
    }

    @Test
    public void analogInReadsRawAndScaled() throws Exception {
        Files.write(new File(pins.getRoot(), "aio0").toPath(), "510\n".getBytes());

        //Scale of AnalogIn's main: 0-1020 analog in, to 0 - 4.6V
        AnalogIn in0 = new AnalogIn(0, 0, 1020, 0, 4.6);

        assertEquals(510, in0.readRaw());
        assertEquals(2.3, in0.readScaled(), 1e-9);
    }

    @Test
    public void digitalInReadsWhatIsWrittenAndWhatIsSet() throws Exception {
        new DigitalOut(2).write(1);
        Files.write(new File(pins.getRoot(), "gpio8").toPath(), "1\n".getBytes());

        assertEquals(1, new DigitalIn(2).read());
        assertEquals(1, new DigitalIn(8).read());

        new DigitalOut(2).write(0);
        assertEquals(0, new DigitalIn(2).read());
    }
}
