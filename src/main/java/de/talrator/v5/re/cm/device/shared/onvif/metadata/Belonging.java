/*
 * Collects what a detected person carries or does with objects. Bag, umbrella, box and cart are
 * sub-objects parsed from human-body-namespace children. The lift-something and weapon flags are
 * read from the XML-schema namespace through the inherited getBoolean helper. isValidMetadata
 * reports whether anything was found, so an empty instance can be told apart from a filled one.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

@SuppressWarnings("SpellCheckingInspection")
public class Belonging extends JsonObject {
    private Bag bag;
    private Umbrella umbrella;
    private Boolean liftSomething;
    private Box box;
    private Cart cart;
    private Boolean weapon;

    /**
     * Protected no-arg constructor leaves all six fields null, so isValidMetadata returns false
     * until something is set.
     */
    protected Belonging() {
    }

    Belonging(Element xmlNode) {
        Element bagElement = xmlNode.getChild("Bag", getNamespaceHumanBody());
        if (bagElement != null) {
            bag = new Bag(bagElement);
        }

        Element umbrellaElement = xmlNode.getChild("Umbrella", getNamespaceHumanBody());
        if (umbrellaElement != null) {
            umbrella = new Umbrella(umbrellaElement);
        }

        liftSomething = getBoolean(xmlNode, "LiftSomething", getNamespaceXmlSchema());

        Element boxElm = xmlNode.getChild("Box", getNamespaceHumanBody());
        if (boxElm != null) {
            box = new Box(boxElm);
        }

        Element cartElm = xmlNode.getChild("Cart", getNamespaceHumanBody());
        if (cartElm != null) {
            cart = new Cart(cartElm);
        }

        weapon = getBoolean(xmlNode, "Weapon", getNamespaceXmlSchema());
    }

    /**
     * Hidden from JSON. Returns true as soon as any one of the six fields is non-null; for
     * example, a Box child alone is enough. An element with none of the six children gives false.
     */
    @JsonIgnore
    public boolean isValidMetadata() {
        return bag != null || umbrella != null || liftSomething != null || box != null || cart != null || weapon != null;
    }

    @JsonProperty("Bag")
    public Bag getBag() {
        return bag;
    }

    public void setBag(Bag bag) {
        this.bag = bag;
    }

    @JsonProperty("Umbrella")
    public Umbrella getUmbrella() {
        return umbrella;
    }

    public void setUmbrella(Umbrella umbrella) {
        this.umbrella = umbrella;
    }

    @JsonProperty("LiftSomething")
    public Boolean isLiftSomething() {
        return liftSomething;
    }

    /**
     * Takes a primitive boolean, so this setter can only store true or false and never restores
     * the null state that isValidMetadata checks.
     */
    public void setLiftSomething(boolean liftSomething) {
        this.liftSomething = liftSomething;
    }

    @JsonProperty("Box")
    public Box getBox() {
        return box;
    }

    public void setBox(Box box) {
        this.box = box;
    }

    @JsonProperty("Cart")
    public Cart getCart() {
        return cart;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    @JsonProperty("Weapon")
    public Boolean isWeapon() {
        return weapon;
    }

    public void setWeapon(boolean weapon) {
        this.weapon = weapon;
    }
}
