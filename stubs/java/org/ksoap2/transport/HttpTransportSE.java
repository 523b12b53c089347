// Small SOAP 1.1 client standing in for ksoap2: posts the envelope over HTTP and reads the reply into it.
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

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
        byte[] request = envelope.toXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            c.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(request);
            }
            int code = c.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code + " " + c.getResponseMessage());
            try (InputStream in = c.getInputStream()) {
                envelope.parseResponse(in);
            }
        } finally {
            c.disconnect();
        }
    }
}
