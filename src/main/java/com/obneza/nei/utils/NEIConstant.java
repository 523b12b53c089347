/*
 * Groups shared constants: endpoint, namespace and action strings for two SOAP calls, status words
 * for server replies, a key string, and HTML, CSS and JavaScript fragments to be joined into page
 * markup.
 */
package com.obneza.nei.utils;

public interface NEIConstant {

    interface SoapCallLogin {
        String METHOD_NAME = "logIn";
        String URL = "https://ws.soap-host.example/Service1.asmx";
        String NAMESPACE = "http://www.soap-host.example/";
        /**
         * Repeats the namespace literal instead of referring to NAMESPACE, so a namespace change
         * must be made in both places.
         */
        String SOAP_ACTION = "http://www.soap-host.example/" + METHOD_NAME;
    }

    /**
     * Uses the same URL and namespace as SoapCallLogin and differs only in the method name, which
     * also ends its SOAP_ACTION.
     */
    interface SoapCallForgotPassword{
        String METHOD_NAME = "requestPassword";
        String URL = "https://ws.soap-host.example/Service1.asmx";
        String NAMESPACE = "http://www.soap-host.example/";
        String SOAP_ACTION = "http://www.soap-host.example/" + METHOD_NAME;
    }

    /**
     * Status words for server replies; the value of NOT_FOUND is NOTFOUND, with no underscore.
     */
    interface ServerResponse {
        String FAILED = "FAILED";
        String NOT_FOUND = "NOTFOUND";
        String SUCCESS = "SUCCESS";
        String DUPLICATE = "DUPLICATE";
        String MEMBER = "MEMBER";
        String CUSTOMER = "CUSTOMER";
    }

    String secreatkey = "YOUR_SECRET_KEY_";


    /**
     * Defines load(value), which sends the page to the URL held in value.
     */
    String javaScript="<script type=\"text/javascript\">\n" +
            "    function load(value)\n" +
            "    {\n" +
            "    window.location.href = value; \n" +
            "    }\n" +
            "    </script>";

    /**
     * Right-aligned link to the anchor named top, so the page it is added to needs an element with
     * that anchor.
     */
    String backToTop = "<table width='100%' border='0'>" +
            "<tr><td align='right'>\n<A href='#top'>Back to Top</A>" +
            "</td></tr></table>";

    /**
     * The href is relative, so styles.css must resolve against the page's base location.
     */
    String cssPrefix = "<link rel='stylesheet' type='text/css' href='styles.css'>";

    /**
     * The script runs as soon as it is parsed, so only anchors placed before it are rewired. Each
     * anchor that has a target attribute and an href not starting with http gets its href stored
     * as imgname, and a click then shows that image in the modal instead of navigating. Clicking
     * the close span or the backdrop hides the modal. jquery.min.js is loaded by relative path,
     * and a linkify plugin must already be present for the list items to be linkified. Each match
     * of the highlighted number inside list items is wrapped in a tel: link.
     */
    String imageClick = "<!-- Image Modal -->\n" +
            "<div id=\"myModal\" class=\"modal\">\n" +
            "  <!-- Modal content -->\n" +
            "  <div class=\"modal-content\">\n" +
            "    <span class=\"close\"><img class=\"closeBtn\" src=\"close.png\"></span>\n" +
            "    <div> <img id=\"dinamicImg\" class=\"aripiprazole_img\" src=\"\" alt=\"\"> </div>\n" +
            "  </div>\n" +
            "</div>\n" +
            "\n" +
            "<script src=\"jquery.min.js\"></script>\n" +
            "\n" +
            "<script>\n" +
            "\n" +
            "var targetAnchor = document.querySelector(\"a[target]\")\n" +
            "var imghref;\n" +
            "var allAtage = document.getElementsByTagName(\"a\");\n" +
            "for(var i=0;i<allAtage.length;i++)\n" +
            "    {\n" +
            "    imghref = allAtage[i].getAttribute(\"href\");\n" +
            "    if( allAtage[i].hasAttribute(\"target\") == true && imghref.startsWith(\"http\")!=true)\n" +
            "    {\n" +
            "        allAtage[i].setAttribute('onclick',\"displayModal(this)\");\n" +
            "        allAtage[i].setAttribute('imgname', imghref);\n" +
            "        allAtage[i].setAttribute('href',\"javascript:void(0)\");\n" +
            "        allAtage[i].removeAttribute('target');\n" +
            "    }\n" +
            "\n" +
            "}\n" +
            "\n" +
            "var modal = document.getElementById('myModal');\n" +
            "var span = document.getElementsByClassName(\"close\")[0];\n" +
            "\n" +
            "function displayModal(clickedHref) {\n" +
            "    imghref = clickedHref.getAttribute(\"imgname\");      \n" +
            "    document.getElementById(\"dinamicImg\").setAttribute('src',imghref);   \n" +
            "    modal.style.display = \"block\";\n" +
            "}\n" +
            "span.onclick = function() {\n" +
            "    modal.style.display = \"none\";\n" +
            "}\n" +
            "window.onclick = function(event) {\n" +
            "    if (event.target == modal) {\n" +
            "        modal.style.display = \"none\";\n" +
            "    }\n" +
            "}\n" +
            "\n" +
            "// ======linkify url =============\n" +
            "$(document).ready(function(){\n" +
            "    $(\"ul li\").linkify();\n" +
            "});\n" +
            "\n" +
            "function highlight(word, selector) {\n" +
            "   $(selector).each(function () {\n" +
            "       var p = $(this).html().replace(new RegExp(word, 'g'), \"<a href='tel:1-800-555-0100'>\" + word + \"</a>\");\n" +
            "       $(this).html(p);\n" +
            "   });\n" +
            "}\n" +
            "highlight('1-800-555-0100', 'ul li');\n" +
            "\n" +
            "\n" +
            "\n" +
            "</script></script>";
}
