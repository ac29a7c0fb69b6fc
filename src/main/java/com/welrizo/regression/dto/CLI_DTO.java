/*
 * Keeps the command-line settings in one shared, lazily built instance: create() returns the same
 * object on every call, so values set through the setters are seen by any later caller of
 * create(). Every value, including the ESG count, is stored as a String and parsed by whoever
 * reads it.
 */
package com.welrizo.regression.dto;

public class CLI_DTO {
	private String	mode;
	
	private String	configFile_Path;
	private String	caseFile_Path;
	/**
	 * Kept as text; Split_Assign_Cases turns it into a number with Integer.valueOf, so a
	 * non-numeric value fails there.
	 */
	private String	numberOfESG;
	private String	prefixEnvName;
	
	private String	status;
	private String	envName;
	
	private String 	initCaseFile_Path;

	/**
	 * Stays null until the first create() call builds the instance.
	 */
	private static CLI_DTO	singleInstance = null;
	/**
	 * Private, so the only way to get an instance is through create().
	 */
	private CLI_DTO() {};
	/**
	 * Synchronized so that two threads calling this at the same moment cannot each build a
	 * separate instance.
	 */
	public static synchronized CLI_DTO create() {
		if (singleInstance == null)
			singleInstance = new CLI_DTO();
		return singleInstance;
	}
	
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	
	public String getConfigFile_Path() {
		return configFile_Path;
	}
	public void setConfigFile_Path(String configFile_Path) {
		this.configFile_Path = configFile_Path;
	}
	
	public String getCaseFile_Path() {
		return caseFile_Path;
	}
	public void setCaseFile_Path(String caseFile_Path) {
		this.caseFile_Path = caseFile_Path;
	}
	
	public String getNumberOfESG() {
		return numberOfESG;
	}
	public void setNumberOfESG(String numberOfESG) {
		this.numberOfESG = numberOfESG;
	}
	
	public String getInitCaseFile_Path() {
		return initCaseFile_Path;
	}
	public void setInitCaseFile_Path(String initCaseFile_Path) {
		this.initCaseFile_Path = initCaseFile_Path;
	}
	
	public String getPrefixEnvName() {
		return prefixEnvName;
	}
	public void setPrefixEnvName(String prefixEnvName) {
		this.prefixEnvName = prefixEnvName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getEnvName() {
		return envName;
	}
	public void setEnvName(String envName) {
		this.envName = envName;
	}
}
