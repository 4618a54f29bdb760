/*
 * Serializable wrapper around a list of Subscription, exposed through getmList and setmList, which
 * store and return the same list reference.
 */
package viva.reader.bean;

import java.io.Serializable;
import java.util.ArrayList;

import viva.reader.meta.guidance.Subscription;

public class OrderInfo implements Serializable {
    private ArrayList<Subscription> list;

    public ArrayList<Subscription> getmList() {
        return this.list;
    }

    public void setmList(ArrayList<Subscription> list) {
        this.list = list;
    }
}
