/*
 * Command-line tool that waits for a given time and prints its progress every 10 seconds. A single
 * argument is read as minutes, and a -s or -m flag followed by a number selects seconds or
 * minutes.
 */
package com.welrizo.regression.function;

public class Sleep_Randomly {
	public static void main(String[] argv) {
		// With no arguments nothing is printed and there is no wait. A non-numeric value throws
		// from Integer.valueOf.
		if (argv.length == 1) {
			waitForMinute(Integer.valueOf(argv[0]));
		} else if (argv.length >= 2) {
			if (argv[0].equalsIgnoreCase("-s")) {
				waitForSeconds(Integer.valueOf(argv[1]));
			} else if (argv[0].equalsIgnoreCase("-m")) {
				waitForMinute(Integer.valueOf(argv[1]));
			} else {
				System.out.println("example: java -jar Sleep.jar -s 60");
				System.out.println("         java -jar Sleep.jar -m 1");
				System.out.println("         java -jar Sleep.jar 1");
			}
		}
	}

	private static void waitForSeconds(int seconds) {
		System.out.println("Need to wait for " + seconds + " seconds before run testing.");
		int i = 0;
		// Sleeps in whole 10-second steps, so a request for 15 seconds waits 20, and zero or a
		// negative count does not wait at all.
		while(i < seconds) {
			try {
				Thread.sleep(10 * 1000);
			} catch (InterruptedException e) {
				// An interrupt is only printed; the loop goes on and counts that step as 10
				// seconds.
				e.printStackTrace();
			}
			i += 10;
			System.out.println("Have slept for " + i + " seconds.");
		}
	}

	private static void waitForMinute(int minutes) {
		waitForSeconds(minutes * 60);
	}
}
