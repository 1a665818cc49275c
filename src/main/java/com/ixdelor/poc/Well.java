/*
 * Models a sucker-rod string from a JSON setup of tapers and turns each surface position and load
 * sample into a downhole pump point. parseJSONFile fills the taper arrays, derives the buoyant rod
 * weight and sizes two sliding windows, so it must run before calc. calc shifts each new sample
 * into the windows. Once they are full, it solves a damped wave equation by finite differences
 * down one taper at a time, handing each taper's bottom positions and loads to the next taper as
 * its top. printTapers and the getters only report the setup.
 */
package com.ixdelor.poc;

import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import de.vandermeer.asciitable.v2.RenderedTable;
import de.vandermeer.asciitable.v2.V2_AsciiTable;
import de.vandermeer.asciitable.v2.render.V2_AsciiTableRenderer;
import de.vandermeer.asciitable.v2.render.WidthAbsoluteEven;
import de.vandermeer.asciitable.v2.themes.V2_E_TableThemes;

public class Well {
    /**
     * Standard gravity in ft/s², which turns weight per foot into mass in the wave-speed formula.
     */
    private static final double GRAVITY = 32.174;

    private String wellName;
    private double dt;
    private double fluidGradient;
    private double tubingAnchorDepth;
    private double tubingCrossSectionalArea;
    private double pumpDiameter;
    private double frictionEstimate;
    private double structuralRating;

    //Tapers, top first
    private double[] taperLength = new double[0];
    private double[] taperDiameter = new double[0];
    private double[] taperYoungsModulus = new double[0];
    private double[] taperWeightPerFoot = new double[0];
    private double[] taperDampingFactor = new double[0];

    /**
     * Rod weight in fluid: each taper's weight per foot less displaced fluid (gradient × area),
     * times its length.
     */
    private double buoyantRodWeight;
    //Surface samples that calc needs: positions in feet, loads less the buoyant rod weight
    private double[] positionWindow;
    private double[] loadWindow;
    /**
     * Counts the samples received, so calc can tell when every window slot holds real data.
     */
    private int samplesSeen = 0;

    /**
     * Only records the name; parseJSONFile must run before calc, which needs the windows that
     * method allocates.
     */
    Well(String wellName) {
        this.wellName = wellName;
    }

    /**
     * Replaces every setup value and taper array from the file, then sizes the windows. Any I/O
     * failure, including a missing file, surfaces as UncheckedIOException.
     */
    public void parseJSONFile(String fileName) {
        try (FileReader reader = new FileReader(fileName)) {
            JSONObject setup = new JSONObject(new JSONTokener(reader));
            this.dt = setup.getDouble("dt");
            this.fluidGradient = setup.getDouble("fluidGradient");
            this.tubingAnchorDepth = setup.getDouble("tubingAnchorDepth");
            this.tubingCrossSectionalArea = setup.getDouble("tubingCrossSectionalArea");
            this.pumpDiameter = setup.getDouble("pumpDiameter");
            this.frictionEstimate = setup.getDouble("frictionEstimate");
            this.structuralRating = setup.getDouble("structuralRating");

            JSONArray tapers = setup.getJSONArray("tapers");
            int numTapers = tapers.length();
            taperLength = new double[numTapers];
            taperDiameter = new double[numTapers];
            taperYoungsModulus = new double[numTapers];
            taperWeightPerFoot = new double[numTapers];
            taperDampingFactor = new double[numTapers];
            for (int t = 0; t < numTapers; t++) {
                JSONObject taper = tapers.getJSONObject(t);
                taperLength[t] = taper.getDouble("length");
                taperDiameter[t] = taper.getDouble("diameter");
                taperYoungsModulus[t] = taper.getDouble("youngsModulus");
                taperWeightPerFoot[t] = taper.getDouble("weightPerFoot");
                taperDampingFactor[t] = taper.getDouble("dampingFactor");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        //Each segment down the rod needs one sample before and one after
        int windowSize = 1;
        this.buoyantRodWeight = 0;
        for (int t = 0; t < taperLength.length; t++) {
            windowSize += 2 * segments(t);
            // For a 1 in rod at 2.904 lb/ft and a gradient of 0.45, 2500 ft gives (2.904 − 0.45 ×
            // 0.7854) × 2500 ≈ 6377 lb.
            this.buoyantRodWeight += (taperWeightPerFoot[t] - fluidGradient * rodArea(t)) * taperLength[t];
        }
        positionWindow = new double[windowSize];
        loadWindow = new double[windowSize];
    }

    /**
     * Prints the well name and then one table row per taper, in the arrays' top-first order, at a
     * fixed width of 100.
     */
    public void printTapers() {
        System.out.println("Well: " + this.wellName);
        V2_AsciiTable taperTable = new V2_AsciiTable();
        taperTable.addRule();
        taperTable.addRow("Length", "Diameter", "Modulus", "Weight per Foot", "Damping Factor");
        taperTable.addRule();
        for (int t = 0; t < taperLength.length; t++) {
            taperTable.addRow(taperLength[t], taperDiameter[t], taperYoungsModulus[t],
                                taperWeightPerFoot[t], taperDampingFactor[t]);
        }
        taperTable.addRule();
        V2_AsciiTableRenderer rend = new V2_AsciiTableRenderer();
        rend.setTheme(V2_E_TableThemes.UTF_LIGHT.get());
        rend.setWidth(new WidthAbsoluteEven(100));
        RenderedTable rt = rend.render(taperTable);
        System.out.println(rt);
        System.out.println();
    }

    /**
     * Cross-section from diameter; a 1 in rod gives π/4 ≈ 0.7854.
     */
    private double rodArea(int t) {
        return Math.PI * taperDiameter[t] * taperDiameter[t] / 4;
    }

    /**
     * Wave speed sqrt(E·A·g/w). For E = 30.5e6, a 1 in rod and 2.904 lb/ft, this is about 16,290
     * ft/s.
     */
    private double speedOfSound(int t) {
        return Math.sqrt(taperYoungsModulus[t] * rodArea(t) * GRAVITY / taperWeightPerFoot[t]);
    }

    /**
     * Rounds up so each segment is at most a·dt long, which keeps r2 in calc at or below 1. For
     * example, 2500 / 325.8 = 7.67 gives 8.
     */
    private int segments(int t) {
        return (int) Math.ceil(taperLength[t] / (speedOfSound(t) * dt));
    }

    //Everitt-Jennings finite differences: surface position (in) and load (lb) in, pump point out
    //once the window is full, for the sample in the window's middle
    public LPStatus calc(double position, double load) {
        int n = positionWindow.length;
        // Drops the oldest sample and appends the new one. Position is converted to feet and rod
        // weight is removed, so the top node carries only the remaining load.
        System.arraycopy(positionWindow, 1, positionWindow, 0, n - 1);
        System.arraycopy(loadWindow, 1, loadWindow, 0, n - 1);
        positionWindow[n - 1] = position / 12.0;
        loadWindow[n - 1] = load - buoyantRodWeight;
        samplesSeen += 1;
        // Until n samples have arrived, the oldest slots still hold zeros, so a zero point with
        // status 0 is returned instead.
        if (samplesSeen < n) {
            return new LPStatus(0, 0, 0);
        }

        double[] topPosition = positionWindow;
        double[] topLoad = loadWindow;
        for (int t = 0; t < taperLength.length; t++) {
            int m = segments(t);
            double dx = taperLength[t] / m;
            double a = speedOfSound(t);
            double ea = taperYoungsModulus[t] * rodArea(t);
            // Damping scales with the whole rod depth, not with this taper's length.
            double c = Math.PI * a * taperDampingFactor[t] / (2 * getRodDepthTotal());
            double r2 = Math.pow(dx / (a * dt), 2);

            //Each node down is good one sample in from both ends of the one above
            double[][] u = new double[m + 1][];
            u[0] = topPosition;
            u[1] = new double[n];
            // First node comes from a Taylor step: slope −F/EA from the load, and curvature (u_tt
            // + c·u_t)/a² from central time differences.
            for (int j = 1; j < n - 1; j++) {
                double uTT = (u[0][j+1] - 2 * u[0][j] + u[0][j-1]) / (dt * dt);
                double uT = (u[0][j+1] - u[0][j-1]) / (2 * dt);
                u[1][j] = u[0][j] - topLoad[j] * dx / ea + dx * dx / (2 * a * a) * (uTT + c * uT);
            }
            // Remaining nodes march down by the central-difference wave equation. Slots 0 and n−1
            // of each new row stay 0, and each row loses one more valid sample at each end.
            for (int i = 1; i < m; i++) {
                u[i+1] = new double[n];
                for (int j = 1; j < n - 1; j++) {
                    u[i+1][j] = 2 * u[i][j] - u[i-1][j] + r2 * (u[i][j+1] - 2 * u[i][j] + u[i][j-1]
                                    + c * dt * (u[i][j+1] - u[i][j-1]) / 2);
                }
            }

            // Bottom load is −EA times the slope: a two-point difference for one segment,
            // otherwise a three-point one-sided difference.
            topLoad = new double[n];
            for (int j = 0; j < n; j++) {
                if (m == 1) {
                    topLoad[j] = ea * (u[0][j] - u[1][j]) / dx;
                } else {
                    topLoad[j] = ea * (4 * u[m-1][j] - u[m-2][j] - 3 * u[m][j]) / (2 * dx);
                }
            }
            topPosition = u[m];
        }

        // With S segments in all, n = 2S + 1 leaves only index n/2 valid. The point describes the
        // sample n/2 steps back, with position back in inches.
        return new LPStatus(topPosition[n / 2] * 12.0, topLoad[n / 2], 1);
    }

    public double getDt() {
        return dt;
    }

    public double getFluidGradient() {
        return fluidGradient;
    }

    /**
     * Sum of the taper lengths; 0 when no tapers are loaded.
     */
    public double getRodDepthTotal() {
        double rodDepthTotal = 0;
        for (double length : taperLength) {
            rodDepthTotal += length;
        }
        return rodDepthTotal;
    }

    public double getTubingAnchorDepth() {
        return tubingAnchorDepth;
    }

    public double getTubingCrossSectionalArea() {
        return tubingCrossSectionalArea;
    }

    /**
     * Computed from the diameter on each call; a 1.75 in pump gives about 2.405.
     */
    public double getPumpArea() {
        return Math.PI * pumpDiameter * pumpDiameter / 4;
    }

    public double getFrictionEstimate() {
        return frictionEstimate;
    }

    public double getStructuralRating() {
        return structuralRating;
    }
}
