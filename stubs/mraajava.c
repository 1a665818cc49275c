/* Stand-in for the Intel Edison board's mraa library: an empty libmraajava.so, so that
   System.loadLibrary("mraajava") finds it. The Java side is in stubs/mraa. */
