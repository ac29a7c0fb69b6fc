/*
 * Turns the program's command-line arguments into settings on the CLI_DTO returned by
 * CLI_DTO.create(), using Apache Commons CLI. initSettings builds the option set with getOptions
 * and parses the arguments with GnuParser. It then handles help and passes the parsed CommandLine
 * to initSettings_fromCLI, which copies every option value into the DTO and checks that the
 * options the chosen mode needs are present. Parse failures and missing mode options end in a
 * RuntimeException, except that a help request exits with status 0.
 */
package com.welrizo.regression.dao;

import com.welrizo.regression.dto.CLI_DTO;

import java.util.Arrays;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class CLI_DAO {

	// print all the options of this Program
	private static void printUsage(Options options){
		// HelpFormatter writes the fixed syntax line, then every option with its description, to
		// standard output.
		HelpFormatter hf = new HelpFormatter();
		hf.printHelp("java -jar regression.jar [options]", options);	
	}

	// create the options of this Program
	private static Options getOptions(){
		// OptionBuilder keeps its settings in static state that create consumes and resets, so
		// each group of calls must end with create before the next group starts; a fresh Options
		// is built on every call.
		Options options = new Options();

		// [ -h | -mode | -conf | -case | -number |  -init  | -status | -envName |  -prefix ]

		OptionBuilder.hasArg(false);
		OptionBuilder.isRequired(false);
		// -h takes no value and is also accepted as --help.
		OptionBuilder.withLongOpt("help");
		OptionBuilder.withDescription("Pring help");
		options.addOption(OptionBuilder.create("h"));

		OptionBuilder.hasArg(true);
		// -mode and -conf are required, so a bare -h fails parsing and lands in the catch in
		// initSettings, which prints the usage and ends normally when -h or --help is given.
		OptionBuilder.isRequired(true);
		OptionBuilder.withArgName("[init | reg | setstatus]");
		OptionBuilder.withDescription("Distribute regression cases or inital settings cases to regression VMs");
		options.addOption(OptionBuilder.create("mode"));

		OptionBuilder.hasArg(true);
		OptionBuilder.isRequired(true);
		OptionBuilder.withArgName("config file path");
		OptionBuilder.withDescription("Absolute path of configuration file.");
		options.addOption(OptionBuilder.create("conf"));

		OptionBuilder.hasArg(true);
		OptionBuilder.isRequired(false);
		OptionBuilder.withArgName("case file path");
		OptionBuilder.withDescription("Absolute path and only valid when '-mode reg'.");
		options.addOption(OptionBuilder.create("case"));

		OptionBuilder.hasArg(true);
		OptionBuilder.isRequired(false);
		OptionBuilder.withArgName("number of ESG backends");
		OptionBuilder.withDescription("How many ESG backends are used for testing");
		options.addOption(OptionBuilder.create("number"));

		// initSettings_fromCLI only requires a value here in setstatus mode; the word itself is
		// passed on as typed.
		OptionBuilder.hasArg(true);
		OptionBuilder.isRequired(false);
		OptionBuilder.withArgName("status of the specific ESG VM environment.");
		OptionBuilder.withDescription("Must be in [empty, installing, ready, assigned, running, failed]");
		options.addOption(OptionBuilder.create("status"));

		OptionBuilder.hasArg(true);
		OptionBuilder.isRequired(false);
		OptionBuilder.withArgName("name of environment.");
		OptionBuilder.withDescription("the name of ESG environment, like 'Reg_ESG_1'.");
		options.addOption(OptionBuilder.create("envName"));

		OptionBuilder.hasArg(true);
		OptionBuilder.isRequired(false);
		OptionBuilder.withArgName("case file path");
		OptionBuilder.withDescription("Case used to initilize the configuration of ESG before testing");
		options.addOption(OptionBuilder.create("init"));

		OptionBuilder.hasArg(true);
		OptionBuilder.isRequired(false);
		OptionBuilder.withArgName("prefix of environment name.");
		OptionBuilder.withDescription("The prefix of env name in the conf file, like 'Reg_ESG_'");
		options.addOption(OptionBuilder.create("prefix"));

		return options;
	}

	/**
	 * getOptionValue yields null for any option not given, so the null checks below are how a
	 * missing option is found. The mode is trimmed and compared ignoring case, so ' REG' selects
	 * reg; init needs -init and -prefix, reg needs -number, -case and -prefix, and setstatus needs
	 * -status and -envName.
	 */
	private static void initSettings_fromCLI (CommandLine cmd){
		CLI_DTO cli_DTO = CLI_DTO.create();
		cli_DTO.setMode(cmd.getOptionValue("mode"));
		cli_DTO.setConfigFile_Path(cmd.getOptionValue("conf"));
		cli_DTO.setCaseFile_Path(cmd.getOptionValue("case"));
		cli_DTO.setNumberOfESG(cmd.getOptionValue("number"));
		cli_DTO.setInitCaseFile_Path(cmd.getOptionValue("init"));
		cli_DTO.setPrefixEnvName(cmd.getOptionValue("prefix"));
		cli_DTO.setStatus(cmd.getOptionValue("status"));
		cli_DTO.setEnvName(cmd.getOptionValue("envName"));

		// checking the valid input of key parameters.
		if(cli_DTO.getMode().trim().equalsIgnoreCase("init")){
			if(cli_DTO.getInitCaseFile_Path() == null || cli_DTO.getPrefixEnvName() == null)
				throw new RuntimeException("The parameter -init and -prefix must be defined.");
		}else if(cli_DTO.getMode().trim().equalsIgnoreCase("reg")){
			if(cli_DTO.getNumberOfESG() == null || cli_DTO.getCaseFile_Path() == null || cli_DTO.getPrefixEnvName() == null)
				throw new RuntimeException("The parameter -number, -prefix and -case must be defined.");
		}else if(cli_DTO.getMode().trim().equalsIgnoreCase("setstatus")){
			if(cli_DTO.getStatus()==null || cli_DTO.getEnvName()==null)
				throw new RuntimeException("The parameter -status and -envName must be defined.");
		}else{
			// Any other mode word fails, whatever other options are given.
			throw new RuntimeException("The parameter -mode must be [init | reg | setstatus].");
		}
	}

	public static void initSettings(String args[]){
		//get Command input from input parameter args[]
		CommandLineParser parser = new GnuParser();  
		Options options = CLI_DAO.getOptions();	
		try {
			CommandLine cmd = parser.parse(options, args);
			// Reached only when -mode and -conf were also given, since otherwise parsing fails;
			// help then exits before any mode check.
			if (cmd.hasOption("h")) {
				CLI_DAO.printUsage(options);
				System.exit(0); // end with normal finish.
			}
			// Mode checks throw RuntimeException, which the catch below does not handle, so it
			// reaches the caller.
			CLI_DAO.initSettings_fromCLI(cmd);
		} catch (ParseException exception) {
			// Usage is printed on every parse failure; the exit with status 0 happens only when an
			// argument is exactly -h or --help.
			CLI_DAO.printUsage(options);
			if (Arrays.asList(args).contains("-h") || Arrays.asList(args).contains("--help"))
				System.exit(0); // end with normal finish.
			throw new RuntimeException("fail to parse command.");
		}
	}

}
