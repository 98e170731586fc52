/*
 * Splits a numeric text coordinate into an absolute magnitude and a sign, and leaves it to
 * subclasses to turn the sign into a hemisphere letter.
 */
package aims.app.generic.utilities;

public abstract class coordinate {
/**
 * utility class to parse a latitude or longitude value into magnitude and direction.
 */


    private Double value;
    private Double direction;

    /**
     * Text that cannot be parsed is treated as 0, which gives magnitude 0.0 and direction 0.0.
     */
    public coordinate(String value) {

        Double dval;
        try {
            dval = Double.parseDouble(value);

        } catch (NumberFormatException e) {
            dval = 0d;

        }
        setValue(dval);
    }

    private void setValue(Double value){
        // Example: "-16.5" gives value 16.5 and direction -1.0, and "16.5" gives direction 1.0. A
        // NaN input gives a NaN direction, which subclasses report as N or E.
        this.value = Math.abs(value);
        direction = Math.signum(value);
    }

    public Double getValue() {
        return value;
    }

    public Double getDirection(){return direction;}

    public String getValueString() {
        return value.toString();
    }

    abstract public String getDirectionString() ;


}
