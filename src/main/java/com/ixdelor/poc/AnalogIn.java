/*
 * Reads one analog input channel through mraa and converts the raw count linearly to engineering
 * units, so rawMin maps to euMin and rawMax maps to euMax. The static block loads the native
 * mraajava library when the class is first initialised and exits the process if it cannot. The
 * constructor also exits unless the platform is INTEL_EDISON_FAB_C. main polls channel 0 every 500
 * ms and prints the raw and scaled readings.
 */
package com.ixdelor.poc;

import mraa.Aio;
import mraa.Platform;
import mraa.Result;
import mraa.mraa;

public class AnalogIn {

  private int channel;
  private Aio gpioPin;
  private double lastValue;
  private double rawMin, rawMax;
  private double euMin, euMax;
  
  static {
    try {
        System.loadLibrary("mraajava");
    } catch (UnsatisfiedLinkError e) {
      System.err.println("Native code library failed to load. See the chapter on Dynamic Linking Problems in the SWIG Java documentation for help.\n" + e);
      System.exit(1);
    }
  }

  AnalogIn(int channel, double rawMin, double rawMax, double euMin, double euMax) {
    Platform platform = mraa.getPlatformType();
    if (platform != Platform.INTEL_EDISON_FAB_C) {
      System.err.println ("Error: This program can only be run on edison");
      System.exit(Result.ERROR_INVALID_PLATFORM.swigValue());
    }
    this.channel = channel;
    this.gpioPin = new Aio(this.channel);
    this.rawMax = rawMax;
    this.rawMin = rawMin;
    this.euMax = euMax;
    this.euMin = euMin;
  }

  public long readRaw() {
    return gpioPin.read();
  };

  /**
   * Uses slope m = (euMax - euMin) / (rawMax - rawMin) and intercept euMax - m * rawMax. With
   * main's 0..1020 to 0..4.6 mapping, a raw 510 gives 0.00451 * 510 ≈ 2.3. It reads the pin again
   * instead of reusing readRaw, so the two values printed in main can differ.
   */
  public double readScaled() {
        // Y = (Yeumax - Yeumin) / (Xrmax - Xrmin) * X + Yeumax
        // - (Yeumax - Yeumin) / (Xrmax - Xrmin) * Xrmax
    double pv = (euMax - euMin) / (rawMax - rawMin) * gpioPin.read() +
    (euMax - (euMax - euMin) / (rawMax - rawMin) * rawMax);
    lastValue = pv;
    return pv;
  } 

  public static void main(String[] args) {
    System.out.println("Testing Analog Inputs Inputs...");

    boolean forceEnd = false;

    //Scale from 0-1020 analog in, to 0 - 4.6V
    AnalogIn testIn0 = new AnalogIn(0, 0, 1020, 0, 4.6);

    // forceEnd is never set, so this loop runs until the process is stopped.
    do {

      try {
        System.out.println("Raw = " + testIn0.readRaw());
        System.out.println("Scaled = " + testIn0.readScaled());
        Thread.sleep(500);
      }
      catch(InterruptedException e) {
        e.printStackTrace();
      }
    } while (! forceEnd);
  }

}
