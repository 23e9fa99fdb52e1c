// Stand-in for the corporation's SOAP service (not reachable here): a small SOAP 1.1 server on the
// JDK's HttpServer that answers every operation the app calls from its own data file
// (service-data.txt), keeps what it receives, writes decoded images to a folder and prints each call.
// getBseidcWorkGroupXML, which nothing in the app starts, gets a fault.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public class SoapServer {
    private static final String NS = "http://soap.example/";
    public int latestVersion;
    public final List<String[]> numbers = new ArrayList<String[]>();
    public final List<String[]> works = new ArrayList<String[]>();
    /** What each operation received: its records (or an image's arguments and saved file), in order. */
    public final Map<String, List<String[]>> received = new HashMap<String, List<String[]>>();
    /** The operation of each call, in order. */
    public final List<String> calls = new ArrayList<String>();
    public final File imagesDir;
    private final HttpServer http;

    public SoapServer(File dataFile, File imagesDir) throws IOException {
        this.imagesDir = imagesDir;
        imagesDir.mkdirs();
        for (String line : Files.readAllLines(dataFile.toPath())) {
            String[] f = line.split("\\|");
            if (f[0].equals("version")) latestVersion = Integer.parseInt(f[1]);
            else if (f[0].equals("imei")) numbers.add(f);
            else if (f[0].equals("work")) works.add(f);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server and returns its address, for the app's bseidc.soap.address setting. */
    public String start() {
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/service.asmx";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String op = "?", body;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element request = firstChild((Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getDocumentElement().getElementsByTagNameNS("*", "Body").item(0));
            op = request.getLocalName();
            calls.add(op);
            Map<String, String> args = new HashMap<String, String>();
            for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) args.put(n.getLocalName(), n.getTextContent());
            }
            String result = answer(op, args);
            System.out.println("[soap] " + op + " -> " + (result.length() > 60 ? result.substring(0, 60) + "..." : result));
            body = "<" + op + "Response xmlns=\"" + NS + "\"><" + op + "Result>" + escape(result) + "</" + op + "Result></" + op + "Response>";
        } catch (Exception e) {
            System.out.println("[soap] " + op + " fault: " + e);
            status = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Element firstChild(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        throw new IllegalArgumentException("empty " + parent.getLocalName());
    }

    private String answer(String op, Map<String, String> a) throws IOException {
        switch (op) {
            case "getBseidcImeiXML":
                StringBuilder rows = new StringBuilder("<NewDataSet>");
                for (String[] n : numbers) {
                    if (n[2].equals(a.get("imei"))) rows.append(row("corp_imei_master", "server_slno", n[1], "imei", n[2], "wd_id", n[3], "role_id", n[4], "modification_no", n[5]));
                }
                return rows.append("</NewDataSet>").toString();
            case "checkActiveDeactive":
                for (String[] n : numbers) {
                    if (n[2].equals(a.get("imei"))) return n[6];
                }
                return "N";
            case "checkAppVersion":
                return Integer.parseInt(a.get("version")) < latestVersion ? "1" : "0";
            case "getBseidcWorkXML":
            case "getBseidcWorkUpdationXML":
                boolean updates = op.equals("getBseidcWorkUpdationXML");
                long after = number(a.get(updates ? "modification_no" : "server_slno"));
                String wd = a.get("wd_id");
                StringBuilder list = new StringBuilder("<NewDataSet>");
                for (String[] w : works) {
                    if (Long.parseLong(w[updates ? 7 : 1]) <= after || !(wd.equals("0") || wd.equals(w[3]))) continue;
                    if (!updates && w[8].equals("N")) continue; // a closed work is not sent as new
                    String[] attributes = {"server_slno", w[1], "works_id", w[2], "wd_id", w[3], "dist_id", w[4], "block_id", w[5], "works_name", w[6], "modification_no", w[7], "is_active", w[8]};
                    list.append(row("corp_master_works", updates ? attributes : Arrays.copyOf(attributes, 14)));
                }
                return list.append("</NewDataSet>").toString();
            case "sendCorpRemarksV2":
                return keep(op, a.get("s"), "@", 5);
            case "sendCorpPhysicalStatus":
                return keep(op, a.get("s"), ",", 16);
            case "sendCorpMB":
                return keep(op, a.get("s"), "@", 3);
            case "sendCorpLocationsV2":
                return keep(op, a.get("s"), ",", 4);
            case "sendCorpUpdates":
            case "uploadBseidcDateChange":
                return keep(op, a.get("s"), ",", 0);
            case "uploadCorpImageWithLatLngV3":
            case "uploadCorpSelfieV1":
                byte[] image = Base64.getMimeDecoder().decode(a.get("base64String"));
                if (ImageIO.read(new ByteArrayInputStream(image)) == null) return "0";
                List<String[]> kept = received.computeIfAbsent(op, k -> new ArrayList<String[]>());
                File file = new File(imagesDir, op + "_" + a.get("works_id") + "_" + (kept.size() + 1) + ".jpg");
                Files.write(file.toPath(), image);
                kept.add(new String[]{a.get("works_id"), a.get("ImgDate"), a.get("lat"), a.get("lng"), a.get("imei"), a.get("role_id"), a.get("city_name"), a.get("vcode"), file.getPath()});
                return "1";
            default:
                throw new IllegalArgumentException("Unknown operation " + op);
        }
    }

    private static long number(String s) {
        return s == null || s.isEmpty() ? 0 : Long.parseLong(s);
    }

    /** Keeps the #-separated records of s when each has the given number of fields (0: any), and answers "1"; else "0". */
    private String keep(String op, String s, String separator, int fields) {
        if (s == null || s.isEmpty()) return "0";
        List<String[]> records = new ArrayList<String[]>();
        for (String record : s.split("#")) {
            String[] f = record.split(separator, -1);
            if (fields > 0 && f.length != fields) return "0";
            records.add(f);
        }
        received.computeIfAbsent(op, k -> new ArrayList<String[]>()).addAll(records);
        return "1";
    }

    private static String row(String name, String... attributes) {
        StringBuilder s = new StringBuilder("<" + name);
        for (int i = 0; i < attributes.length; i += 2) {
            s.append(' ').append(attributes[i]).append("=\"").append(escape(attributes[i + 1])).append('"');
        }
        return s.append("/>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
