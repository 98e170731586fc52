/*
 * Prints one newly generated UUID to standard output when run.
 */
package aims.app.generic.test;

import com.eaio.uuid.UUID;

public class AccessDbTest {
    public static void main(String[] args) {
        System.out.println(new UUID().toString());
    }
}
