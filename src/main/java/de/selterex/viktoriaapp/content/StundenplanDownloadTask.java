/*
 * Downloads the timetable page with HTTP basic authentication, parses it into a DOM and fills
 * stundenplaene.sps with one Stundenplan per table. doInBackground clears the list and then walks
 * the body's children. A div containing "Jahrgang" starts a new class, a div containing
 * "Stufenleitung" sets the head teacher of the plan added last, and each table becomes a grid of
 * cell strings turned into StundeBlocks. onPostExecute runs afterwards. It falls back to the
 * stored copy when nothing was parsed, then draws, saves, sets up the custom timetable and lets
 * the loading dialog close.
 */
package de.selterex.viktoriaapp.content;

import android.os.AsyncTask;
import android.util.Log;

import de.selterex.viktoriaapp.IncorrectLogin;
import de.selterex.viktoriaapp.Password;
import de.selterex.viktoriaapp.Utils;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class StundenplanDownloadTask extends AsyncTask<Void, Void, Void>
{
    private Stundenplaene stundenplaene;
    private Viktoria viktoria;

    public StundenplanDownloadTask(Stundenplaene sps) {
        stundenplaene = sps;
        // The Viktoria instance is taken from the plans object, so context, profile and vps all
        // come from the same owner.
        viktoria = sps.viktoria;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        boolean error = false;

        Log.i("Downloader_SP", "Download gestartet...");
        // The list is cleared first, so an offline or failed run leaves it empty; onPostExecute
        // treats an empty list as the signal to load the offline copy.
        stundenplaene.sps.clear();
        if(!Utils.isNetworkAvailable(viktoria.context))
            Utils.showToast(viktoria.context, "Keine Internetverbindung");
        else
        {
            try
            {
                Document doc = getDocument();

                // The body is found by fixed child positions: the second child of the root, then
                // that node's second child. A page with a different layout throws here and is
                // reported through the general catch.
                Node body = doc.getFirstChild().getChildNodes().item(1).getChildNodes().item(1);

                // This placeholder class and plan are used until the first "Jahrgang" div names a
                // real class.
                Klasse kl = new Klasse();
                Stundenplan sp = new Stundenplan(kl);
                for(int i=0; i<body.getChildNodes().getLength(); i++)
                {
                    Node n = body.getChildNodes().item(i);
                    if(n.getNodeName().equals("div"))
                    {
                        String txt = n.getTextContent();
                        if(txt.contains("Jahrgang"))
                        {
                            // The class name is the second space-separated word of the div text;
                            // for example, "Jahrgang 5a" gives "5a".
                            kl = new Klasse(txt.split(" ")[1]);
                            sp = new Stundenplan(kl);
                        }
                        if(txt.contains("Stufenleitung"))
                            stundenplaene.sps.get(stundenplaene.sps.size()-1).stufenleiter = Lehrer.findLehrerByName(txt.split(": ")[1]);
                    }
                    else if(n.getNodeName().equals("table"))
                    {
                        ArrayList<ArrayList<String>> stringsInTable = new ArrayList<ArrayList<String>>();
                        Node table = n;
                        // Both loops start at 1, which skips the first row and the first column,
                        // so table row r is stored at index r - 1 and cell c at index c - 1.
                        for(int r=1; r<table.getChildNodes().getLength(); r++)
                        {
                            stringsInTable.add(new ArrayList<String>());
                            for(int c=1; c<table.getChildNodes().item(r).getChildNodes().getLength(); c++)
                            {
                                String value = "";
                                Node field = table.getChildNodes().item(r).getChildNodes().item(c);
                                // Cells with bgcolor #FF0000 become "FREI". Otherwise the child
                                // texts are joined by newlines and the final newline is dropped;
                                // a cell without children stays "".
                                if(!field.getAttributes().getNamedItem("bgcolor").getNodeValue().equals("#FF0000"))
                                {
                                    for(int l=0; l< field.getChildNodes().getLength(); l++)
                                        value += field.getChildNodes().item(l).getTextContent() + "\n";
                                    if(value.length() > 0)
                                        value = value.substring(0, value.length()-1);
                                }
                                else
                                    value = "FREI";
                                stringsInTable.get(r-1).add(value);
                            }
                        }
                        // Rows become periods and columns become days. For example, the first
                        // stored row and the second cell give Stunde(Dienstag, 1). Strings of two
                        // characters or fewer, including "", create no entry; "FREI" is four
                        // characters long, so it is passed to StundeBlock.fromString.
                        int stunde = 0;
                        for(ArrayList<String> st : stringsInTable)
                        {
                            stunde++;
                            int tag = 0;
                            for(String ta : st)
                            {
                                tag++;
                                if(ta.length()>2)
                                {
                                    Stunde stun = new Stunde(Tag.values()[tag - 1], stunde);
                                    StundeBlock u = StundeBlock.fromString(ta, kl);
                                    sp.Stunden.put(stun, u);
                                }
                            }
                        }
                        stundenplaene.sps.add(sp);
                        // A fresh plan for the same class is started, so a later table for that
                        // class goes into a new plan instead of being merged.
                        sp = new Stundenplan(kl);
                    }
                }
            }
            catch (ClientProtocolException e) {
                e.printStackTrace();
                error = true;
            }
            catch (IncorrectLogin e) {
                // The user is asked for new credentials, and the task is cancelled, so AsyncTask
                // calls onCancelled instead of onPostExecute.
                Utils.askPasswordChange(viktoria.context);
                this.cancel(true);
            }
            catch (Exception e) {
                error = true;
                e.printStackTrace();
            }
            // A failed download shows the error; onPostExecute then falls back to the stored copy.
            if(error)
            {
                Utils.showError(viktoria.context);
            }
        }
        return null;
    }

    /**
     * Credentials are checked before any request is sent, and an HTTP 401 answer is turned into
     * IncorrectLogin, so both cases reach the same handler in doInBackground.
     */
    private Document getDocument() throws IllegalStateException, SAXException, IOException, IncorrectLogin, ParserConfigurationException {
        HttpClient httpClient = new DefaultHttpClient();

        try {
            // The page path is appended to the configured server base, which must therefore end
            // with a slash.
            HttpGet httpGet = new HttpGet(Utils.getServer(viktoria.context) + "sundvplan/sps/left.html");
            if(!Password.isValid(viktoria.context))
                throw new IncorrectLogin();
            String password = Password.getPassword(viktoria.context);
            String username = Password.getUserName(viktoria.context);
            // The Authorization header is built directly in UTF-8 (false means it is not a proxy
            // header), so no authentication challenge round trip is needed.
            httpGet.addHeader(BasicScheme.authenticate(
                    new UsernamePasswordCredentials(username, password),
                    "UTF-8", false));
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_UNAUTHORIZED)
                throw new IncorrectLogin();
            HttpEntity responseEntity = httpResponse.getEntity();

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs from the downloaded page
            dbFactory.setExpandEntityReferences(false);
            try {
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException e) {
                // feature not supported by this parser
            }
            DocumentBuilder db = dbFactory.newDocumentBuilder();
            // The response stream is parsed completely before the finally block shuts the
            // connection down.
            return db.parse(responseEntity.getContent());
        } finally {
            // Closes the connection and its response stream, whether the page was read or not.
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(Void v)
    {
        if(stundenplaene.sps.size() > 0)
            Log.i("Downloader_SP","Download erfolgreich.");
        else
        {
            // If no stored copy exists, sps stays empty, but it is still drawn and saved below.
            Stundenplaene old = Stundenplaene.openSP(viktoria.context);
            if(old == null)
                Utils.showToast(viktoria.context, "Keine Offlineversion verfügbar");
            else
                stundenplaene.sps = old.sps;
        }
        stundenplaene.drawOnGridView(stundenplaene);
        // Whatever ended up in the list, fresh or offline, is saved, and only after that is the
        // custom timetable set up from it.
        stundenplaene.saveSPs(stundenplaene);
        viktoria.vps.setupCSP();
        viktoria.stopLoadingDialogIfReady();
        super.onPostExecute(v);
    }
}
