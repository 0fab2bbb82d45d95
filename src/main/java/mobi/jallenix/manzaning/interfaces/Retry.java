/*
 * Single callback a caller invokes to have an action run again.
 */
package mobi.jallenix.manzaning.interfaces;

public interface Retry {

    void retry();

}
