// Stand-in for ksoap2's HttpTransportSE (not served here): posts the envelope over HttpURLConnection.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
        byte[] body = envelope.write().getBytes("UTF-8");
        // No connect or read timeout is set here, unlike ksoap2's HttpTransportSE, which applies a
        // default timeout.
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setDoOutput(true);
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        con.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        con.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = con.getOutputStream()) {
            out.write(body);
        }
        InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
        try {
            envelope.read(in);
        } finally {
            in.close();
            con.disconnect();
        }
    }
}
