/*
 * Wraps a string so that equals and hashCode ignore letter case, which lets it serve as a
 * case-insensitive key in hash-based collections.
 */
package aims.app.generic.utilities;

/**
 * Allow for case insensitive comparison of strings.  Note this is not threadsafe.
 */
public class CaseInsensitiveString {
    private String string;

    public CaseInsensitiveString(String string){
        this.string = string;
    }

    public boolean equals ( Object o ) {
        if ( this == o ) { return true; }
        if ( o == null || getClass() != o.getClass() ) { return false; }

        CaseInsensitiveString that = (CaseInsensitiveString ) o;

        if ( string != null ? !string.equalsIgnoreCase( that.string ) : that.string != null ) { return false; }

        return true;
    }

    public int hashCode () {
        // Hashing the upper-cased text gives "Abc" and "ABC" the same hash, matching equals; null
        // hashes to 0, and a null string equals only another null string.
        return string != null ? string.toUpperCase().hashCode() : 0;
    }

    public String getString () {
        return string;
    }

    /**
     * Changing the string alters the hash, so the object must not be changed while it is a key in
     * a hash map or set.
     */
    public void setString ( String string ) {
        this.string = string;
    }
}
