/*
 * Runs Sleep_Randomly.main with standard output captured, then compares the printed text for a
 * valid flag and an unknown one.
 */
package com.welrizo.regression.function;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class Sleep_RandomlyTest {

	private String printedBy(String... argv) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Sleep_Randomly.main(argv);
		} finally {
			System.setOut(out);
		}
		// Dropping carriage returns lets the expected text match where println ends lines with
		// \r\n.
		return printed.toString().replace("\r", "");
	}

	@Test
	public void secondsAreSleptInTenSecondStepsAndAnUnknownFlagPrintsExamples() {
		// Asking for 5 seconds still reports 10 seconds slept.
		assertEquals("Need to wait for 5 seconds before run testing.\nHave slept for 10 seconds.\n", printedBy("-s", "5"));
		assertEquals("example: java -jar Sleep.jar -s 60\n         java -jar Sleep.jar -m 1\n         java -jar Sleep.jar 1\n",
				printedBy("-x", "5"));
	}
}
