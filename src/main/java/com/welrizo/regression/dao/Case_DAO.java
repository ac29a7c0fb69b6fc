/*
 * Reads a regression case file into a jsoup Document and a Case_DTO holding its header lines and
 * <test> elements, and writes new case files built from a range of those tests with the pid
 * parameter replaced. The constructor parses before filling the DTO, since the test list comes
 * from the parsed document. Every initDocument call replaces the document field, so later edits
 * act on the file loaded last.
 */
package com.welrizo.regression.dao;

import com.welrizo.regression.dto.Case_DTO;
import com.welrizo.regression.util.FileHandler;
import com.welrizo.regression.util.Parse_Html_Xml;

import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Case_DAO {
	private Case_DTO case_DTO;
	private String caseFilePath;
	private Document document;

	public Case_DAO(String caseFilePath){
		this.caseFilePath = caseFilePath;
		this.case_DTO = new Case_DTO();
		this.initDocument(caseFilePath);
		this.init_CaseDTO();
	}

	/**
	 * Counts the tests other than the first, which every generated file carries anyway; 11 <test>
	 * elements give 10.
	 */
	public int getCaseNumber(){
		ArrayList <String> caseList = case_DTO.getTestCases();
		return caseList.size()-1;
	}

	/**
	 * Indices refer to the full test list, where 0 is the always-kept first test, so the usable
	 * range is 1 to getCaseNumber(); first 3 and last 5 write the header, test 0, tests 3, 4 and
	 * 5, then the closing line.
	 */
	public void selectCases_generateNewCaseFile(int index_first_case, int index_last_case, String outputFilePath, String newPID){
		// add header in list.
		ArrayList <String> newCase = this.case_DTO.getHeader();
		ArrayList <String> allTestCases = case_DTO.getTestCases();

		// the first test is always kept, inserted before the closing line
		newCase.add(newCase.size()-1, allTestCases.get(0));

		if(index_last_case<index_first_case)
			throw new RuntimeException("The index of last case: " + index_last_case + " must >= the index of first case: "+ index_first_case);

		int selected_case_nubmer = index_last_case - index_first_case +1;
		// Only the count is checked; with 11 elements, first 5 and last 12 pass here (count 8),
		// but get(11) below throws IndexOutOfBoundsException.
		if(selected_case_nubmer>this.getCaseNumber())
			throw new RuntimeException("The number of all cases: " + this.getCaseNumber() + ", but the number of selected cases: " + selected_case_nubmer);

		for(int i=index_first_case; i<=index_last_case; i++){
			newCase.add(newCase.size()-1, allTestCases.get(i));
		}

		String content = "";

		for(String line:newCase){			
			content = content + line +"\n"; 
		}
		FileHandler.write(outputFilePath, content);
		// Rereading the written file applies initDocument's forced parameters and makes it the
		// document that the pid change edits and writes back through document.html().
		this.initDocument(outputFilePath);

		// change the profile ID (PID) value
		this.onlyChange_ProfileID(newPID, outputFilePath);
	}

	// only change the profile ID.
	public void onlyChange_ProfileID(String newProfileID, String outputFilePath){
		// Edits the document loaded last; outputFilePath is only the write target.
		changeParameter(document, "pid", newProfileID);
		String parsedContent = document.html();	
		FileHandler.write(outputFilePath, parsedContent);
	}

	private void init_CaseDTO(){
		this.init_CaseDTO_Header();
		this.init_CaseDTO_Cases();
	}

	/**
	 * The header is every raw line before the first testSuite marker line, plus the file's last
	 * line as the closing line; without a marker the whole file is taken and the last line
	 * repeats, and an empty file fails at get(-1).
	 */
	private void init_CaseDTO_Header(){
		ArrayList<String> contentList = FileHandler.readFile_toList(this.caseFilePath);
		ArrayList<String> headerList = new ArrayList<String>();
		for(String line: contentList){
			if(line.contains("name=\"testSuite\" annotations=\"JDK\"")){
				break;
			}
			headerList.add(line);	
		}

		// add the last line in regression case file.
		headerList.add(contentList.get(contentList.size()-1));

		case_DTO.setHeader(headerList);
	}

	private void init_CaseDTO_Cases(){
		ArrayList<String> testCasesList = new ArrayList<String>();
		Elements elements = document.getElementsByTag("test");
		for (Element element : elements) {
			testCasesList.add(element.toString());
		}

		case_DTO.setTestCases(testCasesList);
	}

	private void changeParameter(Document document,
			String attributeName, String newValue) {
		Elements elements = document.getElementsByTag("parameter");
		// set the value of every parameter with the given name
		for (Element element : elements) {
			// Matching ignores case, and every match is changed; no match leaves the document
			// unchanged.
			if (element.attr("name").equalsIgnoreCase(attributeName)) {
				element.attr("value", newValue);
			}
		}
	}

	private void initDocument(String caseFilePath){
		String fileContent = FileHandler.readFile_toString(caseFilePath);
		document = Parse_Html_Xml.XML(fileContent);

		// make sure the [hasPrepareReset] value is 1.
		changeParameter(document, "hasPrepareReset", "1");
		changeParameter(document, "isDisableTraffic","1");
		changeParameter(document, "disableChecks", "true");
	}

}
