/*
 * Reads a two-column comma-separated file of position and load values into parallel fixed arrays
 * when constructed, and main prints each parsed row by index up to the last filled one.
 */
package com.ixdelor.poc;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class Simulation {
    /**
     * Row i of the file fills position[i] and load[i]; a file longer than 1500 lines throws
     * ArrayIndexOutOfBoundsException, which parseCSV does not catch.
     */
    private double[] position = new double[1500];
    private double[] load = new double[1500];
    /**
     * Inclusive index of the last parsed row, not a count; an empty file sets it to -1, so main
     * prints nothing.
     */
    private int lastFilledIndex = 0;

    private void parseCSV(String filename) {
        BufferedReader br = null;
        String line = "";
        String csvSplitBy = ",";
        int lineNum = 0;

        try {

            br = new BufferedReader(new FileReader(filename));
            while ((line = br.readLine()) != null) {

                // use comma as separator
                String[] splitLine = line.split(csvSplitBy);
                // Only the first two fields are read and extra columns are ignored; a non-numeric
                // field throws NumberFormatException.
                position[lineNum] = Double.parseDouble(splitLine[0]);
                load[lineNum] = Double.parseDouble(splitLine[1]);
                lineNum += 1;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }  finally {
            if (br != null) {
                // Runs only if the file opened, so a missing file leaves the index at its initial
                // 0.
                lastFilledIndex = lineNum - 1;
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public double getPositionAtIndex(int ind) {
        return position[ind];
    }

    public double getLoadAtIndex(int ind) {
        return load[ind];
    }

    public int getLastFilledIndex() {
        return lastFilledIndex;
    }

    Simulation(String simFilePath) {
        this.parseCSV(simFilePath);
    }

    public static void main(String[] args) {

        Simulation sim = new Simulation(args[0]);

        // The bound uses <= because lastFilledIndex names the last row; three rows give 2,
        // printing indices 0 to 2.
        for(int i = 0; i <= sim.lastFilledIndex; i++) {
            System.out.println("Position: " + sim.getPositionAtIndex(i) + ", Load: " + sim.getLoadAtIndex(i));
        }
    }

}
