package org.jnp.interfaces;

import aims.app.generic.db.EJBDatabaseOperationsBase;
import aims.app.reefmon.ejb.interfaces.EJBDatabaseOperationsI;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for the application server's naming (JBoss jnp; no server runs here). Its one deployed
 * bean, EJBDatabaseOperations/remote, is an EJBDatabaseOperationsBase made in this process, the
 * same instance for every lookup. As a container would, it runs a write that a caller makes
 * outside a transaction of its own in a transaction of the write's own. The provider URL is not
 * dialled.
 */
public class NamingContextFactory implements InitialContextFactory {

    public static final String BEAN = "EJBDatabaseOperations/remote";

    private static final List<String> WRITES = Arrays.asList(
            "insert", "insertOrUpdate", "update", "delete", "execSQL", "execNativeSQL");

    private static EJBDatabaseOperationsI bean;

    private static synchronized EJBDatabaseOperationsI getBean() {
        if (bean == null) {
            final EJBDatabaseOperationsBase target = new EJBDatabaseOperationsBase();
            bean = (EJBDatabaseOperationsI) Proxy.newProxyInstance(NamingContextFactory.class.getClassLoader(),
                    new Class[] {EJBDatabaseOperationsI.class}, new InvocationHandler() {
                        private boolean callerTransaction;

                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            String name = method.getName();
                            boolean own = !callerTransaction && WRITES.contains(name);
                            if (name.equals("startTransaction")) callerTransaction = true;
                            if (name.equals("commit") || name.equals("rollback")) callerTransaction = false;
                            if (own) target.startTransaction();
                            try {
                                // Arguments and results pass by reference here, where a remote EJB
                                // call would copy them.
                                Object result = method.invoke(target, args);
                                if (own) target.commit();
                                return result;
                            } catch (InvocationTargetException e) {
                                if (own) target.rollback();
                                throw e.getCause();
                            }
                        }
                    });
        }
        return bean;
    }

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        return new InitialContext(true) {
            @Override
            public Object lookup(String name) throws NamingException {
                if (!BEAN.equals(name)) {
                    throw new NameNotFoundException(name);
                }
                return getBean();
            }
        };
    }
}
