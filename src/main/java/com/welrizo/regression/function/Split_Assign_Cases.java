/*
 * Command-line entry point that builds a per-environment XML case file for each environment and
 * picks its action from -mode, after CLI_DAO.initSettings has filled the shared CLI_DTO. Init mode
 * copies the init case file once for each environment named prefix plus 1..N, passes that
 * environment's profile ID to Case_DAO, and saves the new path into the environment's
 * configuration. Reg mode splits the regression cases into consecutive ranges across the requested
 * number of ready ESGs, writes each range to a file in a folder named after the environment, and
 * marks it assigned. Setstatus mode maps a status word onto Env_DAO.STATUS for one environment.
 */
package com.welrizo.regression.function;

import com.welrizo.regression.dao.CLI_DAO;
import com.welrizo.regression.dao.Case_DAO;
import com.welrizo.regression.dao.Env_DAO;
import com.welrizo.regression.dto.CLI_DTO;
import com.welrizo.regression.dto.Env_DTO;
import com.welrizo.regression.util.FileHandler;

import java.io.File;
import java.util.ArrayList;

public class Split_Assign_Cases {
	
	/*
	 * -mode: init | reg | setstatus
	 * 		init: create a per-env init xml file with the env's profile ID.
	 * 		reg: split the regression cases among the ready ESGs and assign them.
	 * 		setstatus: set the status of one env.
	 */
	public static CLI_DTO cli_DTO;
	public static void main(String[] argv) {
		// Called before the shared CLI_DTO is read, so the values below come from argv.
		CLI_DAO.initSettings(argv);
		
		cli_DTO = CLI_DTO.create();
		
		String initCaseFilePath = cli_DTO.getInitCaseFile_Path();
		String regCaseFilePath = cli_DTO.getCaseFile_Path();
		
		if (cli_DTO.getMode().trim().equalsIgnoreCase("init")) {
			// An environment with a blank name is used here only to call the totals query below.
			Env_DTO env_DTO = new Env_DTO("");
			Env_DAO env_DAO = new Env_DAO(env_DTO);
			
			int numberOfEsgVms = env_DAO.getTotalNumberOfVMs();
			
			// Environment names run from prefix+1 to prefix+N. For example, the prefix esg- with 3
			// VMs gives esg-1, esg-2 and esg-3.
			for (int i = 1; i <= numberOfEsgVms; i ++) {
				String envName = cli_DTO.getPrefixEnvName() + String.valueOf(i);
				Env_DTO env_DTO_tmp = new Env_DTO(envName);
				Env_DAO env_DAO_tmp = new Env_DAO(env_DTO_tmp);
				// Loaded first so the profile ID and other saved fields are present before the
				// path is set and the whole DTO is written back.
				env_DAO_tmp.load_conf_from_file();
				
				String newXmlFilePath = getNewXmlFilePath(initCaseFilePath, envName);
				
				generate_newInitXmlFile(initCaseFilePath, env_DTO_tmp.getProfileID(), newXmlFilePath);
				
				env_DTO_tmp.setIniFilePath(newXmlFilePath);
				env_DAO_tmp.save_dto_to_file();
				
				System.out.println("The init xml file is created: " + newXmlFilePath);
			}
		} else if (cli_DTO.getMode().trim().equalsIgnoreCase("reg")) {
			Env_DTO env_DTO = new Env_DTO("");
			Env_DAO env_DAO = new Env_DAO(env_DTO);
			
			// The order of this list decides which ESG gets which range: the i-th ready VM gets
			// the i-th slice.
			ArrayList<String> readyEsgVMList = env_DAO.getVMsWithSpecificStatus(Env_DAO.STATUS.READY);
			int numberOfReadyEsgVms = env_DAO.getNumberOfVMs_ReadyStatus();
			
			if (numberOfReadyEsgVms == 0) {
				throw new RuntimeException("No available ESG (in ready status) can be used to run automation.");
			} 
			
			Case_DAO case_DAO = new Case_DAO(regCaseFilePath);
			int numberOfTotalCases = case_DAO.getCaseNumber();
			
			// Integer.valueOf throws on a non-numeric value. A value of zero makes the division in
			// the next check throw ArithmeticException.
			int numberOfEsgFromCLI = Integer.valueOf(cli_DTO.getNumberOfESG());
			
			if (numberOfEsgFromCLI > numberOfReadyEsgVms) {
				throw new RuntimeException("ESG in ready status: " + numberOfReadyEsgVms + "; but number of ESG designated by CLI: " + numberOfEsgFromCLI);
			}
			// Integer division gives zero when there are fewer cases than ESGs. For example, 3
			// cases over 4 ESGs would leave one ESG with nothing to run.
			if (numberOfTotalCases / numberOfEsgFromCLI == 0 ) {
				throw new RuntimeException("Total cases: " + numberOfTotalCases + "; Number of ESG designated by CLI: " + numberOfEsgFromCLI + "; So not all ESG can get test cases to run.");
			}
			
			// The sizes add up to the total and differ by at most one. For example, 10 cases over
			// 3 ESGs give 4, 3 and 3.
			ArrayList<Integer> caseNumberList = getCaseNumberForEveryEnv(numberOfTotalCases, numberOfEsgFromCLI);
			// cases are handed out as consecutive ranges, so each ESG starts right after the previous one
			int nextFirstCase = 1;
			for (int i = 0; i < numberOfEsgFromCLI; ++i) {
				
				int numberOfCases_ForESG = caseNumberList.get(i);
				
				int indexOf_firstCase = nextFirstCase;
				// Ranges are 1-based and inclusive: sizes 4, 3 and 3 give the ranges 1-4, 5-7 and
				// 8-10.
				int indexOf_lastCase = numberOfCases_ForESG + indexOf_firstCase - 1;
				nextFirstCase = indexOf_lastCase + 1;
				
				String esgVmName = readyEsgVMList.get(i);
				
				Env_DTO envDto = new Env_DTO(esgVmName);
				Env_DAO envDao = new Env_DAO(envDto);
				
				envDao.load_conf_from_file();
				// The status is set on the DTO before the save, so the single save below writes
				// both the assigned status and the new case path.
				envDto.setStatus("assigned");
				
				// The per-environment file goes into a subfolder, named after the environment,
				// next to the source file.
				String newXmlFilePath = getNewXmlFilePath(regCaseFilePath, esgVmName);
				generate_newCaseXmlFile(regCaseFilePath, indexOf_firstCase, indexOf_lastCase, newXmlFilePath, envDto.getProfileID());
				
				envDto.setRegCaseFilePath(newXmlFilePath);
				envDao.save_dto_to_file();
				
				System.out.println("The test case file is created: " + newXmlFilePath);
			}
		} else if (cli_DTO.getMode().trim().equalsIgnoreCase("setstatus")) {
			Env_DTO env_DTO = new Env_DTO(cli_DTO.getEnvName());
			Env_DAO env_DAO = new Env_DAO(env_DTO);
			
			// Status words match case-sensitively after trimming, so Ready with a capital letter
			// falls to the default and throws.
			switch (cli_DTO.getStatus().trim()) {
				case "empty":
					env_DAO.changeStausTo(Env_DAO.STATUS.EMPTY);
					break;
				case "installing":
					env_DAO.changeStausTo(Env_DAO.STATUS.INSTALLING);
					break;
				case "ready":
					env_DAO.changeStausTo(Env_DAO.STATUS.READY);
					break;
				case "assigned":
					env_DAO.changeStausTo(Env_DAO.STATUS.ASSIGNED);
					break;
				case "running":
					env_DAO.changeStausTo(Env_DAO.STATUS.RUNNING);
					break;
				case "failed":
					env_DAO.changeStausTo(Env_DAO.STATUS.FAILED);
					break;
				default:
					throw new RuntimeException("The -status must be [empty, installing, ready, assigned, running, failed]");
			}
		} else {
			// Modes match regardless of case and surrounding spaces; any other value stops the run
			// here.
			throw new RuntimeException("The parameter -mode of CLI must be [init | reg | setstatus].");
		}
	}


	/**
	 * For example, /cases/reg.xml for esg-1 becomes /cases/esg-1/reg.xml. The parent is made
	 * absolute, so a relative input still gives an absolute path.
	 */
	private static String getNewXmlFilePath (String oldXmlFilePath, String envName) {
		return FileHandler.getParentFolderPath(oldXmlFilePath)
				+ File.separator 
				+ envName
				+ File.separator
				+ FileHandler.getFileName(oldXmlFilePath);
	}
	
	private static void generate_newInitXmlFile(String oldXmlFilePath, String newProfileID, String newXmlFilePath) {
		Case_DAO case_DAO = new Case_DAO(oldXmlFilePath);
		case_DAO.onlyChange_ProfileID(newProfileID, newXmlFilePath);
	}
	
	private static void generate_newCaseXmlFile(String oldXmlFilePath, int indexOf_FirstCase, int indexOf_LastCase, String newXmlFilePath, String newPID) {
		Case_DAO case_DAO = new Case_DAO(oldXmlFilePath);
		
		case_DAO.selectCases_generateNewCaseFile(indexOf_FirstCase, indexOf_LastCase, newXmlFilePath, newPID);
	}
	
	/**
	 * The first caseNumber % envNumber environments each get one extra case: 10 over 3 gives base
	 * 3 and remainder 1, so the list is 4, 3, 3. envNumber must be non-zero.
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
			// The counter keeps falling below zero, but any value of zero or less adds nothing, so
			// later environments stay at the base size.
			remainingCaseNumber --;
		}
		return esgCaseNumberList;
	}
}
