/*
 * Holds a width and a height as public float fields that anyone can change.
 */
package emc.captiva.mobile.sdk;

class SizeFloat {

    public float width;
    public float height;

    public SizeFloat(float width, float height) {
        super();
        this.width = width;
        this.height = height;
    }

}
