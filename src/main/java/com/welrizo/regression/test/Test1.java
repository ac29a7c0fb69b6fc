/*
 * Runs a copy of the case-splitting routine from Split_Assign_Cases on fixed numbers and prints
 * the list of sizes.
 */
package com.welrizo.regression.test;

import java.util.ArrayList;

public class Test1 {

	public static void main(String[] args) {
		// 79 / 29 is 2 with remainder 21, so this prints 21 threes and then 8 twos, 29 entries
		// that add up to 79.
		ArrayList<Integer> esgCaseNumberList = getCaseNumberForEveryEnv(79, 29);
		System.out.println(esgCaseNumberList);
	}
	
	/**
	 * Each entry is the base plus one while the remainder lasts.
	 */
	private static ArrayList<Integer> getCaseNumberForEveryEnv (int caseNumber, int envNumber) {
		int baseCaseNumber = caseNumber / envNumber;
		int remainingCaseNumber = caseNumber % envNumber;
		
		ArrayList<Integer> esgCaseNumberList = new ArrayList<Integer>();
		
		int extraCaseNumber = 0;
		
		for (int i = 0; i < envNumber; ++i) {
			if (remainingCaseNumber <= 0) {
				extraCaseNumber = 0;
			} else {
				extraCaseNumber = 1;
			}
			esgCaseNumberList.add(baseCaseNumber + extraCaseNumber);
			remainingCaseNumber --;
		}
		return esgCaseNumberList;
	}
}
