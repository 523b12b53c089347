// Small SOAP 1.1 client standing in for ksoap2: writes the request envelope and reads the response's result.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public boolean dotNet;
    private SoapObject bodyOut;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    public Object getResponse() {
        return response;
    }

    // dotNet: the properties are in the request's namespace; otherwise they are unqualified.
    public String toXml() {
        String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(ENV).append("\" xmlns:xsi=\"").append(XSI).append("\"><soap:Body><").append(tag)
                .append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
        for (Map.Entry<String, Object> p : bodyOut.properties.entrySet()) {
            sb.append('<').append(p.getKey());
            sb.append(p.getValue() == null ? " xsi:nil=\"true\"/>"
                    : ">" + escape(String.valueOf(p.getValue())) + "</" + p.getKey() + ">");
        }
        return sb.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
    }

    public void parseResponse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Node body = f.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
        if (body == null) throw new IOException("No SOAP Body in the response");
        Element answer = firstElement(body);
        // A Fault becomes a plain IOException carrying only the faultstring text, whereas ksoap2
        // throws SoapFault, itself an IOException, which also keeps faultcode and detail.
        if (answer != null && ENV.equals(answer.getNamespaceURI()) && "Fault".equals(answer.getLocalName())) {
            NodeList s = answer.getElementsByTagName("faultstring");
            throw new IOException("SOAP Fault: " + (s.getLength() > 0 ? s.item(0).getTextContent() : ""));
        }
        Element result = answer == null ? null : firstElement(answer);
        // The result is always a SoapPrimitive of its text, even when it has child elements, where
        // ksoap2 would build a SoapObject.
        response = result == null ? null
                : new SoapPrimitive(result.getNamespaceURI(), result.getLocalName(), result.getTextContent());
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
