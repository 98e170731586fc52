package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.image.renderable.ParameterBlock;

/**
 * Stand-in for JAI's operation factory (JAI's jar is not served): builds the "fileload", "scale"
 * and "addConst" operations as RenderedOps.
 */
public class JAI {

    public static RenderedOp create(String operation, Object parameter) {
        return create(operation, new ParameterBlock().add(parameter), null);
    }

    public static RenderedOp create(String operation, ParameterBlock parameters, RenderingHints hints) {
        if (!operation.equalsIgnoreCase("fileload") && !operation.equalsIgnoreCase("scale")
                && !operation.equalsIgnoreCase("addConst")) {
            throw new IllegalArgumentException("Unknown operation " + operation);
        }
        // The hints are ignored here, unlike JAI.
        return new RenderedOp(operation, parameters);
    }
}
