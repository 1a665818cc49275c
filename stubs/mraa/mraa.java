// Stand-in for the Intel Edison board's mraa library, so that the project builds and runs without the board.
package mraa;

public class mraa {

    // the stand-in is that board
    public static Platform getPlatformType() {
        return Platform.INTEL_EDISON_FAB_C;
    }
}
