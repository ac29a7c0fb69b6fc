/*
 * Reads and updates four entries of one named environment (profile ID, run-case file, init-case
 * file and status) in a properties file whose path comes from CLI_DTO.create().
 * load_conf_from_file fills the Env_DTO through java.util.Properties, and save_dto_to_file writes
 * the DTO back through Commons Configuration's PropertiesConfiguration. Status queries scan the
 * raw file lines instead. changeStausTo reloads, sets the status, then saves.
 */
package com.welrizo.regression.dao;

import com.welrizo.regression.dto.CLI_DTO;
import com.welrizo.regression.dto.Env_DTO;
import com.welrizo.regression.util.FileHandler;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

public class Env_DAO {
	/**
	 * The lowercase form of each constant is the value written to and matched in the configuration
	 * file.
	 */
	public static enum STATUS {EMPTY, INSTALLING, READY, ASSIGNED, RUNNING, FAILED};

	private Env_DTO env_DTO;
	private CLI_DTO cli_DTO;
	private String confFilePath;

	private String profileIDKey;
	private String statusKey;
	private String caseFileKey;
	private String initFileKey;

	/**
	 * Each key is the environment name plus a fixed suffix, e.g. Reg_ESG_1 gives Reg_ESG_1_Status;
	 * the config path is read once here, so it must already be set on the CLI_DTO before
	 * construction.
	 */
	public Env_DAO (Env_DTO env_DTO){
		this.cli_DTO = CLI_DTO.create();
		this.env_DTO = env_DTO;
		String name = env_DTO.getName();

		this.profileIDKey = name + "_ProfileID";
		this.statusKey = name + "_Status";
		this.caseFileKey = name + "_Run_Cases";
		this.initFileKey = name + "_Init_Cases";
		this.confFilePath = cli_DTO.getConfigFile_Path();
	}

	public void load_conf_from_file(){

		Properties prop = new Properties();
		InputStream input = null;

		try {
			// A missing key makes setDTO throw a RuntimeException that the catches below do not
			// handle, but finally still closes the stream.
			input = new FileInputStream(this.confFilePath);
			// load a properties file
			prop.load(input);
			this.setDTO(prop);

		} catch (FileNotFoundException e) {
			throw new RuntimeException("Fail to find: " + this.confFilePath);
		} catch (IOException e) {
			throw new RuntimeException("Fail to load: " + this.confFilePath);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					// An exception thrown here replaces any exception already leaving the try
					// block.
					throw new RuntimeException("Fail to close file: " + this.confFilePath);
				}
			}
		}
	}

	public void save_dto_to_file(){
		try {
			// The whole file is loaded and saved, so only this environment's four keys change and
			// the other entries are written back with them.
			PropertiesConfiguration prop = new PropertiesConfiguration(this.confFilePath);
			this.setFile(prop);
			prop.save();
		} catch (ConfigurationException e) {
			e.printStackTrace();
			throw new RuntimeException("Fail to save: " + this.confFilePath);
		}
	}

	/**
	 * Reads the file on every call, without needing load_conf_from_file; no matching line gives an
	 * empty list.
	 */
	public ArrayList<String> getVMsWithSpecificStatus(STATUS status) {
		ArrayList<String> vmList = new ArrayList<String>();

		switch (status) {
		case EMPTY:
			vmList = envsWithSpecificStatus("empty");
			break;
		case INSTALLING:
			vmList = envsWithSpecificStatus("installing");
			break;
		case READY:
			vmList = envsWithSpecificStatus("ready");
			break;
		case ASSIGNED:
			vmList = envsWithSpecificStatus("assigned");
			break;
		case RUNNING:
			vmList = envsWithSpecificStatus("running");
			break;
		case FAILED:
			vmList = envsWithSpecificStatus("failed");
			break;
		}

		return vmList;
	}

	public int getNumberOfVMs_EmptyStatus(){
		return getVMsWithSpecificStatus(STATUS.EMPTY).size();
	}

	public int getNumberOfVMs_InstallingStatus(){
		return getVMsWithSpecificStatus(STATUS.INSTALLING).size();
	}

	public int getNumberOfVMs_ReadyStatus(){
		return getVMsWithSpecificStatus(STATUS.READY).size();
	}

	public int getNumberOfVMs_AssignedStatus(){
		return getVMsWithSpecificStatus(STATUS.ASSIGNED).size();
	}

	public int getNumberOfVMs_RunningStatus(){
		return getVMsWithSpecificStatus(STATUS.RUNNING).size();
	}

	public int getNumberOfVMs_FailedStatus(){
		return getVMsWithSpecificStatus(STATUS.FAILED).size();
	}

	/**
	 * An environment whose status is none of the six words is not counted.
	 */
	public int getTotalNumberOfVMs(){
		// Each count rereads the file.
		return getNumberOfVMs_EmptyStatus()+getNumberOfVMs_InstallingStatus()
				+getNumberOfVMs_ReadyStatus()+getNumberOfVMs_RunningStatus()
				+getNumberOfVMs_FailedStatus()+getNumberOfVMs_AssignedStatus();
	}

	public void changeStausTo(STATUS status){
		// Loading first refreshes the other three values, which save writes back with the status,
		// and fails before any write if a key for this environment is missing.
		load_conf_from_file();
		switch (status) {
		case EMPTY:
			env_DTO.setStatus("empty");
			break;
		case INSTALLING:
			env_DTO.setStatus("installing");
			break;
		case READY:
			env_DTO.setStatus("ready");
			break;
		case ASSIGNED:
			env_DTO.setStatus("assigned");
			break;
		case RUNNING:
			env_DTO.setStatus("running");
			break;
		case FAILED:
			env_DTO.setStatus("failed");
			break;
		}
		save_dto_to_file();
		System.out.println("The status of " + env_DTO.getName() + " is changed to: " + this.env_DTO.getStatus());
	}

	private ArrayList<String> envsWithSpecificStatus(String status){
		ArrayList<String> envLists = new ArrayList<String>();
		ArrayList<String> contents = FileHandler.readFile_toList(this.confFilePath);
		for(String line: contents){
			// Only a <name>_Status key whose value is the word matches, e.g. "Reg_ESG_2_Status=running"
			// gives "Reg_ESG_2"; comment lines and other keys do not.
			// line format: Reg_ESG_x_Status=empty
			String[] key_value = line.trim().split("=");
			String reg_ESG_x_Status = key_value[0].trim();
			// Splitting on every '=' skips a line whose value itself contains '=', and values
			// match exactly after trimming, so Running does not match running.
			if(key_value.length == 2 && key_value[1].trim().equals(status) && reg_ESG_x_Status.endsWith("_Status")
					&& !reg_ESG_x_Status.startsWith("#") && !reg_ESG_x_Status.startsWith("!")){
				// indexOf finds the first _Status, so A_Status_B_Status yields A.
				envLists.add(reg_ESG_x_Status.substring(0, reg_ESG_x_Status.indexOf("_Status")));
			}
		}
		return envLists;
	}

	private void setDTO(Properties prop){
		// create the target keys.
		ArrayList<String> keys = new ArrayList<String>();
		keys.add(this.profileIDKey);
		keys.add(this.caseFileKey);
		keys.add(this.initFileKey);
		keys.add(this.statusKey);

		// ensure all of keys are available in config file
		for(String key : keys){
			// All four keys are checked before any is copied, so a missing key leaves the DTO
			// unchanged.
			if(prop.getProperty(key)==null){
				throw new RuntimeException("not find the key: " + key + " in configuration file.");
			}
		}

		// change the value in Env_DTO
		this.env_DTO.setProfileID(prop.getProperty(this.profileIDKey));
		this.env_DTO.setRegCaseFilePath(prop.getProperty(this.caseFileKey));
		this.env_DTO.setIniFilePath(prop.getProperty(this.initFileKey));
		this.env_DTO.setStatus(prop.getProperty(this.statusKey));
	}

	// write the DTO values into the configuration
	private void setFile(PropertiesConfiguration prop) {
		prop.setProperty(this.profileIDKey, this.env_DTO.getProfileID());
		prop.setProperty(this.caseFileKey, this.env_DTO.getRegCaseFilePath());
		prop.setProperty(this.initFileKey, this.env_DTO.getIniFilePath());
		prop.setProperty(this.statusKey, this.env_DTO.getStatus());
	}

}
