/*
 * Drives Split_Assign_Cases.main in its reg, init and setstatus modes against a properties file
 * and a TestNG suite XML generated in a temporary folder, then reads the results back. writeConf
 * and writeCases build the inputs, while readConf and perEnvFile read what main wrote, each
 * environment getting a subfolder named after it under the temporary root. Failures are checked
 * through the message of the RuntimeException that main throws. Help runs in a separate JVM so
 * that its exit code can be checked.
 */
package com.welrizo.regression.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.welrizo.regression.util.FileHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Split_Assign_CasesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// Reg_ESG_i gets profile ID 10i and the i-th status; its Init_Cases path holds a status word.
	private String writeConf(String... statuses) throws IOException {
		// Profile IDs come from "10" + i: two statuses give 101 and 102, while a tenth entry would
		// give 1010.
		String content = "";
		for (int i = 1; i <= statuses.length; i++) {
			String name = "Reg_ESG_" + i;
			content = content + name + "_ProfileID=10" + i + "\n" + name + "_Status=" + statuses[i - 1] + "\n"
					+ name + "_Run_Cases=\n" + name + "_Init_Cases=/opt/ready/init.xml\n";
		}
		// The file name is fixed, so each call overwrites the previous configuration in the same
		// folder.
		String path = new File(tmp.getRoot(), "conf.properties").getAbsolutePath();
		FileHandler.write(path, content);
		return path;
	}

	// header, the lead test, caseNumber further tests and the closing line.
	private String writeCases(String fileName, int caseNumber) {
		// pid, hasPrepareReset and the lead test's isDisableTraffic all start at 0, so the tests
		// can see main rewrite them to the profile ID and to 1.
		String content = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE suite SYSTEM \"http://testng.org/testng-1.0.dtd\" >\n"
				+ "<suite name=\"Regression\">\n"
				+ "\t<parameter name=\"pid\" value=\"0\"/>\n"
				+ "\t<parameter name=\"hasPrepareReset\" value=\"0\"/>\n"
				+ "\t<test name=\"testSuite\" annotations=\"JDK\">\n"
				+ "\t\t<parameter name=\"isDisableTraffic\" value=\"0\"/>\n\t</test>\n";
		// A caseNumber of 5 adds case1 to case5 after the lead testSuite element.
		for (int i = 1; i <= caseNumber; i++)
			content = content + "\t<test name=\"case" + i + "\">\n\t\t<classes/>\n\t</test>\n";
		String path = new File(tmp.getRoot(), fileName).getAbsolutePath();
		// The closing line is appended only after every test has been written.
		FileHandler.write(path, content + "</suite>\n");
		return path;
	}

	private Properties readConf(String path) throws IOException {
		Properties prop = new Properties();
		try (InputStream input = new FileInputStream(path)) {
			prop.load(input);
		}
		return prop;
	}

	private String perEnvFile(String envName, String fileName) {
		// For example, Reg_ESG_1 with cases.xml gives <root>/Reg_ESG_1/cases.xml.
		return tmp.getRoot().getAbsolutePath() + File.separator + envName + File.separator + fileName;
	}

	@Test
	public void reg_splitsCasesOverReadyEnvsAndAssignsThem() throws IOException {
		// Only Reg_ESG_1 and Reg_ESG_3 are ready, so the five cases are split 3 and 2 between
		// them, and each part keeps the lead test.
		String conf = writeConf("ready", "empty", "ready");
		String cases = writeCases("cases.xml", 5);

		Split_Assign_Cases.main(new String[] {"-mode", "reg", "-conf", conf, "-case", cases, "-number", "2", "-prefix", "Reg_ESG_"});

		String first = FileHandler.readFile_toString(perEnvFile("Reg_ESG_1", "cases.xml"));
		assertTrue(first.startsWith("<?xml") && first.trim().endsWith("</suite>"));
		assertTrue(first.contains("name=\"testSuite\"") && first.contains("case1\"") && first.contains("case3\""));
		assertFalse(first.contains("case4\""));
		// The first part carries its environment's profile ID 101, and both flags have been
		// switched from 0 to 1.
		assertTrue(first.contains("name=\"pid\" value=\"101\""));
		assertTrue(first.contains("name=\"hasPrepareReset\" value=\"1\"") && first.contains("name=\"isDisableTraffic\" value=\"1\""));
		String second = FileHandler.readFile_toString(perEnvFile("Reg_ESG_3", "cases.xml"));
		assertTrue(second.contains("name=\"testSuite\"") && second.contains("case4\"") && second.contains("case5\""));
		assertFalse(second.contains("case3\""));
		assertTrue(second.contains("name=\"pid\" value=\"103\""));

		// Both environments that were used become assigned and point Run_Cases at their new file,
		// while the unused Reg_ESG_2 keeps its empty status and empty path.
		Properties prop = readConf(conf);
		assertEquals("assigned", prop.getProperty("Reg_ESG_1_Status"));
		assertEquals(perEnvFile("Reg_ESG_1", "cases.xml"), prop.getProperty("Reg_ESG_1_Run_Cases"));
		assertEquals("assigned", prop.getProperty("Reg_ESG_3_Status"));
		assertEquals("empty", prop.getProperty("Reg_ESG_2_Status"));
		assertEquals("", prop.getProperty("Reg_ESG_2_Run_Cases"));
	}

	@Test
	public void reg_refusesWhatCannotBeSplit() throws IOException {
		// With a single case, the three configurations fail in turn: no ready environment, only
		// one ready environment for -number 2, and two ready environments for one case.
		String cases = writeCases("cases.xml", 1);
		String[] args = {"-mode", "reg", "-conf", writeConf("empty", "failed"), "-case", cases, "-number", "2", "-prefix", "Reg_ESG_"};
		assertTrue(assertThrows(RuntimeException.class, () -> Split_Assign_Cases.main(args)).getMessage().startsWith("No available ESG"));
		// The argument array is reused with only the conf path replaced, and conf.properties is
		// rewritten each time.
		args[3] = writeConf("ready", "empty");
		assertTrue(assertThrows(RuntimeException.class, () -> Split_Assign_Cases.main(args)).getMessage().startsWith("ESG in ready status: 1"));
		args[3] = writeConf("ready", "ready");
		assertTrue(assertThrows(RuntimeException.class, () -> Split_Assign_Cases.main(args)).getMessage().startsWith("Total cases: 1"));
	}

	@Test
	public void init_writesOneFilePerEnvWithItsProfileID() throws IOException {
		// The three statuses differ, yet every environment gets its own file, so init mode does
		// not skip any environment by status.
		String conf = writeConf("ready", "installing", "assigned");
		String init = writeCases("init.xml", 1);

		Split_Assign_Cases.main(new String[] {"-mode", "init", "-conf", conf, "-init", init, "-prefix", "Reg_ESG_"});

		Properties prop = readConf(conf);
		for (int i = 1; i <= 3; i++) {
			String newFile = perEnvFile("Reg_ESG_" + i, "init.xml");
			assertTrue(FileHandler.readFile_toString(newFile).contains("name=\"pid\" value=\"10" + i + "\""));
			assertEquals(newFile, prop.getProperty("Reg_ESG_" + i + "_Init_Cases"));
		}
	}

	@Test
	public void setstatus_changesOneEnvAndRefusesUnknownStatusOrEnv() throws IOException {
		String conf = writeConf("ready", "failed");

		// Only the named environment's status changes; its profile ID and the other environment
		// stay as they were.
		Split_Assign_Cases.main(new String[] {"-mode", "setstatus", "-conf", conf, "-envName", "Reg_ESG_2", "-status", "ready"});

		Properties prop = readConf(conf);
		assertEquals("ready", prop.getProperty("Reg_ESG_2_Status"));
		assertEquals("102", prop.getProperty("Reg_ESG_2_ProfileID"));
		assertEquals("ready", prop.getProperty("Reg_ESG_1_Status"));
		// The status is matched by case, so "Ready" is refused, and an unknown environment fails
		// with a message naming its missing ProfileID key.
		assertTrue(assertThrows(RuntimeException.class, () -> Split_Assign_Cases.main(new String[] {"-mode", "setstatus", "-conf", conf, "-envName", "Reg_ESG_2", "-status", "Ready"}))
				.getMessage().startsWith("The -status must be"));
		assertTrue(assertThrows(RuntimeException.class, () -> Split_Assign_Cases.main(new String[] {"-mode", "setstatus", "-conf", conf, "-envName", "Reg_ESG_7", "-status", "ready"}))
				.getMessage().contains("Reg_ESG_7_ProfileID"));
	}

	@Test
	public void everyModeRefusesAMissingOptionAndAnUnknownModeIsRefused() {
		// Each mode names its own required options, and leaving out -conf ends with the parse
		// failure message instead.
		assertEquals("The parameter -number, -prefix and -case must be defined.", assertThrows(RuntimeException.class,
				() -> Split_Assign_Cases.main(new String[] {"-mode", "reg", "-conf", "/c", "-case", "/x", "-number", "1"})).getMessage());
		assertEquals("The parameter -init and -prefix must be defined.", assertThrows(RuntimeException.class,
				() -> Split_Assign_Cases.main(new String[] {"-mode", "init", "-conf", "/c", "-init", "/x"})).getMessage());
		assertEquals("The parameter -status and -envName must be defined.", assertThrows(RuntimeException.class,
				() -> Split_Assign_Cases.main(new String[] {"-mode", "setstatus", "-conf", "/c", "-status", "ready"})).getMessage());
		assertEquals("The parameter -mode must be [init | reg | setstatus].", assertThrows(RuntimeException.class,
				() -> Split_Assign_Cases.main(new String[] {"-mode", "bogus", "-conf", "/c"})).getMessage());
		assertEquals("fail to parse command.", assertThrows(RuntimeException.class,
				() -> Split_Assign_Cases.main(new String[] {"-mode", "reg"})).getMessage());
	}

	@Test
	public void help_printsUsageAndEndsNormally() throws Exception {
		// Uses the running JVM's java binary and class path, and merges the error stream so the
		// usage text is captured on either stream.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				Split_Assign_Cases.class.getName(), "-h").redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor());
		assertTrue(output.contains("usage: java -jar regression.jar") && output.contains("-mode"));
	}
}
