// Stand-in for the Intel Edison board's mraa library, so that the project builds and runs without the board.
package mraa;

public enum Dir {
    DIR_OUT,
    DIR_IN
}
