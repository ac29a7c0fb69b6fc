/*
 * Static helpers for reading or writing a whole text file and for splitting a path. Reading goes
 * through readFile_toList, which readFile_toString builds on. Writing replaces a file in three
 * steps: delete it, recreate it together with any missing parent folders, then write the content.
 * Read, create and write failures surface as RuntimeException, while deleFile catches its own
 * exceptions and reports only through its return value.
 */
package com.welrizo.regression.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileHandler {

	/**
	 * A missing or unreadable file throws.
	 * Bytes are decoded with the platform default charset.
	 */
	public static ArrayList<String> readFile_toList(String fileAbsolutePath) {
		ArrayList<String> fileContentList = new ArrayList<String>();
		BufferedReader bufferedReader = null;
		File file = new File(fileAbsolutePath);
		// Checked up front so a missing file gives this message rather than a
		// FileNotFoundException from the stream.
		if (!file.exists())
			throw new RuntimeException("Fail to find file at: " + fileAbsolutePath);
		
		try {
			bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			String line = "";
			// readLine strips the line endings, and an empty file gives an empty list.
			while ((line = bufferedReader.readLine()) != null) {
				fileContentList.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("Fail to read the file: " + fileAbsolutePath);
		} finally {
			try {
				// Runs on both the success and error paths, so the file is released either way.
				if (bufferedReader != null)
					bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException("Fail to close the file: " + fileAbsolutePath);
			}
		}
		return fileContentList;
	}
	
	public static String readFile_toString(String fileAbsolutePath) {
		/*
		 * every line is followed by '\n'; the string is not trimmed
		 */
		ArrayList<String> fileContent_List =readFile_toList(fileAbsolutePath);
		// For example, the lines a and b give a, newline, b, newline.
		String returnString = "";
		for (String line : fileContent_List)
			returnString = returnString + line + "\n";
		
		return returnString;
	}
	
	public static boolean creatFile(String filepath) {
		
		// True only when this call created the file; an existing file is left alone and the result
		// is false.
		boolean flag = false;		
		File file = new File(filepath); 
		
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
				
				flag = true;
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException("Fail to create file.");
			}
		}	
		return flag;
	}
	
	public static boolean deleFile(String filepath) {
		boolean flag = false;
		try {
			File file = new File(filepath); 
			if (file.exists())
			{
				// The flag reports only that the file existed; the return value of delete is not
				// checked.
				file.delete();
				flag = true;
			}	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return flag;
	}
	
	/**
	 * Deleting first makes the new content replace the old file, and creatFile makes the parent
	 * folders. Write errors throw.
	 */
	public static void write(String filePath, String content) {
		deleFile(filePath);
		creatFile(filePath);
		
		BufferedWriter bw = null;
		
		try {
			// FileWriter encodes with the platform default charset, the same one that
			// readFile_toList decodes with.
			bw = new BufferedWriter(new FileWriter(filePath));
			bw.write(content);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Fail to write the file: " + filePath);
		} finally {
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
				throw new RuntimeException("Fail to close the file: " + filePath);
			}
		}
	}
	
	public static String getParentFolderPath(String filePath) {
		File file = new File(filePath);
		// Returns an absolute path even for a relative input, resolved against the working
		// directory.
		return file.getParentFile().getAbsolutePath();
	}
	
	public static String getFileName(String filePath) {
		File file = new File(filePath);
		// Gives only the last path element, for example reg.xml for /cases/reg.xml.
		return file.getName();
	}
}
