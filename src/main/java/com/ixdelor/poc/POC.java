/*
 * Runs a simulated controller on its own thread. The constructor loads the well setup from JSON,
 * prints the tapers and opens the simulation file. run builds one Card per loop: each simulated
 * sample is stored as a surface point and passed through Well.calc to get a downhole point, with a
 * sleep of dt after every sample. The card is then computed and its summary printed. main starts
 * two instances 15 s apart on the same files, and each has its own Well and Simulation.
 */
package com.ixdelor.poc;

public class POC implements Runnable{

    private Well thisWell;
    private Simulation sim;
    private int simLoops;

    private double tubingMovement;
    private double pumpIntakePressure;
    private double fluidLoad;
    private double fluidLevel;

    private Thread t;
 
    POC(String wellName, String wellSetupJsonFile, String simFileName, int simLoops) {

        thisWell = new Well(wellName);
        thisWell.parseJSONFile(wellSetupJsonFile);
        thisWell.printTapers();

        sim = new Simulation(simFileName);

        this.simLoops = simLoops;

    }

    public void run() {

        int loopLimit = this.simLoops;
        // dt is in seconds and converted to whole milliseconds, so 0.05 gives 50. The sleeps make
        // the card's elapsed time, and so its stroke speed, follow samples × dt.
        long sleepMilliseconds = (long) (thisWell.getDt() * 1000.0);

        for (int loopCounter = 0; loopCounter < loopLimit; loopCounter++) {
            Card thisCard = new Card(loopCounter);

            // Stores indexes 0 through lastFilledIndex inclusive. numPointsUsed is set to
            // lastFilledIndex, so the calculations never read the last stored sample.
            for (int i = 0; i <= sim.getLastFilledIndex(); i++) {
                thisCard.setSurfacePosition(i, sim.getPositionAtIndex(i));
                thisCard.setSurfaceLoad(i, sim.getLoadAtIndex(i));
    
                LPStatus downholePoint = thisWell.calc(sim.getPositionAtIndex(i), sim.getLoadAtIndex(i));
                // Points with any other status leave the downhole slot at 0.0, since each loop
                // starts with a new Card.
                if(downholePoint.getStatus() == 1) {
                    thisCard.setDownholePosition(i, downholePoint.getPosition());
                    thisCard.setDownholeLoad(i, downholePoint.getLoad());
                }
            
                try {
                    Thread.sleep(sleepMilliseconds);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            thisCard.setNumPointsUsed(sim.getLastFilledIndex());
            // Divides the stroke into 150 slices for the horsepower sums and corner search.
            thisCard.calcStrokeData(150, 
                                    thisWell.getFluidGradient(), 
                                    thisWell.getRodDepthTotal(),
                                    thisWell.getTubingAnchorDepth(), 
                                    thisWell.getTubingCrossSectionalArea(), 
                                    thisWell.getPumpArea(), 
                                    thisWell.getFrictionEstimate(), 
                                    thisWell.getStructuralRating());
            // "none" skips the point listing, so only the summary table is printed.
            thisCard.printCard("none", true);
        } 
    }    

    public void start()
   {
      System.out.println("Starting POC" );
      // The null check makes repeated start calls reuse the first thread instead of launching
      // another.
      if (t == null)
      {
         t = new Thread (this, "POC-Thread");
         t.start ();
      }
   }

    public static void main(String[] args) {

        // args[0] is the well JSON file and args[1] the simulation file; fewer than two arguments
        // throws ArrayIndexOutOfBoundsException. This instance runs 3 cards and the second runs 4.
        POC thisPOC = new POC("Barney", args[0], args[1], 3);
        thisPOC.start();

        try {
            // The first instance may still be running when the second starts, so both threads then
            // print to standard output at the same time.
            Thread.sleep(15000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        POC otherPOC = new POC("NotBarney", args[0], args[1], 4);
        otherPOC.start();

    }
}
