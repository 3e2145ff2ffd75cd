package k.j.d.i;

/** Stand-in for the HTTP client library: the server every request goes to. */
public interface IRequestServer {

    /** The base address, ending with "/". */
    String getHost();
}
