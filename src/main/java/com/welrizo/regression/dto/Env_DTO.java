/*
 * Holds one environment's settings as strings: a name fixed by the constructor, plus a profile ID,
 * two case file paths and a status that the setters may change at any time.
 */
package com.welrizo.regression.dto;

public class Env_DTO {
	private String	name;
	
	private String	profileID;
	private String	regCaseFilePath;
	private String	iniFilePath;
	private String	status;
	
	/**
	 * The name has no setter, so it stays as given here.
	 */
	public Env_DTO(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public String getProfileID() {
		return profileID;
	}
	public void setProfileID(String profileID) {
		this.profileID = profileID;
	}
	
	public String getRegCaseFilePath() {
		return regCaseFilePath;
	}
	public void setRegCaseFilePath(String regCaseFilePath) {
		this.regCaseFilePath = regCaseFilePath;
	}
	
	public String getIniFilePath() {
		return iniFilePath;
	}
	public void setIniFilePath(String iniFilePath) {
		this.iniFilePath = iniFilePath;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
