// Part of the stand-in for the app's PHP web service: a refused request.
package webservice;

/** Thrown by an endpoint; the reply becomes {"status":"error","message":<message>}. */
public class Refusal extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public Refusal(String message) {
        super(message);
    }
}
