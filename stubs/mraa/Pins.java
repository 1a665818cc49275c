// Stand-in for the Intel Edison board's mraa library, so that the project builds and runs without the board.
// Each pin is a text file holding its value, in the folder named by the system property mraa.pins
// (default "pins"): aio<N> for analog channel N, gpio<N> for digital pin N.
package mraa;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

final class Pins {

    static File file(String name) {
        return new File(System.getProperty("mraa.pins", "pins"), name);
    }

    static long read(File pin) {
        if (!pin.exists()) {
            return 0;
        }
        try {
            return Long.parseLong(new String(Files.readAllBytes(pin.toPath())).trim());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void write(File pin, long value) {
        pin.getParentFile().mkdirs();
        try {
            Files.write(pin.toPath(), (value + "\n").getBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
