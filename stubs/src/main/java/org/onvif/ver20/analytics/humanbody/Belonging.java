// Stand-in for the generated web-service API (ONVIF ver20 human body analytics types); only the members the project calls.
package org.onvif.ver20.analytics.humanbody;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Belonging")
public class Belonging {
    @XmlElement(name = "Bag")
    protected Bag bag;
    @XmlElement(name = "Cart")
    protected Cart cart;
    @XmlElement(name = "Box")
    protected Box box;
    @XmlElement(name = "LiftSomething")
    protected Boolean liftSomething;
    @XmlElement(name = "Weapon")
    protected Boolean weapon;

    public Bag getBag() { return bag; }
    public void setBag(Bag value) { this.bag = value; }
    public Cart getCart() { return cart; }
    public void setCart(Cart value) { this.cart = value; }
    public Box getBox() { return box; }
    public void setBox(Box value) { this.box = value; }
    public Boolean isLiftSomething() { return liftSomething; }
    public void setLiftSomething(Boolean value) { this.liftSomething = value; }
    public Boolean isWeapon() { return weapon; }
    public void setWeapon(Boolean value) { this.weapon = value; }
}
