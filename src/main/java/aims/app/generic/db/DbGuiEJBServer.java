/*
 * Hands out the remote database operations bean through one shared instance. The first call to
 * getDatabaseOperations builds a JNDI context from the current URL and keeps it. Every call then
 * looks the bean up by name in that context.
 */
package aims.app.generic.db;

import aims.app.generic.logger.LoggerFactory;
import aims.app.reefmon.ejb.interfaces.EJBDatabaseOperationsI;

import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class DbGuiEJBServer
{
    private static DbGuiEJBServer ourInstance = new DbGuiEJBServer();

    /**
     * This is read by init only while no context exists, so setUrl must come before the first
     * getDatabaseOperations call to have any effect.
     */
    private String url = "jnp://ejb.example:1099";

    public static DbGuiEJBServer getInstance() {
        return ourInstance;
    }

    InitialContext context = null;

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    private DbGuiEJBServer() {}

    private void init()
    {
        if (context == null) {
            LoggerFactory.getInstance().getLogger().info("URL 1 " + url);

            try { // look up the remote beans
                Properties properties = new Properties();

                // These three properties select the JNP naming context factory, its URL packages
                // and the provider URL that InitialContext connects through.
                properties.put("java.naming.factory.initial", "org.jnp.interfaces.NamingContextFactory");
                properties.put("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");
                properties.put("java.naming.provider.url", url);

                LoggerFactory.getInstance().getLogger().info("properties set ");
                context = new InitialContext(properties);
                LoggerFactory.getInstance().getLogger().info("context initialized ");

            }
            catch (Throwable e) {
                e.printStackTrace();
                // A failure leaves context null, so the next call tries to build it again.
                throw new RuntimeException(e);
            }
        }


        LoggerFactory.getInstance().getLogger().info("DbGuiEJBServer.init Done ");
    }

    public EJBDatabaseOperationsI getDatabaseOperations() {
        init();
        try {
            Object objref = context.lookup("EJBDatabaseOperations/remote");
           return (EJBDatabaseOperationsI) objref;
        } catch (NamingException e) {
            LoggerFactory.LogSevereException(e);
            throw new RuntimeException(e);
        }
    }
}
