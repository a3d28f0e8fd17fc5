/*
 * Interface for objects that hand out a ResultCallback handle.
 */
package unnamed;

public interface ResultProvider {


    ResultCallback getResultHandle();
}
