/*
 * Stand-in for the SoapSerializationEnvelope of ksoap2-android (not served by a Maven registry): writes
 * the request SoapObject as a SOAP 1.1 envelope and reads the reply into SoapObjects. getResponse() is
 * the first child of the method's response element (the XResult element of a .NET service).
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /**
     * Kept but never read in this stub, like version, while ksoap2 uses dotNet to shape the
     * request and version to pick the envelope namespace.
     */
    public boolean dotNet;
    private final int version;
    private SoapObject request;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    /**
     * Gives only the first child of the response element, while ksoap2 returns a Vector when that
     * element has several children and throws a SoapFault for a fault.
     */
    public Object getResponse() {
        return response;
    }

    /**
     * Always writes SOAP 1.1 with every property as bare text, while ksoap2 adds an xsi:type
     * attribute to each property unless implicitTypes is set.
     */
    public String writeRequest() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append('<').append(request.getName().trim()).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getProperty(i);
            xml.append('<').append(name).append('>').append(value == null ? "" : escape(value.toString()))
                    .append("</").append(name).append('>');
        }
        return xml.append("</").append(request.getName().trim()).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads a reply envelope; a SOAP fault throws with its faultstring. */
    public void parseResponse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(in);
            Element body = firstChild(document.getDocumentElement());
            Element method = firstChild(body);
            if (method != null && "Fault".equals(method.getLocalName())) {
                Element text = firstChild(method);
                while (text != null && !"faultstring".equals(text.getLocalName())) {
                    text = nextSibling(text);
                }
                // A fault throws here as an IOException, while ksoap2 keeps it as a SoapFault body
                // that getResponse then throws.
                throw new IOException(text == null ? "SOAP fault" : text.getTextContent());
            }
            Element result = method == null ? null : firstChild(method);
            response = result == null ? null : read(result);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** An element with child elements or no text becomes a SoapObject; a text element its text. */
    private static Object read(Element element) {
        Element child = firstChild(element);
        String text = element.getTextContent();
        if (child == null && !text.isEmpty()) {
            // Text comes back as a String in this stub, while ksoap2 gives a SoapPrimitive whose
            // toString is the text.
            return text;
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), localName(element));
        for (; child != null; child = nextSibling(child)) {
            object.addProperty(localName(child), read(child));
        }
        return object;
    }

    private static String localName(Element element) {
        return element.getLocalName();
    }

    private static Element firstChild(Node node) {
        Node child = node.getFirstChild();
        while (child != null && !(child instanceof Element)) {
            child = child.getNextSibling();
        }
        return (Element) child;
    }

    private static Element nextSibling(Node node) {
        Node next = node.getNextSibling();
        while (next != null && !(next instanceof Element)) {
            next = next.getNextSibling();
        }
        return (Element) next;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
