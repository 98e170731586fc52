package oracle.lite.poljdbc;

import java.util.regex.Pattern;

import oracle.jdbc.driver.OracleDriver;

/**
 * Stand-in for Oracle Lite's JDBC driver (not to be had here): jdbc:polite:NAME,
 * jdbc:polite@host:port:NAME and jdbc:polite4@host:port:NAME open the H2 database data/NAME under
 * the working directory, as the Oracle stand-in does; the host is not dialled, and user and
 * password pass through.
 */
public class POLJDBCDriver extends OracleDriver {

    static {
        register(new POLJDBCDriver());
    }

    public POLJDBCDriver() {
        super(Pattern.compile("jdbc:polite4?(?:@[^:]*:\\d*)?:(.+)"));
    }
}
