package comet.osidimpl.scorm;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;

/** 
* SAX handler that reads the items of an IMS manifest. For each item that references a resource
* (attribute identifierref) it collects the item's own title and the href of that resource, paired
* by index and in manifest order.
*/
public class DefaultHandler extends org.xml.sax.helpers.DefaultHandler {

    /**
     * These are filled only in endDocument and stay empty until the parse has finished.
     */
    private Vector titles                   = new Vector();
    private Vector locations                = new Vector();

    // titles and resource identifiers of the referencing items, in manifest order
    private Vector itemTitles               = new Vector();
    private Vector itemRefs                 = new Vector();
    // resource identifier to href; resources come after the organizations
    private Map hrefs                       = new HashMap();

    // index in itemTitles of each open item, -1 for an item that references nothing
    private Stack openItems                 = new Stack();
    // names of the open elements, innermost on top
    private Stack elements                  = new Stack();
    /**
     * This is non-null only inside the direct title of a referencing item. A buffer is used
     * because characters may deliver the text in several chunks.
     */
    private StringBuffer title              = null;

    /** Element name without its namespace prefix. */
    private String name (String qName) {
        // Without a colon, indexOf gives -1 and substring(0) keeps the whole name. For example,
        // "imscp:item" becomes "item", and "item" stays "item".
        return qName.substring (qName.indexOf (':') + 1);
    }

    public void startElement (String uri, String localName, String qName, Attributes attributes) {

        String element = this.name (qName);
        // The parent is read before the push, so it is the enclosing element.
        Object parent = this.elements.isEmpty() ? null : this.elements.peek();
        this.elements.push (element);

        if (element.equals ("item")) {
            String ref = attributes.getValue ("identifierref");
            if (ref == null) {
                // An item without a reference still pushes a marker, so that the pop in endElement
                // stays matched; -1 makes its title be skipped.
                this.openItems.push (Integer.valueOf (-1));
            } else {
                this.openItems.push (Integer.valueOf (this.itemTitles.size()));
                this.itemTitles.addElement ("");
                this.itemRefs.addElement (ref);
            }
        } else if (element.equals ("title") && "item".equals (parent)
                   && ((Integer) this.openItems.peek()).intValue() >= 0) {
            // Only a title directly under a referencing item is collected. Organization titles and
            // titles inside metadata are ignored.
            this.title = new StringBuffer();
        } else if (element.equals ("resource")) {
            // Resources may come after the items, so references are resolved only in endDocument.
            // With a duplicate identifier, the later resource wins.
            this.hrefs.put (attributes.getValue ("identifier"), attributes.getValue ("href"));
        }
    }

    public void characters (char[] ch, int start, int length) {
        if (this.title != null) {
            this.title.append (ch, start, length);
        }
    }

    public void endElement (String uri, String localName, String qName) {

        String element = this.name (qName);
        this.elements.pop();

        if (element.equals ("item")) {
            this.openItems.pop();
        } else if (element.equals ("title") && this.title != null) {
            int index = ((Integer) this.openItems.peek()).intValue();
            // The top of openItems is the item that directly holds this title, so a nested item's
            // title never overwrites its parent's.
            this.itemTitles.setElementAt (this.title.toString().trim(), index);
            this.title = null;
        }
    }

    public void endDocument () {
        for (int i = 0; i < this.itemRefs.size(); i++) {
            Object ref = this.itemRefs.elementAt (i);
            // An item whose reference names no resource is dropped from both lists, which keeps
            // titles and locations paired by index. For example, B→R1 and C→R2 give
            // ["First","Second"] and ["one.html","two.html"], even with R2 listed first.
            if (this.hrefs.containsKey (ref)) {
                this.titles.addElement (this.itemTitles.elementAt (i));
                this.locations.addElement (this.hrefs.get (ref));
            }
        }
    }

    /**
     * Both getters return the handler's own vectors, not copies.
     */
    public Vector getTitles () {
        return this.titles;
    }

    public Vector getLocations () {
        return this.locations;
    }
}
