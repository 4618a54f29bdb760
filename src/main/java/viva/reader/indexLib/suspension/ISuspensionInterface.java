package viva.reader.indexLib.suspension;

/**
 * An item of a list with floating section titles: whether a title is shown above its section,
 * and the title text that groups the items.
 */
public interface ISuspensionInterface {

    /**
     * False keeps the item out of every section, for example a pinned item at the top.
     */
    boolean isShowSuspension();

    String getSuspensionTag();
}
