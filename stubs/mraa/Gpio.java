// Stand-in for the Intel Edison board's mraa library, so that the project builds and runs without the board.
package mraa;

import java.io.File;

public class Gpio {
    private final File pin;

    public Gpio(int pin) {
        this.pin = Pins.file("gpio" + pin);
    }

    // the pin's file serves either direction
    public void dir(Dir dir) {
    }

    public int read() {
        return (int) Pins.read(pin);
    }

    public void write(int value) {
        Pins.write(pin, value);
    }
}
