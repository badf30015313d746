package gto.gto.lex.GTO;

import java.io.Serializable;

/**
 * One bound of a scoring band (Integer, Float, "mm:ss" String or Boolean). Serializable, so a
 * Rule can write it into a Parcel with writeValue.
 */
public class Value<T> implements Serializable {
    private T ob;

    /**
     * This constructor leaves ob null, so getOb then returns null.
     */
    public Value() {
    }

    public Value(T ob) {
        this.ob = ob;
    }

    public T getOb() {
        return ob;
    }
}
