/* Stand-in for the platform's TXHandle: closing it ends the transaction, which the stand-in does not keep. */
package kd.bos.db.tx;

public class TXHandle implements AutoCloseable {

    @Override
    public void close() {
    }
}
