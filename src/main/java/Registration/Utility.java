package Registration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class Utility {
	
	/**
	 * Treats a program as registered when its stored key is longer than three characters. For
	 * example, a key "ABCD" of length 4 gives true, while the empty string returned when no key
	 * file is found gives false.
	 */
	protected boolean isRegistered(String program)
	{
	    boolean result= false;			    
		String key =getRequestKey(program);		
	      
		result = key.length()>3? true : false;	
	    return result;
	}	

	/**
	 * Writes the key for program "AC" or "TC" (compared case-insensitively) into the first of four
	 * system directories that exists: C:\Windows, then C:\WINNT, then D:\Windows, then D:\WINNT.
	 * The directory is marked found even when program matches neither code, so nothing is written
	 * and later directories are skipped.
	 */
	protected void setRequestKey(String program,String key)
	{
		boolean found = false;
		
		// This candidate order matches getRequestKey, so a key is read back from the same
		// directory it was written to.
		File registrationFile = new File("C:\\Windows\\system32");
		if (registrationFile.exists() )
		{
			if(program.compareToIgnoreCase("AC") == 0)
				writeZipFile("C:\\Windows\\system32\\mreg2.sys",key);	
			if (program.compareToIgnoreCase("TC") == 0 )
				writeZipFile("C:\\Windows\\system32\\mreg3.sys",key);	
			found = true;
		}	
		
		if (found == false)
		{	
			registrationFile = new File("C:\\WINNT\\system32");
			if (registrationFile.exists() )
			{
				if(program.compareToIgnoreCase("AC") == 0)
					writeZipFile("C:\\WINNT\\system32\\mreg2.sys",key);	
				if (program.compareToIgnoreCase("TC") == 0 )
					writeZipFile("C:\\WINNT\\system32\\mreg3.sys",key);	
				found = true;
			}
		}
		
		if (found == false)
		{	
			registrationFile = new File("D:\\Windows\\system32");
			if (registrationFile.exists() )
			{
				if(program.compareToIgnoreCase("AC") == 0)
					writeZipFile("D:\\Windows\\system32\\mreg2.sys",key);	
				if (program.compareToIgnoreCase("TC") == 0 )
					writeZipFile("D:\\Windows\\system32\\mreg3.sys",key);	
				found = true;
			}
		}
		
		if (found == false)
		{	
			registrationFile = new File("D:\\WINNT\\system32");
			if (registrationFile.exists() )
			{
				if(program.compareToIgnoreCase("AC") == 0)
					writeZipFile("D:\\WINNT\\system32\\mreg2.sys",key);	
				if (program.compareToIgnoreCase("TC") == 0 )
					writeZipFile("D:\\WINNT\\system32\\mreg3.sys",key);	
				found = true;
			}
		}
	} 
	
	/**
	 * Returns the text between the first "<name>" and the first "</name>" after it, or "" if
	 * either tag is missing or they are out of order. Attributes and nesting are not parsed.
	 * Example: name "id" and xml "<id>42</id>" give blockStart 0, blockEnd 6 and dataStart 4, so
	 * the result is "42".
	 */
	public static String getElement( String name, String xml ) 
	{
		String result = "";

		int blockStart = 0;
		int blockEnd = 0;

		blockStart = xml.indexOf( "<" + name + ">", blockEnd );
		blockEnd = xml.indexOf( "</" + name + ">", blockStart );

		if (blockStart >= 0 && blockEnd > blockStart ) 
		{
			// The extra 2 skips the '<' and '>' around the tag name.
			int dataStart = blockStart + name.length() + 2;
			int dataEnd = blockEnd;
			result = xml.substring( dataStart, dataEnd );
		}

		return result;
	}
	
	/*********************************************************************************
	 * getRequestKey
	 */
	protected String getRequestKey(String program)
	{
		boolean found = false;
		String result="";
		
		String filename="C:\\Windows\\system32";
		File registrationFile = new File(filename);	
		if (registrationFile.exists() )
		{		
			// If program is neither "AC" nor "TC", filename remains the directory itself. Opening
			// that as a zip fails inside readTextFromZip, whose catch yields "".
			if(program.compareToIgnoreCase("AC") == 0)
				filename = filename + "\\mreg2.sys";	
			if (program.compareToIgnoreCase("TC") == 0 )
				filename = filename + "\\mreg3.sys";		
			
			registrationFile = new File(filename);	
			// A missing key file leaves result as "" while found is still set, so the remaining
			// directories are not tried.
			if (registrationFile.exists() )
				result = readTextFromZip(filename, "Data");	
			found = true;
		}
		
		if (found == false)
		{	
			filename="C:\\WINNT\\system32";
			registrationFile = new File(filename);		
			if (registrationFile.exists() )
			{			
				if(program.compareToIgnoreCase("AC")	 == 0)
					filename = filename + "\\mreg2.sys";	
				if (program.compareToIgnoreCase("TC") == 0 )
					filename = filename + "\\mreg3.sys";		
				
				registrationFile = new File(filename);	
				if (registrationFile.exists() )
					result = readTextFromZip(filename, "Data");	
				found = true;
			}
		}
		
		if (found == false)
		{	
			filename="D:\\Windows\\system32";
			registrationFile = new File(filename);	
			if (registrationFile.exists() )
			{
				if(program.compareToIgnoreCase("AC")	 == 0)
					filename = filename + "\\mreg2.sys";	
				if (program.compareToIgnoreCase("TC") == 0 )
					filename = filename + "\\mreg3.sys";	
				
				
				registrationFile = new File(filename);	
				if (registrationFile.exists() )
					result = readTextFromZip(filename, "Data");	
				found = true;			
			}
		}
		
		if (found == false)
		{	
			filename="D:\\WINNT\\system32";
			registrationFile = new File(filename);	
			if (registrationFile.exists() )
			{
				if(program.compareToIgnoreCase("AC")	 == 0)
					filename = filename + "\\mreg2.sys";	
				if (program.compareToIgnoreCase("TC") == 0 )
					filename = filename + "\\mreg3.sys";
				registrationFile = new File(filename);	
				if (registrationFile.exists() )
					result = readTextFromZip(filename, "Data");	
				found = true;			
			}
		}

	    return result;
	}

	/*********************************************************************************
	 * writeZipFile 
	 */
	protected void writeZipFile(String zipFilename, String data)
	{		
		try
		{
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFilename));
	
			out.putNextEntry(new ZipEntry("Data"));
			byte[] bytes = data.getBytes();
			out.write(bytes, 0, bytes.length);		
			out.closeEntry();
			out.close();
			
		}
        catch (IOException ioe) {
        }
	}

	/*********************************************************************************
	 * readTextFromZip	
	 */
	protected String readTextFromZip(String zipName, String source) {
		StringBuffer inputBuffer = new StringBuffer();
		InputStream input = null;

		try {
			ZipFile zipFile = new ZipFile(zipName);

			ZipEntry entry = zipFile.getEntry(source);
			input = zipFile.getInputStream(entry);

			BufferedReader br = new BufferedReader(new InputStreamReader(input));

			String thisLine;
			while ((thisLine = br.readLine()) != null) { // while loop begins
															// here
				inputBuffer.append(thisLine);
			} // end while

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String(inputBuffer);
	}

	/*********************************************************************************
	 * readTextFromJar	 
	 */
	protected String readTextFromJar(String jarName, String source) {
		StringBuffer inputBuffer = new StringBuffer();
		InputStream input = null;

		try {
			JarFile jarFile = new JarFile(jarName);

			JarEntry entry = jarFile.getJarEntry(source);
			input = jarFile.getInputStream(entry);

			BufferedReader br = new BufferedReader(new InputStreamReader(input));

			String thisLine;
			while ((thisLine = br.readLine()) != null) { // while loop begins
															// here
				inputBuffer.append(thisLine);
			} // end while

		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String(inputBuffer);
	}
}
