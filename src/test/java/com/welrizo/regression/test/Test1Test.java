/*
 * Captures what Test1.main prints with no arguments and checks that it is a single bracketed list
 * of twenty-one 3s followed by eight 2s.
 */
package com.welrizo.regression.test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.Test;

public class Test1Test {

	@Test
	public void printsTwentyOneThreesThenEightTwos() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Test1.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// For example, the text starts "[3, 3," and ends ", 2, 2]", with 29 items in all.
		String expected = String.join(", ", Collections.nCopies(21, "3")) + ", " + String.join(", ", Collections.nCopies(8, "2"));
		assertEquals("[" + expected + "]", printed.toString().trim());
	}
}
