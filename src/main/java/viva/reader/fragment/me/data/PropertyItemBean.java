package viva.reader.fragment.me.data;

/**
 * One property (a miter) of the property shop or of a user: its id, name, type (1 upper,
 * otherwise middle), picture, price, and whether the user owns and wears it.
 */
public class PropertyItemBean
{

    public String mPropertyId;
    public String mName;
    public int mType;
    public String mImageUrl;
    /** 价格 */
    public String mValue;
    /** 是否已购买 */
    public boolean isBought;
    /** 是否佩戴 */
    public boolean isSelected;
}
