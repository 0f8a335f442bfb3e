package de.calrovan.schoollib;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;

public abstract class HtmlDownloadTask<T> extends DownloadTask {

	private final String link;
	private final Header loginheader;

	public HtmlDownloadTask(School school, String link, Header loginheader) {
		super(school);
		this.link = link;
		this.loginheader = loginheader;
	}
	
	/**
	 * Builds a Basic authentication header from UTF-8 credentials. The parameters come as
	 * password, then username.
	 */
	public HtmlDownloadTask(School school, String link, String password, String username) {
        this(school, link, BasicScheme.authenticate(new UsernamePasswordCredentials(username, password), "UTF-8", false));
    }
	
	@Override
	protected void download() throws DownloadException {
		Document doc = downloadHtmlDocument();
		// After stop() the page is neither parsed nor stored.
		if(!isStopped())
			parse(doc);
	}

	private Document downloadHtmlDocument() throws DownloadException {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet httpGet = new HttpGet(link);
			// The login header is sent with every request.
			httpGet.addHeader(loginheader);

			HttpResponse httpResponse = httpClient.execute(httpGet);

			// Only status 401 is treated as a login error. Every other status goes on to parsing.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
				throw new IncorrectLoginException();
			HttpEntity responseEntity = httpResponse.getEntity();
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			// Externe Entitäten nicht auflösen, sofern der Parser dies unterstützt
			try {
				// setFeature throws ParserConfigurationException when a feature is not supported,
				// and the defaults then stay in effect.
				dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
				// Parser unterstützt diese Einstellungen nicht
			}
			DocumentBuilder db = dbFactory.newDocumentBuilder();
			// DocumentBuilder parses XML, so a response that is not well-formed fails and becomes
			// a DownloadException.
			return db.parse(responseEntity.getContent());
		} catch (IncorrectLoginException e) {
			throw e;
		} catch (Exception e) {
			throw new DownloadException(e);
		} finally {
			// Closes the connection and its response stream, whether the page was read or not.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Muss eine Dokument in ein Datenformat parsen und diese Daten zurückgeben.
	 * 
	 * @param htmlDoc
	 *            Das zu parsende HTML Dokument.
	 * @return Daten aus dem HTML Dokument
	 * @throws ParseException
	 */
	protected abstract T parse(Document htmlDoc) throws ParseException;
}
