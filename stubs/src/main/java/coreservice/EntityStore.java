/*
 * Stand-in for the system's core service: the entity store of CoreServiceStandIn. It holds the
 * entities read at start from the entity file (id, name, type, parents, configuration XML) and
 * keeps them as the servers change them. It is no database: nothing is written back to the file.
 */
package coreservice;

import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.proxy.ent.Entity;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EntityStore {

    /** The entities by ID, in ID order. */
    private final Map<Long, Entity> entities = new TreeMap<Long, Entity>();

    /**
     * Reads the entity file: a root element with one &lt;Entity ID Name Type [MID] [Enabled]
     * [PhysicalParent] [PhysicalOrder] [LogicalParent] [LogicalOrder]&gt; per entity, whose first child
     * element inside &lt;Configuration&gt; is the entity's configuration XML.
     */
    public EntityStore(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document document = factory.newDocumentBuilder().parse(file);
        NodeList list = document.getDocumentElement().getElementsByTagName("Entity");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            byte[] configuration = null;
            NodeList cnf = e.getElementsByTagName("Configuration");
            if (cnf.getLength() > 0) {
                for (Node n = cnf.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n.getNodeType() == Node.ELEMENT_NODE) {
                        configuration = serialize(n);
                        break;
                    }
                }
            }
            Entity entity = new Entity(Long.valueOf(e.getAttribute("ID")), e.getAttribute("Name"), Long.valueOf(e.getAttribute("Type")),
                    optLong(e, "MID"), !"false".equals(e.getAttribute("Enabled")), 0, configuration, orNone(optLong(e, "PhysicalParent")),
                    orNone(optLong(e, "PhysicalOrder")), orNone(optLong(e, "LogicalParent")), orNone(optLong(e, "LogicalOrder")));
            put(entity);
        }
    }

    private static Long optLong(Element e, String attribute) {
        String value = e.getAttribute(attribute);
        return value.isEmpty() ? null : Long.valueOf(value);
    }

    /** A parent or order that is not set is Long.MIN_VALUE, as the clients send and read it. */
    public static Long orNone(Long value) {
        return value == null ? Long.valueOf(Long.MIN_VALUE) : value;
    }

    private static byte[] serialize(Node node) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(node), new StreamResult(writer));
        return writer.toString().getBytes(StandardCharsets.UTF_8);
    }

    public synchronized Entity get(long id) {
        return entities.get(id);
    }

    public synchronized void put(Entity entity) {
        entities.put(entity.getEntityID(), entity);
    }

    public synchronized Entity remove(long id) {
        return entities.remove(id);
    }

    /** The entities of the given types, all of them for an empty list, in ID order. */
    public synchronized List<Entity> getByTypes(long[] types) {
        List<Entity> result = new ArrayList<Entity>();
        for (Entity entity : entities.values()) {
            if (hasType(entity, types)) {
                result.add(entity);
            }
        }
        return result;
    }

    private static boolean hasType(Entity entity, long[] types) {
        if (types == null || types.length == 0) {
            return true;
        }
        for (long type : types) {
            if (type == entity.getEntityType()) {
                return true;
            }
        }
        return false;
    }

    /** The children of the entity by the logical (physical = false) or physical parent, in ID order. */
    public synchronized List<Entity> getChildren(long id, boolean physical) {
        List<Entity> result = new ArrayList<Entity>();
        for (Entity entity : entities.values()) {
            long parent = physical ? entity.getPhysicalParent() : entity.getLogicalParent();
            if (parent == id && entity.getEntityID() != id) {
                result.add(entity);
            }
        }
        return result;
    }

    /** The entity as RspGetEntityByID reads it: eleven children. */
    public static GObject toGObject(Entity entity, boolean extend) {
        GObject go = toShortGObject(entity, extend);
        go.addChild(entity.getPhysicalParent());
        go.addChild(entity.getPhysicalOrder());
        go.addChild(entity.getLogicalParent());
        go.addChild(entity.getLogicalOrder());
        return go;
    }

    /** The entity as RspGetEntitiesAsList and RspGetEntitiesAsTree read it: seven children. */
    public static GObject toShortGObject(Entity entity, boolean extend) {
        GObject go = GObject.createList();
        go.addChild(entity.getEntityID());
        go.addChild(entity.getEntityName());
        go.addChild(entity.getEntityType());
        go.addChild(entity.getMID());
        go.addChild(entity.isEnabled() == null ? Boolean.TRUE : entity.isEnabled());
        go.addChild(entity.getStatus() == null ? Integer.valueOf(0) : entity.getStatus());
        go.addChild(extend ? entity.getConfiguration() : null);
        return go;
    }

    /**
     * The tree below the entity as RspGetEntitiesAsTree reads it: each node the seven children of
     * the entity and a list of its child nodes. Nodes of other types than the given ones are left
     * out together with what stands below them.
     */
    public synchronized GObject toTree(Entity root, long[] types, boolean extend, boolean physical) {
        GObject node = toShortGObject(root, extend);
        GObject children = GObject.createList();
        for (Entity child : getChildren(root.getEntityID(), physical)) {
            if (hasType(child, types)) {
                children.addChild(toTree(child, types, extend, physical));
            }
        }
        node.addChild(children);
        return node;
    }
}
