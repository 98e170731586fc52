package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Oracle's JDBC driver (no Oracle server runs here): jdbc:oracle:thin:@host:port:sid
 * opens the H2 database data/SID under the working directory; the host is not dialled, and user
 * and password pass through.
 */
public class OracleDriver extends org.h2.Driver {

    private final Pattern url;

    static {
        register(new OracleDriver());
    }

    public OracleDriver() {
        // Only the host:port:sid form matches here; Oracle's thin driver also takes
        // //host:port/service.
        this(Pattern.compile("jdbc:oracle:thin:@[^:]*:\\d*:(.+)"));
    }

    /**
     * A driver whose URLs match url, the database's name being its first group.
     */
    protected OracleDriver(Pattern url) {
        this.url = url;
    }

    protected static void register(OracleDriver driver) {
        try {
            DriverManager.registerDriver(driver);
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && this.url.matcher(url).matches();
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        Matcher m = this.url.matcher(url == null ? "" : url);
        return m.matches() ? super.connect("jdbc:h2:./data/" + m.group(1), info) : null;
    }
}
