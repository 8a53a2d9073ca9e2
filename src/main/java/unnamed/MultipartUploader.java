/*
 * Builds a multipart/form-data body once in the constructor and posts it through a caller-supplied
 * HTTP connection. The body holds a part for every text field, then the file part header, the raw
 * file bytes and a closing boundary. send writes the body, reads the whole reply and records the
 * status for consumeResponseCode.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;

public class MultipartUploader {
	byte[] body = null;
	String url = null;
	private int responseCode = 0;

	public MultipartUploader(String url, Hashtable fields, String name,
			String filename, String contentType, byte[] filedata)
			throws IOException {

		this.url = url;
		// The same constant boundary goes into the body here and into the Content-Type header in
		// send. Changing only one of them would leave the server unable to split the parts.
		String boundary = getBoundary();
		String partHeader = buildPartHeaders(boundary, fields, name, filename,
				contentType);
		// The leading CRLF ends the file data, and the trailing -- marks the final boundary.
		String footer = "\r\n--" + boundary + "--\r\n";

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		baos.write(partHeader.getBytes());
		baos.write(filedata);
		baos.write(footer.getBytes());

		body = baos.toByteArray();

		baos.close();
	}

	String getBoundary() {
		return "----------V2ymHFg03ehbqgZCaKO6jy";

	}

	String buildPartHeaders(String boundary, Hashtable fields, String name,
			String filename, String contentType) {

		StringBuffer header = new StringBuffer("--");
		header.append(boundary);
		header.append("\r\n");

		// Each field becomes its own part closed by a boundary line, so the file part that follows
		// reuses the last boundary. Field order follows Hashtable enumeration.
		Enumeration enumeration = fields.keys();

		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();
			String value = (String) fields.get(key);

			header.append("Content-Disposition: form-data; name=\"" + key
					+ "\"\r\n");
			header.append("\r\n" + value + "\r\n");
			header.append("--" + boundary + "\r\n");
		}

		header.append("Content-Disposition: form-data; name=\"" + name
				+ "\"; filename=\"" + filename + "\"\r\n");
		header.append("Content-Type: " + contentType + "\r\n\r\n");

		return header.toString();
	}

	/**
	 * Returns null when any step throws. The connection is closed in every case, so every call
	 * needs a fresh connection.
	 */
	public byte[] send(HttpConnection con) {
		InputStream is = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] data = null;

		try {

			con.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + getBoundary());
			OutputStream os = con.openOutputStream();
			os.write(body);
			os.flush();
			os.close();

			// response from server.
			this.responseCode = con.getResponseCode();
			is = con.openInputStream();

			int k;
			// Copies the reply one byte at a time until read returns -1 at end of stream.
			while ((k = is.read()) != -1) {
				baos.write(k);
			}
			data = baos.toByteArray();

		} catch (Exception e) {

			e.printStackTrace();

		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (is != null) {
					is.close();
				}
				if (con != null) {
					con.close();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

		return data;

	}

	/**
	 * Returns the last recorded status and resets it to 0, so a repeated call yields 0.
	 */
	public int consumeResponseCode() {
		int rc = responseCode;
		responseCode = 0;
		return rc;
	}
}
