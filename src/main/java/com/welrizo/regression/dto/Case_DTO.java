package com.welrizo.regression.dto;

import java.util.ArrayList;

public class Case_DTO {
	/**
	 * Lines before the lead test, then the file's closing line.
	 */
	private ArrayList<String>	header;
	/**
	 * Every <test> element as text; the first is the lead test.
	 */
	private ArrayList<String>	testCases;
	
	public ArrayList<String> getHeader() {
		return header;
	}
	public void setHeader(ArrayList<String> header) {
		this.header = header;
	}
	
	public ArrayList<String> getTestCases() {
		return testCases;
	}
	public void setTestCases(ArrayList<String> testCases) {
		this.testCases = testCases;
	}
}
