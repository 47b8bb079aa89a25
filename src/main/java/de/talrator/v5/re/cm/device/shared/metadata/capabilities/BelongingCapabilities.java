/*
 * Aggregates what a person carries: three boolean parameters of its own for weapon, lifting and
 * bag presence, plus four nested capability groups for bag, umbrella, box and cart details. The
 * constructor passes its flag down, so one call with true builds the whole tree. listParameters
 * flattens that tree into one list, skipping any nested group that is null, and appends this
 * object's extensions last.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * BelongingCapabilities is a mapped entity to describe a human's belonging capabilities.
 */
public class BelongingCapabilities extends Capability {

    /**
     *
     * Available Parameters
     */
    private Parameter weapon;
    private Parameter liftSomething;
    private Parameter bag;
    /**
     * Replacing a nested group through its setter changes what listParameters returns, and setting
     * it to null drops that group's parameters entirely.
     */
    private BagCapabilities bagCapabilities;
    private UmbrellaCapabilities umbrellaCapabilities;
    private BoxCapabilities boxCapabilities;
    private CartCapabilities cartCapabilities;

    public BelongingCapabilities(boolean initialize){
        if(initialize) {
            weapon = new Parameter();
            weapon.setDataType(DataType.BOOLEAN);
            weapon.setName("Weapon usage");
            weapon.setPath("Object.Appearance.HumanBody.Belonging.Weapon");

            // This flag only says that a bag is present; its color and category live in
            // bagCapabilities under the Bag.Color and Bag.Category paths.
            bag = new Parameter();
            bag.setDataType(DataType.BOOLEAN);
            bag.setName("Bag");
            bag.setPath("Object.Appearance.HumanBody.Belonging.Bag");

            liftSomething = new Parameter();
            liftSomething.setDataType(DataType.BOOLEAN);
            liftSomething.setName("Lift something");
            liftSomething.setPath("Object.Appearance.HumanBody.Belonging.LiftSomething");

            // initialize is always true at this point, so each nested group also creates its own
            // parameters.
            bagCapabilities = new BagCapabilities(initialize);
            umbrellaCapabilities = new UmbrellaCapabilities(initialize);
            boxCapabilities = new BoxCapabilities(initialize);
            cartCapabilities = new CartCapabilities(initialize);
          }
    }

    public BagCapabilities getBagCapabilities() {
        return bagCapabilities;
    }

    public void setBagCapabilities(BagCapabilities bagCapabilities) {
        this.bagCapabilities = bagCapabilities;
    }

    public UmbrellaCapabilities getUmbrellaCapabilities() {
        return umbrellaCapabilities;
    }

    public void setUmbrellaCapabilities(UmbrellaCapabilities umbrellaCapabilities) {
        this.umbrellaCapabilities = umbrellaCapabilities;
    }


    public BoxCapabilities getBoxCapabilities() {
        return boxCapabilities;
    }

    public void setBoxCapabilities(BoxCapabilities boxCapabilities) {
        this.boxCapabilities = boxCapabilities;
    }


    public CartCapabilities getCartCapabilities() {
        return cartCapabilities;
    }

    public void setCartCapabilities(CartCapabilities cartCapabilities) {
        this.cartCapabilities = cartCapabilities;
    }

    public Parameter getWeapon() {
        return weapon;
    }

    public void setWeapon(Parameter weapon) {
        this.weapon = weapon;
    }

    public Parameter getLiftSomething() {
        return liftSomething;
    }

    public void setLiftSomething(Parameter liftSomething) {
        this.liftSomething = liftSomething;
    }

    public Parameter getBag() {
        return bag;
    }

    public void setBag(Parameter bag) {
        this.bag = bag;
    }

    /**
     * The result starts with weapon, liftSomething and bag, then adds the bag, box, cart and
     * umbrella groups in that order, which differs from construction order. With every group
     * built, the first entries are the three own flags and then two each from bag, box and cart,
     * each pair followed by that group's own extensions, before the umbrella parameters and this
     * object's extensions.
     */
    @Override
    public List<Parameter> listParameters() {
        List<Parameter> allParameters = new ArrayList<>();
        allParameters.add(weapon);
        allParameters.add(liftSomething);
        allParameters.add(bag);
        if(bagCapabilities != null) {
            allParameters.addAll(bagCapabilities.listParameters());
        }
        if(boxCapabilities != null) {
            allParameters.addAll(boxCapabilities.listParameters());
        }
        if(cartCapabilities != null) {
            allParameters.addAll(cartCapabilities.listParameters());
        }
        if(umbrellaCapabilities != null) {
            allParameters.addAll(umbrellaCapabilities.listParameters());
        }
        allParameters.addAll(getExtensions());

        return allParameters;
    }
}
