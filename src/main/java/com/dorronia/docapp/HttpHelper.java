/*
 * Turns an Apache HttpClient response into trimmed text. When the entity can be read only once, it
 * is wrapped in a BufferedHttpEntity and set back on the response, which lets later calls read the
 * same body again.
 */
package com.dorronia.docapp;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Reads the reply to a form post. The forms test the reply twice (success, then failure), so the
 * body is kept in memory on the first read and the second read returns the same text.
 */
public class HttpHelper
{
	/**
	 * Returns the body of the response without surrounding white space, whatever its status; ""
	 * when there is no response (the post failed) or no body.
	 */
	public static String request(HttpResponse response) throws IOException
	{
		if (response == null || response.getEntity() == null)
			return "";
		if (!response.getEntity().isRepeatable())
			response.setEntity(new BufferedHttpEntity(response.getEntity()));
		// Trimming means a body of "1" followed by a newline compares equal to "1" in
		// ToolsFeedbackView.
		return EntityUtils.toString(response.getEntity()).trim();
	}
}
