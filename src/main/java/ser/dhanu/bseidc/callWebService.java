/*
 * Wraps each operation of one SOAP 1.1 web service in a method that builds a request, posts it and
 * returns the reply as text. Every method follows the same path. A SoapObject named after the
 * operation, in WSDL_TARGET_NAMESPACE, gets its arguments as named string properties and is placed
 * in a .NET-style envelope. It is then sent through HttpTransportSE to SOAP_ADDRESS, with a
 * SOAPAction of SOAP_ACTION plus the operation name. Two methods read the shared globals.device_id
 * instead of an argument; otherwise no state is kept between calls, and each call uses a fresh
 * transport.
 */
package ser.dhanu.bseidc;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Any exception raised while sending or reading a call is caught and its toString() is returned in
 * place of the reply. Callers therefore receive a String either way and must inspect its content
 * to tell a service answer from an error.
 */
public class callWebService {
    public final String SOAP_ACTION = "http://soap.example/";
    public final String OPERATION_NAME = "icdsUpdates";
    /**
     * Namespace given to every request element; it holds the same text as SOAP_ACTION, so request
     * name and action share one base.
     */
    public final String WSDL_TARGET_NAMESPACE = "http://soap.example/";
    /**
     * Endpoint URL, read once per instance from the system property bseidc.soap.address when the
     * object is created, falling back to the built-in default if the property is unset; changing
     * the property later does not affect an existing instance.
     */
    public final String SOAP_ADDRESS = System.getProperty("bseidc.soap.address", "https://soap.example/service.asmx");

    // The imei argument is not used; the stored device id is sent instead.
    public String getBseidcImeiXML(String imei) {
        // Each method names its operation twice, here and in the call below; both must change
        // together or the service receives a request whose element and action disagree.
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "getBseidcImeiXML");


        PropertyInfo pi = new PropertyInfo();
        pi.setName("imei");
        // The value is read from globals.device_id at call time, so that field must be assigned
        // before this method runs.
        pi.setValue(globals.device_id);
        pi.setType(android.R.string.class);


        Request.addProperty(pi);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // With dotNet set, ksoap2 serializes the request the way .NET-hosted services expect, with
        // the parameters in the operation's namespace.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

        Object response = null;

        try {
            // Blocks until the HTTP exchange completes, so on Android it must run off the main
            // thread, where network I/O throws.
            aht.call(SOAP_ACTION + "getBseidcImeiXML", envelope);

            // Takes the result from the response body; its toString() becomes the method's return
            // value.
            response = envelope.getResponse();

        } catch (Exception exception) {
            // The exception text replaces the reply, e.g. a refused connection yields the
            // exception class name followed by its message, returned as an ordinary String.
            response = exception.toString();
        }

        return response.toString();

    }

    public String checkForActiveDeactive() {
        // Same device id source as getBseidcImeiXML; only the operation, checkActiveDeactive,
        // differs.
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "checkActiveDeactive");


        PropertyInfo pi = new PropertyInfo();
        pi.setName("imei");
        pi.setValue(globals.device_id);
        pi.setType(android.R.string.class);


        Request.addProperty(pi);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

        Object response = null;

        try {
            aht.call(SOAP_ACTION + "checkActiveDeactive", envelope);

            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();

    }

    public String checkUpdates(String app_name, String version) {
        // The Java method name and the service operation differ: this sends checkAppVersion.
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "checkAppVersion");


        PropertyInfo pi = new PropertyInfo();
        pi.setName("app_name");
        pi.setValue(app_name);
        pi.setType(android.R.string.class);
        // Properties are serialized in the order they are added, so app_name precedes version in
        // the request body.
        Request.addProperty(pi);

        pi = new PropertyInfo();
        pi.setName("version");
        pi.setValue(version);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

        Object response = null;

        try {
            aht.call(SOAP_ACTION + "checkAppVersion", envelope);

            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();

    }

    public String uploadBseidcDateChange(String s) {
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "uploadBseidcDateChange");


        PropertyInfo pi = new PropertyInfo();
        // The service parameter is literally named s; the payload string is passed through
        // unchanged.
        pi.setName("s");
        pi.setValue(s);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

        Object response = null;

        try {
            aht.call(SOAP_ACTION + "uploadBseidcDateChange", envelope);

            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();

    }

    public String getBseidcWorkXML(String server_slno, String wd_id) {
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "getBseidcWorkXML");


        PropertyInfo pi = new PropertyInfo();
        // server_slno and wd_id travel as strings, so any numeric id must be converted by the
        // caller before this call.
        pi.setName("server_slno");
        pi.setValue(server_slno);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("wd_id");
        pi.setValue(wd_id);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

        Object response = null;

        try {
            aht.call(SOAP_ACTION + "getBseidcWorkXML", envelope);

            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();

    }

    public String getBseidcWorkGroupXML(String server_slno, String wd_id) {
        // Same two parameters in the same order as getBseidcWorkXML, sent to a different
        // operation.
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "getBseidcWorkGroupXML");


        PropertyInfo pi = new PropertyInfo();
        pi.setName("server_slno");
        pi.setValue(server_slno);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("wd_id");
        pi.setValue(wd_id);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

        Object response = null;

        try {
            aht.call(SOAP_ACTION + "getBseidcWorkGroupXML", envelope);

            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();

    }


    /**
     * modification_no takes the place of server_slno; the order is modification_no, then wd_id.
     */
    public String getBseidcWorkUpdationXML(String modification_no, String wd_id) {
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "getBseidcWorkUpdationXML");


        PropertyInfo pi = new PropertyInfo();
        pi.setName("modification_no");
        pi.setValue(modification_no);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("wd_id");
        pi.setValue(wd_id);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

        Object response = null;

        try {
            aht.call(SOAP_ACTION + "getBseidcWorkUpdationXML", envelope);

            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();

    }

    public String sendCorpMB(String s) {
        // Single-string upload following the same pattern as uploadBseidcDateChange, with
        // parameter s.
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "sendCorpMB");


        PropertyInfo pi = new PropertyInfo();
        pi.setName("s");
        pi.setValue(s);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

        Object response = null;

        try {
            aht.call(SOAP_ACTION + "sendCorpMB", envelope);

            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();

    }

    public String sendCorpUpdates(String s) {
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "sendCorpUpdates");


        PropertyInfo pi = new PropertyInfo();
        pi.setName("s");
        pi.setValue(s);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

        Object response = null;

        try {
            aht.call(SOAP_ACTION + "sendCorpUpdates", envelope);

            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();

    }

    public String sendCorpLocations(String s) {
        // Targets the V2 operation; the action string in the call below carries the same suffix
        // and must stay in step with it.
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "sendCorpLocationsV2");

        PropertyInfo pi = new PropertyInfo();
        pi.setName("s");
        pi.setValue(s);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

        Object response = null;

        try {
            aht.call(SOAP_ACTION + "sendCorpLocationsV2", envelope);

            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();

    }

    public String sendCorpRemarks(String s) {
        // Also a V2 operation; request name and action must both keep the V2 suffix.
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "sendCorpRemarksV2");

        PropertyInfo pi = new PropertyInfo();
        pi.setName("s");
        pi.setValue(s);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

        Object response = null;

        try {
            aht.call(SOAP_ACTION + "sendCorpRemarksV2", envelope);

            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();

    }

    public String sendCorpPhyStatus(String s) {
        // The Java name abbreviates the operation: the service method is sendCorpPhysicalStatus.
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "sendCorpPhysicalStatus");


        PropertyInfo pi = new PropertyInfo();
        pi.setName("s");
        pi.setValue(s);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

        Object response = null;

        try {
            aht.call(SOAP_ACTION + "sendCorpPhysicalStatus", envelope);

            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();

    }

    /**
     * Eight string parameters in a fixed order. base64String carries the whole image as Base64
     * text inside the envelope, so the request grows to about four thirds of the image size: for
     * example, a 300 KB photo becomes roughly 400 KB of text.
     */
    public String uploadCorpImage(String base64String, String works_id, String ImgDate, String lat, String lng, String imei, String role_id, String city_name) {
        // Coordinates are sent as text, not numbers, so how lat and lng are formatted is up to the
        // caller.
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "uploadCorpImageWithLatLngV3");


        PropertyInfo pi = new PropertyInfo();
        pi.setName("base64String");
        pi.setValue(base64String);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("works_id");
        pi.setValue(works_id);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("ImgDate");
        pi.setValue(ImgDate);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("lat");
        pi.setValue(lat);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("lng");
        pi.setValue(lng);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("imei");
        // Unlike the device-id methods above, imei here comes from the argument, not from
        // globals.device_id.
        pi.setValue(imei);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("role_id");
        pi.setValue(role_id);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("city_name");
        pi.setValue(city_name);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

        Object response = null;

        try {
            aht.call(SOAP_ACTION + "uploadCorpImageWithLatLngV3", envelope);

            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();

    }

    public String uploadCorpSelfie(String base64String, String works_id, String ImgDate, String lat, String lng, String imei, String role_id, String city_name, String vcode) {
        // Same eight parameters as uploadCorpImage, plus vcode added last, sent to
        // uploadCorpSelfieV1.
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "uploadCorpSelfieV1");


        PropertyInfo pi = new PropertyInfo();
        pi.setName("base64String");
        pi.setValue(base64String);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("works_id");
        pi.setValue(works_id);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("ImgDate");
        pi.setValue(ImgDate);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("lat");
        pi.setValue(lat);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("lng");
        pi.setValue(lng);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);
        pi = new PropertyInfo();
        pi.setName("imei");
        pi.setValue(imei);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);

        pi = new PropertyInfo();
        pi.setName("role_id");
        pi.setValue(role_id);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);

        pi = new PropertyInfo();
        pi.setName("city_name");
        pi.setValue(city_name);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);

        pi = new PropertyInfo();
        pi.setName("vcode");
        pi.setValue(vcode);
        pi.setType(android.R.string.class);
        Request.addProperty(pi);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE aht = new HttpTransportSE(SOAP_ADDRESS);

        Object response = null;

        try {
            aht.call(SOAP_ACTION + "uploadCorpSelfieV1", envelope);

            response = envelope.getResponse();

        } catch (Exception exception) {
            response = exception.toString();
        }

        return response.toString();

    }
}
