/*
 * Holds one stroke's surface and downhole position/load samples in four parallel arrays and
 * derives stroke figures from them. Callers fill the arrays by index, call setNumPointsUsed, and
 * only then call calcStrokeData. That method finds the extremes and slices the position range to
 * sum horsepower and locate the two downhole corners. From these it computes fillage, fluid load,
 * intake pressure, fluid level, tubing movement and structural loading. printCard reads the stored
 * values back, so it shows zeros for any derived figure until calcStrokeData has run.
 */
package com.ixdelor.poc;

import de.vandermeer.asciitable.v2.RenderedTable;
import de.vandermeer.asciitable.v2.V2_AsciiTable;
import de.vandermeer.asciitable.v2.render.V2_AsciiTableRenderer;
import de.vandermeer.asciitable.v2.render.WidthAbsoluteEven;
import de.vandermeer.asciitable.v2.themes.V2_E_TableThemes;

public class Card {
    /**
     * Caps the samples per card at 1500; a setter index of 1500 or more throws
     * ArrayIndexOutOfBoundsException. The arrays below use this value because field initialisers
     * run in declaration order.
     */
    private int maxPoints = 1500;
    private double [] surfacePosition = new double[maxPoints];
    private double [] downholePosition = new double[maxPoints];
    private double [] surfaceLoad = new double[maxPoints];
    private double [] downholeLoad = new double[maxPoints];

    /**
     * Count of leading array entries that the extremes, slicing and printing read; indexes at or
     * past it are ignored.
     */
    private int numPointsUsed;

    private int strokeNumber;

    /**
     * Each pair holds the extreme value plus the other coordinate at the last index where that
     * extreme occurs.
     */
    private LPPair surfacePositionMax;
    private LPPair surfacePositionMin;
    private LPPair surfaceLoadMax;
    private LPPair surfaceLoadMin;
    private LPPair downholePositionMax;
    private LPPair downholePositionMin;
    private LPPair downholeLoadMax;
    private LPPair downholeLoadMin;

    /**
     * Downhole points farthest above and below the min-to-max diagonal; they are set only inside
     * calcStrokeData's slice loop.
     */
    private LPPair topCorner;
    private LPPair bottomCorner;
    private double surfaceStrokeLength;
    private double downholeNetStrokeLength;
    private double downholeGrossStrokeLength;
    private double downholeAdjustedGrossStrokeLength;
    private double downholeLoadSpan;
    private double fluidLoad;
    private double pumpIntakePressure;
    private double fluidLevel;
    private double fillageEstimated;
    private double fillageCalculated;
    private double tubingMovement;
    private double strokeSpeed;
    private double plungerTravel;
    private double dailyProduction;
    private double structuralLoading;
    private double polishedRodHorsepower;
    private double pumpHorsepower;

    /**
     * Construction time in milliseconds; calculateSPM treats the time from here to calcStrokeData
     * as one stroke.
     */
    private long strokeStartTime;


    Card(int strokeNumber) {
        this.strokeNumber = strokeNumber;

        this.strokeStartTime = System.currentTimeMillis();

    }

    public void setSurfacePosition(int i, double position) {
        this.surfacePosition[i] = position;
    }

    public void setDownholePosition(int i, double position) {
        this.downholePosition[i] = position;
    }

    public void setSurfaceLoad(int i, double load) {
        this.surfaceLoad[i] = load;
    }

    public void setDownholeLoad(int i, double load) {
        this.downholeLoad[i] = load;
    }

    /**
     * The getters return the internal arrays themselves, so writes through them change this card's
     * data.
     */
    public double[] getSurfacePosition() {
        return surfacePosition;
    }

    public double[] getDownholePosition() {
        return downholePosition;
    }

    public double[] getSurfaceLoad() {
        return surfaceLoad;
    }

    public double[] getDownholeLoad() {
        return downholeLoad;
    }

    public LPPair getSurfacePositionMax() {
        return surfacePositionMax;
    }

    public int getStrokeNumber(){
        return strokeNumber;
    }

    public double getSurfaceStrokeLength() {
        return surfaceStrokeLength;
    }

    public double getDownholeNetStrokeLength() {
        return downholeNetStrokeLength;
    }

    public double getDownholeGrossStrokeLength() {
        return downholeGrossStrokeLength;
    }

    
    public double getDownholeAdjustedGrossStrokeLength() {
        return downholeAdjustedGrossStrokeLength;
    }

    public double getDownholeLoadSpan() {
        return downholeLoadSpan;
    }

    public double getFluidLoad() {
        return fluidLoad;
    }

    public double getFillageEstimated() {
        return fillageEstimated;
    }

    public double getFillageCalculated() {
        return fillageCalculated;
    }

    public double getTubingMovement() {
        return tubingMovement;
    }

    public double getPlungerTravel() {
        return plungerTravel;
    }

    public double getDailyProduction() {
        return dailyProduction;
    }

    public double getStructuralLoading() {
        return structuralLoading;
    }


    public int getNumPointsUsed() {
        return numPointsUsed;
    }

    public void setNumPointsUsed(int numPointsUsed) {
        this.numPointsUsed = numPointsUsed;
    }


    /**
     * Strokes per minute = 60000 ms / elapsed ms; 5000 ms elapsed gives 12. The division is
     * floating point, so zero elapsed time gives Infinity.
     */
    private void calculateSPM() {
        long now = System.currentTimeMillis();
        this.strokeSpeed = 60000.0 / (now - strokeStartTime);

    }

    /**
     * Linear interpolation through (x1, y1) and (x2, y2). For example, (0, 0) and (10, 100) at 4
     * give 40. Callers pass only segments that strictly straddle the target, so x1 never equals
     * x2.
     */
    private static  double lineResolve(double x1, double x2, double y1, double y2, double xTest) {
        double line_m = (y2 - y1) / (x2 - x1);
        double line_b = y1 - line_m * x1;
        return line_m * xTest + line_b;
    }   

    /**
     * Scans the first arrSize entries. Because the equality test follows the max update, ties take
     * the later index. With arrSize 0 the loop is skipped and the load stays Double.MIN_VALUE.
     */
    private static LPPair positionMax(double[] positionArr, double[] loadArr, int arrSize) {
        double maxPos = positionArr[0];
        double loadAtMaxP = Double.MIN_VALUE;

        for (int i = 0; i < arrSize; i++) {
            maxPos = Math.max(maxPos, positionArr[i]);
            if (maxPos == positionArr[i]) {
                loadAtMaxP = loadArr[i];
            }
        }

        return new LPPair(maxPos, loadAtMaxP);
    }

    /**
     * Mirror of positionMax for the smallest position. With arrSize 0 the load stays
     * Double.MAX_VALUE.
     */
    private static LPPair positionMin(double[] positionArr, double[] loadArr, int arrSize) {
        double minPos = positionArr[0];
        double loadAtMinP = Double.MAX_VALUE;

        for (int i = 0; i < arrSize; i++) {
            minPos = Math.min(minPos, positionArr[i]);
            if (minPos == positionArr[i]) {
                loadAtMinP = loadArr[i];
            }
        }

        return new LPPair(minPos, loadAtMinP);
    }

    /**
     * Same scan keyed on load. The position comes from the last index holding the peak load.
     */
    private static LPPair loadMax(double[] positionArr, double[] loadArr, int arrSize) {
        double maxLoad = loadArr[0];
        double posAtMaxL = Double.MIN_VALUE;

        for (int i = 0; i < arrSize; i++) {
            maxLoad = Math.max(maxLoad, loadArr[i]);
            if (maxLoad == loadArr[i]) {
                posAtMaxL = positionArr[i];
            }
        }

        return new LPPair(posAtMaxL, maxLoad);
    }

    /**
     * Same scan for the smallest load. The placeholder position Double.MAX_VALUE survives only
     * when arrSize is 0.
     */
    private static LPPair loadMin(double[] positionArr, double[] loadArr, int arrSize) {
        double minLoad = loadArr[0];
        double posAtMinL = Double.MAX_VALUE;

        for (int i = 0; i < arrSize; i++) {
            minLoad = Math.min(minLoad, loadArr[i]);
            if (minLoad == loadArr[i]) {
                posAtMinL = positionArr[i];
            }
        }

        return new LPPair(posAtMinL, minLoad);
    }

    /**
     * Perpendicular distance from (pos, load) to the line through (downhole min position, downhole
     * min load) and (downhole max position, downhole max load). For a line from (0, 0) to (10,
     * 10), point (0, 10) gives 100 / √200 ≈ 7.07. The downhole extremes must already be set.
     */
    private double distanceToLine(double pos, double load) {
        double x1 = downholePositionMin.getPosition();
        double x2 = downholePositionMax.getPosition();
        double y1 = downholeLoadMin.getLoad();
        double y2 = downholeLoadMax.getLoad();

        return  Math.abs(((y2-y1) * pos) - ((x2-x1) * load) + (x2*y1) - (y2*x1))
                / Math.sqrt(Math.pow((y2-y1), 2) + Math.pow((x2-x1), 2));
    }

    /**
     * Must run after the arrays and numPointsUsed are filled. The extremes are computed first
     * because the slice widths, distanceToLine and every later figure depend on them.
     */
    void calcStrokeData(int numSlices, double fluidGradient, double rodDepth, 
                    double anchorDepth, double tubingCSA, double pumpArea,
                    double frictionEstimate, double structuralRating) {
        
        // Runs first because both horsepower sums below multiply by strokeSpeed.
        calculateSPM();

        surfacePositionMax = positionMax(surfacePosition, surfaceLoad, this.numPointsUsed);
        surfaceLoadMax = loadMax(surfacePosition, surfaceLoad, this.numPointsUsed);
        surfacePositionMin = positionMin(surfacePosition, surfaceLoad, this.numPointsUsed);
        surfaceLoadMin = loadMin(surfacePosition, surfaceLoad, this.numPointsUsed);

        downholePositionMax = positionMax(downholePosition, downholeLoad, this.numPointsUsed);
        downholeLoadMax = loadMax(downholePosition, downholeLoad, this.numPointsUsed);
        downholePositionMin = positionMin(downholePosition, downholeLoad, this.numPointsUsed);
        downholeLoadMin = loadMin(downholePosition, downholeLoad, this.numPointsUsed);

        surfaceStrokeLength = surfacePositionMax.getPosition() - surfacePositionMin.getPosition();
        downholeGrossStrokeLength = downholePositionMax.getPosition() - downholePositionMin.getPosition();
        downholeLoadSpan = downholeLoadMax.getLoad() - downholeLoadMin.getLoad();
        
        // Slice widths divide each position range into numSlices steps. For example, a 120-inch
        // range with 150 slices gives 0.8.
        double dxSurf = (surfacePositionMax.getPosition() - surfacePositionMin.getPosition()) / numSlices;
        double dxDown = (downholePositionMax.getPosition() - downholePositionMin.getPosition()) / numSlices;

        this.pumpHorsepower = 0;
        this.polishedRodHorsepower = 0;

        double dhDistanceTop = 0;
        double dhDistanceBottom = 0;

        // Only interior targets, min + 1·dx through min + (numSlices − 1)·dx, are probed. If no
        // target yields a point off the diagonal, or numSlices is below 2, topCorner or
        // bottomCorner stays null and the lookups after the loop throw NullPointerException.
        for (int i = 1; i < numSlices; i++) {
            double suPosTarget = surfacePositionMin.getPosition() + i*dxSurf;
            double dhPosTarget = downholePositionMin.getPosition() + i*dxDown;
            double suLoadAtTargetTop = 0;
            double suLoadAtTargetBottom = 0;
            double dhLoadAtTargetTop = 0;
            double dhLoadAtTargetBottom = 0;

            // A segment rising across the target gives the top load; a segment falling across it
            // gives the bottom load. If several segments cross, the last one wins. If none
            // crosses, the load stays 0.
            for (int j = 0; j < this.numPointsUsed-1; j++) {
                if ((this.downholePosition[j] <= dhPosTarget) 
                                        && (this.downholePosition[j+1] > dhPosTarget)) {
                    dhLoadAtTargetTop = lineResolve(this.downholePosition[j],
                                                    this.downholePosition[j+1],
                                                    this.downholeLoad[j],
                                                    this.downholeLoad[j+1],
                                                    dhPosTarget);
                }
                if ((this.downholePosition[j] > dhPosTarget) &&
                     (this.downholePosition[j+1] <= dhPosTarget)) {
                    dhLoadAtTargetBottom = lineResolve(this.downholePosition[j],
                                                        this.downholePosition[j+1],
                                                        this.downholeLoad[j],
                                                        this.downholeLoad[j+1],
                                                        dhPosTarget);
                }

                if ((this.surfacePosition[j] <= suPosTarget) &&
                     (this.surfacePosition[j+1] > suPosTarget)) {
                    suLoadAtTargetTop = lineResolve(this.surfacePosition[j],
                                                    this.surfacePosition[j+1],
                                                    this.surfaceLoad[j],
                                                    this.surfaceLoad[j+1],
                                                    suPosTarget);
                }
                if ((this.surfacePosition[j] > suPosTarget) &&
                    (this.surfacePosition[j+1] <= suPosTarget)) {
                    suLoadAtTargetBottom = lineResolve(this.surfacePosition[j],
                                                    this.surfacePosition[j+1],
                                                    this.surfaceLoad[j],
                                                    this.surfaceLoad[j+1],
                                                    suPosTarget);
                }
            }

            //Inches to Feet and Pounds to Horsepower
            this.polishedRodHorsepower += (dxSurf / 12) * (suLoadAtTargetTop - suLoadAtTargetBottom) *
                                            (this.strokeSpeed / 33000);
            // Each slice adds (width / 12) × (top − bottom load) × strokeSpeed / 33000. For
            // example, 0.8 in, 5000 lb and 10 spm give 0.0667 × 5000 × 10 / 33000 ≈ 0.101. Summed
            // over all slices, this approximates the area enclosed by the card.
            this.pumpHorsepower += (dxDown / 12) * (dhLoadAtTargetTop - dhLoadAtTargetBottom) *
                                (this.strokeSpeed / 33000);

            // Keeps the slice point farthest from the diagonal on each side. The distances start
            // at 0, so only strictly positive distances register a corner.
            double tDistance = distanceToLine(dhPosTarget, dhLoadAtTargetTop);
            double bDistance = distanceToLine(dhPosTarget, dhLoadAtTargetBottom);

            if (tDistance > dhDistanceTop) {
                dhDistanceTop = tDistance;
                topCorner = new LPPair(dhPosTarget, dhLoadAtTargetTop);
            }
            if (bDistance > dhDistanceBottom) {
                dhDistanceBottom = bDistance;
                bottomCorner = new LPPair(dhPosTarget, dhLoadAtTargetBottom);
            }

        }

        // Adjusted gross runs from the top corner to the maximum position; net runs from the
        // minimum position to the bottom corner.
        this.downholeAdjustedGrossStrokeLength = downholePositionMax.getPosition() - topCorner.getPosition();
        this.downholeNetStrokeLength = bottomCorner.getPosition() - downholePositionMin.getPosition();

        // Fillage is net stroke as a percentage of each gross length, capped at 100. For example,
        // net 80 over gross 100 gives 80. A zero denominator with a nonzero net gives Infinity,
        // which the cap turns into 100. A 0/0 gives NaN, which passes the caps unchanged.
        this.fillageCalculated = (downholeNetStrokeLength / downholeAdjustedGrossStrokeLength) * 100.0;
        this.fillageEstimated = (downholeNetStrokeLength / downholeGrossStrokeLength) * 100.0;
                
        if (this.fillageEstimated > 100) {
            this.fillageEstimated = 100;
        }
        if (this.fillageCalculated > 100) {
            this.fillageCalculated = 100;
        }

        // fluidLoad is the downhole load span minus friction. Intake pressure is gradient × rod
        // depth − fluidLoad / pumpArea, and fluid level is that pressure / gradient. For example,
        // 0.4 × 5000 − 2000 / 2 = 1000, and 1000 / 0.4 = 2500.
        this.fluidLoad = downholeLoadMax.getLoad() - downholeLoadMin.getLoad() - frictionEstimate;
        this.pumpIntakePressure = fluidGradient * rodDepth - (this.fluidLoad / pumpArea);
        this.fluidLevel = pumpIntakePressure / fluidGradient;
        // Scales fluidLoad by 12 × (rodDepth − anchorDepth) and divides by 30500000 × tubingCSA.
        // An anchor at rod depth gives zero movement.
        this.tubingMovement = (12 * (rodDepth - anchorDepth) * this.fluidLoad) / (30500000 * tubingCSA);


        // Equals peak surface load / structuralRating. For example, a 15000 peak and a rating of
        // 200 give 15000 / 20000 × 100 = 75.
        this.structuralLoading = surfaceLoadMax.getLoad() / (structuralRating * 100) * 100;
    }

    /**
     * printType is matched case-insensitively against "table" and "csv"; any other value prints no
     * points, and null throws NullPointerException. The point table renders at width 100 and the
     * summary table at width 50.
     */
    public void printCard(String printType, boolean printDataTableToo) {
        if (printType.toLowerCase().equals("table")) {
            V2_AsciiTable pointsTable = new V2_AsciiTable();
            pointsTable.addRule();
            pointsTable.addRow("Surface Position", "Surface Load", "Downhole Position", "Downhole Load");
            pointsTable.addRule();
            for (int i = 0; i < this.numPointsUsed; i++) {
                pointsTable.addRow(this.surfacePosition[i], 
                                    this.surfaceLoad[i], 
                                    this.downholePosition[i], 
                                    this.downholeLoad[i]);
            }
            pointsTable.addRule();
            
            V2_AsciiTableRenderer rend = new V2_AsciiTableRenderer();
            rend.setTheme(V2_E_TableThemes.UTF_LIGHT.get());
            rend.setWidth(new WidthAbsoluteEven(100));
            RenderedTable rt = rend.render(pointsTable);
            System.out.println(rt);
            System.out.println();
        }
        else if (printType.toLowerCase().equals("csv")) {
            // One header line, then each used point with %f formatting (six decimals).
            System.out.println("surf_pos,surf_load,down_pos,down_load");
            for (int i = 0; i < this.numPointsUsed; i++) {
                System.out.printf("%f,%f,%f,%f\n", 
        this.surfacePosition[i], this.surfaceLoad[i], this.downholePosition[i], this.downholeLoad[i]);
            }
            System.out.println();
        }

        // The summary also shows pumpIntakePressure and fluidLevel, which have no getters.
        if (printDataTableToo) {
            V2_AsciiTable dataTable = new V2_AsciiTable();
            dataTable.addRule();
            dataTable.addRow("Card " + this.strokeNumber, "Value");
            dataTable.addStrongRule();
            dataTable.addRow("Fill % (Est.)", this.fillageEstimated);
            dataTable.addRow("Fill % (Calc.)", this.fillageCalculated);
            dataTable.addRule();
            dataTable.addRow("Surf. Stroke Length", this.surfaceStrokeLength);
            dataTable.addRow("Down. Gross Stroke", this.downholeGrossStrokeLength);
            dataTable.addRow("Down. Net Stroke", this.downholeNetStrokeLength);
            dataTable.addRow("Tubing Movement", this.tubingMovement);
            dataTable.addRule();
            dataTable.addRow("Polished Rod HP", this.polishedRodHorsepower);
            dataTable.addRow("Pump HP", this.pumpHorsepower);
            dataTable.addRule();
            dataTable.addRow("Stroke Speed", this.strokeSpeed);
            dataTable.addRule();
            dataTable.addRow("Fluid Load", this.fluidLoad);
            dataTable.addRow("Pump Intake Pressure", this.pumpIntakePressure);
            dataTable.addRow("Fluid Level", this.fluidLevel);
            dataTable.addRule();
            dataTable.addRow("Structural Loading", this.structuralLoading);
            dataTable.addRule();
            V2_AsciiTableRenderer rend = new V2_AsciiTableRenderer();
            rend.setTheme(V2_E_TableThemes.UTF_LIGHT.get());
            rend.setWidth(new WidthAbsoluteEven(50));
            RenderedTable rt = rend.render(dataTable);
            System.out.println(rt);
            System.out.println();
        }
    }


}
