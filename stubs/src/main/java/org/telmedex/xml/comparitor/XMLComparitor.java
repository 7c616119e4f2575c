//
// Stand-in for the host engine: reads child elements and attributes of a DOM node.
//
package org.telmedex.xml.comparitor;

import java.util.Vector;

import org.w3c.dom.Node;

public class XMLComparitor {
    public static Vector<Node> getMatchingChildNodes(Node node, String name) {
        Vector<Node> matches = new Vector<>();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeName().equals(name)) {
                matches.add(child);
            }
        }
        return matches;
    }

    public static String getAttribute(Node node, String name) {
        Node attribute = node.getAttributes().getNamedItem(name);
        return attribute == null ? null : attribute.getNodeValue();
    }
}
