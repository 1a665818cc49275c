/*
 * Reads one GPIO pin as a digital input through mraa, keeping the last value read. Loading of
 * mraajava and the platform check work as in the other pin classes, exiting the process on
 * failure. main copies inputs 8 and 9 to outputs 2 and 3 in a loop with no delay and clears both
 * outputs on every pass. The loop ends when both inputs read 1.
 */
package com.ixdelor.poc;

import mraa.Dir;
import mraa.Gpio;
import mraa.Platform;
import mraa.Result;
import mraa.mraa;

public class DigitalIn {

  private int channel;
  private Gpio gpioPin;
  private int lastValue;
  
  static {
    try {
        System.loadLibrary("mraajava");
    } catch (UnsatisfiedLinkError e) {
      System.err.println("Native code library failed to load. See the chapter on Dynamic Linking Problems in the SWIG Java documentation for help.\n" + e);
      System.exit(1);
    }
  }

  DigitalIn(int channel) {
    Platform platform = mraa.getPlatformType();
    if (platform != Platform.INTEL_EDISON_FAB_C) {
      System.err.println ("Error: This program can only be run on edison");
      System.exit(Result.ERROR_INVALID_PLATFORM.swigValue());
    }
    this.channel = channel;
    this.gpioPin = new Gpio(this.channel);
    // The direction is set once here, so read() assumes the pin is already an input.
    this.gpioPin.dir(Dir.DIR_IN);

  }

  public int read() {
    lastValue = this.gpioPin.read();
    return lastValue;
  }

  public static void main(String[] args) {
    System.out.println("Testing Digital Inputs. Script will loop until ch8 and ch9 both equal 1");

    boolean forceEnd = false;

    //Use this when wired on edison development board for actual reading
    DigitalIn testIn8 = new DigitalIn(8);
    DigitalIn testIn9 = new DigitalIn(9);

    DigitalOut testOut2 = new DigitalOut(2);
    DigitalOut testOut3 = new DigitalOut(3);

    // Each output is driven high only between its write and the clearing write further down, then
    // forced back to 0.
    do {
      //Read inputs and write outputs
      int in8val = testIn8.read();
      int in9val = testIn9.read();

      testOut2.write(in8val);
      testOut3.write(in9val);

      if (in8val == 1 && in9val == 1) forceEnd = true;

      testOut2.write(0);
      testOut3.write(0);

    } while (! forceEnd);
  }

}
