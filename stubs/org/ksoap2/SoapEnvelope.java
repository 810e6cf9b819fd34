/*
 * Stand-in for the SoapEnvelope of ksoap2-android (not served by a Maven registry): the SOAP version
 * constant that SoapSerializationEnvelope takes. Written from the app's callers.
 */
package org.ksoap2;

/**
 * Only these two constants in this stub; ksoap2's SoapEnvelope also holds the version and the
 * bodyIn and bodyOut fields.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
