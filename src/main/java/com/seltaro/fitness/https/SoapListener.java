/*
 * Exactly one of the two methods is called per request, and only the success call carries the
 * request code.
 */
package com.seltaro.fitness.https;

import org.ksoap2.serialization.SoapObject;

/**
 * Receives the outcome of a SoapData request, on SoapData's own thread.
 */
public interface SoapListener {

    void onSoapResponse(SoapObject response, int requestCode);

    void onSoapError(String error);
}
