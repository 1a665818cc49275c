/*
 * Runs a task with System.out sent to a memory buffer and returns the printed text, restoring the
 * original stream even when the task throws.
 */
package com.ixdelor.poc;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

final class Capture {

    static String stdout(Runnable run) {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            run.run();
        } finally {
            System.setOut(original);
        }
        return out.toString();
    }
}
