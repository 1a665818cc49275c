// Stand-in for the Intel Edison board's mraa library, so that the project builds and runs without the board.
package mraa;

import java.io.File;

public class Aio {
    private final File pin;

    public Aio(int channel) {
        this.pin = Pins.file("aio" + channel);
    }

    public long read() {
        return Pins.read(pin);
    }
}
