/*
 * Transfers files over HTTP. uploadFile posts one local file as a single multipart form part and
 * returns the server's reply text. downFile saves the body of a URL to a folder unless the target
 * file already exists. Both copy data in 1 KB chunks through HttpURLConnection. Upload failures
 * come back as null, and download outcomes come back as the codes documented at downFile.
 */
package com.zalrorix.classcirle.student.module_utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploadUtil {

	public String uploadFile(String pathFile) {
		try {
			String newName = "info";
			String end = "\r\n";
			String uploadUrl = "http://api.classfiles.example/Upload/File";
			String twoHyphens = "--";
			// The boundary must match the one in the Content-Type header. Each part opens with
			// "--" plus the boundary, and the body ends with "--", the boundary and "--".
			String boundary = "*****";

			File updateFile = new File(pathFile);
			// Directories and missing paths return null without opening a connection.
			if (updateFile.isFile()) {
				URL url = new URL(uploadUrl);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Charset", "UTF-8");
				con.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);

				DataOutputStream ds = new DataOutputStream(
						con.getOutputStream());

				ds.writeBytes(twoHyphens + boundary + end);
				// The form field is named info and carries the file's own name. The blank line
				// written next separates the part headers from the file bytes.
				ds.writeBytes("Content-Disposition: form-data; "
						+ "name=\"" + newName + "\";filename=\""
						+ updateFile.getName() + "\"" + end);
				ds.writeBytes(end);
		
				FileInputStream fStream = new FileInputStream(pathFile);
		
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
		
				int length = -1;
		
				// Bytes are copied unchanged; read returns -1 at end of file, and the last chunk
				// may be shorter than 1024.
				while ((length = fStream.read(buffer)) != -1) {
		
					ds.write(buffer, 0, length);
				}
				ds.writeBytes(end);
				ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
		
				fStream.close();
				ds.flush();

				// getInputStream completes the request and waits for the response. Each byte read
				// is appended as one char.
				InputStream is = con.getInputStream();
				StringBuffer b = new StringBuffer();
		
				int ch;
				while ((ch = is.read()) != -1) {
					b.append((char) ch);
				}

				ds.close();
				
				return b.toString().trim();
			} 
			else {
				return null;
			}

		} catch (Exception e) {
			// Any failure ends in null, including an HTTP error status that makes getInputStream
			// throw.
			System.out.println(e);
			return null;
		}
	}

	// returns 1 if the file already exists, 0 once it was written, -1 if the connection or file could not be opened or the download broke off
	public int downFile(String urlStr, String path, String fileName){
		int isOK = 0;
		File file = null;
		// path and fileName are joined with no separator, so path must end with one, e.g. "dir/" +
		// "a.pdf" gives "dir/a.pdf".
		if (new File(path+fileName).exists()) {
			isOK = 1;
		}else {
			
			InputStream inputStream = null;
			try {
				URL url = new URL(urlStr);
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				inputStream = urlConn.getInputStream();
				OutputStream output = null;
				try {
					File resultFileDir = new File(path);
					// mkdirs creates missing parent folders, and its result is not checked. If the
					// folder is still missing, createNewFile throws into the catch below.
					resultFileDir.mkdirs();
					file = new File(path+fileName);
					file.createNewFile();
					output = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					while (true) {
						int len = inputStream.read(buffer);
						if (len == -1) {
							break;
						}
						output.write(buffer, 0, len);
					}
					output.flush();
				} catch (Exception e) {
					e.printStackTrace();
					// A download cut short is removed, so a later call fetches it again.
					if (file != null) {
						file.delete();
					}
					isOK = -1;
				} finally {
					// Both streams are closed here, and an exception from closing is only printed.
					try {
						inputStream.close();
						output.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				isOK = -1;
			}
			// file is still null when the connection or the response stream failed before the
			// target was created, so that path also returns -1.
			if (file==null) {
				isOK = -1;
			}
		}
		return isOK;
	}
}
