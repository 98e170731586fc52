package javax.media.jai;

/**
 * Stand-in for JAI's InterpolationNearest (JAI's jar is not served): asks the scale operation for
 * nearest-neighbour sampling.
 */
public class InterpolationNearest {
}
