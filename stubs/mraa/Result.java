// Stand-in for the Intel Edison board's mraa library, so that the project builds and runs without the board.
package mraa;

public enum Result {
    ERROR_INVALID_PLATFORM(1);

    private final int value;

    Result(int value) {
        this.value = value;
    }

    public int swigValue() {
        return value;
    }
}
