// Stand-in for the membership SOAP service (logIn, requestPassword) on loopback; not the real service.
package com.obneza.nei.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

public class MembershipService {
    public static final int DEFAULT_PORT = 18091;
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String KEY = "YOUR_16_CHAR_KEY";

    private final HttpServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> statuses = new ConcurrentHashMap<>();

    private MembershipService(HttpServer server) {
        this.server = server;
    }

    public static MembershipService start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        MembershipService service = new MembershipService(server);
        server.createContext("/Service1.asmx", service::handle);
        server.start();
        return service;
    }

    public void stop() {
        server.stop(0);
    }

    // A new account is a customer, not a member.
    public void addAccount(String email, String password) {
        passwords.put(email, password);
        statuses.put(email, "CUSTOMER");
    }

    // Only a test's own call makes an account "MEMBER" or "DUPLICATE".
    public void setStatus(String email, String status) {
        statuses.put(email, status);
    }

    private String logIn(String email, String password) {
        String known = passwords.get(email);
        return known == null ? "NOTFOUND" : known.equals(password) ? statuses.get(email) : "FAILED";
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element call = firstElement(f.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(ENV, "Body").item(0));
            String method = call.getLocalName();
            String result;
            if (method.equals("logIn")) {
                result = logIn(decrypt(arg(call, "email")), decrypt(arg(call, "password")));
            } else if (method.equals("requestPassword")) {
                result = passwords.containsKey(arg(call, "email")) ? "SUCCESS" : "NOTFOUND";
            } else {
                throw new IllegalArgumentException("Unknown method " + method);
            }
            body = "<" + method + "Response xmlns=\"" + escape(call.getNamespaceURI()) + "\"><" + method + "Result>"
                    + result + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            code = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e))
                    + "</faultstring></soap:Fault>";
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String arg(Element call, String name) {
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && name.equals(n.getLocalName())) return n.getTextContent();
        return null;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }

    // The app's credentials: AES/CBC/PKCS5Padding, zero IV, Base64 with line breaks.
    private static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // Accounts may be given as email:password.
    public static void main(String[] args) throws Exception {
        MembershipService service = start(DEFAULT_PORT);
        for (String a : args) {
            int i = a.indexOf(':');
            service.addAccount(a.substring(0, i), a.substring(i + 1));
        }
        System.out.println("Membership stand-in on 127.0.0.1:" + DEFAULT_PORT + "/Service1.asmx");
        Thread.currentThread().join();
    }
}
