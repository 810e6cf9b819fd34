/*
 * Stand-in for the HttpTransportSE of ksoap2-android (not served by a Maven registry): posts the
 * envelope to the service URL over HttpURLConnection with the SOAPAction header and hands the reply
 * to the envelope.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // A null soapAction goes out here as the quoted word null, whereas ksoap2's
            // HttpTransportSE replaces a null action with an empty quoted string.
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(envelope.writeRequest().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream reply = in) {
                envelope.parseResponse(reply);
            }
            if (status >= 400 && envelope.getResponse() == null) {
                throw new IOException("HTTP " + status);
            }
        } finally {
            connection.disconnect();
        }
    }
}
