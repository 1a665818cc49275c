/*
 * Drives one GPIO pin as a digital output through mraa after the same library load and Edison
 * platform check as the other pin classes. main pulses pins 2 through 7 in order, holding each at
 * 1 for 500 ms before writing 0.
 */
package com.ixdelor.poc;

import mraa.Dir;
import mraa.Gpio;
import mraa.Platform;
import mraa.Result;
import mraa.mraa;

public class DigitalOut {

  private int channel;
  private Gpio gpioPin;
  
  static {
    try {
        System.loadLibrary("mraajava");
    } catch (UnsatisfiedLinkError e) {
      System.err.println("Native code library failed to load. See the chapter on Dynamic Linking Problems in the SWIG Java documentation for help.\n" + e);
      System.exit(1);
    }
  }

  DigitalOut(int channel) {
    Platform platform = mraa.getPlatformType();
    if (platform != Platform.INTEL_EDISON_FAB_C) {
      System.err.println ("Error: This program can only be run on edison");
      System.exit(Result.ERROR_INVALID_PLATFORM.swigValue());
    }
    this.channel = channel;
    this.gpioPin = new Gpio(this.channel);
    // Setting the output direction here means write() can be called straight after construction.
    this.gpioPin.dir(Dir.DIR_OUT);

  }

  /**
   * Passes the value straight to the pin; main writes only 1 and 0.
   */
  public void write(int writeVal) {
    this.gpioPin.write(writeVal);
  }

  public static void main(String[] args) {
    try {
      DigitalOut testOut2 = new DigitalOut(2);
      testOut2.write(1);
      Thread.sleep(500);
      testOut2.write(0);

      DigitalOut testOut3 = new DigitalOut(3);
      testOut3.write(1);
      Thread.sleep(500);
      testOut3.write(0);

      DigitalOut testOut4 = new DigitalOut(4);
      testOut4.write(1);
      Thread.sleep(500);
      testOut4.write(0);

      DigitalOut testOut5 = new DigitalOut(5);
      testOut5.write(1);
      Thread.sleep(500);
      testOut5.write(0);

      DigitalOut testOut6 = new DigitalOut(6);
      testOut6.write(1);
      Thread.sleep(500);
      testOut6.write(0);

      DigitalOut testOut7 = new DigitalOut(7);
      testOut7.write(1);
      Thread.sleep(500);
      testOut7.write(0);

    } catch (InterruptedException ex) {
      // Restores the interrupt flag. The pins not yet pulsed are skipped, and a pin that was high
      // when the interrupt arrived is never written back to 0.
      Thread.currentThread().interrupt();
    }
 
  }

}
