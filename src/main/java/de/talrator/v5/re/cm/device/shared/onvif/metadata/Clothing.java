/*
 * Gathers a person's clothing from an XML element into six optional garment objects: scarf,
 * gloves, tops, bottoms, shoes and hat. Each is built by its own class from a child in the
 * human-body namespace, and a missing child leaves that field null. The garment classes then
 * choose their own namespaces for inner details.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class Clothing extends JsonObject {
    private Scarf scarf;
    private Gloves gloves;
    private Tops tops;
    private Bottoms bottoms;
    private Shoes shoes;
    private Hat hat;

    /**
     * Protected no-arg constructor leaves all garments null; only the package-private XML
     * constructor parses.
     */
    protected Clothing() {
    }

    Clothing(Element xmlNode) {
        // JDOM getChild returns only the first matching child, so any repeated garment element
        // beyond the first is ignored.
        Element scarfElement = xmlNode.getChild("Scarf", getNamespaceHumanBody());
        if (scarfElement != null) {
            scarf = new Scarf(scarfElement);
        }

        Element glovesElement = xmlNode.getChild("Gloves", getNamespaceHumanBody());
        if (glovesElement != null) {
            gloves = new Gloves(glovesElement);
        }

        // Bottoms is parsed before Tops, unlike the field and getter order. The lookups share no
        // state, so reordering them changes nothing.
        Element bottomsElement = xmlNode.getChild("Bottoms", getNamespaceHumanBody());
        if (bottomsElement != null) {
            bottoms = new Bottoms(bottomsElement);
        }

        Element topsElement = xmlNode.getChild("Tops", getNamespaceHumanBody());
        if (topsElement != null) {
            tops = new Tops(topsElement);
        }

        Element shoesElement = xmlNode.getChild("Shoes", getNamespaceHumanBody());
        if (shoesElement != null) {
            shoes = new Shoes(shoesElement);
        }

        Element hatElement = xmlNode.getChild("Hat", getNamespaceHumanBody());
        if (hatElement != null) {
            hat = new Hat(hatElement);
        }
    }

    @JsonProperty("Scarf")
    public Scarf getScarf() {
        return scarf;
    }

    public void setScarf(Scarf scarf) {
        this.scarf = scarf;
    }

    @JsonProperty("Gloves")
    public Gloves getGloves() {
        return gloves;
    }

    public void setGloves(Gloves gloves) {
        this.gloves = gloves;
    }

    @JsonProperty("Tops")
    public Tops getTops() {
        return tops;
    }

    public void setTops(Tops tops) {
        this.tops = tops;
    }

    @JsonProperty("Bottoms")
    public Bottoms getBottoms() {
        return bottoms;
    }

    public void setBottoms(Bottoms bottoms) {
        this.bottoms = bottoms;
    }

    @JsonProperty("Shoes")
    public Shoes getShoes() {
        return shoes;
    }

    public void setShoes(Shoes shoes) {
        this.shoes = shoes;
    }

    @JsonProperty("Hat")
    public Hat getHat() {
        return hat;
    }

    public void setHat(Hat hat) {
        this.hat = hat;
    }

}
