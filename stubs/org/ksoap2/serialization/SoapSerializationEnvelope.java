// Stand-in for ksoap2's SoapSerializationEnvelope (not served here): writes a SOAP 1.1 request
// envelope and reads the text of the result element from the response envelope.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

public class SoapSerializationEnvelope extends SoapEnvelope {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public boolean dotNet;
    private SoapObject request;
    private Object response;

    /**
     * This stub ignores the version argument, unlike ksoap2, which records it as the envelope's
     * SOAP version.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    /**
     * Here the response is the result element's plain text String, where ksoap2 gives a
     * SoapPrimitive or SoapObject.
     */
    public Object getResponse() {
        return response;
    }

    public String write() throws IOException {
        XmlSerializer out = Xml.newSerializer();
        StringWriter text = new StringWriter();
        out.setOutput(text);
        out.startDocument("utf-8", null);
        out.setPrefix("soap", ENV);
        out.startTag(ENV, "Envelope").startTag(ENV, "Body");
        out.setPrefix("", request.namespace);
        out.startTag(request.namespace, request.name);
        for (PropertyInfo p : request.properties) {
            out.startTag(request.namespace, p.name);
            if (p.value != null) out.text(p.value.toString());
            out.endTag(request.namespace, p.name);
        }
        out.endTag(request.namespace, request.name).endTag(ENV, "Body").endTag(ENV, "Envelope");
        out.endDocument();
        return text.toString();
    }

    /** Reads Envelope/Body/operationResponse/operationResult, or throws the fault's faultstring. */
    public void read(InputStream in) throws Exception {
        XmlPullParser xpp = Xml.newPullParser();
        xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        xpp.setInput(in, "utf-8");
        while (xpp.next() != XmlPullParser.END_DOCUMENT) {
            if (xpp.getEventType() != XmlPullParser.START_TAG) continue;
            if ("faultstring".equals(xpp.getName())) throw new IOException(xpp.nextText());
            if (xpp.getDepth() == 4) {
                response = xpp.nextText();
                return;
            }
        }
        throw new IOException("No result in the SOAP response");
    }
}
