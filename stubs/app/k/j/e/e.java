package k.j.e;

import java.util.List;

/** Stand-in for the permission library (not served by any registry): the answer to a request. */
public interface e {

    /** Granted ones; all is true when every asked permission was granted. */
    void b(List<String> permissions, boolean all);

    /** Denied ones; never is true when the user asked not to be asked again. */
    default void a(List<String> permissions, boolean never) {
    }
}
