/*
 * Row of up to three PropertyItemBean slots, plus a title and an int flag; the slots start null
 * and each getter returns whatever was last set.
 */
package viva.reader.fragment.me.data;

public class PropertyLineItems
{

    public PropertyLineItems()
    {
        // Callers must handle null for any slot that was never set; the setters also accept null.
        propertyOne = null;
        propertyTwo = null;
        propertyThree = null;
    }

    public PropertyItemBean getmPropertyOne()
    {
        return propertyOne;
    }

    public void setmPropertyOne(PropertyItemBean propertyitembean)
    {
        propertyOne = propertyitembean;
    }

    public PropertyItemBean getmPropertyTwo()
    {
        return propertyTwo;
    }

    public void setmPropertyTwo(PropertyItemBean propertyitembean)
    {
        propertyTwo = propertyitembean;
    }

    public PropertyItemBean getmPropertyThree()
    {
        return propertyThree;
    }

    public void setmPropertyThree(PropertyItemBean propertyitembean)
    {
        propertyThree = propertyitembean;
    }

    /**
     * mTitle and mBuyFlag are public fields, read and written directly with no accessors.
     */
    public String mTitle;
    public int mBuyFlag;
    private PropertyItemBean propertyOne;
    private PropertyItemBean propertyTwo;
    private PropertyItemBean propertyThree;
}
