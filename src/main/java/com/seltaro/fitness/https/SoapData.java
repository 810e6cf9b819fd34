/*
 * Each instance runs one call: the constructor only stores its arguments, and start() does the
 * work in run. The result or error goes straight to the listener from this thread, so the listener
 * must pass it to the main thread before touching views.
 */
package com.seltaro.fitness.https;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Posts one SOAP request on its own thread and hands the method's result (the element holding
 * "schema" and "diffgram") to the listener with the request code. An empty result is reported as
 * "No data found", and a failure as its message.
 */
public class SoapData extends Thread {

    private final String soapAction, url;
    private final SoapObject request;
    private final SoapListener listener;
    private final int requestCode;

    /**
     * methodName and namespace are not stored; the request object already carries them.
     */
    public SoapData(String soapAction, String methodName, String namespace, String url, SoapObject request,
                    SoapListener listener, int requestCode) {
        this.soapAction = soapAction;
        this.url = url;
        this.request = request;
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        Object result;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 serialize the request in the form ASP.NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            new HttpTransportSE(url).call(soapAction, envelope);
            result = envelope.getResponse();
        } catch (Exception e) {
            // Some exceptions have no message, so the exception's string form is sent instead and
            // the error callback never gets null; errors carry no request code.
            listener.onSoapError(e.getMessage() != null ? e.getMessage() : e.toString());
            return;
        }
        // A primitive result or an element with no children counts as empty; for example, a result
        // with zero properties produces "No data found" instead of a response.
        if (result instanceof SoapObject && ((SoapObject) result).getPropertyCount() > 0) {
            listener.onSoapResponse((SoapObject) result, requestCode);
        } else {
            listener.onSoapError("No data found");
        }
    }
}
