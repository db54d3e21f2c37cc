/* Stand-in for the platform's TX: the stand-in's store has no transactions, so a new one only opens a handle. */
package kd.bos.db.tx;

public class TX {

    public static TXHandle requiresNew() {
        return new TXHandle();
    }
}
