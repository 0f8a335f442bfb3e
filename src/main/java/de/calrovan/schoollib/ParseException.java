/*
 * DownloadException for a document that could not be turned into data; it keeps that document so
 * callers can inspect it, along with either a cause or a message.
 */
package de.calrovan.schoollib;

import org.w3c.dom.Document;

public class ParseException extends DownloadException {

	private static final long serialVersionUID = 4063504464486578189L;

	private Document htmlDocument;
	
	public ParseException(Document htmlDocument, Exception reason) {
		super(reason);
		this.htmlDocument = htmlDocument;
	}
	
	public ParseException(Document htmlDocument, String reason) {
		super(reason);
		this.htmlDocument = htmlDocument;
	}

	public Document getHtmlDocument(){
		return htmlDocument;
	}
}
