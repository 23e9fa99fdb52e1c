// Stand-in for ksoap2's SoapEnvelope (not served here): the SOAP version constant the app passes.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
}
