/*
 * A singleton around a java.util.logging Logger named after this package. Its static helpers log
 * at SEVERE, WARNING or INFO and credit each record to the class and method found on the stack
 * above them. reset replaces every handler with a single FINEST console handler and turns off
 * propagation to parent handlers.
 */
package aims.app.generic.logger;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class LoggerFactory {
    /**
     * Built eagerly when the class loads; the constructor calls reset, so a console handler exists
     * before the first log call.
     */
    private static LoggerFactory loggerFactory = new LoggerFactory();        
    private Logger reefmonLogger=Logger.getLogger(LoggerFactory.class.getPackage().getName());
    private String socketHost="loghost.example";
    private Level  socketLevel=Level.WARNING;
    
    
    private LoggerFactory() {
        this.reset();
    }
    
    public static LoggerFactory getInstance() {
        return loggerFactory;
    }
    
    private StackTraceElement getCallingMethod() {
        try {
            // Index 4 is taken as the original caller past the getStackTrace, getCallingMethod,
            // log and static wrapper frames; if the stack is too short it falls back to index 3.
            return Thread.currentThread().getStackTrace()[4];
        }
        catch (Exception e) {
            try {
                // Falls back one frame when the deeper lookup throws; returns null if both lookups
                // fail.
                return Thread.currentThread().getStackTrace()[3];
            }
            catch (Exception e1) {
                e.printStackTrace();
                return null;
            }
        }
    }
    
    /**
     * logp records the found class and method as the source instead of this class. When none is
     * found, log() leaves the source for the Logger to infer.
     */
    private void log(Level level,String message) {
        StackTraceElement calledBy=getCallingMethod();
        if (calledBy==null) {
            LoggerFactory.getInstance().getLogger().log(level,message);
        }
        else {
            LoggerFactory.getInstance().getLogger().logp(level,calledBy.getClassName(),calledBy.getMethodName(),message);
        }
    }
    private void log(Level level,String message, Throwable ex) {
        StackTraceElement calledBy=getCallingMethod();
        if (calledBy==null) {
            LoggerFactory.getInstance().getLogger().log(level,message,ex);
        }
        else {
            LoggerFactory.getInstance().getLogger().logp(level,calledBy.getClassName(),calledBy.getMethodName(),message, ex);
        }
    }    
    public static void LogSevereException(Throwable e) {
        // The message is the exception's getMessage, which may be null; the throwable is attached
        // for its stack trace.
        getInstance().log(Level.SEVERE,e.getMessage(),e);
    }
    public static void LogWarning(String s) {
        getInstance().log(Level.WARNING,s);
    }
    public static void LogInfo(String s) {
        getInstance().log(Level.INFO,s);
    }
    
    
    public Logger getLogger() {
        return reefmonLogger;
    }
    public void setSocketHost(String host) {
        this.socketHost=host;
    }
    public void setSocketLevel(Level level) {
        this.socketLevel=level;
    }
    /**
     * Closes and removes every existing handler before adding one, so repeated calls never stack
     * up console handlers.
     */
    public void reset() {
        Handler[] h = reefmonLogger.getHandlers();        
        for (int i=0;i<h.length;i++) {
            h[i].flush();
            h[i].close();
            reefmonLogger.removeHandler(h[i]);
        }                                      
        // FINEST on both the logger and the handler lets records of every level through.
        reefmonLogger.setLevel(Level.FINEST);        
        ConsoleHandler c = new ConsoleHandler();        
        c.setLevel(Level.FINEST);
        c.setFormatter(new SimpleFormatter());        
        reefmonLogger.addHandler(c);        
        // Without this, records would also reach the parent handlers and could print twice.
        reefmonLogger.setUseParentHandlers(false);                
    }

    
    
}
